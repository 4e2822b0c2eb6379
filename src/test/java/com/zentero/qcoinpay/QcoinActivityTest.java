package com.zentero.qcoinpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import example.billing.BillingServer;

/** The pay screen as a game starts it, against the billing server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QcoinActivityTest
{
	static final String SECKEY = "0123456789abcdef0123456789abcdef";
	private BillingServer server;
	private ActivityController<QcoinActivity> controller;
	private QcoinActivity activity;

	static QcoinActivity start(BillingServer server, String token, String seckey)
	{
		return launch(server, token, seckey).get();
	}

	private static ActivityController<QcoinActivity> launch(BillingServer server, String token, String seckey)
	{
		AppConfig.serverUrl = server.url();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QcoinActivity.class)
				.putExtra("token", token).putExtra("seckey", seckey)
				.putExtra("basefolder_load", "src/main/assets/qcoinpay");
		return Robolectric.buildActivity(QcoinActivity.class, intent).setup();
	}

	/** Runs the main looper until done holds, the answers of the billing server coming in between. */
	static void await(BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 500; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
			{
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** The texts of the views shown, in order. */
	static String shown(QcoinActivity activity)
	{
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts)
	{
		if (!view.isShown())
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			texts.append(((TextView) view).getText()).append(" | ");
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	@Before
	public void setUp() throws Exception
	{
		server = new BillingServer("stubs/example/billing/order.properties", SECKEY);
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	private void open() throws Exception
	{
		controller = launch(server, "t1", SECKEY);
		activity = controller.get();
		await(() -> activity.orderInfo != null || shown(activity).contains("×"));
	}

	@Test
	public void openShowsTheOrderOnTheQcoinPanel() throws Exception
	{
		open();
		assertEquals("60 钻石 | 支付金额：6 | 1 | 2 | 3 | 4 | 5 | 6 | 7 | 8 | 9 | 0 | ⌫ | 立即支付 | ",
				shown(activity));
	}
}
