/*
 * Holds the user-facing texts in ResourceIds order. get indexes the array directly, so an id
 * outside 0 to 23 throws ArrayIndexOutOfBoundsException.
 */
package com.zentero.qcoinpay;

final class StringResources
{
	private static final String[] TEXTS = { "Q币支付", "确定", "取消", "确定要放弃本次支付吗？", "支付成功",
			"订单号：", "已自动填入短信验证码", "验证码发送失败", "验证码已发送", "立即支付", "超出单笔支付限额",
			"网络错误，请稍后重试", "正在加载…", "支付金额：", "获取验证码", "短信验证码", "登录密码", "新支付密码",
			"密保答案", "提交", "手机号：", "密保问题：", "订单校验失败", "该订单不支持Q币支付" };

	static String get(int id)
	{
		return TEXTS[id];
	}
}
