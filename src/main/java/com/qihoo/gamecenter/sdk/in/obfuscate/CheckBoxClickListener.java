/*
 * Dialog button handler that opens an SDK function and then ends the current session. On click, a
 * ticked check box first turns off the reminder for this function type and releases the session.
 * Then SdkHelper.startFunction runs with the stored title and params, and the optional callback
 * gets null. The session is released once more at the end, whatever the check box showed.
 */
package com.qihoo.gamecenter.sdk.in.obfuscate;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

final class CheckBoxClickListener
  implements DialogInterface.OnClickListener
{
	/**
	 * Class Constructor.
	 * 
	 * @param checkBox
	 *            对话框选项
	 * @param activity
	 *            Activity对象
	 * @param callback
	 *            回调
	 */
	CheckBoxClickListener(CheckBox checkBox, Activity activity,
			int type, String title, JSONObject params, IDispatcherCallback callback)
	{
		this.checkBox = checkBox;
		this.activity = activity;
		this.type = type;
		this.title = title;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{

		// The check box is read when the button is pressed, not when the dialog is built, so the
		// user's last choice is the one that counts.
		boolean checked = checkBox.isChecked();
        if(checked){
        	SdkHelper.setRemindEnabled(activity, type, false);
        	SessionManager.getInstance().release();
        }
        SdkHelper.startFunction(activity, type, title, params);
        if (callback != null)
        {
        	// A null callback is allowed and skipped; when one is given it always receives null,
        	// never result data.
        	callback.onFinished(null);
        }

        SessionManager.getInstance().release();
	}

	final CheckBox checkBox;
	final Activity activity;
	final int type;
	final String title;
	final JSONObject params;
	final IDispatcherCallback callback;
}
