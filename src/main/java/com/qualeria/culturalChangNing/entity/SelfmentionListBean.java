/*
 * Pickup-point list reply. Setters on both levels let code build or replace the list as well as
 * deserialization. SelfMentionListActivity adopts data only when status is "200" and data is not
 * null.
 */
package com.qualeria.culturalChangNing.entity;

import com.qualeria.culturalChangNing.base.BaseBean;

import java.util.ArrayList;

/**
 * Self-pickup point list result: a status String ("200" on success) plus the points in data.
 */
public class SelfmentionListBean extends BaseBean {
	private String status;
	/**
	 * The activity keeps this very list as its adapter source, not a copy, so a later change to it
	 * shows on the next bind.
	 */
	private ArrayList<DataInfo> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<DataInfo> getData() {
		return data;
	}

	public void setData(ArrayList<DataInfo> data) {
		this.data = data;
	}

	/**
	 * One self-pickup point.
	 */
	public static class DataInfo extends BaseBean {
		/**
		 * Each of the three strings is shown as is in one row of the list.
		 */
		private String addressSelfName;
		private String addressSelfAddress;
		private String addressSelfPhone;

		public String getAddressSelfName() {
			return addressSelfName;
		}

		public void setAddressSelfName(String addressSelfName) {
			this.addressSelfName = addressSelfName;
		}

		public String getAddressSelfAddress() {
			return addressSelfAddress;
		}

		public void setAddressSelfAddress(String addressSelfAddress) {
			this.addressSelfAddress = addressSelfAddress;
		}

		public String getAddressSelfPhone() {
			return addressSelfPhone;
		}

		public void setAddressSelfPhone(String addressSelfPhone) {
			this.addressSelfPhone = addressSelfPhone;
		}
	}
}
