package com.zentero.qcoinpay;

import android.view.View;

/** Closes the message dialog, and the screen too when the message ends it. */
class ConfirmListener implements View.OnClickListener
{
	private final QcoinActivity activity;
	private final boolean needexit;

	ConfirmListener(QcoinActivity activity, boolean needexit)
	{
		this.activity = activity;
		this.needexit = needexit;
	}

	@Override
	public void onClick(View view)
	{
		// This hides whatever dialog is showing, not only the one that owns this listener.
		activity.pageController.hideDialog();
		if (needexit)
		{
			activity.finish();
		}
	}
}
