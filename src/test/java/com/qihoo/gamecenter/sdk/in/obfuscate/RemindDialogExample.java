/*
 * Runs the reminder flow once under Robolectric and prints what happens instead of asserting. It
 * shows the reminder for the chosen type, sets the checkbox, presses the positive button, lists
 * every activity that was started and prints whether the reminder for that type is still on.
 */
package com.qihoo.gamecenter.sdk.in.obfuscate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Shows the reminder for -Dtype, ticks "不再提醒" when -Dtick=true and presses its button.
 * Run: mvn -q test -Dtest=RemindDialogExample -Dtype=21 -Dtick=true
 */
@RunWith(RobolectricTestRunner.class)
public class RemindDialogExample
{
	@Test
	public void run() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Integer.getInteger reads the -Dtype system property and falls back to 21 when it is
		// absent or not a number.
		int type = Integer.getInteger("type", 21);
		SdkHelper.showRemind(activity, type, "绑定手机", "绑定手机后可找回帐号", new JSONObject().put("source", "example"),
				data -> System.out.println("callback: onFinished(" + data + ")"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// When a type's reminder is already off, no new dialog appears, so this check keeps the
		// code from acting on a missing dialog or an old one.
		if (dialog != null && dialog.isShowing())
		{
			System.out.println("dialog: " + shadowOf(dialog).getMessage());
			((CheckBox) shadowOf(dialog).getView()).setChecked(Boolean.getBoolean("tick"));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling the main looper runs the work the click posted, so the started activities are
			// in the queue before it is read.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Drains the started intents oldest first until the queue returns null.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;)
		{
			System.out.println("started: " + intent.getComponent().getClassName() + " " + intent.getExtras());
		}
		System.out.println("reminder on: " + SdkHelper.isRemindEnabled(activity, type));
	}
}
