/*
 * Checks the reminder helper on a Robolectric activity. showRemind is called with type 21, a
 * title, a message and a source. Pressing the positive button should start a screen that carries
 * those values as extras and pass null to the callback. Ticking the box should turn off only that
 * type's reminder, so later calls start the screen and call back without showing a new dialog.
 */
package com.qihoo.gamecenter.sdk.in.obfuscate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkHelperTest
{
	private Activity activity;
	/**
	 * Records each callback argument as text, so both the number and the order of calls can be
	 * compared as one string.
	 */
	private final List<String> finished = new ArrayList<String>();

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private AlertDialog showRemind() throws Exception
	{
		SdkHelper.showRemind(activity, 21, "绑定手机", "提醒", new JSONObject().put("source", "game"),
				data -> finished.add(String.valueOf(data)));
		// Returns the newest dialog, which is a new one only while the reminder for type 21 is on.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void assertStarted()
	{
		// Each call takes one intent from the queue, so two calls check two separate starts.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(21, intent.getIntExtra("function_code", -1));
		assertEquals("绑定手机", intent.getStringExtra("title"));
		assertEquals("game", intent.getStringExtra("source"));
	}

	@Test
	public void tickingDontRemindTurnsTheReminderOffAndStartsTheFunction() throws Exception
	{
		AlertDialog dialog = showRemind();
		assertTrue(dialog.isShowing());
		assertEquals("提醒", shadowOf(dialog).getMessage());
		assertTrue(finished.isEmpty());
		((CheckBox) shadowOf(dialog).getView()).setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The effects of the click are checked only after the main looper has run the work it
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertStarted();
		assertEquals("[null]", finished.toString());
		// Ticking affects type 21 only; type 22 stays enabled.
		assertFalse(SdkHelper.isRemindEnabled(activity, 21));
		assertTrue(SdkHelper.isRemindEnabled(activity, 22));

		// With the reminder off, no new dialog opens, yet the screen still starts and the callback
		// gets a second null.
		showRemind();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertStarted();
		assertEquals("[null, null]", finished.toString());
	}

	@Test
	public void withTheBoxUntickedTheReminderStaysOn() throws Exception
	{
		AlertDialog dialog = showRemind();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertStarted();
		assertFalse(dialog.isShowing());
		assertTrue(SdkHelper.isRemindEnabled(activity, 21));
	}

	@Test
	public void aNullCallbackIsFine()
	{
		// A null data object and a null callback must not throw. The button still starts function
		// 8, and the null on the second read shows it starts exactly once.
		SdkHelper.showRemind(activity, 8, "社区", "提醒", null, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, shadowOf(activity).getNextStartedActivity().getIntExtra("function_code", -1));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
