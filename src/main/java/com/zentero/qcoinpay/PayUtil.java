/*
 * Helpers shared by the pay screen's requests and views. post signs a request by adding token,
 * time and an MD5 sign over all params, then builds the POST to the billing server. parse turns
 * any answer into a string map, with a JSON failure reading as a network error, and isSuccess then
 * checks its errno.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zentero.framework.HttpCreater;
import com.zentero.framework.HttpLoadThread;
import com.zentero.framework.HttpLoaderCallback;
import com.zentero.framework.HttpRequestMode;
import com.zentero.framework.MD5;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

final class PayUtil
{
	/**
	 * Hides the soft keyboard via the decor view's window token.
	 */
	static void hideInput(Activity activity)
	{
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/** MD5 of the params sorted by key as k=v&k=v, followed by the seckey. */
	static String sign(Map param, String seckey)
	{
		StringBuilder builder = new StringBuilder();
		// The TreeMap sorts by key, and each entry prints as key=value: {ts=5, a=1} with seckey k
		// hashes "a=1&ts=5k".
		for (Object entry : new TreeMap(param).entrySet())
		{
			builder.append(builder.length() == 0 ? "" : "&").append(entry);
		}
		return MD5.getMD5(builder.append(seckey).toString());
	}

	/** Adds the token, time and sign to param and makes the POST to the billing server. */
	static HttpLoadThread post(Context context, String path, Map<String, String> param,
			String token, String seckey, HttpLoaderCallback callback)
	{
		// Writes into the caller's map, which must therefore be mutable; the sign comes last, so
		// it covers token and ts but not itself.
		param.put("token", token);
		param.put("ts", String.valueOf(System.currentTimeMillis()));
		param.put("sign", sign(param, seckey));
		return new HttpCreater().create(context, HttpRequestMode.POST,
				AppConfig.serverUrl + "/securePay/" + path, param, null, callback);
	}

	/** The answer's fields; a body that is no JSON object reads as a network error. */
	static HashMap<String, String> parse(String body)
	{
		HashMap<String, String> answer = new HashMap<String, String>();
		try
		{
			JSONObject json = new JSONObject(body);
			for (Iterator<String> keys = json.keys(); keys.hasNext();)
			{
				String key = keys.next();
				// Every field is read as a string, so a numeric errno of 0 still matches "0".
				answer.put(key, json.getString(key));
			}
		}
		catch (JSONException e)
		{
			// Result type "2" with the network error message, and no errno, so isSuccess is false.
			answer.put("result_type", "2");
			answer.put("message", StringResources.get(ResourceIds.network_error));
		}
		return answer;
	}

	static boolean isSuccess(Map<String, String> answer)
	{
		// Only an errno of exactly "0" counts as success; a missing errno does not.
		return "0".equals(answer.get("errno"));
	}

	static TextView text(Context context, String text)
	{
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(0xff333333);
		// Padding is in raw pixels, not density-independent units.
		view.setPadding(16, 8, 16, 8);
		return view;
	}

	static TextView closeMark(Context context, View.OnClickListener listener)
	{
		TextView mark = text(context, "×");
		mark.setTextSize(24);
		mark.setOnClickListener(listener);
		return mark;
	}
}
