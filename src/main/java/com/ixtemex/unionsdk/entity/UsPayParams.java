/*
 * Payment request from the game. UnionSDK.pay builds the order from its cp order id, goods name,
 * goods description and amount in yuan.
 */
package com.ixtemex.unionsdk.entity;

public class UsPayParams {
	private String cpExt;
	/**
	 * Becomes UsOrderInfo's bill number without change.
	 */
	private String cpOrderId;
	private String goodsId;
	private String goodsName;
	private String goodsDesc;
	private int exchangeGoldRate;
	private int payType;
	/** 金额，单位元 */
	private double payMoney;

	public void setCpExt(String cpExt) {
		this.cpExt = cpExt;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public void setExchangeGoldRate(int exchangeGoldRate) {
		this.exchangeGoldRate = exchangeGoldRate;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	/**
	 * The amount may include fractions of a yuan; for example, 6.48 becomes 648 fen in
	 * UsOrderInfo.
	 */
	public double getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(double payMoney) {
		this.payMoney = payMoney;
	}
}
