package com.qihoo.gamecenter.sdk.in.obfuscate;

import android.app.Dialog;

/**
 * Holds the reminder dialog being shown; release() dismisses and forgets it.
 */
final class SessionManager
{
	private static final SessionManager INSTANCE = new SessionManager();
	private Dialog dialog;

	static SessionManager getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Only one reminder shows at a time: the previous dialog is dismissed before the new one is
	 * shown.
	 */
	void show(Dialog dialog)
	{
		release();
		this.dialog = dialog;
		dialog.show();
	}

	void release()
	{
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
	}
}
