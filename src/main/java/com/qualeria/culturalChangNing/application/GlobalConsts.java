/*
 * Holds the base URLs the rest of the app joins paths onto. The server bases end in "/" while the
 * H5 bases do not, which is why jumpEventDetail's path starts with "/".
 */
package com.qualeria.culturalChangNing.application;

/**
 * Base addresses of the backend, the H5 pages and the OSS store. Not final, so a test can point
 * them at its own server before the models are built.
 */
public class GlobalConsts {
    public static String CHINA_OLD_IP = "http://127.0.0.1:8090/";
    public static String GATEWAY_IP = "http://127.0.0.1:8090/";
    public static String CN_IP = "http://127.0.0.1:8090/";
    public static String IP = "http://127.0.0.1:8090/";

    public static String H5_CN_IP = "http://127.0.0.1:8090/h5/cn";
    public static String H5_EN_IP = "http://127.0.0.1:8090/h5/en";

    public static String OSS_ENDPOINT = "http://localhost:8090";
    public static String OSS_BUCKET = "ccn";
}
