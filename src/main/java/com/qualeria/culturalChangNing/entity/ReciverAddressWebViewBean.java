/*
 * Write-only holder: every field is set through a setter and read back only when the bean is
 * serialized, so each field name becomes a JSON key the page sees. Renaming a field, including the
 * spellings recieverName and recieverPhone, changes the key the page receives.
 */
package com.qualeria.culturalChangNing.entity;

import com.qualeria.culturalChangNing.base.BaseBean;

/**
 * A receiver address as handed to an H5 page (serialized with Gson).
 */
public class ReciverAddressWebViewBean extends BaseBean {
    private String addressArea;
    private String addressCity;
    private String addressId;
    private String addressProvince;
    /**
     * Both status values are kept as Strings and pass to the page unchanged.
     */
    private String addressStatus;
    private String defaultAddress;
    private String detailedAddress;
    private String recieverName;
    private String recieverPhone;
    private String userId;

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public void setAddressStatus(String addressStatus) {
        this.addressStatus = addressStatus;
    }

    public void setDefaultAddress(String defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public void setRecieverName(String recieverName) {
        this.recieverName = recieverName;
    }

    public void setRecieverPhone(String recieverPhone) {
        this.recieverPhone = recieverPhone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
