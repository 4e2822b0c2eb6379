package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the sign-in and billing SDK's entry point (a sign-in and billing service, not
 * rebuilt). It starts the screens it is given and answers with a small JSON made from the intent's
 * function_code: a pay (code 2) always answers unpaid, and no answer claims success. The app's
 * id, keys and channel come from the host app's meta-data.
 */
public final class Matrix {
	private static final int FUNCTION_PAY = 2;

	public static void init(Activity activity, boolean debug, IDispatcherCallback callback) {
		answer(new Intent(), callback);
	}

	public static void destroy(Activity activity) {
	}

	public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
		// Answers at once, without waiting for the started screen; the SDK answers only when its
		// screen finishes.
		activity.startActivity(intent);
		answer(intent, callback);
	}

	public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
		invokeActivity(activity, intent, callback);
	}

	private static void answer(Intent intent, IDispatcherCallback callback) {
		if (callback == null) {
			return;
		}
		int code = intent.getIntExtra("function_code", 0);
		try {
			callback.onFinished(new JSONObject().put("function_code", code)
					.put("error_code", code == FUNCTION_PAY ? 1 : -1)
					.put("error_msg", code == FUNCTION_PAY ? "unpaid" : "not available in the stand-in").toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getAppId(Activity activity) {
		return metaData(activity, "APP_ID");
	}

	public static String getAppKey(Activity activity) {
		return metaData(activity, "APP_KEY");
	}

	public static String getPrivateKey(Activity activity) {
		return metaData(activity, "PRIVATE_KEY");
	}

	public static String getChannel(Activity activity) {
		return metaData(activity, "CHANNEL");
	}

	public static int getVersion(Activity activity) {
		// Fixed here; the real SDK reports its own version.
		return 1;
	}

	public static String getVersionName(Activity activity) {
		return "1.0-stand-in";
	}

	private static String metaData(Activity activity, String name) {
		try {
			Bundle data = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return data == null || data.get(name) == null ? null : String.valueOf(data.get(name));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
