/*
 * Keys under which profile and setting values are stored in shared preferences, plus the names of
 * the two preference files that MainApp opens at startup.
 */
package com.solmelor.order.appconstant;

public class AppConstant {

    //Preference
    public static final String AUTHTOKEN = "AuthToken";
    public static final String COMPANYCODE = "CompanyCode";
    public static final String LOGINNAME = "LoginName";
    public static final String USERCODE = "UserCode";
    public static final String FULLNAME = "FullName";

    //PreferenceName
    public static final String AUTHORITY_PREFERENCE = "auth_preference";
    public static final String STATUS_PREFERENCE = "status_preference";
    public static final String IS_ADMIN = "Is_admin";

    //Preference Ring
    public static final String VIBRATE = "vibreate";
    public static final String RINGTONE = "ringtone";

}
