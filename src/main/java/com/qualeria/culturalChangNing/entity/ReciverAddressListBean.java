/*
 * Holds a status string and a list of address entries. Each DataInfo carries one address's
 * recipient, location parts and ids as strings behind plain getters and setters. DataInfo is an
 * inner class, not static, so each instance belongs to an enclosing ReciverAddressListBean.
 */
package com.qualeria.culturalChangNing.entity;

import com.qualeria.culturalChangNing.base.BaseBean;

import java.util.ArrayList;

public class ReciverAddressListBean extends BaseBean {
	private String status;
	/**
	 * Package-private, so code in this package can reach the list without getData; null until set.
	 */
	ArrayList<DataInfo> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the stored list object itself, or null if none was set; callers check before
	 * iterating.
	 */
	public ArrayList<DataInfo> getData() {
		return data;
	}

	public void setData(ArrayList<DataInfo> data) {
		this.data = data;
	}

	/**
	 * Non-static, so a DataInfo can only be built from an existing outer instance, as in outer.new
	 * DataInfo().
	 */
	public  class DataInfo extends BaseBean{
		/**
		 * Fields are package-private and all text, with no check on any of them; a flag such as
		 * defaultAddress is compared as a string.
		 */
		String userId;
		String addressStatus;
		String defaultAddress;
		String recieverName;
		String recieverMobileNo;
		String detailedAddress;
		String addressArea;
		String terminalUserAddressId;
		String addressProvince;
		String addressCity;

		public String getAddressCity() {
			return addressCity;
		}

		public void setAddressCity(String addressCity) {
			this.addressCity = addressCity;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getAddressStatus() {
			return addressStatus;
		}

		public void setAddressStatus(String addressStatus) {
			this.addressStatus = addressStatus;
		}

		public String getDefaultAddress() {
			return defaultAddress;
		}

		public void setDefaultAddress(String defaultAddress) {
			this.defaultAddress = defaultAddress;
		}

		public String getRecieverName() {
			return recieverName;
		}

		public void setRecieverName(String recieverName) {
			this.recieverName = recieverName;
		}

		public String getDetailedAddress() {
			return detailedAddress;
		}

		public void setDetailedAddress(String detailedAddress) {
			this.detailedAddress = detailedAddress;
		}

		public String getAddressArea() {
			return addressArea;
		}

		public void setAddressArea(String addressArea) {
			this.addressArea = addressArea;
		}

		public String getTerminalUserAddressId() {
			return terminalUserAddressId;
		}

		public void setTerminalUserAddressId(String terminalUserAddressId) {
			this.terminalUserAddressId = terminalUserAddressId;
		}

		public String getAddressProvince() {
			return addressProvince;
		}

		public void setAddressProvince(String addressProvince) {
			this.addressProvince = addressProvince;
		}

		public String getRecieverMobileNo() {
			return recieverMobileNo;
		}

		public void setRecieverMobileNo(String recieverMobileNo) {
			this.recieverMobileNo = recieverMobileNo;
		}
	}




}
