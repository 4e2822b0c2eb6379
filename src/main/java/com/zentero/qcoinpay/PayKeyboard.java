/*
 * Holds the amount label and a grid of ten digit keys plus a delete key that edit the order's
 * amount in place. setOrder must be called before any key press, since each press reads and writes
 * the OrderInfo it stored.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * The keys that type the amount to pay; a tap on the amount shows them again.
 */
final class PayKeyboard
{
	private static final String DELETE = "⌫";
	final TextView amountView;
	final GridLayout view;
	private OrderInfo order;

	PayKeyboard(Activity activity, PayCallback callback)
	{
		amountView = PayUtil.text(activity, "");
		amountView.setTextSize(18);
		amountView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Brings back the keys after hide() took them away.
				view.setVisibility(View.VISIBLE);
			}
		});
		view = new GridLayout(activity);
		for (final String key : new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", DELETE })
		{
			Button button = new Button(activity);
			button.setText(key);
			button.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					press(key);
				}
			});
			view.addView(button);
		}
		// Lays out the keys for the orientation the activity has at construction.
		onConfigChanged(activity.getResources().getConfiguration());
	}

	void setOrder(OrderInfo order)
	{
		this.order = order;
		amountView.setText(StringResources.get(ResourceIds.amount) + order.amount);
	}

	private void press(String key)
	{
		// Delete drops the last digit but never empties the amount, and a digit replaces a lone
		// "0": starting at "0", pressing 5, 0, delete, delete gives "5", "50", "5", "0".
		String amount = order.amount;
		if (DELETE.equals(key))
		{
			amount = amount.length() > 1 ? amount.substring(0, amount.length() - 1) : "0";
		}
		else
		{
			amount = "0".equals(amount) ? key : amount + key;
		}
		order.amount = amount;
		// Writes the amount back into the shared order and redraws the label.
		setOrder(order);
	}

	void hide()
	{
		view.setVisibility(View.GONE);
	}

	/** One row of keys in landscape, three columns in portrait. */
	void onConfigChanged(Configuration config)
	{
		// Eleven keys fit one row in landscape; in portrait three columns give rows of 3, 3, 3 and
		// 2.
		view.setColumnCount(config.orientation == Configuration.ORIENTATION_LANDSCAPE ? 11 : 3);
	}
}
