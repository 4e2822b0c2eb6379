package com.zentero.qcoinpay;

import android.view.View;

/** The exit dialog's buttons: its confirm button (the first) leaves the screen, the other stays. */
final class ExitDialogListener implements View.OnClickListener
{
	private final QcoinActivity activity;

	ExitDialogListener(QcoinActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.pageController.hideDialog();
		// Only the first button's id leaves the screen; the second button and any other view only
		// hide the dialog.
		if (view.getId() == ConfirmDialog.NEGATIVE)
		{
			activity.finish();
		}
	}
}
