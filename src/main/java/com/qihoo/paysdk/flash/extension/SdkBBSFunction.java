/*
 * Bridge call that opens the SDK community screen in ContainerActivity, with only a screen
 * orientation flag.
 */
package com.qihoo.paysdk.flash.extension;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

public class SdkBBSFunction implements FREFunction {

	private static final String TAG = "SdkBBSFunction";
	private Activity activity;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		activity = context.getActivity();
		boolean isLandScape = false;
		try {
			// If args[0] is missing or can't be converted, the exception is swallowed and the
			// screen opens with isLandScape still false.
			isLandScape = args[0].getAsBool();
		} catch (Exception e) {
			e.printStackTrace();
		}
		doSdkBBS(isLandScape);
		return null;
	}

	protected void doSdkBBS(boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 8);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(bundle);
		// The null callback means no status event ever reaches ActionScript for this screen.
		Matrix.invokeActivity(activity, intent, null);
	}

}
