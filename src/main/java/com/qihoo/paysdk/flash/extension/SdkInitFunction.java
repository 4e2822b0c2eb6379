/*
 * Starts SDK initialisation through Matrix.init. When the SDK finishes, it reports back
 * asynchronously with a STATUS_INIT event.
 */
package com.qihoo.paysdk.flash.extension;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.matrix.Matrix;

public class SdkInitFunction implements FREFunction {

	private static final String TAG = "SdkInitFunction";
	private Activity activity;
	private FREContext mFreContext;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		mFreContext = context;
		activity = context.getActivity();
		try {
			Log.d("jdoe", "activity === "+activity);
			Matrix.init(activity, false, new IDispatcherCallback() {
				public void onFinished(String data) {
					// A null result is sent as an empty string, so ActionScript always gets a
					// string payload.
					mFreContext.dispatchStatusEventAsync(Constants.STATUS_INIT,
							data == null ? "" : data);
				}
			});
		} catch (Exception e) {
			// An exception thrown during the call is only printed, so no STATUS_INIT event is sent
			// for that failure.
			e.printStackTrace();
		}
		return null;
	}

}
