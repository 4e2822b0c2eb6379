/*
 * Checks each function the extension's context exposes, calling it by name with FREObject
 * arguments on a Robolectric activity whose meta-data holds APP_ID 100 and APP_KEY key. Each test
 * then reads back what the call did. That can be the intent it started, which must name
 * ContainerActivity and a function code, and its extras. It can also be the single status event it
 * queued, made of a code and a JSON text, a toast, or, for doGetAppInfo, the returned value and
 * the error logs.
 */
package com.qihoo.paysdk.flash.extension;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each function as AIR calls it: by name from the context that the extension creates. */
@RunWith(RobolectricTestRunner.class)
public class SdkANEContextTest {
	private Activity activity;
	private FREContext context;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Bundle meta = new Bundle();
		meta.putString("APP_ID", "100");
		meta.putString("APP_KEY", "key");
		// The functions read the meta-data from the package info Robolectric keeps, as the isKeyOk
		// test shows by replacing it.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = meta;
		context = new SdkANEExtension().createContext("");
		context.setActivity(activity);
	}

	/**
	 * Wraps each Java argument by type. Boolean and Integer become FREObjects of that kind, null
	 * stays a null slot, and anything else is cast to String, so any other type throws
	 * ClassCastException.
	 */
	private FREObject call(String name, Object... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = args[i] instanceof Boolean ? FREObject.newObject((Boolean) args[i])
					: args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
					: args[i] == null ? null : FREObject.newObject((String) args[i]);
		}
		return context.getFunctions().get(name).call(context, objects);
	}

	/** The started screen's extras, checked to carry the function code. */
	private Bundle started(int functionCode) {
		// Takes the oldest started intent. A -1 from getIntExtra means the function code extra is
		// missing.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.qihoopay.insdk.activity.ContainerActivity", intent.getComponent().getClassName());
		assertEquals(functionCode, intent.getIntExtra("function_code", -1));
		return intent.getExtras();
	}

	private JSONObject event(String code) throws Exception {
		// Requires exactly one queued event with the given code and parses its payload as JSON, so
		// an empty payload fails here.
		assertEquals(1, context.events.size());
		assertEquals(code, context.events.get(0)[0]);
		return new JSONObject(context.events.get(0)[1]);
	}

	@Test
	public void isKeyOkTellsWhetherTheAppKeyIsSet() {
		assertTrue(call("isKeyOk").getAsBool());
		// An empty bundle removes APP_KEY, and isKeyOk then answers false.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = new Bundle();
		assertFalse(call("isKeyOk").getAsBool());
	}

	@Test
	public void init() throws Exception {
		assertNull(call("doSdkInit"));
		event("status_init");
	}

	@Test
	public void destroy() {
		assertNull(call("doSdkDestroy"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(context.events.isEmpty());
	}

	@Test
	public void getAppInfoAnswersByCodeAndNothingForAnUnknownCode() {
		// Codes 1 and 2 return APP_ID and APP_KEY as strings, code 4 returns the int 1, and the
		// unknown code 7 returns null without logging an error. A call with no argument also
		// returns null but logs an error under SdkGetAppInfoFunction.
		assertEquals("100", call("doGetAppInfo", 1).getAsString());
		assertEquals("key", call("doGetAppInfo", 2).getAsString());
		assertEquals(1, call("doGetAppInfo", 4).getAsInt());
		assertNull(call("doGetAppInfo", 7));
		assertTrue(ShadowLog.getLogsForTag("SdkGetAppInfoFunction").stream().noneMatch(log -> log.type == Log.ERROR));
		assertNull(call("doGetAppInfo"));
		assertTrue(ShadowLog.getLogsForTag("SdkGetAppInfoFunction").stream().anyMatch(log -> log.type == Log.ERROR));
	}

	@Test
	public void loginAndSwitchAccount() throws Exception {
		// Login type 1 starts function 1, with screen_orientation taken from the first flag and
		// response_type set to code, and queues status_login.
		call("doSdkLogin", true, false, 1);
		Bundle extras = started(1);
		assertTrue(extras.getBoolean("screen_orientation"));
		assertEquals("code", extras.getString("response_type"));
		event("status_login");
		// Events pile up across calls, so the first is cleared before event() checks that there is
		// exactly one.
		context.events.clear();
		// Type 2 starts function 14 instead, with login_bg_transparent taken from the second flag,
		// and reports status_switchAccount.
		call("doSdkLogin", false, true, 2);
		assertTrue(started(14).getBoolean("login_bg_transparent"));
		event("status_switchAccount");
	}

	@Test
	public void loginOfAnUnknownTypeDoesNothing() {
		// Type 3, and a type given as the string "1" instead of an int, start nothing and queue no
		// event.
		call("doSdkLogin", true, false, 3);
		call("doSdkLogin", true, false, "1");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(context.events.isEmpty());
	}

	@Test
	public void payStartsThePayScreenAndReportsUnpaid() throws Exception {
		// The full form: two flags, then the token, the user id, the amount and the other order
		// fields in order, with the last argument ending up in app_ext_2.
		call("doSdkPay", true, false, "tok", "42", "600", "10", "gem", "g1", "http://n", "app", "bob",
				"u1", "o1", "e1", "e2");
		Bundle extras = started(2);
		assertEquals("tok", extras.getString("access_token"));
		assertEquals("600", extras.getString("amount"));
		assertEquals("gem", extras.getString("product_name"));
		assertEquals("e2", extras.getString("app_ext_2"));
		// The status_pay event carries error_code 1 even though the screen was started.
		assertEquals(1, event("status_pay").getInt("error_code"));
	}

	@Test
	public void payOrRealNameRegisterWithTooFewArgumentsStartsNothingAndEndsWithAnEmptyEvent() {
		// With too few arguments there is no screen and no toast, but each call still queues its
		// status code with an empty payload, in call order.
		call("doSdkPay", true, false, "tok", "42", "600");
		call("doSdkRealNameRegister", true, false);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(2, context.events.size());
		assertArrayEquals(new String[] { "status_pay", "" }, context.events.get(0));
		assertArrayEquals(new String[] { "status_realNameRegister", "" }, context.events.get(1));
	}

	@Test
	public void realNameRegister() throws Exception {
		// The user id argument is passed on as an extra for function 10.
		call("doSdkRealNameRegister", true, false, "42");
		assertEquals("42", started(10).getString("qihoo_user_id"));
		event("status_realNameRegister");
	}

	@Test
	public void antiAddictionQuery() throws Exception {
		// This function takes no flags, only the token and then the user id, and starts function
		// 11.
		call("doSdkAntiAddictionQuery", "tok", "42");
		assertEquals("tok", started(11).getString("access_token"));
		event("status_antiAddictionQuery");
	}

	@Test
	public void bindPhoneNum() throws Exception {
		// One orientation flag, then the token and the user id, for function 21.
		call("doSdkBindPhoneNum", true, "tok", "42");
		assertTrue(started(21).getBoolean("screen_orientation"));
		event("status_bindPhoneNumber");
	}

	@Test
	public void setting() throws Exception {
		// The same argument shape as the phone binding, for function 20; false carries through to
		// screen_orientation.
		call("doSdkSetting", false, "tok", "42");
		assertFalse(started(20).getBoolean("screen_orientation"));
		event("status_setting");
	}

	@Test
	public void bbs() {
		// The community functions 8 and 23 start screens but queue no status event.
		call("doSdkBBS", true);
		assertTrue(started(8).getBoolean("screen_orientation"));
		assertTrue(context.events.isEmpty());
	}

	@Test
	public void bbsPost() {
		call("doSdkBBSPost", false, "/sdcard/snap.png");
		assertEquals("/sdcard/snap.png", started(23).getString("snap_path"));
		assertTrue(context.events.isEmpty());
	}

	@Test
	public void quit() throws Exception {
		// Quit starts function 9 with the orientation flag and reports status_quit.
		call("doSdkQuit", true);
		assertTrue(started(9).getBoolean("screen_orientation"));
		event("status_quit");
	}

	@Test
	public void withoutTokenOrUserIdTheUserIsAskedToLogIn() {
		// Each row is a function that needs a login, given an empty or null token or user id.
		Object[][] calls = { { "doSdkPay", true, false, "", "42" }, { "doSdkPay", true, false, "tok", null },
				{ "doSdkBindPhoneNum", true, "tok", "" }, { "doSdkAntiAddictionQuery", null, "42" },
				{ "doSdkRealNameRegister", true, false, "" }, { "doSdkSetting", false, "tok", null } };
		for (Object[] args : calls) {
			int toasts = ShadowToast.shownToastCount();
			// copyOfRange drops the function name so the rest are passed as varargs; the name also
			// labels any failing count.
			call((String) args[0], java.util.Arrays.copyOfRange(args, 1, args.length));
			// Each call shows exactly one toast asking the user to log in, and no call starts a
			// screen or queues an event.
			assertEquals((String) args[0], toasts + 1, ShadowToast.shownToastCount());
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(context.events.isEmpty());
	}
}
