package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for AIR's FREContext (AIR is the host program and is not rebuilt). The host hands the
 * activity in with setActivity and reads the status events, each {code, level}, from events.
 */
public abstract class FREContext {
	public final List<String[]> events = new ArrayList<String[]>();
	private Activity activity;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only records the event; AIR dispatches it to ActionScript.
	 */
	public void dispatchStatusEventAsync(String code, String level) {
		events.add(new String[] { code, level });
	}
}
