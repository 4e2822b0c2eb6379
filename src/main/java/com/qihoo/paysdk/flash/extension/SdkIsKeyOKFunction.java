/*
 * Answers an ActionScript call with whether an app key is set for the AIR context's activity.
 */
package com.qihoo.paysdk.flash.extension;

import android.text.TextUtils;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qihoopay.insdk.matrix.Matrix;

/**
 * Tells ActionScript whether the app key is configured.
 */
public class SdkIsKeyOKFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// TextUtils.isEmpty treats null and "" alike, so the Boolean sent back is true only for a
		// key with at least one character.
		return FREObject.newObject(!TextUtils.isEmpty(Matrix.getAppKey(context.getActivity())));
	}

}
