package com.qihoo.gamecenter.sdk.in.obfuscate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Shows the SDK's reminder before a function starts, unless the user turned it off for that type.
 */
public final class SdkHelper
{
	/**
	 * Preference file with one "remind_<type>" flag per function type; a missing flag reads as on.
	 */
	private static final String PREFERENCES = "sdk_remind";

	private SdkHelper()
	{
	}

	/**
	 * With the reminder on for the type, shows it with a "不再提醒" check box and a button that
	 * starts the function; with it off, starts the function and calls the callback at once.
	 */
	public static void showRemind(Activity activity, int type, String title, String message,
			JSONObject params, IDispatcherCallback callback)
	{
		// With the reminder off, the function starts before the callback runs, and the callback
		// gets null.
		if (!isRemindEnabled(activity, type))
		{
			startFunction(activity, type, title, params);
			if (callback != null)
			{
				callback.onFinished(null);
			}
			return;
		}
		CheckBox checkBox = new CheckBox(activity);
		checkBox.setText("不再提醒");
		// The dialog can't be cancelled, so only the OK button closes it; SessionManager dismisses
		// any earlier reminder first.
		SessionManager.getInstance().show(new AlertDialog.Builder(activity).setTitle(title)
				.setMessage(message).setView(checkBox).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new CheckBoxClickListener(checkBox,
						activity, type, title, params, callback)).create());
	}

	public static boolean isRemindEnabled(Activity activity, int type)
	{
		return activity.getSharedPreferences(PREFERENCES, Activity.MODE_PRIVATE)
				.getBoolean("remind_" + type, true);
	}

	static void setRemindEnabled(Activity activity, int type, boolean enabled)
	{
		activity.getSharedPreferences(PREFERENCES, Activity.MODE_PRIVATE).edit()
				.putBoolean("remind_" + type, enabled).apply();
	}

	static void startFunction(Activity activity, int type, String title, JSONObject params)
	{
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtra("function_code", type);
		intent.putExtra("title", title);
		if (params != null)
		{
			// Each params entry becomes a string extra through optString. A key named
			// "function_code" or "title" overwrites the extra set above.
			for (Iterator<String> keys = params.keys(); keys.hasNext();)
			{
				String key = keys.next();
				intent.putExtra(key, params.optString(key));
			}
		}
		Matrix.invokeActivity(activity, intent, null);
	}
}
