/*
 * Runs QcoinActivity under Robolectric against a local billing server that is rebuilt for each
 * test from a fixed order file and SECKEY. The tests drive the screen as a user would: they find
 * text views by text or hint, click them, press back, and idle the main looper while the server's
 * answers arrive from other threads. They cover showing the order, orders that cannot be paid,
 * typing an amount, web payment and its result, the exit dialog, rotation, setting a pay password
 * with SMS autofill, and cleanup when the activity is destroyed.
 */
package com.zentero.qcoinpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.function.BooleanSupplier;

import example.billing.BillingServer;

/** The pay screen as a game starts it, against the billing server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QcoinActivityTest
{
	/**
	 * A 32-character key shared by the screen and the server; PayScreenExample uses it as its
	 * default.
	 */
	static final String SECKEY = "0123456789abcdef0123456789abcdef";
	private BillingServer server;
	private ActivityController<QcoinActivity> controller;
	private QcoinActivity activity;

	static ActivityController<QcoinActivity> launch(String serverUrl, String token, String seckey)
	{
		// AppConfig.serverUrl is static, so it has to be set before setup, because the order
		// request is already running once setup returns, as loadThreads shows.
		AppConfig.serverUrl = serverUrl;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QcoinActivity.class)
				.putExtra("token", token).putExtra("seckey", seckey)
				.putExtra("basefolder_load", "src/main/assets/qcoinpay");
		return Robolectric.buildActivity(QcoinActivity.class, intent).setup();
	}

	/** Runs the main looper until done holds, the answers of the billing server coming in between. */
	static void await(BooleanSupplier done) throws InterruptedException
	{
		// Up to 500 rounds with 10 ms sleeps gives roughly five seconds before failing. Idling
		// comes first so answers already posted are handled before each check.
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

	/** The text views shown with a text or hint, in order. */
	static List<TextView> textViews(View view, List<TextView> found)
	{
		// Only views that are currently shown and carry text or a hint count, so hidden windows
		// and empty views drop out. Parents come before their children, depth first, which fixes
		// the order shown() prints.
		if (view instanceof TextView && view.isShown()
				&& (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null))
		{
			found.add((TextView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			textViews(((ViewGroup) view).getChildAt(i), found);
		}
		return found;
	}

	static String shown(QcoinActivity activity)
	{
		StringBuilder texts = new StringBuilder();
		for (TextView view : textViews(activity.getWindow().getDecorView(), new ArrayList<TextView>()))
		{
			// A separator follows every text, so the result ends with " | ", as the expected
			// strings do.
			texts.append(view.getText()).append(" | ");
		}
		return texts.toString();
	}

	static void awaitOrder(QcoinActivity activity) throws InterruptedException
	{
		// Waiting ends once the order has loaded or an × is on screen, which the failure messages
		// also show.
		await(() -> activity.orderInfo != null || shown(activity).contains("×"));
	}

	private TextView view(String text)
	{
		for (TextView view : textViews(activity.getWindow().getDecorView(), new ArrayList<TextView>()))
		{
			// The whole text or the hint must match exactly, and the first match in traversal
			// order wins.
			if (view.getText().toString().equals(text) || text.equals(String.valueOf(view.getHint())))
			{
				return view;
			}
		}
		throw new AssertionError(text + " not shown in " + shown(activity));
	}

	private void click(String... texts)
	{
		for (String text : texts)
		{
			view(text).performClick();
		}
	}

	private void back()
	{
		// Back is sent straight to onKeyDown, without going through the window.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void open(String seckey) throws Exception
	{
		controller = launch(server.url(), "t1", seckey);
		activity = controller.get();
		awaitOrder(activity);
	}

	/** Opens the screen and pays the order's amount; the billing server answers with its pay page. */
	private WebView payOnWeb() throws Exception
	{
		open(SECKEY);
		click("立即支付");
		await(() -> activity.payWebWindow != null);
		// The WebView is the first child of the web window's view.
		return (WebView) ((ViewGroup) activity.payWebWindow.getView()).getChildAt(0);
	}

	private void assertShown(String text)
	{
		assertTrue(shown(activity), shown(activity).contains(text));
	}

	@Before
	public void setUp() throws Exception
	{
		// A new server is built for each test and stopped afterwards, even when the test fails.
		server = new BillingServer("stubs/example/billing/order.properties", SECKEY);
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	@Test
	public void openShowsTheOrderOnTheQcoinPanel() throws Exception
	{
		open(SECKEY);
		// The product, the amount, then the keypad keys in layout order, ending with the pay
		// button; the panel must be the container's root layout.
		assertEquals("60 钻石 | 支付金额：6 | 1 | 2 | 3 | 4 | 5 | 6 | 7 | 8 | 9 | 0 | ⌫ | 立即支付 | ",
				shown(activity));
		assertSame(activity.pageController.panel, activity.pageController.container.rootLayout);
	}

	@Test
	public void anOrderThatCannotBePaidEndsInTheExitMessage() throws Exception
	{
		// When the server signs with another key, the order fails its check, and confirming the
		// message finishes the activity.
		server.answerKey = "another key";
		open(SECKEY);
		assertShown("订单校验失败");
		click("确定");
		assertTrue(activity.isFinishing());

		server.answerKey = SECKEY;
		// An order limited to BANK_CARD gets the unsupported-order message, which × also dismisses
		// by finishing.
		server.order.setProperty("pay_types", "BANK_CARD");
		open(SECKEY);
		assertShown("该订单不支持Q币支付");
		click("×");
		assertTrue(activity.isFinishing());

		// A screen opened with a different seckey shows the server's "sign mismatch" text, and
		// back does not dismiss it.
		open("fedcba9876543210fedcba9876543210");
		assertShown("sign mismatch");
		back();
		assertShown("sign mismatch");

		// With the server stopped, the order cannot load and the network error shows.
		server.stop();
		open(SECKEY);
		assertShown("网络错误");
	}

	@Test
	public void payOpensThePayPageOfTheTypedAmount() throws Exception
	{
		open(SECKEY);
		// The default amount is 6: ⌫ clears it, then 1, 2 and 0 type 120. That is over the limit,
		// so the local toast shows while loadThreads still holds a single entry.
		click("⌫", "1", "2", "0");
		assertShown("支付金额：120");
		click("立即支付");
		assertEquals("超出单笔支付限额", ShadowToast.getTextOfLatestToast());
		assertEquals(1, activity.loadThreads.size());

		// Three ⌫ clear 120 and 9 is typed. With the server's limit lowered to 8, the server
		// refuses, the button stays disabled until its answer arrives, and the server's own text
		// is shown as a toast.
		click("⌫", "⌫", "⌫", "9");
		server.order.setProperty("limit", "8");
		click("立即支付");
		assertFalse(view("立即支付").isEnabled());
		await(() -> view("立即支付").isEnabled());
		assertEquals("over the limit", ShadowToast.getTextOfLatestToast());

		// With limit 100 the request goes through, and back while it loads leaves the loading text
		// in place. The web window then opens at the server's pay URL for order Q1 and the button
		// is enabled again.
		server.order.setProperty("limit", "100");
		click("立即支付");
		back();
		assertShown("正在加载…");
		await(() -> activity.payWebWindow != null);
		WebView web = (WebView) ((ViewGroup) activity.payWebWindow.getView()).getChildAt(0);
		assertEquals(server.url() + "/pay?order_id=Q1", shadowOf(web).getLastLoadedUrl());
		assertTrue(view("立即支付").isEnabled());
		// × hides the web window and brings the pay button back.
		click("×");
		assertFalse(activity.payWebWindow.getView().isShown());
		assertShown("立即支付");
	}

	@Test
	public void webPayEndsInTheResultWindowOnceThePayIsConfirmed() throws Exception
	{
		WebView web = payOnWeb();
		// true means the screen takes over the payReturn URL: it hides the page and asks the
		// server, and result=success in the URL is not enough while the server says the order is
		// unpaid.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				server.url() + "/securePay/payReturn?order_id=Q1&result=success"));
		assertFalse(activity.payWebWindow.getView().isShown());
		await(() -> shown(activity).contains("the order is not paid"));
		back();
		// Back followed by 确定 dismisses the message and leaves the activity running.
		click("确定");
		assertFalse(activity.isFinishing());

		server.paid = true;
		click("立即支付");
		await(() -> activity.payWebWindow.getView().isShown());
		// Ordinary loads such as /pay stay inside the WebView, and back hides the window.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/pay"));
		back();
		assertFalse(activity.payWebWindow.getView().isShown());
		click("立即支付");
		await(() -> activity.payWebWindow.getView().isShown());
		web = (WebView) ((ViewGroup) activity.payWebWindow.getView()).getChildAt(0);
		// Once the server reports the order paid, even a fail result with a message ends in the
		// result window for Q3.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				server.url() + "/securePay/payReturn?order_id=Q3&result=fail&message=cancelled");
		await(() -> shown(activity).contains("支付成功"));
		assertEquals("支付成功 | 订单号：Q3 | ", shown(activity));
		back();
		// Leaving the result window sets result code 100.
		assertEquals(100, shadowOf(activity).getResultCode());
	}

	@Test
	public void theExitDialogAsksBeforeLeaving() throws Exception
	{
		open(SECKEY);
		// The first back opens the exit question and a second back closes it. 取消 and × close it
		// too, and only 确定 finishes the activity.
		back();
		assertShown("确定要放弃本次支付吗？");
		back();
		assertShown("立即支付");
		back();
		click("取消");
		back();
		click("×");
		assertFalse(shown(activity).contains("确定要放弃"));
		back();
		click("确定");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rotatingHidesTheKeyboardAndLaysItOutAgain() throws Exception
	{
		open(SECKEY);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// assertSame shows the rotation is handled without recreating the activity.
		assertSame(activity, controller.get());
		PayKeyboard keyboard = activity.pageController.container.keyboard;
		assertFalse(keyboard.view.isShown());
		// In landscape the 11 keys, digits 0 to 9 and ⌫, form one row, and the keypad stays hidden
		// until the amount is tapped.
		assertEquals(11, keyboard.view.getColumnCount());
		click("支付金额：6");
		assertTrue(keyboard.view.isShown());
	}

	/** An incoming SMS with text, as the phone broadcasts it. */
	private static void receiveSms(String text)
	{
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		// The PDU is a fixed hex prefix, then the body length as two hex digits, then the UTF-16BE
		// body in hex. The code SMS below has 19 characters, which makes 38 bytes, written 26.
		String pdu = String.format("000404812143000862212100000000%02x", body.length) + HexFormat.of().formatHex(body);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { HexFormat.of().parseHex(pdu) }).putExtra("format", "3gpp"));
		// Idling delivers the broadcast to any registered receiver before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the screen for a user with no pay password and pays; the set-password window opens. */
	private void openResetWindow() throws Exception
	{
		// With paypwd_set false, paying opens the set-password window instead of the web pay
		// window.
		server.order.setProperty("paypwd_set", "false");
		open(SECKEY);
		click("立即支付");
		await(() -> activity.resetWindow != null);
	}

	private boolean smsReceiverRegistered()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(
				new Intent("android.provider.Telephony.SMS_RECEIVED"));
	}

	@Test
	public void settingThePayPasswordThenPaysAgain() throws Exception
	{
		openResetWindow();
		assertShown("手机号：13800000000 | 密保问题：第一所学校的名字 | https://help.billing.example  400-000-0000 | 获取验证码");
		// The SMS receiver is registered while this window is open.
		assertTrue(smsReceiverRegistered());
		click("获取验证码");
		// The send button is disabled while the request is in flight and enabled again after a
		// successful answer.
		assertFalse(view("获取验证码").isEnabled());
		await(() -> shown(activity).contains("验证码已发送"));
		assertTrue(view("获取验证码").isEnabled());
		// The first digit run in the message is filled in and announced with a toast.
		receiveSms("您的验证码是482913，5分钟内有效");
		assertEquals("已自动填入短信验证码", ShadowToast.getTextOfLatestToast());
		assertShown("482913");
		((TextView) view("登录密码")).setText("secret");
		((TextView) view("新支付密码")).setText("654321");
		((TextView) view("密保答案")).setText("育才小学");
		// Submitting hides the window, unregisters the receiver and goes on to the web pay window.
		click("提交");
		await(() -> activity.payWebWindow != null);
		assertFalse(activity.resetWindow.getView().isShown());
		assertFalse(smsReceiverRegistered());
		assertTrue(view("立即支付").isEnabled());
	}

	@Test
	public void failuresWhileSettingThePayPasswordKeepTheWindow() throws Exception
	{
		// sms_limit 1 allows a single code, so after it the button stays disabled. The test
		// enables it by hand to force a second request, which fails and enables the button again.
		server.order.setProperty("sms_limit", "1");
		openResetWindow();
		click("获取验证码");
		await(() -> shown(activity).contains("验证码已发送"));
		assertFalse(view("获取验证码").isEnabled());
		view("获取验证码").setEnabled(true);
		click("获取验证码");
		await(() -> shown(activity).contains("验证码发送失败"));
		assertTrue(view("获取验证码").isEnabled());

		((TextView) view("登录密码")).setText("wrong");
		// A wrong login password only shows the server's toast and keeps the window. Back then
		// hides it and unregisters the receiver.
		click("提交");
		await(() -> "wrong login password".equals(ShadowToast.getTextOfLatestToast()));
		assertShown("获取验证码");
		back();
		assertFalse(activity.resetWindow.getView().isShown());
		assertFalse(smsReceiverRegistered());
		assertShown("立即支付");
	}

	@Test
	public void leavingWhileSettingThePayPasswordStopsListeningForSms() throws Exception
	{
		openResetWindow();
		// Destroying the activity while the window is open must also unregister the receiver.
		controller.destroy();
		assertFalse(smsReceiverRegistered());
	}

	@Test
	public void leavingCancelsTheRequestsAndClearsTheImages() throws Exception
	{
		Thread request;
		// A loopback socket that is bound but never accepted leaves the order request hanging, so
		// destroy happens mid-request.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			controller = launch("http://127.0.0.1:" + silent.getLocalPort(), "t1", SECKEY);
			request = controller.get().loadThreads.get(0);
			controller.destroy();
			// Destroy empties loadThreads and clears the static ImageCache.memoryCache.
			assertTrue(controller.get().loadThreads.isEmpty());
			assertNull(ImageCache.memoryCache);
		}
		// After the request thread ends and the main looper has run whatever it posted, rootView
		// must still be empty.
		request.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, controller.get().pageController.rootView.getChildCount());
	}
}
