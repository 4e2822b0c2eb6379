/*
 * Numbers each user-facing text from 0 (app_title) to 23 (no_qcoin). Each constant is the array
 * position StringResources.get reads, so these values must stay in step with the order of TEXTS.
 */
package com.zentero.qcoinpay;

/** Indexes of StringResources' texts. */
interface ResourceIds
{
	int app_title = 0, confirm = 1, cancel = 2, dialog_exit = 3, result_msg_title = 4,
			result_msg_order = 5, sms_auto_input = 6, request_sms_failed = 7,
			request_sms_success = 8, pay = 9, over_limit = 10, network_error = 11, loading = 12,
			amount = 13, send_code = 14, sms_code = 15, login_password = 16, pay_password = 17,
			answer = 18, submit = 19, phone = 20, question = 21, sign_error = 22, no_qcoin = 23;
}
