/*
 * Hosts the cocos2d-x game in an Android activity and gives the native game code static bridge
 * methods for platform features: HTML overlays in WebViews, an AMoAd icon ad, banner, interstitial
 * and video ads, an opening movie, review prompts, local pushes and Google Play in-app billing.
 * onCreate stores the one activity instance and stacks layer containers with addContentView. Most
 * bridge methods then post their work to the UI thread through that instance, so any method that
 * uses it must not run before onCreate. Results go back to the game through the native methods,
 * such as purchase outcomes, product lists and video-ad completions. Billing runs as three
 * parallel flows (main, side story and bonus story), each with its own IabHelper, SKU list,
 * request code and listeners, and all three share one progress dialog and the per-SKU payloads
 * kept in default SharedPreferences.
 */
package jp.co.welrovan.game;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.amoad.AMoAdLogger;
import com.amoad.AMoAdLoggerListener;
import com.amoad.AMoAdWeb;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.unicon_ltd.konect.sdk.KonectNotificationsAPI;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.welrovan.ad.AdColonyHelper;
import jp.co.welrovan.ad.AdGenerationHelper;
import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.ad.MaioHelper;
import jp.co.welrovan.ad.MovieAdFinishListener;
import jp.co.welrovan.ad.SmaADHelper;
import jp.co.welrovan.ad.VungleHelper;
import jp.co.welrovan.ninjalove.R;
import jp.co.fullspeed.aid.AdController;
import jp.co.moregames.InAppBilling.utils.IabException;
import jp.co.moregames.InAppBilling.utils.IabHelper;
import jp.co.moregames.InAppBilling.utils.IabResult;
import jp.co.moregames.InAppBilling.utils.Inventory;
import jp.co.moregames.InAppBilling.utils.Purchase;
import jp.co.moregames.InAppBilling.utils.SkuDetails;

