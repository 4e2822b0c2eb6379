package com.zentero.qcoinpay;

/** Closes the dialog and stays on the screen. */
final class DialogButtonListener extends ConfirmListener
{
	DialogButtonListener(QcoinActivity activity)
	{
		// Behaves like a ConfirmListener that never finishes the activity.
		super(activity, false);
	}
}
