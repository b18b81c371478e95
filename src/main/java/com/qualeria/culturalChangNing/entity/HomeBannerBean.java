/*
 * Read-only image URL and target URL of one home banner, filled by deserialization.
 */
package com.qualeria.culturalChangNing.entity;

import com.qualeria.culturalChangNing.base.BaseBean;

public class HomeBannerBean extends BaseBean {
    private String advertImgUrl;
    private String advertUrl;

    public String getAdvertImgUrl() {
        return advertImgUrl;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }
}
