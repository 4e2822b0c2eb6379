/*
 * Builds the pay screen as layers inside one FrameLayout: the panel at the bottom, at most one
 * window, and a dialog layer that holds at most one dialog. showDialog and showWindow first clear
 * the one already there, and showWindow keeps an open dialog above the new window. The panel's pay
 * button disables itself and hands the typed amount to the PayCallback.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * The screen's layers: the Q-coin panel, one window over it, and one dialog over both.
 */
final class PageController
{
	/**
	 * The title's view id, so the body can be placed BELOW it in the RelativeLayout.
	 */
	private static final int TITLE_ID = 1;
	final Activity hostActivity;
	/**
	 * Every layer is a child of this view; the host activity shows it.
	 */
	final FrameLayout rootView;
	final PayContainer container;
	View panel;
	ResultWindow resultWindow;
	/**
	 * Kept so OrderPayCallback can re-enable the same button after its request.
	 */
	Button payButton;
	private final PayCallback callback;
	private final FrameLayout dialogLayer;
	/**
	 * The window now shown, so closeWindow knows what to remove.
	 */
	private View window;

	PageController(Activity hostActivity, SessionInfo session, PayCallback callback)
	{
		this.hostActivity = hostActivity;
		this.callback = callback;
		rootView = new FrameLayout(hostActivity);
		dialogLayer = new FrameLayout(hostActivity);
		// A clickable layer takes the touches on its own area, so taps on the dim backdrop never
		// reach the panel or window beneath.
		dialogLayer.setClickable(true);
		container = new PayContainer(hostActivity, callback);
		container.payMethod = "MOBILE_QCOIN";
	}

	/** The product as title, the amount typed on the keyboard, and the pay button. */
	void showPanel(OrderInfo order)
	{
		container.orderInfo = order;
		container.titleView = PayUtil.text(hostActivity, order.product);
		container.titleView.setTextSize(20);
		container.titleView.setId(TITLE_ID);
		container.titleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The title is added first because the body's BELOW rule refers to it by TITLE_ID.
		container.rootLayout.addView(container.titleView, container.titleLayoutParams);
		LinearLayout body = new LinearLayout(hostActivity);
		body.setOrientation(LinearLayout.VERTICAL);
		// The keyboard writes keys into this same OrderInfo, so container.orderInfo.amount is the
		// typed amount when the pay button is tapped.
		container.keyboard.setOrder(order);
		body.addView(container.keyboard.amountView);
		body.addView(container.keyboard.view);
		payButton = new Button(hostActivity);
		payButton.setText(StringResources.get(ResourceIds.pay));
		payButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// An amount over the limit shows a toast and leaves the button enabled, so the
				// user can correct it.
				if (!container.isAmountWithinLimit())
				{
					Toast.makeText(hostActivity, StringResources.get(ResourceIds.over_limit),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Disabled so a second tap cannot send the order twice; PayResultCallback
				// re-enables it if the pay fails.
				view.setEnabled(false);
				callback.requestOrderPay(view, container.payMethod, container.orderInfo.amount);
			}
		});
		body.addView(payButton);
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bodyParams.addRule(RelativeLayout.BELOW, TITLE_ID);
		container.rootLayout.addView(body, bodyParams);
		panel = container.rootLayout;
		// Index 0 puts the panel under any window or dialog already added.
		rootView.addView(panel, 0);
	}

	/** A dim dialog darkens what is under it. */
	void showDialog(View dialog, boolean dim)
	{
		// The layer can have only one parent, so it is removed before being added again, and any
		// earlier dialog goes with it.
		hideDialog();
		// 0x80000000 is half-transparent black; 0 leaves the layer fully clear.
		dialogLayer.setBackgroundColor(dim ? 0x80000000 : 0);
		dialogLayer.addView(dialog, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		rootView.addView(dialogLayer);
	}

	void hideDialog()
	{
		dialogLayer.removeAllViews();
		rootView.removeView(dialogLayer);
	}

	void showWindow(View view)
	{
		closeWindow();
		window = view;
		rootView.addView(view);
		// Keeps a dialog that is open above the window just added.
		dialogLayer.bringToFront();
	}

	void closeWindow()
	{
		rootView.removeView(window);
		window = null;
	}
}
