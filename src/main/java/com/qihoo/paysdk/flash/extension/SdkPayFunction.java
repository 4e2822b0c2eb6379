/*
 * Bridge call that checks the login token and user ID, reads the order details and opens the
 * payment screen through Matrix.invokeActivity. The result is reported as a STATUS_PAY event.
 * Argument positions: 0 orientation, 1 transparent background, 2 token, 3 user ID, then amount,
 * rate, product name, product ID, notify URI, app name, app user name, app user ID, order ID and
 * two extra fields through index 14.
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

public class SdkPayFunction implements FREFunction {

	private static final String TAG = "SdkPayFunction";
	private Activity activity;
	private FREContext mFreContext;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		mFreContext = context;
		activity = context.getActivity();
		try {
			// With fewer than four arguments the index check throws. The catch then sends an empty
			// STATUS_PAY instead of showing the login prompt. For example, an array of length 3
			// fails at args[3].
			if (args!= null && args[2] != null && args[3] != null) {
				String accessToken = args[2].getAsString();
				String qihooUserId = args[3].getAsString();

				if (TextUtils.isEmpty(accessToken)
						|| TextUtils.isEmpty(qihooUserId)) {
					Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
					// An empty token or user ID stops here with the login prompt. No pay event is
					// sent.
					return null;
				}

				// Reads from args[4] through args[14] throw if any is missing; the catch then
				// skips the payment and reports an empty STATUS_PAY.
				boolean isLandScape = args[0].getAsBool();
				boolean isBgTransparent = args[1].getAsBool();
				String moneyAmount = args[4].getAsString();
				String exchangeRate = args[5].getAsString();
				String productName = args[6].getAsString();
				String productId = args[7].getAsString();
				String notifyUri = args[8].getAsString();
				String appName = args[9].getAsString();
				String appUserName = args[10].getAsString();
				String appUserId = args[11].getAsString();
				String appOrderId = args[12].getAsString();
				String appExt1 = args[13].getAsString();
				String appExt2 = args[14].getAsString();
				doSdkPay(isLandScape, isBgTransparent, accessToken,
						qihooUserId, moneyAmount, exchangeRate, productName, productId,
						notifyUri, appName, appUserName, appUserId,
						appOrderId, appExt1, appExt2);
			} else {
				Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure in this call, including one thrown synchronously from doSdkPay, still
			// gives ActionScript a STATUS_PAY event with an empty payload.
			mFreContext.dispatchStatusEventAsync(Constants.STATUS_PAY, "");
		}
		return null;
	}

	protected void doSdkPay(boolean isLandScape,
			boolean isBgTransparent, String accessToken, String qihooUserId,
			String moneyAmount, String exchangeRate, String productName, String productId,
			String notifyUri, String appName, String appUserName,
			String appUserId, String appOrderId, String appExt1,
			String appExt2) {
		// function_code and login_bg_transparent are set straight on the intent, and the rest go
		// in a bundle. putExtras then merges the bundle into the same intent extras.
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtra("function_code", 2);
		intent.putExtra("login_bg_transparent", isBgTransparent);
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("access_token", accessToken);
		bundle.putString("qihoo_user_id", qihooUserId);
		bundle.putString("amount", moneyAmount);
		bundle.putString("rate", exchangeRate);
		bundle.putString("product_name", productName);
		bundle.putString("product_id", productId);
		bundle.putString("notify_uri", notifyUri);
		bundle.putString("app_name", appName);
		bundle.putString("app_user_name", appUserName);
		bundle.putString("app_user_id", appUserId);
		bundle.putString("app_order_id", appOrderId);
		bundle.putString("app_ext_1", appExt1);
		bundle.putString("app_ext_2", appExt2);
		intent.putExtras(bundle);
		Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
			public void onFinished(String data) {
				// A null result is sent as an empty string, the same payload used for the failure
				// path in call.
				mFreContext.dispatchStatusEventAsync(Constants.STATUS_PAY,
						data == null ? "" : data);
			}
		});
	}

}
