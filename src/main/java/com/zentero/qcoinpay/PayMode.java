/*
 * Five pay flows, from plain pay to setting or resetting the pay password.
 */
package com.zentero.qcoinpay;

enum PayMode
{
	pay, bindphone, avoid_smscode_amt, set_qcoin_paypwd, reset_qcoin_paypwd
}
