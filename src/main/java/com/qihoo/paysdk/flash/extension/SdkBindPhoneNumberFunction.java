/*
 * Bridge call that opens the phone-binding screen once a token and user ID are present. The result
 * comes back as a STATUS_BIND_PHONE_NUMBER event. The token and user ID only gate the call; the
 * intent carries just the orientation.
 */
package com.qihoo.paysdk.flash.extension;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

public class SdkBindPhoneNumberFunction implements FREFunction {

	private static final String TAG = "SdkBindPhoneNumberFunction";
	private Activity activity;
	private FREContext mFreContext;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		mFreContext = context;
		activity = context.getActivity();
		// args[1] and args[2] are null-checked, but args[0] is not. A missing args[0] throws
		// inside the try below instead.
		if (args[1] != null && args[2] != null) {
			boolean isLandScape = false;
			String accessToken = null;
			String qihooUserId = null;
			// If args[0].getAsBool throws, the token and user ID are never read and stay null, so
			// the isEmpty check shows the login prompt.
			try {
				isLandScape = args[0].getAsBool();
				accessToken = args[1].getAsString();
				qihooUserId = args[2].getAsString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(accessToken)
					&& !TextUtils.isEmpty(qihooUserId)) {
				doSdkBindPhoneNum(isLandScape);
			} else {
				Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
		}
		return null;
	}

	protected void doSdkBindPhoneNum(boolean isLandScape) {
		Bundle b = new Bundle();
		b.putBoolean("screen_orientation", isLandScape);
		b.putInt("function_code", 21);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(b);
		Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
			public void onFinished(String data) {
				// mFreContext is read when the callback fires, so it is the context of the most
				// recent call. A null result becomes an empty string.
				mFreContext.dispatchStatusEventAsync(Constants.STATUS_BIND_PHONE_NUMBER, data == null ? "": data);
			}
		});
	}

}
