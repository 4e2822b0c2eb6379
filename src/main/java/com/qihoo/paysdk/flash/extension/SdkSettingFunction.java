/*
 * Opens the settings screen for an AIR caller once the user appears to be logged in. Both the
 * token (args[1]) and the user id (args[2]) must be non-null and non-empty; otherwise a login
 * toast is shown. Only the orientation flag is forwarded. Matrix.execute receives an intent with
 * function_code 20 and a fresh callback that reports the result as a STATUS_SETTING status event.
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

public class SdkSettingFunction implements FREFunction {
    private static final String TAG = SdkSettingFunction.class.getSimpleName();
    private FREContext mFreContext;
    private Activity activity;

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        mFreContext = context;
        activity = context.getActivity();
        boolean orientation = false;
        String token = null;
        String qihoouserid = null;
        if (args[1] != null && args[2] != null) {
            // A failed conversion is only printed. The token and id then stay null, so the
            // emptiness check below shows the toast.
            try {
                orientation = args[0].getAsBool();
                token = args[1].getAsString();
                qihoouserid = args[2].getAsString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(qihoouserid)) {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();

            } else {
                doSdkSettings(orientation);

            }
        } else {
            Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
        }
        return null;
    }

    /**
     * 执行进入设置界面操作
     *
     * @param orientation 是否横屏
     */
    protected void doSdkSettings(boolean orientation) {
        Bundle mExtras = new Bundle();
        mExtras.putBoolean("screen_orientation", orientation);
        mExtras.putInt("function_code", 20);
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtras(mExtras);
        // Each call registers its own callback, and null data is sent on as an empty string.
        Matrix.execute(activity, intent, new IDispatcherCallback() {

            @Override
            public void onFinished(String data) {
                mFreContext.dispatchStatusEventAsync(Constants.STATUS_SETTING, (data == null ? "" : data));
            }
        });
    }

}
