package com.qihoopay.insdk.activity;

import android.app.Activity;

/** Stand-in for the sign-in and billing SDK's screen host: a plain activity. */
public class ContainerActivity extends Activity {
}
