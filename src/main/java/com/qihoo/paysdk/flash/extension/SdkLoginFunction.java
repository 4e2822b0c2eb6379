/*
 * Bridge call that starts either login or account switching, chosen by args[2]. Both paths build
 * the same ContainerActivity intent, with orientation, background transparency and a "code"
 * response type. They differ only in function_code and in the event sent back. Each result comes
 * back asynchronously, as STATUS_LOGIN or STATUS_SWITCH_ACCOUNT.
 */
package com.qihoo.paysdk.flash.extension;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

public class SdkLoginFunction implements FREFunction {

	private static final String TAG = "SdkLoginFunction";
	private Activity activity;
	private FREContext mFreContext;

	/**
	 * Values expected in args[2]: 1 starts login and 2 starts account switching.
	 */
	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_SWITCH_ACOUNT = 2;

	private static final String RESPONSE_TYPE_CODE = "code";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		mFreContext = context;
		activity = context.getActivity();
		boolean isLandScape = false;
		boolean isBgTransparent = false;
		// Stays 0 if any read fails. One try covers all three reads, so a failure at args[0] or
		// args[1] also leaves type unread.
		int type = 0;
		try {
			isLandScape = args[0].getAsBool();
			isBgTransparent = args[1].getAsBool();
			type = args[2].getAsInt();
		} catch (Exception e) {
			e.printStackTrace();
		}

		switch (type) {
		case TYPE_LOGIN:
			doSdkLogin(isLandScape, isBgTransparent);
			break;
		case TYPE_SWITCH_ACOUNT:
			doSdkSwitchAccount(isLandScape, isBgTransparent);
			break;
		// Any type other than 1 or 2, including the default 0 after a failed read, launches
		// nothing and sends no event.
		default:
			break;
		}

		return null;
	}

	protected void doSdkSwitchAccount(boolean isLandScape,
			boolean isBgTransparent) {
		Bundle b = new Bundle();
		b.putBoolean("screen_orientation", isLandScape);
		b.putBoolean("login_bg_transparent", isBgTransparent);
		b.putString("response_type", RESPONSE_TYPE_CODE);
		b.putInt("function_code", 14);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(b);
		Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
			public void onFinished(String data) {
				// The callback reads the mFreContext field, so a later call to this function
				// changes the context that receives this result.
				mFreContext.dispatchStatusEventAsync(Constants.STATUS_SWITCH_ACCOUNT, data == null ? "" : data);
			}
		});
	}

	protected void doSdkLogin(boolean isLandScape, boolean isBgTransparent) {
		Bundle b = new Bundle();
		b.putBoolean("screen_orientation", isLandScape);
		b.putBoolean("login_bg_transparent", isBgTransparent);
		b.putString("response_type", RESPONSE_TYPE_CODE);
		b.putInt("function_code", 1);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(b);
		Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
			public void onFinished(String data) {
				mFreContext.dispatchStatusEventAsync(Constants.STATUS_LOGIN, data == null ? "" : data);
			}
		});
	}

}
