/*
 * Process-wide static settings and state shared across the SDK: the application Context, app id
 * and key, session id, user info and a set of string key constants. NorsabexSdk.checkIsUserBound
 * writes context, _id and _key, and Tools.getKey and Tools.checkNetStatus read them, so those
 * calls depend on it having run first. Nothing here is synchronized; all values are plain static
 * fields.
 */
package com.norsabex.umesdk.helper;

import android.content.Context;

import com.norsabex.umesdk.data.UserInfo;

public class Global {
    public static Context context = null;
    public static String base_url = "https://checkin-sdk.example/SDK/api/msky/p3/";
    public static String VERSION_CODE = "AND_s01_01.10.130";
    public static String CHANNEL_CODE = "10001000";

    // 资源地址
    public static final String RESOURCE = "";

    /**
     * sid has no initial value, so getSid returns null until setSid is called.
     */
    private static String sid = null;
    private static String _id = "";
    private static String _key = "";
    public static String key = "";
    public static UserInfo userInfo = null;

    public static final String THIRD_USER_ID = "third_user_id";
    public static final String APP_ID = "app_id";
    public static final String APP_KEY = "app_key";
    public static final String F_NUM = "flight_num";
    public static final String F_DATE = "flight_date";
    public static final String AIRPORT_CODE = "airport_code";
    public static final String DEP_CODE = "dep_code";
    public static final String DES_CODE = "des_code";
    public static final String L_ZH = "l_zh";

    public static final String CKI_RESULT = "CkiResult";

    public static String getSid() {
        return sid;
    }

    /**
     * @return the _id
     */
    public static String get_id() {
        return _id;
    }

    /**
     * @return the _key
     */
    public static String get_key() {
        return _key;
    }

    public static void setSid(String sid) {
        Global.sid = sid;
    }

    /**
     * @param _id
     *            the _id to set
     */
    public static void set_id(String _id) {
        Global._id = _id;
    }

    /**
     * @param _key
     *            the _key to set
     */
    public static void set_key(String _key) {
        Global._key = _key;
    }

}
