/*
 * Collects what sets the Q-coin pay password: an SMS code, the login password, the new pay
 * password and the answer to the security question. The phone, question, website and reset number
 * shown come from the pay answer. The send and submit buttons report through PayCallback, and the
 * SMS request's outcome comes back through setSmsCode, onSmsCodeSent, onSmsCodeFailed and
 * setSmsState. Closing goes through handleBack, which leaves removal of the window to the
 * callback.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Sets the pay password: a code sent by SMS to the user's phone, the login password, the new pay
 * password and the answer to the security question.
 */
final class ResetPasswordWindow
{
	private final ScrollView view;
	private final LinearLayout form;
	private final Button sendButton;
	private final TextView stateView;
	private final EditText smsCode;
	private final EditText loginPassword;
	private final EditText payPassword;
	private final EditText answer;
	private final PayCallback callback;

	ResetPasswordWindow(Activity activity, String website, final String userphone,
			String resetNumber, final String question, PayCallback callback)
	{
		this.callback = callback;
		view = new ScrollView(activity);
		view.setBackgroundColor(0xffffffff);
		form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		view.addView(form);
		// The close mark takes the same path as the back key.
		form.addView(PayUtil.closeMark(activity, new View.OnClickListener()
		{
			public void onClick(View v)
			{
				handleBack();
			}
		}));
		form.addView(PayUtil.text(activity, StringResources.get(ResourceIds.phone) + userphone));
		form.addView(PayUtil.text(activity, StringResources.get(ResourceIds.question) + question));
		// The website and reset number are shown together on one line.
		form.addView(PayUtil.text(activity, website + "  " + resetNumber));
		sendButton = button(activity, ResourceIds.send_code);
		sendButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Turned off on tap so only one code request is pending; onSmsCodeFailed or a
				// positive setSmsState turns it back on.
				v.setEnabled(false);
				ResetPasswordWindow.this.callback.requestSendSmsCode("MOBILE_QCOIN_RESET", userphone);
			}
		});
		stateView = PayUtil.text(activity, "");
		form.addView(stateView);
		smsCode = field(activity, ResourceIds.sms_code, InputType.TYPE_CLASS_NUMBER);
		// Masks the two password fields as they are typed.
		int password = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		loginPassword = field(activity, ResourceIds.login_password, password);
		payPassword = field(activity, ResourceIds.pay_password, password);
		answer = field(activity, ResourceIds.answer, InputType.TYPE_CLASS_TEXT);
		button(activity, ResourceIds.submit).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Read when tapped, so the current field contents are sent with the question given
				// at construction.
				ResetPasswordWindow.this.callback.submitPayPassword(text(loginPassword),
						text(payPassword), question, text(answer));
			}
		});
	}

	/**
	 * Views are added to the form in call order, so the construction sequence fixes the form's
	 * top-to-bottom layout.
	 */
	private Button button(Activity activity, int textId)
	{
		Button button = new Button(activity);
		button.setText(StringResources.get(textId));
		form.addView(button);
		return button;
	}

	private EditText field(Activity activity, int hintId, int inputType)
	{
		EditText field = new EditText(activity);
		field.setHint(StringResources.get(hintId));
		field.setInputType(inputType);
		form.addView(field);
		return field;
	}

	private static String text(EditText field)
	{
		return field.getText().toString();
	}

	View getView()
	{
		return view;
	}

	void setSmsCode(String code)
	{
		smsCode.setText(code);
	}

	void onSmsCodeFailed()
	{
		sendButton.setEnabled(true);
		stateView.setText(StringResources.get(ResourceIds.request_sms_failed));
	}

	void onSmsCodeSent()
	{
		stateView.setText(StringResources.get(ResourceIds.request_sms_success));
	}

	/** How many more codes may be asked for: none left keeps the send button off. */
	void setSmsState(int state)
	{
		// A count of 0 or less leaves the send button disabled, and a positive count enables it.
		sendButton.setEnabled(state > 0);
	}

	void clearInputs()
	{
		// Empties all four fields, the received SMS code included.
		for (EditText field : new EditText[] { smsCode, loginPassword, payPassword, answer })
		{
			field.setText("");
		}
	}

	void handleBack()
	{
		// Removal is left to the callback, which gets the class name.
		callback.onWindowClosed(ResetPasswordWindow.class.getName());
	}
}
