/*
 * Bridge call that checks for a logged-in user and then runs the SDK query through Matrix.execute.
 * The reply comes back later as a STATUS_ANTI_ADDICTION_QUERY status event.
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

public class SdkAntiAddictionQueryFunction implements FREFunction {

	private static final String TAG = "SdkAntiAddictionQueryFunction";
	private Activity activity;
	private FREContext mFreContext;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		mFreContext = context;
		activity = context.getActivity();
		// Only args[0] and args[1] are null-checked, not the array itself. A missing element shows
		// the login prompt instead of running the query.
		if (args[0] != null && args[1] != null) {
			String accessToken = null;
			String qihooUserId = null;
			// If a conversion throws, that value stays null and the isEmpty check below turns it
			// into the login prompt.
			try {
				accessToken = args[0].getAsString();
				qihooUserId = args[1].getAsString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(accessToken)
					&& !TextUtils.isEmpty(qihooUserId)) {
				// Arguments arrive as token then user ID but are passed in the order user ID then
				// token.
				doSdkAntiAddictionQuery(qihooUserId, accessToken);
			} else {
				Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
		}
		return null;
	}

	protected void doSdkAntiAddictionQuery(String qihooUserId, String accessToken) {
		Intent intent = getAntiAddictionIntent(qihooUserId, accessToken);
		Matrix.execute(activity, intent, new IDispatcherCallback() {
			public void onFinished(String data) {
				// The callback reads the mFreContext field, so it uses the context of the latest
				// call. A null result is sent as an empty string.
				mFreContext.dispatchStatusEventAsync(Constants.STATUS_ANTI_ADDICTION_QUERY, data == null ? "": data);
			}
		});
	}
	
	private Intent getAntiAddictionIntent(String qihooUserId, String accessToken) {
		Bundle bundle = new Bundle();
		bundle.putString("access_token", accessToken);
		bundle.putString("qihoo_user_id", qihooUserId);
		bundle.putInt("function_code", 11);
		
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

}
