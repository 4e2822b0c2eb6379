/*
 * Runs the in-app coin payment screen. onCreate reads the token and seckey from the launching
 * intent, builds the PageController and starts a signed getOrder request. The PayCallback methods
 * start further signed HTTP requests for order pay, SMS codes, password setup and pay results.
 * Each request runs on an HttpLoadThread kept in loadThreads, so onDestroy can cancel the ones
 * still alive. Dialogs and windows are built lazily and reused. An SMS broadcast receiver is
 * registered while the reset-password window is in use and removed when that window closes or the
 * activity is destroyed.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zentero.framework.HttpCreater;
import com.zentero.framework.HttpLoadThread;
import com.zentero.framework.HttpLoaderCallback;
import com.zentero.framework.HttpRequestMode;
import com.zentero.framework.LogUtil;
import com.zentero.framework.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QcoinActivity extends Activity implements PayCallback
{
	/**
	 * A new window is created on every showPayWindow call.
	 */
	PayWebWindow payWebWindow;
	ResetPasswordWindow resetWindow;
	Activity hostActivity;
	private Intent intent;
	PageController pageController;
	SessionInfo session;
	private ImageCache imageCache;
	String orderId;
	/**
	 * Every request thread is added here so onDestroy can cancel it. The list is created in
	 * onCreate, so no request may start before that.
	 */
	ArrayList<HttpLoadThread> loadThreads;
	OrderInfo orderInfo;
	private ConfirmDialog exitDialog;
	private ConfirmDialog messageDialog;
	private ListView orderList;
	private ConfirmDialog confirmDialog;
	private LoadingDialog loadingDialog;
	private HttpLoaderCallback orderCallback = new OrderResultCallback(this);
	/**
	 * SMS state to apply to the reset window after a code is sent; it stays -1 until something
	 * sets it.
	 */
	int pendingSmsState = -1;
	private SmsReceiver smsReceiver;
	/**
	 * Prevents smsReceiver from being registered or unregistered twice.
	 */
	private boolean receiverRegistered = false;
	private HttpLoaderCallback resultCallback = new SmsCodeCallback(this);
	private HttpLoaderCallback smsCallback = new SmsRequestCallback(this);

	// 按键排序拼接参数(不含sign)并追加密钥, 校验返回的签名
	static boolean verifySign(QcoinActivity activity, HashMap map)
	{
		List<Map.Entry> list = new ArrayList<Map.Entry>(map.entrySet());
		Collections.sort(list, new EntryComparator(activity));
		StringBuilder builder = new StringBuilder();
		String orderSign = "";

		// Example: with entries a=1, b=2 and sign=X, and the comparator ordering a before b, the
		// loop builds "a=1&b=2&". The trailing & is cut, the seckey is appended, and the MD5 of
		// "a=1&b=2" plus seckey must equal X. A map without a sign entry leaves orderSign empty.
		for (Map.Entry entry : list)
		{
			if ("sign".equals(entry.getKey()))
			{
				orderSign = (String) entry.getValue();
				continue;
			}

			builder.append(entry.getKey()).append("=")
					.append(entry.getValue()).append("&");
		}

		if (builder.toString().endsWith("&"))
		{
			builder.deleteCharAt(builder.length() - 1);
		}

		String md5 = MD5.getMD5(builder.append(activity.session.seckey).toString());
		LogUtil.d("QcoinActivity", "sign=" + md5 + "order.sign=" + orderSign);
		return md5.equals(orderSign);
	}

	private void showLoadingDialog()
	{
		// A single loading dialog is created on first use and then reused.
		if (loadingDialog == null)
		{
			loadingDialog = new LoadingDialog(hostActivity);
		}

		pageController.showDialog(loadingDialog, true);
	}

	static void showResultWindow(QcoinActivity activity, String orderNumber)
	{
		PageController controller = activity.pageController;

		// The result window is created once on the controller and reused. Showing it replaces
		// every view in rootView.
		if (controller.resultWindow == null)
		{
			controller.resultWindow = new ResultWindow(controller.hostActivity);
		}

		ResultWindow resultWindow = controller.resultWindow;
		resultWindow.titleView.setText(StringResources.get(ResourceIds.result_msg_title));
		resultWindow.detailView.setVisibility(View.GONE);
		resultWindow.messageView.setText(StringResources.get(ResourceIds.result_msg_order)
				+ orderNumber);
		controller.rootView.removeAllViews();
		controller.rootView.addView(controller.resultWindow.view);
	}

	static void startOrderRequest(QcoinActivity activity, String paymoney)
	{
		// Sends the same order request as requestOrderPay, but with OrderPayCallback, no loading
		// dialog and no pay-method check.
		HttpLoadThread thread = new OrderRequestThread(activity.hostActivity,
				new OrderPayCallback(activity)).build(paymoney, activity.session.token,
				activity.session.seckey);
		activity.loadThreads.add(thread);
		thread.start();
	}

	static boolean containsQcoinPay(String payTypes)
	{
		return !TextUtils.isEmpty(payTypes) && payTypes.contains("MOBILE_QCOIN");
	}

	static void fillSmsCode(QcoinActivity activity, String code)
	{
		Toast.makeText(activity.hostActivity,
				StringResources.get(ResourceIds.sms_auto_input), Toast.LENGTH_SHORT).show();

		// The code is filled in only if the reset window exists and is currently shown; the toast
		// appears either way.
		if (activity.resetWindow != null && activity.resetWindow.getView().isShown())
		{
			activity.resetWindow.setSmsCode(code);
		}
	}

	static void notifySmsRequestFailed(QcoinActivity activity)
	{
		Toast.makeText(activity.hostActivity,
				StringResources.get(ResourceIds.request_sms_failed), Toast.LENGTH_SHORT).show();

		if (activity.resetWindow != null && activity.resetWindow.getView().isShown())
		{
			activity.resetWindow.onSmsCodeFailed();
		}
	}

	static void notifySmsRequestSuccess(QcoinActivity activity)
	{
		Toast.makeText(activity.hostActivity,
				StringResources.get(ResourceIds.request_sms_success), Toast.LENGTH_SHORT).show();

		if (activity.resetWindow != null && activity.resetWindow.getView().isShown())
		{
			activity.resetWindow.onSmsCodeSent();
			// pendingSmsState is applied only after the window has been told the code was sent.
			activity.resetWindow.setSmsState(activity.pendingSmsState);
		}
	}

	@Override
	public final void showExitDialog()
	{
		// Built once. Both buttons share one ExitDialogListener, while cancel goes to
		// DialogButtonListener.
		if (confirmDialog == null)
		{
			confirmDialog = new ConfirmDialog(hostActivity, "img_error.png",
					StringResources.get(ResourceIds.confirm),
					StringResources.get(ResourceIds.cancel));
			confirmDialog.setMessage(StringResources
					.get(ResourceIds.dialog_exit));
			ExitDialogListener exitListener = new ExitDialogListener(this);
			confirmDialog.setPositiveListener(exitListener);
			confirmDialog.setNegativeListener(exitListener);
			confirmDialog.setCancelListener(new DialogButtonListener(this));
		}

		pageController.showDialog(confirmDialog, false);
	}

	@Override
	public final void requestOrderPay(View view, String payMethod,
			String paymoney)
	{
		// Only coin payments are handled; other pay methods are ignored silently.
		if ("MOBILE_QCOIN".equals(payMethod))
		{
			PayUtil.hideInput(hostActivity);
			OrderRequestThread requestThread = new OrderRequestThread(
					hostActivity, new PayResultCallback(
							this, view));
			showLoadingDialog();
			HttpLoadThread thread = requestThread.build(paymoney, session.token,
					session.seckey);
			loadThreads.add(thread);
			thread.start();
		}
	}

	public final void showMessage(String message)
	{
		showMessageDialog(message, true);
	}

	@Override
	public final void requestSendSmsCode(String payMethod, String phone)
	{
		if ("MOBILE_QCOIN_RESET".equals(payMethod))
		{
			if (resetWindow != null)
			{
				resetWindow.clearInputs();
			}

			SmsCodeRequest request = new SmsCodeRequest(this, smsCallback);
			// The mode is fixed here, so the chain below sets service to reset_qcoin_paypwd.
			PayMode mode = PayMode.reset_qcoin_paypwd;
			HashMap param = new HashMap();
			LogUtil.e(request.tag, "requstSendSMSCode, enter request.");

			// An empty phone is only logged; the request is still sent.
			if (TextUtils.isEmpty(phone))
			{
				LogUtil.e(request.tag, "requstSendSMSCode, phone is empty!");
			}

			param.put("token", session.token);
			param.put("phone", phone);

			if (mode == PayMode.pay)
			{
				request.service = "pay";
			}
			else if (mode == PayMode.bindphone)
			{
				request.service = "user_bindphone";
			}
			else if (mode == PayMode.avoid_smscode_amt)
			{
				request.service = "avoid_smscode_amt";
			}
			else if (mode == PayMode.set_qcoin_paypwd)
			{
				request.service = "set_qcoin_paypwd";
			}
			else if (mode == PayMode.reset_qcoin_paypwd)
			{
				request.service = "reset_qcoin_paypwd";
			}
			else
			{
				LogUtil.e(request.tag, "reqestSendSMSCode, sendmode not defined!");
			}

			param.put("service", request.service);
			param.put("ts", String.valueOf(System.currentTimeMillis()));
			param.put("version", AppConfig.sdkVersion);
			// The sign is computed from the map as it stands, before the sign entry itself is
			// added.
			param.put("sign", PayUtil.sign(param, session.seckey));
			new HttpCreater().create(request.context, HttpRequestMode.POST,
					AppConfig.serverUrl + "/securePay/sendSMSCode", param, null,
					request.callback).start();
		}
	}

	@Override
	public final void showPayWindow(String payMethod, String website, View view)
	{
		if ("MOBILE_QCOIN".equals(payMethod))
		{
			payWebWindow = new PayWebWindow(hostActivity, website, this);
			payWebWindow.getView().setLayoutParams(
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT));
			pageController.showWindow(payWebWindow.getView());
			view.setEnabled(true);
		}
	}

	public final void handleResultType(String resulttype, String paymoney,
			String message)
	{
		String type;

		// Example: an empty resulttype with paymoney "3" shows the message dialog with needexit
		// true. A resulttype of "1" gives a toast, and any other value does nothing.
		if (TextUtils.isEmpty(resulttype))
		{
			type = paymoney;
		}
		else
		{
			type = resulttype;
		}

		if (type.equals("2"))
		{
			showMessageDialog(message, false);
		}
		else if (type.equals("3"))
		{
			showMessageDialog(message, true);
		}
		// 本页Toast提示
		else if (type.equals("1"))
		{
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void submitPayPassword(String loginpassword, String paypassword,
			String question, String answer)
	{
		PayUtil.hideInput(hostActivity);
		showLoadingDialog();
		// LinkedHashMap keeps insertion order, so entries go out in the order they are put.
		final LinkedHashMap param = new LinkedHashMap();
		final String ts = String.valueOf(System.currentTimeMillis());
		String loginpwd = "";
		String paypwdo = "";
		String paypwd = "";
		String answerper = "";

		// If the seckey is shorter than 16 characters, or the cipher fails, the error is only
		// logged. The fields stay empty strings and the request is still sent.
		try
		{
			// 密钥前16位为key, 其余为iv
			AesCipher aes = new AesCipher(session.seckey.substring(0, 16),
					session.seckey.substring(16, session.seckey.length()), "AES/CBC/PKCS5Padding");
			loginpwd = ByteUtil.toHex(aes.encrypt(StringCodec
					.toBytes(loginpassword)));
			// paypwd and answerper encrypt the text with a fixed prefix in front, while paypwdo
			// encrypts the bare pay password. All of them are sent as hex.
			byte[] paypwdb = aes.encrypt(StringCodec.toBytes("360pay" + "360"
					+ paypassword));
			paypwdo = ByteUtil.toHex(aes.encrypt(StringCodec.toBytes(paypassword)));
			paypwd = ByteUtil.toHex(paypwdb);
			byte[] answerperb = aes.encrypt(StringCodec.toBytes("360pay" + "360"
					+ answer));
			answerper = ByteUtil.toHex(answerperb);
		}
		catch (Exception e)
		{
			LogUtil.e("QcoinActivity", "Execption", e);
		}

		param.put("answer", answerper);
		param.put("loginpwd", loginpwd);
		param.put("paypwd", paypwd);
		param.put("paypwdo", paypwdo);
		param.put("question", question);
		param.put("token", session.token);
		param.put("ts", ts);
		param.put("sign", PayUtil.sign(param, session.seckey));
		new HttpCreater().create(hostActivity, HttpRequestMode.POST,
				AppConfig.serverUrl + "/securePay/initQidPaypwd", param, null,
				new InitPaypwdCallback(this, question)).start();
	}

	@Override
	public final void showResetWindow(String payMethod, String website,
			String userphone, String resetNumber, String question, View view)
	{

		if ("MOBILE_QCOIN_RESET".equals(payMethod))
		{
			// Created once; later calls reuse it and keep its original website, phone, reset
			// number and question.
			if (resetWindow == null)
			{
				resetWindow = new ResetPasswordWindow(hostActivity, website, userphone,
						resetNumber, question, this);
				resetWindow.getView().setLayoutParams(
						new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT));
			}

			pageController.showWindow(resetWindow.getView());

			// The SMS receiver is set up only when a phone number is given.
			if (!TextUtils.isEmpty(userphone))
			{
				LogUtil.e("QcoinActivity", "showNewWindow user_bindphone is not empty.");
				LogUtil.d("QcoinActivity", "enter myRegitsterBroadcast()");

				if (smsReceiver == null)
				{
					try
					{
						smsReceiver = new SmsReceiver(this);
					}
					catch (Exception e)
					{
						LogUtil.e("QcoinActivity", "new MessageReceivedManager failed.");
					}
				}

				// receiverRegistered prevents a second registerReceiver on repeat calls. A failure
				// leaves it false, so the next call tries again.
				if (smsReceiver != null && !receiverRegistered)
				{
					try
					{
						registerReceiver(smsReceiver, new IntentFilter(
								"android.provider.Telephony.SMS_RECEIVED"));
						receiverRegistered = true;
						LogUtil.e("QcoinActivity", "register MessageReceivedManager success.");
					}
					catch (Exception ex)
					{
						LogUtil.e("QcoinActivity", "register MessageReceivedManager failed.");
					}
				}
			}

			view.setEnabled(true);
		}
	}

	public final void showMessageDialog(String message, boolean needexit)
	{
		if (messageDialog == null)
		{
			messageDialog = new ConfirmDialog(hostActivity, "img_error.png", StringResources
					.get(ResourceIds.confirm), "");
		}

		messageDialog.setMessage(message);
		messageDialog.setTitle(StringResources.get(ResourceIds.app_title));
		// A new listener is set on every call, so the reused dialog follows the latest needexit.
		ConfirmListener listener = new ConfirmListener(this, needexit);
		messageDialog.setCancelListener(listener);
		messageDialog.setNegativeListener(listener);
		pageController.showDialog(messageDialog, true);
	}

	@Override
	public final void onWindowClosed(String className)
	{
		PayUtil.hideInput(hostActivity);

		if (className.equals(PayWebWindow.class.getName()))
		{
			pageController.closeWindow();
		}
		else if (className.equals(ResetPasswordWindow.class.getName()))
		{
			pageController.closeWindow();

			// Unregisters only when the order has a phone. smsReceiver is then dropped, so the
			// next reset window builds a new one.
			if (!TextUtils.isEmpty(orderInfo.phone))
			{
				LogUtil.d("QcoinActivity", "enter myUnRegisterBroadcast()");

				if (smsReceiver != null && receiverRegistered)
				{
					try
					{
						unregisterReceiver(smsReceiver);
						smsReceiver = null;
						receiverRegistered = false;
						LogUtil.e("QcoinActivity", "unregister MessageReceivedManager success.");
					}
					catch (Exception ex)
					{
						LogUtil.e("QcoinActivity", "unregister MessageReceivedManager failed.");
					}
				}
			}
		}
	}

	@Override
	public final void requestPayResult(String orderId, String result)
	{
		PayResultRequest request = new PayResultRequest(this, resultCallback);
		showLoadingDialog();
		// The argument order differs from requestPayResultFull: here result comes before orderId.
		HttpLoadThread thread = request.build(result, orderId, session.token,
				session.seckey);
		loadThreads.add(thread);
		thread.start();
	}

	@Override
	public final void requestPayResultFull(String orderId, String result,
			String message)
	{
		PayResultRequest request = new PayResultRequest(this, resultCallback);
		showLoadingDialog();
		HttpLoadThread thread = request.build(orderId, result, message,
				session.token, session.seckey);
		loadThreads.add(thread);
		thread.start();
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		LogUtil.e("QcoinActivity", "finalize");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Only the coin pay page has the custom keyboard that is hidden and reconfigured.
		if ("MOBILE_QCOIN".equals(pageController.container.payMethod))
		{
			pageController.container.keyboard.hide();
			pageController.container.keyboard
					.onConfigChanged(newConfig);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		hostActivity = this;

		intent = getIntent();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ScreenUtil.initScreen(hostActivity);
		ScreenUtil.hideStatusBar(hostActivity);
		LogUtil.d("QcoinActivity", "Resolution: " + ScreenUtil.getWidth(hostActivity)
				+ "*" + ScreenUtil.getHeight(hostActivity));
		// Example: "/sdcard/res" becomes "/sdcard/res/" before it is stored in AppConfig.resDir.
		// An empty value leaves the existing setting as it is.
		String resDir = intent.getExtras().getString("basefolder_load");

		if (!TextUtils.isEmpty(resDir))
		{
			if (!resDir.endsWith(File.separator))
			{
				resDir += File.separator;
			}

			AppConfig.resDir = resDir;
		}

		LogUtil.d("QcoinActivity", "onCreate() --> res dir = " + AppConfig.resDir);
		String token = intent.getStringExtra("token");
		String qihooseckey = intent.getStringExtra("seckey");
		session = new SessionInfo(token, qihooseckey);
		imageCache = ImageCache.getInstance(hostActivity);
		hostActivity.getWindow().setBackgroundDrawable(
				new ColorDrawable(0xFFF0F0F0));
		loadThreads = new ArrayList<HttpLoadThread>();
		// The controller must exist before getOrder starts, because onKeyDown and the PayCallback
		// methods use it.
		pageController = new PageController(hostActivity, session, this);
		hostActivity.setContentView(pageController.rootView);
		LinkedHashMap param = new LinkedHashMap();
		String ts = String.valueOf(System.currentTimeMillis());
		// Example: token "t", ts "1" and seckey "k" give "token=t&ts=1k", and its MD5 becomes the
		// sign.
		String input = "token=" + session.token + "&" + "ts=" + ts
				+ session.seckey;
		String sign = MD5.getMD5(input);
		param.put("token", session.token);
		param.put("ts", ts);
		param.put("sign", sign);
		HttpLoadThread thread = new HttpCreater().create(hostActivity,
				HttpRequestMode.POST,
				AppConfig.serverUrl + "/securePay/getOrder",
				param, null, orderCallback);
		loadThreads.add(thread);
		thread.start();

		receiverRegistered = false;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		LogUtil.d("QcoinActivity", "onDestroyControl");

		// Unregisters any receiver still left over from a reset window.
		if (smsReceiver != null && receiverRegistered)
		{
			unregisterReceiver(smsReceiver);
			receiverRegistered = false;
		}

		for (HttpLoadThread thread : loadThreads)
		{
			LogUtil.d("QcoinActivity", "task" + thread.getId() + "   alive = "
					+ thread.isAlive());

			// Only threads that are still running get cancelled; the list is emptied afterwards.
			if (!thread.isAlive())
			{
				continue;
			}

			thread.cancel();
		}

		loadThreads.clear();
		MemoryCache memoryCache = ImageCache.memoryCache;

		if (memoryCache.cache != null)
		{
			// 清空内存缓存
			memoryCache.cache.trimToSize(-1);
			LogUtil.d("ImageCache", "Memory cache cleared");
		}

		// Clears the static ImageCache fields, so no static reference keeps this activity or the
		// cache reachable.
		ImageCache.context = null;
		ImageCache.instance = null;
		ImageCache.memoryCache = null;
		Runtime.getRuntime().gc();
		LogUtil.e("QcoinActivity", "attemp to gc");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		LogUtil.d("QcoinActivity", "Key Down!, keyCode = " + keyCode);

		boolean result = false;

		// Keys other than back get the default handling. For back, the visible layers are checked
		// in order, and the first match consumes the key.
		if (keyCode != KeyEvent.KEYCODE_BACK)
		{
			result = super.onKeyDown(keyCode, event);
		}
		else if (loadingDialog != null && loadingDialog.isShown())
		{
			// Back does nothing while the loading dialog is up.
			result = true;
		}
		else if ((payWebWindow != null) && (payWebWindow.getView() != null)
				&& (payWebWindow.getView().isShown()))
		{
			payWebWindow.close();
			result = true;
		}
		else if ((resetWindow != null) && (resetWindow.getView() != null)
				&& (resetWindow.getView().isShown()))
		{
			resetWindow.handleBack();
			result = true;
		}
		else if (messageDialog != null && messageDialog.isShown())
		{
			// The message dialog must be answered with its button; back is ignored.
			result = true;
		}
		else if (exitDialog != null && exitDialog.isShown())
		{
			pageController.hideDialog();
			result = true;
		}
		else if (orderList != null && orderList.isShown())
		{
			pageController.hideDialog();
			result = true;
		}
		else if (confirmDialog != null && confirmDialog.isShown())
		{
			pageController.hideDialog();
			result = true;
		}
		else if (pageController != null && pageController.panel != null
				&& pageController.panel.isShown())
		{
			// Back on the main panel asks for confirmation instead of leaving right away.
			showExitDialog();
			result = true;
		}
		else
		{
			if (pageController != null)
			{
				if (pageController.resultWindow != null
						&& pageController.resultWindow.view.isShown())
				{
					// Result code 100 is set when leaving from the result window, before the
					// default back handling runs.
					hostActivity.setResult(100);
				}
			}

			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
