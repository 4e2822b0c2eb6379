package com.zentero.qcoinpay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with an icon, a title, a message and up to two buttons: the first text's button goes
 * to the negative listener, the second's to the positive one, and an empty text hides its
 * button. Its close mark goes to the cancel listener.
 */
final class ConfirmDialog extends LinearLayout
{
	/**
	 * Button ids; ExitDialogListener tells the buttons apart by them.
	 */
	static final int NEGATIVE = 1;
	static final int POSITIVE = 2;
	private final TextView closeMark;
	private final TextView titleView;
	private final TextView messageView;
	private final Button negativeButton;
	private final Button positiveButton;

	ConfirmDialog(Activity activity, String iconName, String text1, String text2)
	{
		super(activity);
		setOrientation(VERTICAL);
		setBackgroundColor(0xffffffff);
		// The close mark starts with no listener; setCancelListener gives it one.
		closeMark = PayUtil.closeMark(activity, null);
		addView(closeMark);
		ImageView icon = new ImageView(activity);
		// A missing or unreadable icon file gives a null bitmap, so the icon stays blank.
		icon.setImageBitmap(ImageCache.getInstance(activity).get(iconName));
		addView(icon);
		// Title and message start empty; callers fill them through setTitle and setMessage.
		titleView = PayUtil.text(activity, "");
		addView(titleView);
		messageView = PayUtil.text(activity, "");
		addView(messageView);
		// The negative button is added first, so it sits above the positive one in this vertical
		// layout.
		negativeButton = button(activity, text1, NEGATIVE);
		positiveButton = button(activity, text2, POSITIVE);
	}

	private Button button(Activity activity, String text, int id)
	{
		Button button = new Button(activity);
		button.setText(text);
		button.setId(id);
		button.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
		addView(button);
		return button;
	}

	void setMessage(String message)
	{
		messageView.setText(message);
	}

	void setTitle(String title)
	{
		titleView.setText(title);
	}

	void setPositiveListener(OnClickListener listener)
	{
		positiveButton.setOnClickListener(listener);
	}

	void setNegativeListener(OnClickListener listener)
	{
		negativeButton.setOnClickListener(listener);
	}

	void setCancelListener(OnClickListener listener)
	{
		closeMark.setOnClickListener(listener);
	}
}
