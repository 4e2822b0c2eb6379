/*
 * Static helpers that adjust an activity's window or read its display size in pixels. None of them
 * keeps state, so each call acts only on the activity passed in.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.view.WindowManager;

final class ScreenUtil
{
	/** Input fields stay visible above the soft keyboard, which does not open by itself. */
	static void initScreen(Activity activity)
	{
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	static void hideStatusBar(Activity activity)
	{
		// Passing FLAG_FULLSCREEN as both value and mask sets that one flag and leaves every other
		// window flag as it was.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	static int getWidth(Activity activity)
	{
		// DisplayMetrics follow the current orientation, so width and height swap when the screen
		// rotates.
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	static int getHeight(Activity activity)
	{
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
