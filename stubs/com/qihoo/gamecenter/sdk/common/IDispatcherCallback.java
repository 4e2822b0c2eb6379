package com.qihoo.gamecenter.sdk.common;

/** Stand-in for the sign-in and billing SDK's callback (the SDK is not rebuilt). */
public interface IDispatcherCallback {
	void onFinished(String data);
}
