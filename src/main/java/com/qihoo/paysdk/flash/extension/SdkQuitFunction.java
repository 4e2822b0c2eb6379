/*
 * Bridge call that opens the SDK quit screen with an orientation flag. The result is forwarded as
 * a STATUS_QUIT event.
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

public class SdkQuitFunction implements FREFunction {

	private static final String TAG = "SdkQuitFunction";
	private Activity activity;
	private FREContext mFreContext;
	/**
	 * Created once with the object, but it reads mFreContext only when it fires, so it uses the
	 * context set by the latest call.
	 */
	private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
		public void onFinished(String data) {
			mFreContext.dispatchStatusEventAsync(Constants.STATUS_QUIT, data == null ? "" : data);
		}
	};

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		mFreContext = context;
		activity = context.getActivity();
		boolean isLandScape = false;
		try {
			// A missing or unconvertible args[0] is swallowed, and the screen opens with
			// isLandScape false.
			isLandScape = args[0].getAsBool();
		} catch (Exception e) {
			e.printStackTrace();
		}
		doSdkQuit(isLandScape);
		return null;
	}

	protected void doSdkQuit(boolean isLandScape) {

		Bundle b = new Bundle();
		b.putBoolean("screen_orientation", isLandScape);
		b.putInt("function_code", 9);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(b);
		Matrix.invokeActivity(activity, intent, mQuitCallback);
	}
}