import org.apache.commons.codec.binary.Base64;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Cocos2dxActivity  {
    /**
     * Width of the design space that overlay coordinates are given in. ServiceRequestLocalLeft and
     * ServiceRequestLocalCenter scale by screen width divided by this value, which the static
     * initializer sets to 320.
     */
    private static float WEB_VIEW_CONTENT_SIZE;
    private static final String TAG = "ninjalove::";
    static
    {
        // Loading the game library while the class initializes binds every native method declared
        // below before the first call into native code.
        System.loadLibrary("cocos2dcpp");
        WEB_VIEW_CONTENT_SIZE = 320;
    }
    /**
     * The single live activity, assigned in onCreate. Every static bridge method that uses it
     * reads this field, so those methods depend on onCreate having run first.
     */
    private static MainActivity activity;
    /**
     * Display size in pixels from Display.getSize, captured once in onCreate. It is not updated
     * later and is used to scale and place the HTML overlays.
     */
    private static int windowWidht;
    private static int windowHeight;
    private static Resources resource;
    /**
     * Held statically so that they outlive a recreated activity. The null checks in onCreate stop
     * a second controller from being built for the same media code.
     */
    private static AdController aidAdController = null;
    private static AdController aidTextAdController = null;
    /**
     * Layer shown by showNowLoading and hidden by hideNowLoading. It is created hidden in
     * onCreate.
     */
    private static FrameLayout mNowLodingFrame;
    /**
     * Maps the caller's tag id to its overlay WebView. Entries are added and removed only inside
     * runnables posted to the UI thread.
     */
    private static HashMap<Integer, WebView> mWebViews = new HashMap<Integer, WebView>();
    /**
     * Vertical container for the overlays. Each new overlay is made to start at the same origin as
     * the one before it by giving the previous child a negative bottom margin.
     */
    private static LinearLayout mWebViewRoot;
    private static AdGenerationHelper adGenerationHelper = null;
    /**
     * Set when a BACK release is taken for the recommendation web view and cleared by the posted
     * runnable once goBack has run, so each posted runnable calls goBack at most once.
     */
    private boolean is_req_back_key = false;

    /**
     * Picks which configuration getTracker uses to build a Google Analytics tracker.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    //Tracker
    public static int GENERAL_TRACKER = 0;
    /**
     * Cache of trackers built so far, one per TrackerName, filled lazily by getTracker.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    /**
     * Builds each tracker on first request and returns the cached one after that. APP_TRACKER uses
     * the property id string resource, GLOBAL_TRACKER uses its XML config and any other name falls
     * to the ecommerce XML. The method is synchronized so that two threads cannot both build a
     * tracker for the same name.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(getString(R.string.ga_property_id));
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            t.enableAdvertisingIdCollection(true);
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }
    /**
     * Sends a screen-view hit from the app tracker after setting the screen name. The name stays
     * set on the tracker, so later hits from it carry it too.
     */
    public static void sendGAScreenTracking(final String screenName) {
        Tracker t = activity.getTracker(TrackerName.APP_TRACKER);

        t.enableAdvertisingIdCollection(true);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
    }
    /**
     * Sends an event hit with category, action, label and value through the app tracker. It also
     * sets the screen name first, so the event is tied to that screen.
     */
    public static void sendGAEventTracking(final String screenName, final String category, final String action, final String label, final int value) {
        Tracker t = activity.getTracker(TrackerName.APP_TRACKER);

        t.enableAdvertisingIdCollection(true);
        t.setScreenName(screenName);
        t.send((new HitBuilders.EventBuilder())
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }
    /**
     * Sends a social-interaction hit (network, action and target) through the app tracker without
     * changing the screen name.
     */
    public static void sendGASocialTracking(final String network, final String action, final String target) {
        Tracker t = activity.getTracker(TrackerName.APP_TRACKER);

        t.enableAdvertisingIdCollection(true);
        t.send((new HitBuilders.SocialBuilder())
                .setNetwork(network)
                .setAction(action)
                .setTarget(target)
                .build());
    }

    /**
     * Builds the layer stack in a fixed order. Each addContentView call draws above the ones
     * before it, so the loading frame is lowest, then the overlay root, the movie layer, the AdMob
     * roots, the AMoAd icon and the five AdGeneration layouts. The static activity field must be
     * set before createAdmobViews and setupAmoad, because both read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        Log.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);



        // Keeps the soft keyboard from opening by itself over the game surface when the window
        // gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // The Play public key must be stored before any billing flow builds an IabHelper, because
        // every getXSkuDetailsList call passes this static value to the helper.
        base64EncodedPublicKey = getString(R.string.google_public_key);

        // The Adjust test-mode flag is only read and logged here and has no other effect in this
        // method.
        String is_test_mode = getString(R.string.adjust_is_test_mode);
        Log.i("Adjust::", "Adjust is_test_mode=" + is_test_mode);

        // FileUtil needs the context before setupAmoad, which calls FileUtil.getRealSize to size
        // the icon ad.
        FileUtil.setContext(this);

        DebugUtil.init(this);
        
        resource = getResources();

        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point screenSize = new Point();
        disp.getSize(screenSize);

        // From here on the static bridges can use the instance. The screen size below feeds the
        // overlay scale, for example a 1080 px wide screen gives 1080 / 320 = 3.375.
        activity = this;
        windowWidht = screenSize.x;
        windowHeight = screenSize.y;

        int cp = ViewGroup.LayoutParams.WRAP_CONTENT;
        int mp = ViewGroup.LayoutParams.MATCH_PARENT;

        LayoutInflater infrater = activity.getLayoutInflater();
        // The inflated loading layer is added with wrap-content size and hidden until the game
        // calls showNowLoading.
        mNowLodingFrame = (FrameLayout) infrater.inflate(R.layout.now_loading, null);
        activity.addContentView(mNowLodingFrame , new ViewGroup.LayoutParams(cp, cp));
        mNowLodingFrame.setVisibility(View.INVISIBLE);

        // Wrapper frame for the overlay root. The root stays wrap-content, so overlays are placed
        // only by their own margins.
        FrameLayout fl = new FrameLayout(activity);
        activity.addContentView(fl , new ViewGroup.LayoutParams(cp, cp));

        mWebViewRoot = new LinearLayout(activity);
        mWebViewRoot.setBackgroundColor(Color.TRANSPARENT);
        mWebViewRoot.setOrientation(LinearLayout.VERTICAL);
        mWebViewRoot.setLayoutParams(new ViewGroup.LayoutParams(cp, cp));
        fl.addView(mWebViewRoot);

        // Full-screen layer that playOpeningMovie fills with the movie layout and stopOpeningMovie
        // empties.
        FrameLayout moviefl = new FrameLayout(activity);
        moviefl.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
        activity.addContentView(moviefl , new ViewGroup.LayoutParams(mp, mp));

        mVideoViewRoot = new LinearLayout(activity);
        mVideoViewRoot.setBackgroundColor(Color.TRANSPARENT);
        mVideoViewRoot.setOrientation(LinearLayout.VERTICAL);
        mVideoViewRoot.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
        moviefl.addView(mVideoViewRoot);

        // Must exist before initAdgRect or showAdgRect runs. Both skip their work when this field
        // is null, and onResume and onPause only forward to it when it is set.
        adGenerationHelper = new AdGenerationHelper(this);

        createAdmobViews();

        // The AID media code comes from manifest meta-data. If the meta-data bundle is missing,
        // the NullPointerException is caught here and no exit controller is made.
        try {
            String aid_media_code = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("aid_media_code");
            Log.i(TAG, "aid_media_code = " + aid_media_code);
            if (aidAdController == null) {
                // Pressing quit in the exit dialog ends the game through the native cocosEnd call.
                aidAdController = new AdController(aid_media_code, activity) {
                    @Override
                    protected void dialogQuitButtonWasClicked(Dialog dialog, View button) {
                        Log.i(TAG, "dialogQuitButtonWasClicked()");
                        MainActivity.this.cocosEnd();
                    }
                };
                aidAdController.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);
            }
        }
        catch(Exception e) {
            Log.w(TAG, TAG + "[AID]Exception in onCreate");
            e.printStackTrace();
        }
        // The plain-text ad-wall controller is created only when its meta-data code exists.
        // Otherwise showAdWall does nothing.
        try {
            String aid_text_media_code = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("aid_text_media_code");
            if (aidTextAdController == null && aid_text_media_code != null) {
                aidTextAdController = new AdController(aid_text_media_code, activity);
                aidTextAdController.setCreativeStyle(AdController.CreativeStyle.PLAIN_TEXT);
            }
        }
        catch(Exception e) {
            Log.w(TAG, TAG + "[AID text]Exception in onCreate");
            e.printStackTrace();
        }

        //AppRate
        AppRate.with(activity).setInstallDays(0)
        .setLaunchTimes(5)
        .setRemindInterval(3)
        .setShowLaterButton(true)
        .setDebug(false)
        .setOnClickButtonListener(new OnClickButtonListener() {
            // Records which review-dialog button was pressed as a Google Analytics event. The
            // positive button and the negative button each get their own action label, and any
            // other button (such as "later") keeps the default label.
            @Override
            public void onClickButton(int which) {
                Log.d(TAG, Integer.toString(which));
                final String screenName = "ポップアップ";
                final String category = "レビュー投稿";

                String action = "レビュー投稿（後で）";
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    action = "レビュー投稿（レビューする）";
                }
                else if(which == DialogInterface.BUTTON_NEGATIVE) {
                    action = "レビュー投稿（断る）";
                }
                MainActivity.sendGAEventTracking(screenName, category, action, "", 0);
            }
        });

        // Starts the IGAWorks SDK. Its sessions are opened and closed in onResume and onPause.
        IgawCommon.startApplication(this);
        // One shared progress dialog serves all billing flows. It cannot be cancelled by the user,
        // so only dismissProgress closes it.
        _progress = new ProgressDialog(this);
        _progress.setCancelable(false);
        _progress.setIndeterminate(true);
        _progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        
        // Runs after FileUtil has a context and the activity is set, because setupAmoad needs both
        // to build and size the icon ad layer.
        setupAmoad();

        // Adds the containers that initAdgRect later finds by id. Each is full-screen, so the ad
        // helper must place the ads inside them.
        addContentView(View.inflate(this, R.layout.adg_rect, null),
                new RelativeLayout.LayoutParams(mp,mp));
        addContentView(View.inflate(this, R.layout.adg_interstitial_one, null),
                new RelativeLayout.LayoutParams(mp,mp));
        addContentView(View.inflate(this, R.layout.adg_interstitial_two, null),
                new RelativeLayout.LayoutParams(mp,mp));
        addContentView(View.inflate(this, R.layout.adg_header, null),
                new RelativeLayout.LayoutParams(mp,mp));
        addContentView(View.inflate(this, R.layout.adg_footer, null),
                new RelativeLayout.LayoutParams(mp,mp));

        View adgenInterOne =  View.inflate(this, R.layout.adg_interstitial_one, null);
        adgenInterOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                return;
            }
        });

        View adgenInterTwo =  View.inflate(this, R.layout.adg_interstitial_two, null);
        adgenInterTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                return;
            }
        });

        // findViewById works here only because the interstitial layouts were added to the content
        // view above. Moving this before those calls would leave the button null. Tapping it hides
        // interstitial one through showAdgRect.
        Button adgInterOneClose = (Button)findViewById(R.id.adg_inter_one_close);
        adgInterOneClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdgRect(false, activity.getString(R.string.adg_inter_one_adid), AdgAdType_inter_one);
            }
        });

        // Same as above for interstitial two, using its own ad id and type.
        Button adgInterTwoClose = (Button)findViewById(R.id.adg_inter_two_close);
        adgInterTwoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdgRect(false, activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
            }
        });
    }

    /**
     * Replacing the stored intent lets onResume pass the newest launch intent, for example from a
     * notification, to KonectNotificationsAPI.processIntent instead of the one that first created
     * the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // タスクがすでに起動してた場合にIntentの消費を行う
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
    }

    /**
     * Mirrors onPause: restarts ad preloading, resumes helpers that exist, restores the movie
     * position and restarts the icon refresh timer. The video-ad helpers stay null until
     * initMovieAd creates them, so the null checks are needed.
     */
    @Override
    protected void onResume(){
        Log.i(TAG, "onResume()");
        super.onResume();

        // Reads getIntent, which onNewIntent keeps current, so notification payloads are handled
        // on every return to the foreground.
        KonectNotificationsAPI.processIntent(getIntent());

        if (aidAdController != null){
            aidAdController.startPreloading();
        }
        if (aidTextAdController != null){
            aidTextAdController.startPreloading();
        }
        if (adGenerationHelper != null){
            adGenerationHelper.resume();
        }

        // Seeks the movie back to the position saved by pauseOpeningMovie. It does nothing when no
        // movie is playing.
        resumeOpeningMovie();
        IgawCommon.startSession(this);
        Adjust.onResume();

        if (adColonyHelper != null) {
            adColonyHelper.resume();
        }
        if (maioHelper != null) {
            maioHelper.resume();
        }
        if (vungleHelper != null) {
            vungleHelper.resume();
        }
        if (smaADHelper != null) {
            smaADHelper.resume();
        }
        // Reschedules the refresh timer that onPause cancelled. It only schedules once the icon
        // has been loaded for the first time.
        createAmoadIconintervalTimer();
    }

    /**
     * Stops preloading, pauses helpers, saves the movie position and closes the IGAWorks and
     * Adjust sessions before calling the superclass.
     */
    @Override
    protected void onPause() {
        Log.i(TAG, "onPause()");

        if (aidAdController != null){
            aidAdController.stopPreloading();
        }
        if (aidTextAdController != null){
            aidTextAdController.stopPreloading();
        }
        if (adGenerationHelper != null){
            adGenerationHelper.pause();
        }
        pauseOpeningMovie();
        IgawCommon.endSession();
        Adjust.onPause();

        if (adColonyHelper != null) {
            adColonyHelper.pause();
        }
        if (maioHelper != null) {
            maioHelper.pause();
        }
        if (vungleHelper != null) {
            vungleHelper.pause();
        }
        if (smaADHelper != null) {
            smaADHelper.pause();
        }
        // Cancelling and clearing the timer stops refresh ticks while paused. Setting the field to
        // null is what lets createAmoadIconintervalTimer schedule a new one later.
        if (amoadUpdateTimer != null) {
            amoadUpdateTimer.cancel();
            amoadUpdateTimer = null;
        }
        if (amoadUpdateTimer != null) {
            amoadUpdateTimer.cancel();
            amoadUpdateTimer = null;
        }
        super.onPause();
    }

    /**
     * Releases the main billing helper. The field is set to null so that late consume callbacks,
     * which check mHelper for null, end their flow and close the progress dialog.
     */
    @Override
    protected void onDestroy() {
        Log.i(TAG, "--> onDestroy()");
        super.onDestroy();

        if (vungleHelper != null) {
            vungleHelper.destroy();
        }
        //InAppBilling unbindService
        if (mHelper != null){
            mHelper.dispose();
        }
        mHelper = null;
        adGenerationHelper.clean();
    }

    /**
     * Routes a billing result to the IabHelper that launched it, by request code. If that helper
     * is null or does not handle the result, the call falls through to the superclass. Any other
     * request code goes straight to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");
        if (requestCode == RC_REQUEST && mHelper != null) {
            if (!mHelper.handleActivityResult(requestCode,resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    	else if(requestCode == RC_REQUEST_SIDESTORY && mHelperSideStory != null) {
    		if (!mHelperSideStory.handleActivityResult(requestCode,resultCode, data)) {
            	super.onActivityResult(requestCode, resultCode, data);
            }
        }
        else if(requestCode == RC_REQUEST_BONUSSTORY && mHelperBonusStory != null) {
            if (!mHelperBonusStory.handleActivityResult(requestCode,resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
    	}
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Asks the game surface for an RGB565 color buffer with no alpha, a 16-bit depth buffer and an
     * 8-bit stencil buffer.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Log.d(TAG, "onCreateView()");
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    /**
     * While the recommendation web view is shown, a BACK release posts goBack to the UI thread and
     * is consumed. The key is not passed on, so the game never sees it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(RecmWebView.is_show && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
        {
        	is_req_back_key = true;
            Log.i("keydown", "KEYCODE_BACK=" +KeyEvent.KEYCODE_BACK
                    + " event=" + event.getKeyCode());

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Log.i("", "onKeyDown: KEYCODE_BACK");
                    if(is_req_back_key){
                        RecmWebView.goBack();
                        is_req_back_key= false;
                    }
                }
            });

            return true;
        }
        else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && RecmWebView.is_show) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Adds an HTML overlay from the asset folder at a position given in 320-wide design units and
     * stores it under tag_id. Width, height and left are scaled by screen width, but top is used
     * as given in pixels. Everything after the float-to-int truncation runs later on the UI
     * thread.
     */
    public static void ServiceRequestLocalLeft(final String load_file, float left, float top, float width, float height, final int tag_id){
        Log.d(TAG, "ServiceRequestLocalLeft:" + tag_id);
        final int       l_left = (int)left;
        final int       l_top = (int)top;
        final int       l_width = (int)width;
        final int       l_height = (int)height;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                WebView v = new WebView(activity);
                v.setBackgroundColor(Color.TRANSPARENT);
                v.getSettings().setJavaScriptEnabled(true);
                v.setHorizontalScrollBarEnabled(false);
                v.setVerticalScrollBarEnabled(false);
                //アラート画像タップ時の飛び先を選べる
                v.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.d(TAG, "shouldOverrideUrlLoading:"+ url);
                        if(url.length() >= 9) {
                            if (url.substring(0, 9).equals("native://")) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("native", "http")));
                                activity.startActivity(browserIntent);
                                return true;
                            }
                        }
                        if(url.length() >= 10) {
                            if (url.substring(0, 10).equals("natives://")) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("natives", "https")));
                                activity.startActivity(browserIntent);
                                return true;
                            }
                        }
                        return false;
                    }
                });

                // Example: on a 1080 px wide screen the scale is 1080 / 320 = 3.375, so a 100-unit
                // width becomes 337 px and a left of 20 becomes 67 px.
                float scale =  windowWidht / WEB_VIEW_CONTENT_SIZE;
                final int       v_width = (int)(l_width * scale);
                final int       v_height = (int)(l_height * scale);
                final int       v_top = l_top;
                final int       v_left = (int)(l_left * scale);

                Log.d(TAG, "windowWidht:" + windowWidht);
                Log.d(TAG, "windowHeight:" + windowHeight);
                Log.d(TAG, "l_width:" + l_width);
                Log.d(TAG, "l_height:" + l_height);
                Log.d(TAG, "v_width:" + v_width);
                Log.d(TAG, "v_height:" + v_height);
                Log.d(TAG, "v_top:" + v_top);
                Log.d(TAG, "v_left:" + v_left);
                String url = String.format("file:///android_asset/%s.html", load_file);
                Log.d(TAG, "load url:"+ url);
                v.loadUrl(url);
                // The map is updated only when this runnable runs, so ServiceExist called right
                // after this method can still report 0.
                mWebViews.put(tag_id, v);

                // Gives the current last overlay a bottom margin equal to minus its height. The
                // new view, which starts with its own top margin, is then placed from the same
                // origin instead of below it.
                View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount() -1);
                if (last_view != null) {
                	LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) last_view.getLayoutParams();
                	llp.bottomMargin = last_view.getHeight() * -1;
                	last_view.setLayoutParams(llp);
                }
                
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v_width, v_height);
                lp.setMargins(v_left, v_top, 0, 0);
                v.setLayoutParams(lp);
                mWebViewRoot.addView(v);
            }
        });
    }
    /**
     * Like ServiceRequestLocalLeft, but top is measured from the vertical middle of the screen and
     * scaled, and left gets a 10-unit inset. The overlay also opens every tapped link outside the
     * app.
     */
    public static void ServiceRequestLocalCenter(final String load_file, float left, float top, float width, float height, final int tag_id){
        Log.d(TAG, "ServiceRequestLocalCenter:" + tag_id);
        final int       l_left = (int)left;
        final int       l_top = (int)top;
        final int       l_width = (int)width;
        final int       l_height = (int)height;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                WebView v = new WebView(activity);
                v.setBackgroundColor(Color.TRANSPARENT);
                v.getSettings().setJavaScriptEnabled(true);
                v.setHorizontalScrollBarEnabled(false);
                v.setVerticalScrollBarEnabled(false);
                //アラート画像タップ時の飛び先を選べる
                v.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.d(TAG, "shouldOverrideUrlLoading:"+ url);
                        // Every link leaves the app. A URL whose first six characters are "native"
                        // has that word replaced by "http" before the viewer opens it.
                        String native_url = url;
                        if(url.length() >= 6) {
                            if (url.substring(0, 6).equals("native")) {
                                native_url = url.replaceFirst("native", "http");
                            }
                        }

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(native_url));
                        activity.startActivity(browserIntent);
                        return true;
                    }
                });

                float scale =  windowWidht / WEB_VIEW_CONTENT_SIZE;
                final int       v_width = (int)(l_width * scale);
                final int       v_height = (int)(l_height * scale);
                // Example: with a 1920 px tall screen, scale 3.375 and top -50, v_top = 960 -
                // 168.75 = 791 px. With left 20, v_left = (20 + 10) * 3.375 = 101 px.
                final int       v_top = (int)(windowHeight / 2.0f + l_top * scale);
                final int       v_left = (int)(l_left * scale + 10 * scale);

                Log.d(TAG, "windowWidht:" + windowWidht);
                Log.d(TAG, "windowHeight:" + windowHeight);
                Log.d(TAG, "l_width:" + l_width);
                Log.d(TAG, "l_height:" + l_height);
                Log.d(TAG, "v_width:" + v_width);
                Log.d(TAG, "v_height:" + v_height);
                Log.d(TAG, "v_top:" + v_top);
                Log.d(TAG, "v_left:" + v_left);
                String url = String.format("file:///android_asset/%s.html", load_file);
                Log.d(TAG, "load url:"+ url);
                v.loadUrl(url);
                mWebViews.put(tag_id, v);

                View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount() -1);
                if (last_view != null) {
                	LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) last_view.getLayoutParams();
                	llp.bottomMargin = last_view.getHeight() * -1;
                	last_view.setLayoutParams(llp);
                }
                
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v_width, v_height);
                lp.setMargins(v_left, v_top, 0, 0);
                v.setLayoutParams(lp);
                mWebViewRoot.addView(v);
            }
        });
    }
    /**
     * Returns 1 when an overlay is registered under the tag and 0 otherwise. It reads the map on
     * the caller's thread without posting to the UI thread.
     */
    public static int ServiceExist(int tag){
        Log.d(TAG, "ServiceExist:" + tag);

        if(mWebViews.containsKey(tag))
        {
            return 1;
        }
        return 0;
    }
    /**
     * Removes the overlay for the tag on the UI thread. An unknown tag is ignored.
     */
    public static void ServiceRemove(int tag){
        Log.d(TAG, "ServiceRemove:" + tag);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                WebView v = mWebViews.get(tag);
                if(v != null){
                    mWebViewRoot.removeView(v);
                    mWebViews.remove(tag);
                    
                    // The new last child has nothing after it to overlap any more, so its negative
                    // bottom margin is reset to 0.
                    View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount() -1);
                    if (last_view != null) {
                    	LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) last_view.getLayoutParams();
                    	llp.bottomMargin = 0;
                    	last_view.setLayoutParams(llp);
                    }
                }
            }
        });
    }
    /**
     * Opens the text ad wall on demand. It does nothing when the controller was not created or its
     * dialog is already showing.
     */
    public static void showAdWall() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (aidTextAdController != null && !aidTextAdController.isDialogShown()) {
                    aidTextAdController.showDialog(AdController.DialogType.ON_DEMAND);
                }
            }
        });
    }
    /**
     * Shows the AID exit dialog, whose quit button calls cocosEnd (see onCreate). It is skipped
     * when the controller is missing or a dialog is already up.
     */
    public static void showAidExit() {
        Log.i(TAG, "showAidExit()");

        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (aidAdController != null && !aidAdController.isDialogShown()) {
                    aidAdController.showDialog(AdController.DialogType.ON_EXIT);
                }
            }
        });
    }

    public static void showAppliPromotionWall() {
    }
    public static void showAppliPromotionWallPopup() {
    }

    public static boolean isFirstShowAppliPromotionWallOnToday(){
        return false;
    }

    /**
     * Treats a device as a tablet when its smallest screen width is at least 600dp. On API levels
     * below 13 it instead checks for a LARGE or bigger screen-size class. For example a 360dp
     * phone returns false and a 600dp tablet returns true.
     */
    public static boolean isTablet() {
        Context context = activity.getApplicationContext();
        Resources r = context.getResources();
        Configuration configuration = r.getConfiguration();
        boolean isTablet;

        // API 13未満では smallestScreenWidthDp が使えないため screenLayout で判定する
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // swを取得できなく、layout = SMALL, NORMALの場合、スマートフォン
                isTablet = false;
            } else {
                isTablet = true;
            }
        } else {
            int sw = configuration.smallestScreenWidthDp;
            if (sw < 600) {
                // The device's smallest screen dimension is less than 600dp
                isTablet = false;
            } else {
                // The device's smallest screen dimension is greater than or equal to 600dp
                isTablet = true;
            }
        }

        Log.i(TAG, "  isTablet = " + isTablet);
        return isTablet;
    }
    /**
     * Opens urlName with ACTION_VIEW on the UI thread, so the system picks the app that handles
     * the URL scheme.
     */
    public static void goURL(final String urlName,int urlType) {
        Log.d(TAG, "ninjalove::goURL");
        {

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlName));
                    activity.startActivity(browserIntent);
                }
            });
            return;
        }
    }

    /**
     * Writes the image bytes to saveFilePath on the UI thread and makes the public Pictures
     * directory if it does not exist. Any I/O failure is only logged, so the caller gets no
     * result.
     */
    public static void saveStill(final byte[] data, final String saveFilePath){
        activity.runOnUiThread(new Runnable() {
            public void run() {
                File savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File saveFile = new File(saveFilePath);
                if( !savePath.exists() ) {
                    savePath.mkdir();
                }
                try{
                    FileOutputStream fos = new FileOutputStream(saveFile);
                    try{
                        fos.write(data);
                    }finally{
                        fos.close();
                    }
                }catch(Exception e){
                    Log.e("Debug",String.valueOf(e));
                }
            }
        });
    }
    
    /**
     * Starts an ACTION_VIEW intent for path directly on the calling thread, without posting to the
     * UI thread.
     */
    public static void launchUrl(final String path)
    {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        activity.startActivity(i);
    }

    /**
     * monitor() records this call with AppRate, and the dialog is shown only when the install-day,
     * launch-count and remind rules set in onCreate are met.
     */
    public static void showReviewPopup() {

        AppRate.with(activity).monitor();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "showReviewPopup()");
                AppRate.showRateDialogIfMeetsConditions(activity);
            }

        });
    }

    /**
     * Stores the last result of isShowingReviewPopup.
     */
    static boolean show;
    /**
     * Returns whether AppRate's conditions currently call for the rate dialog, not whether one is
     * on screen.
     */
    public static boolean isShowingReviewPopup() {
        show = AppRate.with(activity).shouldShowRateDialog();
        return show;

    }

    /**
     * Calls back into the game. These methods are bound from native code loaded by the static
     * initializer, and each is reached from this class when an ad, movie or exit event ends.
     */
    public static native void onAdColonyAdFinished(boolean isShown, int req_code);
    public static native void onMaioAdFinished(boolean isShown, int req_code);
    public static native void onVungleAdFinished(boolean isShown, int req_code);
    public static native void onSmaadAdFinished(boolean isShown, int req_code);
    public static native void onSmaadCloseEndCard();
    public native void addTicket(int count);
    public native void showAfterBanner(boolean isShow);
    public static native void enableBGMSound(boolean is_enable);
    public native void cocosEnd();
    public native void keyBackEvent();
    public native void openingMovieEnd();

    public static void initART() {
    }

    public static void sendARTLtv(int ltv_id) {
    }

    /**
     * Builds the hidden AMoAd icon layer: a full-screen holder, then a root sized 114 design units
     * in a 640-wide space, then the WebView that shows the icon. Nothing loads until
     * setVisibleAmoadIcon first shows the icon.
     */
    private static void setupAmoad() {
        AMoAdLogger.getInstance().setEnabled(true);
        AMoAdLogger.getInstance().setAMoAdLoggerListener(new AMoAdLoggerListener() {
            @Override
            public void onLog(int level, String tag, String msg, Throwable throwable) {
                Log.i("AMoAdLogger", tag + ": " + msg);
            }
        });

        // AMoAdWebの初期化
        AMoAdWeb.prepareAd(activity);

        // 外側のWebViewのルートとなるレイアウト
        LinearLayout fl = new LinearLayout(activity);
        activity.addContentView(fl , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 外側のWebViewのルートとなるレイアウト
        mAmoadViewRoot = new LinearLayout(activity);

        // 外側のWebViewの大きさ
        Point point = FileUtil.getRealSize(activity);
        // Example: a real width of 1080 px gives 1080 / 640 = 1.6875, so the 114-unit root becomes
        // 192 × 192 px.
        float scale_rate = (point.x / 640.f);
        Log.i("----------", "point.x = " + point.x + ", scale_rate = " + scale_rate);
        mAmoadViewRoot.setLayoutParams(new ViewGroup.LayoutParams((int)(amoadWebViewWidth * scale_rate), (int)(amoadWebViewHeight * scale_rate)));

        // 外側のWebViewのスクロールバーは非表示
        mAmoadViewRoot.setHorizontalScrollBarEnabled(false);
        mAmoadViewRoot.setVerticalScrollBarEnabled(false);

        fl.addView(mAmoadViewRoot);

        // The WebView is static and built once. Later calls reuse it with its client and settings.
        if (amoadWebView == null) {
            // 外側のWebViewオブジェクト生成
            amoadWebView = new WebView(activity);
            amoadWebView.getSettings().setJavaScriptEnabled(true);
            amoadWebView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // AMoAdWeb decides whether a tapped link is handled outside the view. Its
                    // answer is returned unchanged.
                    boolean ret = AMoAdWeb.shouldOverrideUrlLoading(view, url);
                    Log.i("amoad::", "url = " + url + " ret=" + ret);
                    return ret;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Counts finished page loads for logging only.
                    amoad_load_counter++;
                    Log.i("amoad::", "onPageFinished: count( " + amoad_load_counter + " ) url=" + url);
                    super.onPageFinished(view, url);
                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.i("amoad::", "onPageStarted: url=" + url);
                    super.onPageStarted(view, url, favicon);
                }
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    Log.e("amoad::", "onReceivedSslError: error=" + error.toString());
                    super.onReceivedSslError(view, handler, error);
                }
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String url) {
                    Log.e("amoad::", "onReceivedError: url=" + url + " desc=" + description);
                }
            });
            // Overview mode together with a wide viewport fits the icon page into the small view.
            amoadWebView.getSettings().setLoadWithOverviewMode(true);
            amoadWebView.getSettings().setUseWideViewPort(true);
            // WebViewの透過
            amoadWebView.setBackgroundColor(Color.TRANSPARENT);
            // スクロールバーは非表示
            amoadWebView.setHorizontalScrollBarEnabled(false);
            amoadWebView.setVerticalScrollBarEnabled(false);
        }
        mAmoadViewRoot.addView(amoadWebView);

        // Stays hidden until setVisibleAmoadIcon(true, ...) is called.
        mAmoadViewRoot.setVisibility(View.INVISIBLE);
    }
    /**
     * Schedules the repeating refresh only when no timer exists and the icon has been loaded once.
     * Each tick adds 1 to the wait counter and, if the icon is visible, resets the counter and
     * reloads the icon URL on the UI thread. So a visible icon refreshes every 30 s, and a hidden
     * one keeps counting up.
     */
    public static void createAmoadIconintervalTimer() {
        if (amoadUpdateTimer == null && !is_first_amoad_load) {
            amoadUpdateTimer = new Timer();
            amoadUpdateTimer.schedule(new TimerTask(){
                @Override
                public void run() {
                    amoad_load_wait_counter++;
                    if (amoadWebView != null && mAmoadViewRoot.getVisibility() == View.VISIBLE) {
                        amoad_load_wait_counter = 0;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("load...", "loadUrl: " + activity.getString(R.string.amoad_icon_url));
                                amoadWebView.loadUrl(activity.getString(R.string.amoad_icon_url));
                            }
                        });
                    }
                }
            }, AMOAD_UPDATE_INTERVAL , AMOAD_UPDATE_INTERVAL);
        }
    }
    /**
     * Icon size in 640-wide design units. It is scaled to real pixels in setupAmoad.
     */
    static private final float amoadWebViewWidth    = 114;
    static private final float amoadWebViewHeight   = 114;
    static private final String AMOAD_TAG                     = "ad-01";
    /**
     * Refresh period in milliseconds, used as both the first delay and the repeat interval.
     */
    static private final int    AMOAD_UPDATE_INTERVAL         = 30000; // ミリ秒
    /**
     * Number of ticks spent hidden after which showing the icon again forces an immediate reload.
     * With the 30 s period that is at least 60 s.
     */
    static private final int    AMOAD_UPDATE_WAIT_TIME        = 2;     // 周回
    static private LinearLayout mAmoadViewRoot      = null;
    static private Timer        amoadUpdateTimer    = null;
    static private WebView      amoadWebView        = null;
    static private int          amoad_load_counter  = 0;
    static private int          amoad_load_wait_counter = 0;
    /**
     * True until the first show. While it is true the timer is not created, so no reload happens
     * before the page has loaded once.
     */
    static private boolean      is_first_amoad_load = true;
    /**
     * Shows or hides the icon on the UI thread. x and y are in 640-wide units, and a negative
     * value keeps the previous position. On show it may load the page and restarts the refresh
     * timer.
     */
    public static void setVisibleAmoadIcon(boolean show, final int x, final int y) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Log.i("----------", "setVisibleAmoadIcon: point: x = " + x + ", y = " + y);

                Point point = FileUtil.getRealSize(activity);
                float scale_rate = (point.x / 640.f);
            	
                // Detaches the WebView every time, so the show branch can add it back to the root
                // and the hide branch leaves the root empty.
                mAmoadViewRoot.removeAllViews();
                if (!show) {
                    mAmoadViewRoot.setVisibility(View.INVISIBLE);
                }
                else {
                    // The first show triggers the first page load and clears the flag, which lets
                    // the refresh timer start.
                    if (is_first_amoad_load) {
                        is_first_amoad_load = false;
                        amoadWebView.loadUrl(activity.getString(R.string.amoad_icon_url));
                    }
                    // If the icon has been hidden for two or more ticks, the timer is cancelled
                    // and the page is reloaded now. createAmoadIconintervalTimer below then starts
                    // a fresh 30 s period.
                    if (amoad_load_wait_counter >= AMOAD_UPDATE_WAIT_TIME && amoadUpdateTimer != null) {
                        amoad_load_wait_counter = 0;
                        amoadUpdateTimer.cancel();
                        amoadUpdateTimer = null;
                        amoadWebView.loadUrl(activity.getString(R.string.amoad_icon_url));
                    }
                    // 外側のWebViewの位置設定
                    if (x >= 0 && y >= 0) {
                        ((ViewGroup.MarginLayoutParams)mAmoadViewRoot.getLayoutParams()).setMargins((int)(x * scale_rate), (int)(y * scale_rate), 0, 0);
                        // Margins are the scaled x and y, for example x = 100 on a 1080 px wide
                        // screen gives 168 px from the left. requestLayout applies them.
                        mAmoadViewRoot.requestLayout();
                    }
                    mAmoadViewRoot.setVisibility(View.VISIBLE);
                    mAmoadViewRoot.addView(amoadWebView);
                    createAmoadIconintervalTimer();
                }
            }
        });
    }
    /**
     * Movie state shared between the play, stop, pause and resume bridges. seekPoint keeps the
     * position across onPause and onResume, and old_volume keeps the music volume to restore.
     */
    private static LinearLayout mVideoViewRoot = null;
    private static VideoView mVideoView = null;
    private static int seekPoint = 0;
    private static int old_volume = 0;
    /**
     * Plays the bundled opening movie full screen. A nonzero i_isEnableSkip lets a tap end it.
     * volume is a fraction of the current music volume, and the movie ending or being skipped
     * calls the game's openingMovieEnd.
     */
    public static void playOpeningMovie(final int i_isEnableSkip, float volume) {
        final boolean isEnableSkip = ( i_isEnableSkip != 0 );
        activity.runOnUiThread(new Runnable() {
            public void run() {
                int mp = ViewGroup.LayoutParams.MATCH_PARENT;
                FrameLayout fl = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.movie_layout, null);
                fl.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
                mVideoViewRoot.addView(fl);

                mVideoView = (VideoView)fl.findViewById(R.id.movie_videoView);

                String filepath = "android.resource://" + activity.getPackageName() + "/" + R.raw.opening_movie;
                Log.i(TAG, "filepath = " + filepath + " isEnableSkip: " + isEnableSkip);
                fl.setBackgroundColor(Color.TRANSPARENT);

                // ムービー再生中の音量を設定
                AudioManager manager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
                // Saves the current music volume for stopOpeningMovie. Example: a current level of
                // 10 and volume 0.5 sets the level to 5, while volume 1 leaves it unchanged.
                old_volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(old_volume * volume), 0);

                // Puts the video surface above the game's GL surface so that the movie is visible.
                mVideoView.setZOrderMediaOverlay(true);
                mVideoView.setVideoPath(filepath);
                // Playback starts only once the media is prepared, because starting before that
                // has no source ready.
                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        mVideoView.start();
                    }
                });
                // Natural completion takes the same path as a skip: clean up first, then notify
                // the game.
                mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopOpeningMovie();
                        activity.openingMovieEnd();
                    }
                });
                if (isEnableSkip) {
                    LinearLayout frame = (LinearLayout)fl.findViewById(R.id.movie_frame);
                    frame.setClickable(true);
                    frame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "  onClick");
                            stopOpeningMovie();
                            activity.openingMovieEnd();
                        }
                    });
                }
            }
        });
    }
    /**
     * Restores the saved music volume, stops and releases the VideoView, clears the saved position
     * and empties the movie layer. All of this is posted to the UI thread.
     */
    public static void stopOpeningMovie() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // ムービーの音量を戻す
                AudioManager manager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, old_volume, 0);

                if (mVideoView != null) {
                    mVideoView.setZOrderMediaOverlay(false);
                    mVideoView.stopPlayback();
                    mVideoView = null;
                }
                seekPoint = 0;
                mVideoViewRoot.removeAllViews();
            }
        });
    }
    /**
     * Saves the current playback position when a movie exists. Called from onPause.
     */
    public static void pauseOpeningMovie() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mVideoView != null) {
                    seekPoint = mVideoView.getCurrentPosition();
                }
            }
        });
    }
    /**
     * Seeks to the saved position when a movie exists. Called from onResume.
     */
    public static void resumeOpeningMovie() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mVideoView != null) {
                    mVideoView.seekTo(seekPoint);
                }
            }
        });
    }
    /**
     * Shows the loading layer created in onCreate. The change is posted to the UI thread.
     */
    public static void showNowLoading() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                mNowLodingFrame.setVisibility(View.VISIBLE);
            }
        });
    }
    public static void hideNowLoading() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                mNowLodingFrame.setVisibility(View.INVISIBLE);
            }
        });
    }
    /**
     * Tag values for AdGeneration slots. initAdgRect uses them to pick a container and an init
     * method, and the helper receives them to tell the slots apart.
     */
    private static final int AdgAdType_rect = 1;
    private static final int AdgAdType_inter_one = 2;
    private static final int AdgAdType_inter_two = 3;
    private static final int AdgAdType_header = 4;
    private static final int AdgAdType_footer = 5;
    /**
     * Sets up an AdGeneration slot on the UI thread. The tag chooses the container layout added in
     * onCreate and whether a rectangle, header or footer is initialised. An unknown tag or a null
     * helper does nothing.
     */
    static void initAdgRect(final String location_id, final int tag) {
        Log.i("Adgeneration", "initAdgRect() location_id = " + location_id);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if(adGenerationHelper != null) {
                    switch (tag) {
                        case AdgAdType_rect:{
                            RelativeLayout ad_container = (RelativeLayout) activity.findViewById(R.id.adg_rect);
                            adGenerationHelper.initRectangle(location_id, ad_container, AdgAdType_rect);
                        }
                        break;
                        case AdgAdType_inter_one:{
                            RelativeLayout ad_container = (RelativeLayout) activity.findViewById(R.id.adg_inter_one);
                            adGenerationHelper.initRectangle(location_id, ad_container, AdgAdType_inter_one);
                        }
                        break;
                        case AdgAdType_inter_two:{
                            RelativeLayout ad_container = (RelativeLayout) activity.findViewById(R.id.adg_inter_two);
                            adGenerationHelper.initRectangle(location_id, ad_container, AdgAdType_inter_two);
                        }
                        break;
                        case AdgAdType_header:{
                            RelativeLayout ad_container = (RelativeLayout) activity.findViewById(R.id.adg_header);
                            adGenerationHelper.initBannerHeader(location_id, ad_container, AdgAdType_header);
                        }
                        break;
                        case AdgAdType_footer:{
                            RelativeLayout ad_container = (RelativeLayout) activity.findViewById(R.id.adg_footer);
                            adGenerationHelper.initBannerFooter(location_id, ad_container, AdgAdType_footer);
                        }
                        break;
                    }

                }
            }
        });
    }
    /**
     * Shows or hides the slot with the given tag through the helper on the UI thread. It is
     * ignored when the helper is null.
     */
    static void showAdgRect(final boolean isShow, final String location_id, final int tag) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if(adGenerationHelper != null) {
                    adGenerationHelper.showRectangle(isShow, location_id, tag);
                }
            }
        });
    }
    /**
     * Schedules a local notification pushTimeSec seconds from now. Example: 60 gives now + 60000
     * ms. Keep pushTimeSec below 2147483 (about 24.8 days), because the product with 1000 is
     * computed in int before it is added to the long time.
     */
    public static void RequestLocalPush(int pushTimeSec, String message, String label) {
        long time = (new Date()).getTime();
        time = time + pushTimeSec*1000;
        Log.i(TAG, "scheduleLocalNotification::" + new Date(time));
        LocalPushManager.getInstance(activity).setLocalPush(label, message, time);
    }

    /**
     * Cancels the local notification stored under label.
     */
    public static void CancelLocalPush(String label) {
        LocalPushManager.getInstance(activity).resetLocalPush(label);
    }
    
    /**
     * Returns the installed versionCode, or 0 if the package lookup fails.
     */
    public static int getVersionCode() {
        PackageManager pm = activity.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Clears AppRate's stored "agreed" state so that the rate dialog can be shown again under its
     * usual conditions.
     */
    public static void resetReviewStatus() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "resetReviewStatus()");
                AppRate.with(activity).clearAgreeShowDialog();
            }

        });
    }
    public static void sendAppForestResult(String pid, String scheme, boolean optOutFlag, String agreeComment) {
    }

    /**
     * Shows the AdGeneration header using the header ad id from resources.
     */
    public static void showAdgenerationHeader() {

        Log.i(TAG, "showAdgenerationHeader()");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showAdgRect(true,
                        activity.getString(R.string.adg_banner_header_adid),
                        AdgAdType_header);
            }
        });

    }
    public static void hideAdgenerationHeader() {

        Log.i(TAG, "hideAdgenerationHeader()");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showAdgRect(false,
                        activity.getString(R.string.adg_banner_header_adid),
                        AdgAdType_header);
            }
        });

    }
    public static void showAdgenerationFooter() {

        Log.i(TAG, "showAdgenerationFooter()");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showAdgRect(true,
                        activity.getString(R.string.adg_banner_footer_adid),
                        AdgAdType_footer);
            }
        });

    }
    public static void hideAdgenerationFooter() {

        Log.i(TAG, "hideAdgenerationFooter()");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showAdgRect(false,
                        activity.getString(R.string.adg_banner_footer_adid),
                        AdgAdType_footer);
            }
        });

    }
    
    /**
     * Prepares only interstitial two. Interstitial one is not set up by this bridge.
     */
    public static void initAdgenerationInterstatial() {
        Log.i(TAG, "initAdgenerationInterstatial()");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                initAdgRect(activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
            }
        });
    }

    public static void showAdgenerationInterstatial() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showAdgRect(true, activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
            }
        });
    }
    
    /**
     * Adds a full-screen frame holding two full-screen vertical roots. One places its children at
     * top center and the other at bottom center, so banners added later sit at the top or bottom
     * edge.
     */
    private static void createAdmobViews() {
        int mp = ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout admobfl = new FrameLayout(activity);
        admobfl.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
        activity.addContentView(admobfl, new ViewGroup.LayoutParams(mp,mp));

        mAdmobHeaderViewRoot = new LinearLayout(activity);
        mAdmobHeaderViewRoot.setBackgroundColor(Color.TRANSPARENT);
        mAdmobHeaderViewRoot.setOrientation(LinearLayout.VERTICAL);
        mAdmobHeaderViewRoot.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        mAdmobHeaderViewRoot.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
        admobfl.addView(mAdmobHeaderViewRoot);

        mAdmobFooterViewRoot = new LinearLayout(activity);
        mAdmobFooterViewRoot.setBackgroundColor(Color.TRANSPARENT);
        mAdmobFooterViewRoot.setOrientation(LinearLayout.VERTICAL);
        mAdmobFooterViewRoot.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mAdmobFooterViewRoot.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
        admobfl.addView(mAdmobFooterViewRoot);
    }
    private static LinearLayout mAdmobHeaderViewRoot = null;
    private static LinearLayout mAdmobFooterViewRoot = null;
    private static AdView mAdmobHeaderView = null;
    private static AdView mAdmobFooterView = null;
    /**
     * The first call builds a standard banner with unitID, adds it to the top root and loads it.
     * Later calls only make it visible again and ignore unitID.
     */
    public static void showAdmobHeader(final String unitID) {
        Log.i(TAG, "showAdmobHeader()");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdmobHeaderView != null) {
                    mAdmobHeaderView.setVisibility(View.VISIBLE);
                } else {
                    mAdmobHeaderView = new AdView(activity);
                    mAdmobHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    mAdmobHeaderView.setAdSize(AdSize.BANNER);
                    mAdmobHeaderView.setAdUnitId(unitID);
                    mAdmobHeaderView.setVisibility(View.VISIBLE);
                    mAdmobHeaderViewRoot.addView(mAdmobHeaderView);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdmobHeaderView.loadAd(adRequest);
                }
            }
        });
    }
    /**
     * Uses INVISIBLE rather than GONE, so the banner keeps its place and its loaded ad.
     */
    public static void hideAdmobHeader() {
        Log.i(TAG, "hideAdmobHeader()");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdmobHeaderView != null) {
                    mAdmobHeaderView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    /**
     * Same as showAdmobHeader for the bottom root.
     */
    public static void showAdmobFooter(final String unitID) {
        Log.i(TAG, "showAdmobFooter()");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdmobFooterView != null) {
                    mAdmobFooterView.setVisibility(View.VISIBLE);
                } else {
                    mAdmobFooterView = new AdView(activity);
                    mAdmobFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    mAdmobFooterView.setAdSize(AdSize.BANNER);
                    mAdmobFooterView.setAdUnitId(unitID);
                    mAdmobFooterView.setVisibility(View.VISIBLE);
                    mAdmobFooterViewRoot.addView(mAdmobFooterView);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdmobFooterView.loadAd(adRequest);
                }
            }
        });
    }
    public static void hideAdmobFooter() {
        Log.i(TAG, "hideAdmobFooter()");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdmobFooterView != null) {
                    mAdmobFooterView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private static InterstitialAd mAdMobInterStatialView = null;
    private static InterstitialAd mAdMobInterStatialButtonView = null;
    /**
     * The button variants forward to the same single interstitial, so both share one ad and one
     * ready flag.
     */
    public static void initAdmobInterstatialButton(String unitID) {
        initAdmobInterstatial(unitID);
    }
    public static boolean isReadyAdmobInterstatialButton() {
        return isReadyAdmobInterstatial();
    }
    public static void forceReloadAdmobInterstatialButton() {
        forceReloadAdmobInterstatial();
    }
    public static void showAdmobInterstatialButton() {
        showAdmobInterstatial();
    }
    /**
     * Builds the interstitial once, with a listener that reloads after the ad is closed, retries
     * 10 s after a failed load and sets the ready flag on load. Every call then requests a new ad.
     * Later calls reuse the first unitID.
     */
    public static void initAdmobInterstatial(final String unitID) {
        Log.i(TAG, "initAdmobInterstatial()");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                m_isReadyAdMobInterStatial = false;
                if (mAdMobInterStatialView == null) {
                    mAdMobInterStatialView = new InterstitialAd(activity);
                    mAdMobInterStatialView.setAdUnitId(unitID);
                    mAdMobInterStatialView.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.i(TAG, "AdmobInterstatial: AdListener: onAdClosed()");
                            forceReloadAdmobInterstatial();
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Log.i(TAG, "AdmobInterstatial: AdListener: onAdFailedToLoad()");
                            // A one-shot java.util.Timer fires after 10000 ms on its own thread.
                            // forceReloadAdmobInterstatial then posts the actual load to the UI
                            // thread.
                            Timer oneshot_timer = new Timer();
                            oneshot_timer.schedule(new TimerTask() {
                                public void run() {
                                    forceReloadAdmobInterstatial();
                                }
                            }, 10000);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.i(TAG, "AdmobInterstatial: AdListener: onAdLoaded()");
                            m_isReadyAdMobInterStatial = true;
                        }
                    });
                }
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdMobInterStatialView.loadAd(adRequest);
                // Loading is asynchronous, so this is usually false right after loadAd. The flag
                // becomes true through onAdLoaded.
                m_isReadyAdMobInterStatial = mAdMobInterStatialView.isLoaded();
            }
        });
    }
    /**
     * Read by the game through isReadyAdmobInterstatial. It is written on the UI thread by the
     * listener and the load paths.
     */
    private static boolean m_isReadyAdMobInterStatial = false;
    private static boolean m_isReadyAdMobInterStatialButton = false;
    public static boolean isReadyAdmobInterstatial() {
        return m_isReadyAdMobInterStatial;
    }
    /**
     * Clears the ready flag at once and requests a new ad on the UI thread. initAdmobInterstatial
     * must have run first, because the view is used without a null check.
     */
    public static void forceReloadAdmobInterstatial() {
        m_isReadyAdMobInterStatial = false;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdMobInterStatialView.loadAd(adRequest);
                m_isReadyAdMobInterStatial = mAdMobInterStatialView.isLoaded();
            }
        });
    }
    /**
     * Shows the interstitial only if it has loaded. Otherwise the call does nothing and the game
     * is not told.
     */
    public static void showAdmobInterstatial() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "showAdmobInterstatial() isLoaded=" + mAdMobInterStatialView.isLoaded());
                if (mAdMobInterStatialView.isLoaded()) {
                    mAdMobInterStatialView.show();
                }
            }
        });
    }


    private static String base64EncodedPublicKey;

    // (arbitrary) request code for the purchase flow
    private static final int RC_REQUEST = 1001;
    /**
     * The three request codes must differ, because onActivityResult uses them to pick which helper
     * gets the purchase result.
     */
    private static final int RC_REQUEST_SIDESTORY = 1002;
    private static final int RC_REQUEST_BONUSSTORY = 1003;

    // The helper object
    private static IabHelper mHelper;
    /**
     * SKUs for each flow, replaced on each getXSkuDetailsList call. The inventory, details and
     * purchase listeners iterate them.
     */
    private static ArrayList<String> skuList;
    private static ArrayList<String> skuListSideStory;
    private static ArrayList<String> skuListBonusStory;
    /**
     * Progress dialog built in onCreate and shared by all billing flows, so one flow's
     * dismissProgress also closes a spinner opened by another.
     */
    private static ProgressDialog _progress;
    //サイドストーリーの課金で使うヘルパー
    private static IabHelper mHelperSideStory;
    /**
     * Helper for the bonus-story flow. Created by getBonusStorySkuDetailsList and used by
     * purchaseBonusStoryProductId and the bonus listeners.
     */
    private static IabHelper mHelperBonusStory;
    /**
     * Starts the main billing flow on the UI thread: show the spinner, copy the SKUs, build a new
     * IabHelper and begin setup. The setup callback then queries the inventory, which leads to
     * consuming owned items and fetching product details. This must run before purchaseProductId,
     * which needs mHelper.
     */
    public static void getSkuDetailsList(final String[] list)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showProgress("");
                skuList = new ArrayList<String>();
                int size = list.length;
                for (int i = 0; i < size; i++)
                {
                    skuList.add(list[i]);
                }
                // A new helper is built on every call and replaces the field, so callbacks always
                // go to the latest setup.
                mHelper = new IabHelper(activity, base64EncodedPublicKey);
                
                // enable debug logging (for a production application, you should set this to false).
                mHelper.enableDebugLogging(false);
                
                // Start setup. This is asynchronous and the specified listener
                // will be called once setup completes.
                Log.d(TAG, "ninjalove::Starting setup.");
                // If setup fails, only the spinner is closed and the game gets no product list.
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        Log.d(TAG, "ninjalove::Setup finished.");
                        
                        if (!result.isSuccess()) {
                            // Oh noes, there was a problem.
                            dismissProgress();
                            return;
                        }else{
                            mHelper.queryInventoryAsync(mGotInventoryListener);
                        }
                    }
                });
            }
        });
    }
    public static void getSideStorySkuDetailsList(final String[] list)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showProgress("");
                skuListSideStory = new ArrayList<String>();
                int size = list.length;
                for (int i = 0; i < size; i++)
                {
                    skuListSideStory.add(list[i]);
                }
                mHelperSideStory = new IabHelper(activity, base64EncodedPublicKey);
                
                // enable debug logging (for a production application, you should set this to false).
                mHelperSideStory.enableDebugLogging(false);
                
                // Start setup. This is asynchronous and the specified listener
                // will be called once setup completes.
                Log.d(TAG, "ninjalove::Starting setup.");
                mHelperSideStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        Log.d(TAG, "ninjalove::Setup finished.");
                        
                        if (!result.isSuccess()) {
                            // Oh noes, there was a problem.
                            dismissProgress();
                            return;
                        }else{
                            mHelperSideStory.queryInventoryAsync(mGotSideStoryInventoryListener);
                        }
                    }
                });
            }
        });
    }
    // Listener that's called when we finish querying the items we own
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Goes through the requested SKUs that are owned. Each one is first reported to the game
        // as success or failure, depending on the payload check, and collected for consumption.
        // All of them are then consumed and the product details are fetched. On a failed query
        // only the spinner is closed.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "ninjalove::Query inventory finished.");
            if (result.isFailure()) {
                Log.d(TAG, "ninjalove::Query inventory finished. failure");
                dismissProgress();
            }else{
                ArrayList<Purchase> inventoryList = new ArrayList<Purchase>();
                Log.d(TAG, "ninjalove::Query inventory was successful.");
                // Only SKUs in skuList are checked. Owned items outside that list are not reported
                // or consumed.
                for (String sku:skuList)
                {
                    Log.d(TAG, "ninjalove::before request comsume:"+sku);
                    Purchase p = inventory.getPurchase(sku);
                    Log.d(TAG, "ninjalove::before request comsume:"+p);
                    if(p != null)
                    {
                        Log.d(TAG, "ninjalove::We have purchase. Consuming it."+sku);
                        inventoryList.add(p);
                        // A payload equal to the one stored for this SKU by createPayload counts
                        // as a valid purchase, so the game grants it.
                        if(verifyDeveloperPayload(p))
                        {
                            Log.d(TAG, "ninjalove::server_update::valid payload");
                            onFinishedPurchase(true,sku);
                        }else{
                            Log.d(TAG, "ninjalove::server_update::invalid payload");
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
                            SharedPreferences.Editor edit = pref.edit();
                            // Overwrites the stored payload for the SKU, so the next payload check
                            // for it compares against that new value.
                            edit.putString(sku+"payload", "");
                            edit.commit();
                            onFinishedPurchase(false,sku);
                        }
                    }
                }
                
                // Consuming what is owned lets the same SKUs be bought again. Details are
                // requested right after the asynchronous consume starts.
                showProgress("", "処理中...");
                mHelper.consumeAsync(inventoryList, mConsumeMultiFinishedListener);
                getAllSkuDetails();
            }
        }
    };
    /**
     * Side-story version of the inventory listener. Unlike the main one, a failed query also sends
     * null arrays to the game, so the caller always gets an answer.
     */
    static IabHelper.QueryInventoryFinishedListener mGotSideStoryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "ninjalove::Query inventory finished.");
            if (result.isFailure()) {
                Log.d(TAG, "ninjalove::Query inventory finished. failure");
                dismissProgress();
                onSuccessGetSideStoryProductId(null,null,null,null);
            }else{
                ArrayList<Purchase> inventoryList = new ArrayList<Purchase>();
                Log.d(TAG, "ninjalove::Query inventory was successful.");
                for (String sku:skuListSideStory)
                {
                    Log.d(TAG, "ninjalove::before request comsume:"+sku);
                    Purchase p = inventory.getPurchase(sku);
                    Log.d(TAG, "ninjalove::before request comsume:"+p);
                    if(p != null)
                    {
                        Log.d(TAG, "ninjalove::We have purchase. Consuming it."+sku);
                        inventoryList.add(p);
                        if(verifyDeveloperSideStoryPayload(p)){
                            Log.d(TAG, "ninjalove::server_update::valid payload");
                            onFinishedSideStoryPurchase(true,sku);
                            Log.d(TAG, "ninjalove::onFinishedSideStoryPurchase::");
                        }else{
                            Log.d(TAG, "ninjalove::server_update::invalid payload");
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putString(sku+"payload", "");
                            edit.commit();
                            onFinishedSideStoryPurchase(false,sku);
                        }
                    }
                }
                showProgress("", "処理中...");
                mHelperSideStory.consumeAsync(inventoryList, mSideStoryConsumeMultiFinishedListener);
                getAllSideStorySkuDetails();
            }
        }
    };
    // Called when consumption is complete
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Closes the spinner when a single consume ends, whether it worked or not. A null mHelper
        // (after onDestroy) is treated as the end of the flow.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "ninjalove::Consumption finished. Purchase: " + purchase + ", result: " + result);
            
            // if we were disposed of in the meantime, quit.
            if (result.isFailure() || mHelper == null) {
                Log.d(TAG, "ninjalove::End consumption flow. failure");
                dismissProgress();
                return;
            }
            Log.d(TAG, "ninjalove::End consumption flow.");
            dismissProgress();
        }
    };
    static IabHelper.OnConsumeFinishedListener mSideStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Side-story version. A null mHelperSideStory also ends the flow.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "ninjalove::Consumption finished. Purchase: " + purchase + ", result: " + result);
            
            // if we were disposed of in the meantime, quit.
            if (result.isFailure() || mHelperSideStory == null) {
                Log.d(TAG, "ninjalove::End consumption flow. failure");
                dismissProgress();
                return;
            }
            Log.d(TAG, "ninjalove::End consumption flow.");
            dismissProgress();
        }
    };
    /**
     * Closes the spinner after a batch consume. On the first failed result it closes the spinner
     * and stops checking the rest.
     */
    static IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {

        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases,
                List<IabResult> results) {
            Log.d(TAG, "ninjalove::Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());
            // An empty results list skips the loop and goes straight to the success path below.
            for (IabResult result:results)
            {
                if (result.isFailure() || mHelper == null) {
                    Log.d(TAG, "ninjalove::End consumption flow. failure");
                    dismissProgress();
                    return;
                }
            }
            Log.d(TAG, "ninjalove::End consumption flow.");
            dismissProgress();
        }
    };
    /**
     * Side-story version of the batch-consume listener. It keys on mHelperSideStory.
     */
    static IabHelper.OnConsumeMultiFinishedListener mSideStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener(){

        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases,
                List<IabResult> results) {
            Log.d(TAG, "ninjalove::Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());
            for (IabResult result:results)
            {
                if (result.isFailure() || mHelperSideStory == null) {
                    Log.d(TAG, "ninjalove::End consumption flow. failure");
                    dismissProgress();
                    return;
                }
            }
            Log.d(TAG, "ninjalove::End consumption flow.");
            dismissProgress();
        }
    };
    /**
     * Queries the product details for skuList and sends them to the game as four parallel arrays
     * (id, title, description, price). If the query fails or any SKU has no details, it only
     * closes the spinner and sends nothing.
     */
    public static void getAllSkuDetails() {
        Thread getProductsThread = new Thread(new Runnable() {
            public void run() {
                Log.d(TAG, "ninjalove::getAllSkuDetails:start");
                Inventory inv = null;
                boolean hasProductID = true;
                try {
                    // Passing true asks the helper for SKU details as well as ownership, limited
                    // to the listed SKUs.
                    inv = mHelper.queryInventory(true, skuList);
                } catch (IabException e) {
                    Log.d(TAG, "ninjalove::getAllSkuDetails:IabException");
                    e.printStackTrace();
                    hasProductID = false;
                }
                if (inv != null && hasProductID) {
                    final int size = skuList.size();
                    Log.d(TAG, "ninjalove::getAllSkuDetails::" + size);

                    final String productIDs[] = new String[size];
                    final String title[] = new String[size];
                    final String desc[] = new String[size];
                    final String price[] = new String[size];
                    
                    int p =0;
                    // It stops at the first SKU without details, so p always equals i and a
                    // successful run fills every slot. Example: three SKUs that all have details
                    // give three arrays of length 3, in list order.
                    for (int i=0;i<size;i++)
                    {
                        if(inv.hasDetails(skuList.get(i)))
                        {
                            SkuDetails item = inv.getSkuDetails(skuList.get(i));
                            price[p] = item.getPrice();
                            productIDs[p] = item.getSku();
                            title[p] = item.getTitle();
                            desc[p] = item.getDescription();
                            p++;
                            Log.d(TAG, "ninjalove::getAllSkuDetails::price:" + item.getPrice());
                            Log.d(TAG, "ninjalove::getAllSkuDetails::productID:" + item.getSku());
                            Log.d(TAG, "ninjalove::getAllSkuDetails::title:" + item.getTitle());
                            Log.d(TAG, "ninjalove::getAllSkuDetails::desc:" + item.getDescription());
                        }else{
                            hasProductID = false;
                            break;
                        }
                    }
                    // The spinner is closed before the native callback, so the game gets the list
                    // with no dialog in front.
                    if(hasProductID)
                    {
                        dismissProgress();
                        onSuccessGetProductId(productIDs,title,desc,price);
                    }
                }else{
                    hasProductID = false;
                }
                
                // Covers both a failed query and a missing SKU. The main flow sends no callback
                // here.
                if(!hasProductID)
                    dismissProgress();
                
            }
        });
        getProductsThread.run();
    }
    /**
     * Side-story version of getAllSkuDetails. On any failure it sends null arrays through
     * onSuccessGetSideStoryProductId, so the game always hears back.
     */
    public static void getAllSideStorySkuDetails() {
        Thread getProductsThread = new Thread(new Runnable() {
            public void run() {
                Log.d(TAG, "ninjalove::getAllSkuDetails:start");
                Inventory inv = null;
                boolean hasProductID = true;
                try {
                    inv = mHelperSideStory.queryInventory(true, skuListSideStory);
                } catch (IabException e) {
                    Log.d(TAG, "ninjalove::getAllSkuDetails:IabException");
                    e.printStackTrace();
                    hasProductID = false;
                }
                if (inv != null && hasProductID) {
                    final int size = skuListSideStory.size();
                    Log.d(TAG, "ninjalove::getAllSkuDetails::" + size);

                    final String productIDs[] = new String[size];
                    final String title[] = new String[size];
                    final String desc[] = new String[size];
                    final String price[] = new String[size];
                    
                    int p =0;
                    for (int i=0;i<size;i++)
                    {
                        if(inv.hasDetails(skuListSideStory.get(i)))
                        {
                            SkuDetails item = inv.getSkuDetails(skuListSideStory.get(i));
                            price[p] = item.getPrice();
                            productIDs[p] = item.getSku();
                            title[p] = item.getTitle();
                            desc[p] = item.getDescription();
                            p++;
                            Log.d(TAG, "ninjalove::getAllSideStorySkuDetails::price:" + item.getPrice());
                            Log.d(TAG, "ninjalove::getAllSideStorySkuDetails::productID:" + item.getSku());
                            Log.d(TAG, "ninjalove::getAllSideStorySkuDetails::title:" + item.getTitle());
                            Log.d(TAG, "ninjalove::getAllSideStorySkuDetails::desc:" + item.getDescription());
                        }else{
                            hasProductID = false;
                            break;
                        }
                    }
                    if(hasProductID)
                    {
                        dismissProgress();
                        onSuccessGetSideStoryProductId(productIDs,title,desc,price);
                    }
                }else{
                    hasProductID = false;
                }
                
                // Null arrays tell the game that no product list is available.
                if(!hasProductID){
                    dismissProgress();
                    onSuccessGetSideStoryProductId(null,null,null,null);
                }
                
            }
        });
        getProductsThread.run();
    }
    /**
     * Native receivers for the product lists built above.
     */
    public static native void onSuccessGetProductId(String[] productIDs,String[] title,String[] desc,String[] price);
    public static native void onSuccessGetSideStoryProductId(String[] productIDs,String[] title,String[] desc,String[] price);
    /**
     * Bonus-story version of getSkuDetailsList, with its own list, helper and inventory listener.
     * Unlike the other two, it turns on the helper's debug logging.
     */
    public static void getBonusStorySkuDetailsList(final String[] list)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showProgress("");
                skuListBonusStory = new ArrayList<String>();
                int size = list.length;
                for (int i = 0; i < size; i++)
                {
                    skuListBonusStory.add(list[i]);
                }
                mHelperBonusStory = new IabHelper(activity, base64EncodedPublicKey);

                // enable debug logging (for a production application, you should set this to false).
                mHelperBonusStory.enableDebugLogging(true);

                // Start setup. This is asynchronous and the specified listener
                // will be called once setup completes.
                Log.d(TAG, "ninjalove::Starting setup.");
                mHelperBonusStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        Log.d(TAG, "ninjalove::Setup finished.");

                        if (!result.isSuccess()) {
                            // Oh noes, there was a problem.
                            dismissProgress();
                            return;
                        }else{
                            mHelperBonusStory.queryInventoryAsync(mGotBonusStoryInventoryListener);
                        }
                    }
                });
            }
        });
    }
    /**
     * Bonus-story version of the inventory listener. As in the main flow, a failed query only
     * closes the spinner and does not call the game.
     */
    static IabHelper.QueryInventoryFinishedListener mGotBonusStoryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "ninjalove::Query inventory finished.");
            if (result.isFailure()) {
                Log.d(TAG, "ninjalove::Query inventory finished. failure");
                dismissProgress();
            }else{
                ArrayList<Purchase> inventoryList = new ArrayList<Purchase>();
                Log.d(TAG, "ninjalove::Query inventory was successful.");
                for (String sku:skuListBonusStory)
                {
                    Log.d(TAG, "ninjalove::before request comsume:"+sku);
                    Purchase p = inventory.getPurchase(sku);
                    Log.d(TAG, "ninjalove::before request comsume:"+p);
                    if(p != null)
                    {
                        Log.d(TAG, "ninjalove::We have purchase. Consuming it."+sku);
                        inventoryList.add(p);
                        if(verifyDeveloperBonusStoryPayload(p)){
                            Log.d(TAG, "ninjalove::server_update::valid payload");
                            onFinishedBonusStoryPurchase(true,sku);
                            Log.d(TAG, "ninjalove::onFinishedBonusStoryPurchase::");
                        }else{
                            Log.d(TAG, "ninjalove::server_update::invalid payload");
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putString(sku+"payload", "");
                            edit.commit();
                            onFinishedBonusStoryPurchase(false,sku);
                        }
                    }
                }
                showProgress("", "処理中...");
                mHelperBonusStory.consumeAsync(inventoryList, mBonusStoryConsumeMultiFinishedListener);
                getAllBonusStorySkuDetails();
            }
        }
    };
    /**
     * Bonus-story version of the single-consume listener. It keys on mHelperBonusStory.
     */
    static IabHelper.OnConsumeFinishedListener mBonusStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "ninjalove::Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (result.isFailure() || mHelperBonusStory == null) {
                Log.d(TAG, "ninjalove::End consumption flow. failure");
                dismissProgress();
                return;
            }
            Log.d(TAG, "ninjalove::End consumption flow.");
            dismissProgress();
        }
    };
    /**
     * Bonus-story version of the batch-consume listener.
     */
    static IabHelper.OnConsumeMultiFinishedListener mBonusStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener(){

        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases,
                                           List<IabResult> results) {
            Log.d(TAG, "ninjalove::Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());
            for (IabResult result:results)
            {
                if (result.isFailure() || mHelperBonusStory == null) {
                    Log.d(TAG, "ninjalove::End consumption flow. failure");
                    dismissProgress();
                    return;
                }
            }
            Log.d(TAG, "ninjalove::End consumption flow.");
            dismissProgress();
        }
    };
    public native static void onSuccessGetBonusStoryProductId(String[] productIDs, String[] title, String[] desc, String[] price);
    /**
     * Bonus-story version of getAllSkuDetails. On any failure it sends null arrays through
     * onSuccessGetBonusStoryProductId.
     */
    public static void getAllBonusStorySkuDetails() {
        Thread getProductsThread = new Thread(new Runnable() {
            public void run() {
                Log.d(TAG, "ninjalove::getAllSkuDetails:start");
                Inventory inv = null;
                boolean hasProductID = true;
                try {
                    inv = mHelperBonusStory.queryInventory(true, skuListBonusStory);
                } catch (IabException e) {
                    Log.d(TAG, "ninjalove::getAllSkuDetails:IabException");
                    e.printStackTrace();
                    hasProductID = false;
                }
                if (inv != null && hasProductID) {
                    final int size = skuListBonusStory.size();
                    Log.d(TAG, "ninjalove::getAllSkuDetails::" + size);

                    final String productIDs[] = new String[size];
                    final String title[] = new String[size];
                    final String desc[] = new String[size];
                    final String price[] = new String[size];

                    int p =0;
                    for (int i=0;i<size;i++)
                    {
                        if(inv.hasDetails(skuListBonusStory.get(i)))
                        {
                            SkuDetails item = inv.getSkuDetails(skuListBonusStory.get(i));
                            price[p] = item.getPrice();
                            productIDs[p] = item.getSku();
                            title[p] = item.getTitle();
                            desc[p] = item.getDescription();
                            p++;
                            Log.d(TAG, "ninjalove::getAllBonusStorySkuDetails::price:" + item.getPrice());
                            Log.d(TAG, "ninjalove::getAllBonusStorySkuDetails::productID:" + item.getSku());
                            Log.d(TAG, "ninjalove::getAllBonusStorySkuDetails::title:" + item.getTitle());
                            Log.d(TAG, "ninjalove::getAllBonusStorySkuDetails::desc:" + item.getDescription());
                        }else{
                            hasProductID = false;
                            break;
                        }
                    }
                    if(hasProductID)
                    {
                        dismissProgress();
                        onSuccessGetBonusStoryProductId(productIDs,title,desc,price);
                    }
                }else{
                    hasProductID = false;
                }

                if(!hasProductID){
                    dismissProgress();
                    onSuccessGetBonusStoryProductId(null,null,null,null);
                }

            }
        });
        getProductsThread.run();
    }

    /**
     * Starts the Play purchase UI with a new payload stored for the SKU. The result comes back
     * through onActivityResult and then mPurchaseFinishedListener. getSkuDetailsList must have
     * built mHelper first.
     */
    public static void purchaseProductId(final String productId)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                mHelper.launchPurchaseFlow(activity, productId, RC_REQUEST, mPurchaseFinishedListener, createPayload(productId));
                // Tells the game that a purchase has started. This is sent right after launching
                // the flow and before any result is known.
                onPurchase(productId);
            }
        });    
    }
    
    public static void purchaseSideStoryProductId(final String productId)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                mHelperSideStory.launchPurchaseFlow(activity, productId, RC_REQUEST_SIDESTORY, mSideStoryPurchaseFinishedListener, createPayload(productId));
                onSideStoryPurchase(productId);
            }
        });    
    }

    public static void purchaseBonusStoryProductId(final String productId)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                mHelperBonusStory.launchPurchaseFlow(activity, productId, RC_REQUEST_BONUSSTORY, mBonusStoryPurchaseFinishedListener, createPayload(productId));
                onBonusStoryPurchase(productId);
            }
        });
    }
    
    /**
     * On success it finds the bought SKU in skuList, starts consuming it, checks its payload and
     * reports the outcome to the game. A verified purchase is also sent to IGAWorks and, when
     * AdjustPurchaseEvent has a token for the SKU, to Adjust as revenue in yen. A failed or
     * cancelled purchase sends nothing, so the game only has the earlier onPurchase.
     */
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (!result.isFailure()) {
                for (String sku :skuList) {
                    if (purchase.getSku().equals(sku)) {
                        showProgress("", "処理中...");
                        // The spinner is shown while consumption runs and mConsumeFinishedListener
                        // closes it.
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        if (verifyDeveloperPayload(purchase))
                        {
                            onFinishedPurchase(true,sku);
                            IgawAdbrix.buy(sku);
                            // The Adjust token and price come from AdjustPurchaseEvent. A SKU
                            // without an entry skips the revenue event but is still granted.
                            AdjustPurchaseEvent tmp = AdjustPurchaseEvent.getPurchaseEvent(sku);
                            if(tmp!=null) {
                                AdjustEvent event = new AdjustEvent(tmp.getAdjustToken());
                                event.setRevenue(tmp.getPrice(), "JPY");
                                Adjust.trackEvent(event);
                            }
                        }else
                        {
                            onFinishedPurchase(false,sku);
                        }
                    }
                }
            }
        }
    };
    /**
     * Side-story version. It consumes through mHelperSideStory and looks up the Adjust event with
     * getSideStoryPurchaseEvent.
     */
    static IabHelper.OnIabPurchaseFinishedListener mSideStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (!result.isFailure()) {
                for (String sku :skuListSideStory) {
                    if (purchase.getSku().equals(sku)) {
                        showProgress("", "処理中...");
                        mHelperSideStory.consumeAsync(purchase, mSideStoryConsumeFinishedListener);
                        if (verifyDeveloperPayload(purchase))
                        {
                            onFinishedSideStoryPurchase(true,sku);
                            IgawAdbrix.buy(sku);
                            Log.i("ninjalove::", "OnIabPurchaseFinishedListener::");
                            AdjustPurchaseEvent tmp = AdjustPurchaseEvent.getSideStoryPurchaseEvent(sku);
                            if(tmp!=null){
                                AdjustEvent event = new AdjustEvent(tmp.getAdjustToken());
                                event.setRevenue(tmp.getPrice(), "JPY");
                                Adjust.trackEvent(event);
                            }
                        }else
                        {
                            onFinishedSideStoryPurchase(false,sku);
                        }
                    }
                }
            }
        }
    };
    /**
     * Bonus-story version. It consumes through mHelperBonusStory and looks up the Adjust event
     * with getBonusStoryPurchaseEvent.
     */
    static IabHelper.OnIabPurchaseFinishedListener mBonusStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (!result.isFailure()) {
                Log.d(TAG, "[Bonus]onIabPurchaseFinished. result.isFailure()=" + result.isFailure());
                for (String sku :skuListBonusStory) {
                    if (purchase.getSku().equals(sku)) {
                        showProgress("", "処理中...");
                        mHelperBonusStory.consumeAsync(purchase, mBonusStoryConsumeFinishedListener);
                        if (verifyDeveloperPayload(purchase))
                        {
                            onFinishedBonusStoryPurchase(true,sku);
                            IgawAdbrix.buy(sku);
                            Log.i("ninjalove::", "OnIabPurchaseFinishedListener::");
                            AdjustPurchaseEvent tmp = AdjustPurchaseEvent.getBonusStoryPurchaseEvent(sku);
                            if(tmp!=null){
                                AdjustEvent event = new AdjustEvent(tmp.getAdjustToken());
                                event.setRevenue(tmp.getPrice(), "JPY");
                                Adjust.trackEvent(event);
                            }
                        }else
                        {
                            onFinishedBonusStoryPurchase(false,sku);
                        }
                    }
                }
            }
        }
    };
    /**
     * Native receivers for purchase starts and results. success is a boxed Boolean to match the
     * native signature.
     */
    public native static void onPurchase(String productId);
    public native static void onSideStoryPurchase(String productId);
    public native static void onBonusStoryPurchase(String productId);
    public native static void onFinishedPurchase(Boolean success, String sku);
    public native static void onFinishedSideStoryPurchase(Boolean success, String sku);
    public native static void onFinishedBonusStoryPurchase(Boolean success, String sku);
    
    
    private static String _payload;
    private static String _payloadSideStory;
    private static String _payloadBonusStory;
    /**
     * Makes a payload from the current time down to milliseconds with the zone, hashed with MD5
     * and Base64-encoded, or the raw time string if hashing or decoding fails. It is stored under
     * productId + "payload" so that the check can compare it later. A new call for the same
     * product replaces the earlier value.
     */
    static String createPayload(String productId)
    {
        Date date = new Date();
        // The default locale formats the day name, so the hashed text depends on the device
        // locale. That does not matter, because only the stored result is compared.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd(EE)HH:mm:ss.SSSzz");
        String time = df.format(date);

        String payload = time;
        try {
            // A 16-byte MD5 digest becomes a 24-character Base64 string.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] src = digest.digest(time.getBytes());
            byte[] dst = Base64.encodeBase64(src);
            payload = new String(dst,"UTF-8");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        // commit writes at once, so the value is on disk before the purchase UI opens.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(productId+"payload", payload);
        edit.commit();
        return payload;
    }

    /**
     * Returns true only when the purchase's developer payload equals the one stored for its SKU by
     * createPayload.
     */
    static boolean verifyDeveloperPayload(Purchase p) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        String lc_payload = pref.getString(p.getSku()+"payload","");
        String payload = p.getDeveloperPayload();

        return payload.equals(lc_payload);
    }

    /**
     * Same check as verifyDeveloperPayload, used by the side-story inventory listener.
     */
    static boolean verifyDeveloperSideStoryPayload(Purchase p) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        String lc_payload = pref.getString(p.getSku()+"payload","");
        String payload = p.getDeveloperPayload();

        return payload.equals(lc_payload);
    }

    /**
     * Same check as verifyDeveloperPayload, used by the bonus-story inventory listener.
     */
    static boolean verifyDeveloperBonusStoryPayload(Purchase p) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        String lc_payload = pref.getString(p.getSku()+"payload","");
        String payload = p.getDeveloperPayload();

        return payload.equals(lc_payload);
    }



    /**
     * Shows the shared spinner with the standard loading message. It posts to the UI thread, and
     * the two-argument form then posts again.
     */
    protected static void showProgress(String title){
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showProgress(title, "ロード中...");
            }
        });
    }
    /**
     * Sets the title and message and shows the shared dialog on the UI thread. Calling it while
     * the dialog is already showing just updates the text.
     */
    protected static void showProgress(String title, String pMessage) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                _progress.setTitle(title);
                _progress.setMessage(pMessage);
                _progress.show();
            }
        });

    }

    /**
     * Closes the shared dialog if it is showing. It runs on the caller's thread without posting.
     */
    protected static void dismissProgress() {
        if (_progress.isShowing())
            _progress.cancel();
    }
    /**
     * Opens a mail composer with the address, subject and body filled in. ACTION_SENDTO with a
     * mailto URI limits the choice to email apps.
     */
    public static void sendMail(final String address, final String subject, final String text){

        activity.runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + address));
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Creates the helper for one video-ad network on the UI thread, and only when init_target is
     * AD_MOVIE_INIT_DIRECT. Each helper's finish listener forwards to its native callback.
     * AdColony and Maio also return zone-id lists, which the state, ready and show bridges use to
     * map request codes.
     */
    public static void initMovieAd(final int init_target, final int movie_type) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Asks Konect for overlay permission before any video-ad setup.
                KonectNotificationsAPI.requestOverlayPermission(activity, true);

                if (init_target == BaseHelper.AD_MOVIE_INIT_DIRECT) {
                    if (movie_type == BaseHelper.AD_MOVIE_TYPE_Adcolony) {
                        activity.adColonyHelper = new AdColonyHelper();
                        activity.adColonyZoneIdList = activity.adColonyHelper.init(activity, new MovieAdFinishListener() {
                            @Override
                            public void onAdFinished(boolean isShown, int req_code) {
                                onAdColonyAdFinished(isShown, req_code);
                            }
                            @Override
                            public void onCloseEndCard() {
                            }
                        });
                        // Logs the zone ids returned by the AdColony helper.
                        for (int i = 0; i < activity.adColonyZoneIdList.size(); i++) {
                            Log.w("initMovieAd", "adColonyZoneIdList[" + i + "]: " + activity.adColonyZoneIdList.get(i));
                        }
                    }
                    else if (movie_type == BaseHelper.AD_MOVIE_TYPE_Maio) {
                        activity.maioHelper = new MaioHelper();
                        activity.maioZoneIdList = activity.maioHelper.init(activity, new MovieAdFinishListener() {
                            @Override
                            public void onAdFinished(boolean isShown, int req_code) {
                                onMaioAdFinished(isShown, req_code);
                            }
                            @Override
                            public void onCloseEndCard() {
                            }
                        });
                        for (int i = 0; i < activity.maioZoneIdList.size(); i++) {
                            Log.w("initMovieAd", "maioZoneIdList[" + i + "]: " + activity.maioZoneIdList.get(i));
                        }
                    }
                    else if (movie_type == BaseHelper.AD_MOVIE_TYPE_Vungle) {
                        activity.vungleHelper = new VungleHelper();
                        activity.vungleHelper.init(activity, new MovieAdFinishListener() {
                            @Override
                            public void onAdFinished(boolean isShown, int req_code) {
                                onVungleAdFinished(isShown, req_code);
                            }
                            @Override
                            public void onCloseEndCard() {
                            }
                        });
                    }
                    else if (movie_type == BaseHelper.AD_MOVIE_TYPE_Smaad) {
                        activity.smaADHelper = new SmaADHelper();
                        activity.smaADHelper.init(activity, new MovieAdFinishListener() {
                            @Override
                            public void onAdFinished(boolean isShown, int req_code) {
                                onSmaadAdFinished(isShown, req_code);
                            }
                            @Override
                            public void onCloseEndCard() {
                                onSmaadCloseEndCard();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Instance fields hold the video-ad helpers. The static bridges reach them through the
     * activity field, and each stays null until initMovieAd runs for its type.
     */
    private AdColonyHelper adColonyHelper = null;
    /**
     * Returns -1 before initMovieAd has set up AdColony. Otherwise it returns the helper's state
     * for the zone mapped from req_code at priority 0.
     */
    public static int getAdColonyState(int req_code) {
        if (activity.adColonyHelper == null) {
            return -1;
        }
        String zone_id = BaseHelper.getZoneIdByReqCode(activity.adColonyZoneIdList, req_code, 0);
        int state = activity.adColonyHelper.getState(zone_id);
        return state;
    }
    /**
     * False before setup. Otherwise it reports whether the mapped AdColony zone is ready.
     */
    public static boolean isReadyAdColony(int req_code) {
        if (activity.adColonyHelper == null) {
            return false;
        }
        return activity.adColonyHelper.isReady(BaseHelper.getZoneIdByReqCode(activity.adColonyZoneIdList, req_code, 0));
    }

    private List<String> adColonyZoneIdList;
    /**
     * If AdColony was never set up, it reports "not shown" to the game at once, so the game is not
     * left waiting. Otherwise it plays the mapped zone, and the result comes through the finish
     * listener.
     */
    public static void showAdColony(final int req_code) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (activity.adColonyHelper == null) {
                    onAdColonyAdFinished(false, req_code);
                    return;
                }
                activity.adColonyHelper.show(BaseHelper.getZoneIdByReqCode(activity.adColonyZoneIdList, req_code, 0), req_code);
            }
        });
    }

    private MaioHelper maioHelper = null;
    /**
     * Combines the high- and low-priority Maio zones, where state 0 means ready. Both ready gives
     * 0, neither gives 1, only low gives 2 and only high gives 3. Before setup it returns -1.
     */
    public static int getMaioState(int req_code) {
        if (activity.maioHelper == null) {
            return -1;
        }
        boolean isReadyHighPriority = (activity.maioHelper.getState(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_HIGH)) == 0);
        boolean isReadyLowPriority = (activity.maioHelper.getState(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_LOW)) == 0);
        if(isReadyLowPriority) {
            return isReadyHighPriority ? 0 : 2;
        }else{
            return isReadyHighPriority ? 3 : 1;
        }
    }
    public static boolean isReadyMaio(int req_code) {
        if (activity.maioHelper == null) {
            return false;
        }
        // The non-short-circuit OR always checks both zones. The result is true when either is
        // ready.
        return activity.maioHelper.isReady(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_HIGH))
                | activity.maioHelper.isReady(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_LOW));
    }

    private List<String> maioZoneIdList;
    /**
     * Plays the high-priority Maio zone if it is ready, otherwise the low-priority one. If neither
     * is ready, or Maio was not set up, it reports "not shown" at once.
     */
    public static void showMaio(final int req_code) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (activity.maioHelper == null) {
                    onMaioAdFinished(false, req_code);
                    return;
                }
                if (activity.maioHelper.isReady(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_HIGH))) {
                    activity.maioHelper.show(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_HIGH), req_code);
                }
                else if (activity.maioHelper.isReady(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_LOW))) {
                    activity.maioHelper.show(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_LOW), req_code);
                }
                else {
                    onMaioAdFinished(false, req_code);
                }
            }
        });
    }

    private VungleHelper vungleHelper = null;
    /**
     * Returns -1 before setup. Otherwise it returns the Vungle helper's own state.
     */
    public static int getVungleState() {
        if (activity.vungleHelper == null) {
            return -1;
        }
        return activity.vungleHelper.getState();
    }
    public static boolean isReadyVungle() {
        if (activity.vungleHelper == null) {
            return false;
        }
        return activity.vungleHelper.isReady();
    }
    /**
     * If Vungle was not set up, it reports "not shown" at once. Otherwise the helper shows the ad
     * and later calls onVungleAdFinished through its listener.
     */
    public static void showVungle(final int req_code) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (activity.vungleHelper == null) {
                    onVungleAdFinished(false, req_code);
                    return;
                }
                activity.vungleHelper.show(req_code);
            }
        });
    }

    private SmaADHelper smaADHelper = null;
    /**
     * Returns -1 before setup. Otherwise it returns the SmaAD helper's state.
     */
    public static int getSmaadState(int req_code) {
        if (activity.smaADHelper == null) {
            return -1;
        }
        return activity.smaADHelper.getState();
    }
    public static boolean isReadySmaad(int req_code) {
        if (activity.smaADHelper == null) {
            return false;
        }
        return activity.smaADHelper.isReady();
    }
    /**
     * If SmaAD was not set up, it reports "not shown" at once. Otherwise the helper shows the ad,
     * and the end-card close goes to onSmaadCloseEndCard.
     */
    public static void showSmaad(final int req_code) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (activity.smaADHelper == null) {
                    onSmaadAdFinished(false, req_code);
                    return;
                }
                activity.smaADHelper.show(req_code);
            }
        });
    }

    /**
     * Opens url in RecmWebView on the calling thread. While that view is shown, dispatchKeyEvent
     * sends BACK to it.
     */
    public static void showRecmWebView(String url){
        RecmWebView.loadurl(activity, url);
    }
}
