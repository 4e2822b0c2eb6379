/*
 * Builds a vertical LinearLayout holding three text views that start empty: a larger title, then a
 * detail line, then a message line, stacked top to bottom in the order they are added.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Tells the user the order was paid. */
final class ResultWindow
{
	final LinearLayout view;
	final TextView titleView;
	final TextView detailView;
	final TextView messageView;

	ResultWindow(Activity activity)
	{
		view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		titleView = PayUtil.text(activity, "");
		// setTextSize(float) takes scaled pixels, so 20 makes the title larger than the two
		// default-sized lines below it.
		titleView.setTextSize(20);
		detailView = PayUtil.text(activity, "");
		messageView = PayUtil.text(activity, "");
		view.addView(titleView);
		view.addView(detailView);
		view.addView(messageView);
	}
}
