/*
 * Native extension context that exposes SDK operations to the AIR runtime. getFunctions maps each
 * name the ActionScript side calls to an FREFunction that does the work. Each function object
 * stores the activity and context it gets on each call, so the context itself keeps no state.
 */
package com.qihoo.paysdk.flash.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class SdkANEContext extends FREContext {
	
	/**
	 * Each KEY_FUNC_* string is the exact name ActionScript uses to call a function, so renaming
	 * one breaks callers that still use the old name.
	 */
	public static final String KEY_FUNC_DO_GET_APP_INFO = "doGetAppInfo";
	public static final String KEY_FUNC_DO_SDK_ANTI_ADDICTION_QUERY = "doSdkAntiAddictionQuery";
	public static final String KEY_FUNC_DO_SDK_BBS = "doSdkBBS";
	public static final String KEY_FUNC_DO_SDK_BBS_POST = "doSdkBBSPost";
	public static final String KEY_FUNC_DO_SDK_BIND_PHONE_NUM = "doSdkBindPhoneNum";
	public static final String KEY_FUNC_DO_SDK_DESTROY = "doSdkDestroy";
	public static final String KEY_FUNC_DO_SDK_INIT = "doSdkInit";
	public static final String KEY_FUNC_DO_SDK_LOGIN = "doSdkLogin";
	public static final String KEY_FUNC_DO_SDK_PAY = "doSdkPay";
	public static final String KEY_FUNC_DO_SDK_QUIT = "doSdkQuit";
	public static final String KEY_FUNC_DO_SDK_REAL_NAME_REGISTER = "doSdkRealNameRegister";
	public static final String KEY_FUNC_DO_SDK_SETTING = "doSdkSetting";
	public static final String KEY_FUNC_IS_KEY_OK = "isKeyOk";

	/**
	 * Left empty because this class holds no resources of its own.
	 */
	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Every call builds a new map with new function instances, so state stored in one instance
		// is not shared with instances from another call.
		Map<String, FREFunction> map = new HashMap<String, FREFunction>();
		map.put(KEY_FUNC_IS_KEY_OK, new SdkIsKeyOKFunction());
		map.put(KEY_FUNC_DO_SDK_INIT, new SdkInitFunction());
		map.put(KEY_FUNC_DO_SDK_DESTROY, new SdkDestroyFunction());
		map.put(KEY_FUNC_DO_GET_APP_INFO, new SdkGetAppInfoFunction());
		map.put(KEY_FUNC_DO_SDK_LOGIN, new SdkLoginFunction());
		map.put(KEY_FUNC_DO_SDK_PAY, new SdkPayFunction());
		map.put(KEY_FUNC_DO_SDK_REAL_NAME_REGISTER,
				new SdkRealNameRegisterFunction());
		map.put(KEY_FUNC_DO_SDK_ANTI_ADDICTION_QUERY,
				new SdkAntiAddictionQueryFunction());
		map.put(KEY_FUNC_DO_SDK_BBS, new SdkBBSFunction());
		map.put(KEY_FUNC_DO_SDK_BIND_PHONE_NUM,
				new SdkBindPhoneNumberFunction());
		map.put(KEY_FUNC_DO_SDK_QUIT, new SdkQuitFunction());
		map.put(KEY_FUNC_DO_SDK_BBS_POST, new SdkBBSPostFunction());
		map.put(KEY_FUNC_DO_SDK_SETTING, new SdkSettingFunction());

		return map;
	}

}
