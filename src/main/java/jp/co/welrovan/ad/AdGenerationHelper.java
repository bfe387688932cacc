/*
 * Places and controls Ad Generation ads inside RelativeLayout containers, keyed by an integer tag.
 * The three public init methods differ only in frame size and vertical rule. All of them go
 * through init, which replaces any ad already held for the tag, adds the new one centered
 * horizontally, records it in ads and starts it. showRectangle, resume, pause and clean then find
 * ads through that map, so they reach only ads that init created and that are still held.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGListener;

public class AdGenerationHelper {
	private static final String TAG = "Adgeneration";

	private Activity activity = null;

	/** ads by tag */
	private SparseArray<ADG> ads = new SparseArray<ADG>();

	/**
	 * constructor
	 */
	public AdGenerationHelper(Activity a){
		activity = a;
	}

	/**
	 * rectangle (300x250) in the middle of the container
	 */
	public void initRectangle(String location_id, RelativeLayout container, int tag){
		init(location_id, container, tag, ADG.AdFrameSize.RECT, RelativeLayout.CENTER_IN_PARENT);
	}

	/**
	 * banner (320x50) at the top of the container
	 */
	public void initBannerHeader(String location_id, RelativeLayout container, int tag){
		init(location_id, container, tag, ADG.AdFrameSize.SP, RelativeLayout.ALIGN_PARENT_TOP);
	}

	/**
	 * banner (320x50) at the bottom of the container
	 */
	public void initBannerFooter(String location_id, RelativeLayout container, int tag){
		init(location_id, container, tag, ADG.AdFrameSize.SP, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	private void init(final String location_id, RelativeLayout container, final int tag, ADG.AdFrameSize size, int rule){
		Log.d(TAG, "init(): " + location_id + " : " + size + " : tag=" + tag);
		// a new ad of the same tag replaces the old one
		ADG old = ads.get(tag);
		// Stopping and detaching the old view keeps one ad per tag. Without this, a second init
		// for the tag would leave the earlier ad running in its container.
		if(old != null){
			old.stop();
			((ViewGroup)old.getParent()).removeView(old);
		}

		ADG adg = new ADG(activity);
		adg.setLocationId(location_id);
		adg.setAdFrameSize(size);
		adg.setAdListener(new ADGListener() {
			@Override
			public void onReceiveAd() {
				Log.d(TAG, "onReceiveAd(): " + location_id + " : tag=" + tag);
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Horizontal centering is always added. rule adds the vertical placement: CENTER_IN_PARENT
		// for the rectangle, ALIGN_PARENT_TOP or ALIGN_PARENT_BOTTOM for the banners.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(rule);
		container.addView(adg, params);
		ads.put(tag, adg);
		// Started after it is put into ads, so pause, resume and clean can reach it from here on.
		adg.start();
	}

	/**
	 * show (container visible, ad started) or hide (container invisible, ad stopped)
	 */
	public void showRectangle(boolean isShow, String location_id, int tag){
		Log.d(TAG, "showRectangle(): " + isShow + " : " + location_id + " : tag=" + tag);
		ADG adg = ads.get(tag);
		// An unknown tag is ignored.
		if(adg == null){
			return;
		}
		// Visibility is set on the ad's parent container, not the ad itself, so everything else in
		// that container is shown or hidden with it.
		View container = (View)adg.getParent();
		if(isShow){
			container.setVisibility(View.VISIBLE);
			adg.start();
		}else{
			container.setVisibility(View.INVISIBLE);
			adg.stop();
		}
	}

	/**
	 * resume
	 */
	public void resume(){
		for(int i = 0; i < ads.size(); i++){
			ads.valueAt(i).start();
		}
	}

	/**
	 * pause
	 */
	public void pause(){
		for(int i = 0; i < ads.size(); i++){
			ads.valueAt(i).stop();
		}
	}

	/**
	 * stop and remove all ads
	 */
	public void clean(){
		for(int i = 0; i < ads.size(); i++){
			ADG adg = ads.valueAt(i);
			adg.stop();
			((ViewGroup)adg.getParent()).removeView(adg);
		}
		// Cleared after the loop, because removing entries while indexing with valueAt would shift
		// the indices.
		ads.clear();
	}
}
