/*
 * Returns one SDK or app value, picked by the integer code in args[0]. The value is read from
 * Matrix for the current activity and wrapped as an FREObject.
 */
package com.qihoo.paysdk.flash.extension;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qihoopay.insdk.matrix.Matrix;

public class SdkGetAppInfoFunction implements FREFunction {

	private static final String TAG = "SdkGetAppInfoFunction";
	private Activity activity;
	private FREContext mFreContext;
	
	/**
	 * Codes 1 to 6 select the value to return. For example, code 5 goes to Matrix.getVersionName,
	 * and its result is wrapped and returned.
	 */
	public static final int CODE_APP_ID = 1;
	public static final int CODE_APP_KEY = 2;
	public static final int CODE_APP_PRIVATE_KEY = 3;
	public static final int CODE_SDK_VERSION_CODE = 4;
	public static final int CODE_SDK_VERSION_NAME = 5;
	public static final int CODE_CANNEL = 6;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject ret = null;
		try{
			mFreContext = context;
			activity = context.getActivity();
			int appInfoCode = args[0].getAsInt();
			Log.d(TAG, "appInfoCode : "+appInfoCode);
			// A code outside 1 to 6 matches no case and leaves ret null, so the caller gets null.
			switch (appInfoCode) {
			case CODE_APP_ID:	//appId
				ret = FREObject.newObject(Matrix.getAppId(activity));
				break;
			case CODE_APP_KEY:	//appKey
				ret = FREObject.newObject(Matrix.getAppKey(activity));
				break;
			case CODE_APP_PRIVATE_KEY:	//private key
				ret = FREObject.newObject(Matrix.getPrivateKey(activity));
				break;
			case CODE_SDK_VERSION_CODE:	//sdk version code
				ret = FREObject.newObject(Matrix.getVersion(activity));
				break;
			case CODE_SDK_VERSION_NAME:	//sdk version name
				ret = FREObject.newObject(Matrix.getVersionName(activity));
				break;
			case CODE_CANNEL:	//cannel
				ret = FREObject.newObject(Matrix.getChannel(activity));
				break;
			}
		}catch(Exception e){
			Log.e(TAG, "getAppInfo failed", e);
		}
		return ret;
	}
}
