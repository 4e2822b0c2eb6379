/*
 * Builds a ContainerActivity intent with function_code 23, the orientation and the snapshot path,
 * and starts it through Matrix.invokeActivity.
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

/**
 * 社群快照
 * Opens the community snapshot screen with a picture path; no result is sent back.
 * */
public class SdkBBSPostFunction implements FREFunction {
	private static final String TAG = "SdkBBSPostFunction";
	private Activity activity;

	public SdkBBSPostFunction() {
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		activity = context.getActivity();
		boolean isLandScape = false;
		String uploadPicPath = null;
		// Both reads share one try. If args[0] throws, args[1] is never read, so the path stays
		// null and the screen still opens in portrait. If only args[1] fails, the orientation read
		// before it is kept.
		try {
			isLandScape = args[0].getAsBool();
			uploadPicPath = args[1].getAsString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		doSdkBBSPost(isLandScape, uploadPicPath);
		return null;
	}

	protected void doSdkBBSPost(boolean isLandScape, String uploadPicPath) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		// snap_path may be null here, because call passes whatever it managed to read.
		bundle.putString("snap_path", uploadPicPath);
		bundle.putInt("function_code", 23);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(activity, intent, null);

	}

}
