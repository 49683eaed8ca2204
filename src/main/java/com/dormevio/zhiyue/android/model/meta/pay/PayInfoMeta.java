/*
 * Models a pay info response: a string code, a message and a PayInfoData of order amounts. The
 * nested class declares OrderPayController.OrderAmounts, so an instance can be passed wherever
 * that type is expected. Its values come only through the setters.
 */
package com.dormevio.zhiyue.android.model.meta.pay;

import com.dormevio.zhiyue.android.feed.OrderPayController;

import java.io.Serializable;

public class PayInfoMeta implements Serializable {

	/**
	 * A String here, unlike the int codes of GrabActionMessage, JobResumeBean and OrderPayParams,
	 * so compare it as text.
	 */
	private String code;
	private String message;
	private PayInfoData data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public PayInfoData getData() {
		return data;
	}

	public void setData(PayInfoData data) {
		this.data = data;
	}

	/**
	 * The amounts of an order to pay.
	 */
	public static class PayInfoData implements Serializable, OrderPayController.OrderAmounts {

		/**
		 * All seven amounts are floats set one by one; the class does no arithmetic between them,
		 * so a value such as payAmount is taken as given.
		 */
		private float orderAmount;
		private float accountAmount;
		private float payAmount;
		private float balancePayDailyRest;
		private float accountRemain;
		private float baseAmount;
		private float transportFee;

		public float getOrderAmount() {
			return orderAmount;
		}

		public void setOrderAmount(float orderAmount) {
			this.orderAmount = orderAmount;
		}

		public float getAccountAmount() {
			return accountAmount;
		}

		public void setAccountAmount(float accountAmount) {
			this.accountAmount = accountAmount;
		}

		public float getPayAmount() {
			return payAmount;
		}

		public void setPayAmount(float payAmount) {
			this.payAmount = payAmount;
		}

		public float getBalancePayDailyRest() {
			return balancePayDailyRest;
		}

		public void setBalancePayDailyRest(float balancePayDailyRest) {
			this.balancePayDailyRest = balancePayDailyRest;
		}

		public float getAccountRemain() {
			return accountRemain;
		}

		public void setAccountRemain(float accountRemain) {
			this.accountRemain = accountRemain;
		}

		public float getBaseAmount() {
			return baseAmount;
		}

		public void setBaseAmount(float baseAmount) {
			this.baseAmount = baseAmount;
		}

		public float getTransportFee() {
			return transportFee;
		}

		public void setTransportFee(float transportFee) {
			this.transportFee = transportFee;
		}
	}
}
