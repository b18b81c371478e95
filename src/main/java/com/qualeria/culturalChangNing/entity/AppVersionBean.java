/*
 * Holds the version-check reply for reading after deserialization; status and updateType are
 * Strings, so callers compare them with equals against string codes, not as numbers.
 */
package com.qualeria.culturalChangNing.entity;

import com.qualeria.culturalChangNing.base.BaseBean;

/**
 * Reply of the version check. updateType "2" forces the update, "1" offers it, anything else
 * means none.
 */
public class AppVersionBean extends BaseBean {
    private String status;
    private String updateType;
    private String updateDescription;
    private String updateLink;

    public String getStatus() {
        return status;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public String getUpdateLink() {
        return updateLink;
    }
}
