package com.zentero.qcoinpay;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** Shown while a request is on its way. */
final class LoadingDialog extends LinearLayout
{
	LoadingDialog(Activity activity)
	{
		super(activity);
		setBackgroundColor(0xffffffff);
		addView(new ProgressBar(activity));
		// It has no button or close mark, so it stays until the code that showed it hides the
		// dialog.
		addView(PayUtil.text(activity, StringResources.get(ResourceIds.loading)));
	}
}
