/*
 * Holds static fields that one screen sets and another reads later, such as the voice note and the
 * chosen address; values stay until overwritten or the process ends.
 */
package com.qualeria.culturalChangNing.application;

import com.qualeria.culturalChangNing.entity.RecordAuidoBean;
import com.qualeria.culturalChangNing.entity.ReciverAddressListBean;

/**
 * Values handed between screens for the life of the process.
 */
public class StaticBean {
    /**
     * The voice note of the comment being written.
     */
    public static RecordAuidoBean recordAudioBean;
    public static String originType;
    public static boolean isNeedUpdata_comment = false;
    /**
     * The address picked for an H5 page, as JSON.
     */
    public static String addressJson;
    public static ReciverAddressListBean.DataInfo selAddressBean;
}
