/*
 * Exposes a real-name registration flow to the AIR runtime. call checks the three arguments and
 * builds an extras bundle for ContainerActivity. It passes that bundle to Matrix.invokeActivity
 * along with one shared callback. The callback turns whatever string the SDK finishes with into an
 * asynchronous status event on the stored FREContext, so call must run before any result can
 * arrive. The toast text asks the user to log in first.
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

public class SdkRealNameRegisterFunction implements FREFunction {
    private static final String TAG = SdkRealNameRegisterFunction.class.getSimpleName();
    private FREContext mFreContext;
    private Activity activity;

    /**
     * Forwards the finished data under STATUS_REAL_NAME_REGISTER, mapping null to an empty string
     * so the AIR side gets a String. It reads mFreContext, which call sets.
     */
    private IDispatcherCallback mRealNameRegisterCallback = new IDispatcherCallback() {

        @Override
        public void onFinished(String data) {
            mFreContext.dispatchStatusEventAsync(Constants.STATUS_REAL_NAME_REGISTER, (data == null ? "" : data));
        }
    };

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        mFreContext = context;
        activity = context.getActivity();

        try {
            activity = context.getActivity();
            // args[2] is the user id. A null argument stops the flow with a login toast, and no
            // status event is dispatched.
            if (args[2] == null) {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
                return null;
            } else {
                boolean orientation = false;
                boolean bgTransparent = false;
                String qihoouserid = null;
                // The arguments are orientation, background transparency and user id, in that
                // order. A conversion failure is only printed and the defaults stay, so a bad id
                // falls into the empty check below.
                try {
                    orientation = args[0].getAsBool();
                    bgTransparent = args[1].getAsBool();
                    qihoouserid = args[2].getAsString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(qihoouserid)) {
                    Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
                    return null;
                }

                doSdkRealNameRegister(orientation, bgTransparent, qihoouserid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mRealNameRegisterCallback.onFinished(null);
        }

        return null;
    }

    // 执行实名注册操作
    protected void doSdkRealNameRegister(boolean orientation, boolean bgTransparent, String qihoouserid) {
        Bundle mExtras = new Bundle();
        mExtras.putBoolean("screen_orientation", orientation);
        mExtras.putBoolean("login_bg_transparent", bgTransparent);
        mExtras.putString("qihoo_user_id", qihoouserid);
        // The two flags and the id travel as intent extras under fixed keys, together with
        // function_code 10.
        mExtras.putInt("function_code", 10);
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtras(mExtras);
        Matrix.invokeActivity(activity, intent, mRealNameRegisterCallback);
    }

}
