/*
 * Immutable order handed to a channel's pay method. UnionSDK.pay fills it from UsPayParams: the cp
 * order id becomes the bill number, the amount is rounded to whole fen, the goods name and
 * description are copied, and the notify URL comes from the "notify_url" SDK param.
 */
package com.ixtemex.unionsdk.entity;

/**
 * 交给渠道支付的订单
 */
public class UsOrderInfo {
	private final String usBillNo;
	/** 金额，单位分 */
	private final long payMoneyLong;
	private final String goodsName;
	private final String goodsDesc;
	private final String usNotifyUrl;

	public UsOrderInfo(String usBillNo, long payMoneyLong, String goodsName, String goodsDesc, String usNotifyUrl) {
		this.usBillNo = usBillNo;
		this.payMoneyLong = payMoneyLong;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.usNotifyUrl = usNotifyUrl;
	}

	public String getUsBillNo() {
		return usBillNo;
	}

	public long getPayMoneyLong() {
		return payMoneyLong;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public String getUsNotifyUrl() {
		return usNotifyUrl;
	}
}
