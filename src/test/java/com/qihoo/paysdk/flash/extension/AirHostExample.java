/*
 * Drives the payment extension from the command line the way its host would. It copies the
 * -Dmeta.* properties into the app's meta-data and creates the extension's context on a
 * Robolectric activity. Then, for each call separated by a semicolon, it turns the words into
 * FREObject arguments and prints the return value, the started activities, the status events and
 * any new toast.
 */
package com.qihoo.paysdk.flash.extension;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays AIR's part: loads the extension, hands its context the activity and calls the functions
 * named in -Dcall ("name arg arg; name ..."), with -Dmeta.NAME=value in the app's meta-data.
 * Run: mvn -q test -Dtest=AirHostExample -Dcall='isKeyOk; doSdkLogin true false 1' -Dmeta.APP_KEY=k
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {
	/**
	 * A word is either a double-quoted run, captured without its quotes in group 1, or a run of
	 * non-space characters in group 2. So pay "two words" 7 gives pay, two words and 7.
	 */
	private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Bundle meta = new Bundle();
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("meta.")) {
				// substring(5) drops the "meta." prefix, so meta.APP_KEY=k becomes the entry
				// APP_KEY with value k.
				meta.putString(name.substring(5), System.getProperty(name));
			}
		}
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = meta;
		FREExtension extension = new SdkANEExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.setActivity(activity);
		Map<String, FREFunction> functions = context.getFunctions();
		// Without -Dcall there is one empty call. The null-name check skips it, and it skips blank
		// entries between semicolons the same way.
		for (String call : System.getProperty("call", "").split(";")) {
			List<FREObject> args = new ArrayList<FREObject>();
			Matcher word = WORD.matcher(call);
			String name = word.find() ? word.group() : null;
			if (name == null) {
				continue;
			}
			while (word.find()) {
				String text = word.group(2);
				// Types are tried in this order: quoted text stays a string, true and false become
				// booleans, an optional minus followed by digits becomes an int, the bare word
				// null becomes a null argument, and anything else is a string. So "doSdkLogin true
				// false 1" passes two booleans and an int. A digit run beyond the int range makes
				// parseInt throw.
				args.add(text == null ? FREObject.newObject(word.group(1))
						: text.matches("true|false") ? FREObject.newObject(Boolean.parseBoolean(text))
						: text.matches("-?\\d+") ? FREObject.newObject(Integer.parseInt(text))
						: text.equals("null") ? null : FREObject.newObject(text));
			}
			// The toast count is taken before the call, so only a toast shown by this call is
			// printed.
			int toasts = ShadowToast.shownToastCount();
			System.out.println("> " + call.trim());
			System.out.println("returned: " + functions.get(name).call(context, args.toArray(new FREObject[0])));
			for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
				System.out.println("started: " + intent.getComponent().getClassName() + " " + intent.getExtras());
			}
			for (String[] event : context.events) {
				System.out.println("status event: " + event[0] + " " + event[1]);
			}
			// Events are cleared after printing, so each call lists only its own.
			context.events.clear();
			if (ShadowToast.shownToastCount() > toasts) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
		context.dispose();
		extension.dispose();
	}
}
