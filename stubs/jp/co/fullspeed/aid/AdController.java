/* Stand-in for the AID ad SDK (jp.co.fullspeed.aid): not the real SDK; shows placeholder ad dialogs, no network. */
package jp.co.fullspeed.aid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdController {
	public enum CreativeStyle { POPUP_IMAGE, PLAIN_TEXT }
	public enum DialogType { ON_DEMAND, ON_EXIT }

	private static final String TAG = "AID";
	private final String mediaCode;
	private final Activity activity;
	private CreativeStyle style = CreativeStyle.POPUP_IMAGE;
	private AlertDialog dialog;

	public AdController(String mediaCode, Activity activity) {
		this.mediaCode = mediaCode;
		this.activity = activity;
		Log.i(TAG, "AdController media=" + mediaCode);
	}

	public void setCreativeStyle(CreativeStyle s) {
		style = s;
		Log.i(TAG, "setCreativeStyle " + s + " media=" + mediaCode);
	}

	public void startPreloading() {
		Log.i(TAG, "startPreloading media=" + mediaCode);
	}

	public void stopPreloading() {
		Log.i(TAG, "stopPreloading media=" + mediaCode);
	}

	public boolean isDialogShown() {
		return dialog != null && dialog.isShowing();
	}

	public void showDialog(DialogType type) {
		Log.i(TAG, "showDialog " + type + " " + style + " media=" + mediaCode);
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		if (style == CreativeStyle.PLAIN_TEXT) {
			b.setItems(new String[] {"AD 1", "AD 2", "AD 3"}, null);
		} else {
			TextView ad = new TextView(activity);
			ad.setText("AD");
			ad.setGravity(Gravity.CENTER);
			ad.setMinHeight(300);
			ad.setBackgroundColor(Color.LTGRAY);
			b.setView(ad);
		}
		if (type == DialogType.ON_EXIT) {
			b.setPositiveButton("Quit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					Log.i(TAG, "quit media=" + mediaCode);
					dialogQuitButtonWasClicked(dialog, dialog.getButton(which));
				}
			});
			b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					Log.i(TAG, "cancel media=" + mediaCode);
				}
			});
		} else {
			b.setNegativeButton("Close", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					Log.i(TAG, "close media=" + mediaCode);
				}
			});
		}
		dialog = b.show();
	}

	/** Called by the exit dialog's quit button; ends the activity unless overridden. */
	protected void dialogQuitButtonWasClicked(Dialog dialog, View button) {
		activity.finish();
	}
}
