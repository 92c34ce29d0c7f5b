/*
 * Holds the server's relative API paths and maps numeric error codes from its replies to messages
 * shown to users.
 */
package com.solmelor.order.helper;

public class ApiConstnat {
    /**
     * Templates for String.format with positional %1$s and %2$s slots. Values are put in as given,
     * so callers must encode them where needed.
     */
    public static final String LOGINAPI = "User/Authorise?LoginName=%1$s&Password=%2$s";
    public static final String RESET_PASSWORD = "User/Resetpassword?LoginName=%1$s";
    public static final String PING_ME = "User/PingMe/%1$s";
    public static final String LOG_OUT_USER = "User/Logout/%1$s";
    public static final String SERVERDATETIME = "Common/GetServerDateTime";
    public static final String GET_COMPANY_INFO_LIST = "User/GetCompanyInfoList/%1$s";
    public static final String SITELISTBYUSER = "Site/GetSiteInfoListByUser/%1$s?CompanyCode=%2$s";
    public static final String GETDATACHANGE_ORDER = "TaOrder/GetDataChanges/%1$s";
    public static final String GETDATACHANGE = "Booking/GetDataChanges/%1$s";
    public static final String ERROR = "Something went wrong";


    public static String host_name="Unable to resolve host";

    /**
     * errorCode and error are matched by index, with 16 entries each, so a new code needs its
     * message at the same place in error.
     */
    private static int[] errorCode = {9999, 1001, 1002, 1003, 2001, 2002, 2006, 2020, 2021,
                3001, 3002,
                4001, 4002, 4003, 4004,
                5001};
        private static String[] error = {"Unknown Error.", "Invalid user credential.", "Your account is disabled. Please contact administrator to activate it!",
                "Your current password has expired.Please reset your password.", "Invalid AuthToken passed.", "AuthToken has expired.",
                " The booking date and time have already expired.", "Booking Reference Id is blank.", "Booking not available.",
                "Sorry there are no available timeslots.", "Sorry there are no available tables.",
                "Selected table is not available at present.", "Selected table do not allow number of guest in the booking.",
                "Invalid Duration. Duration must be a multiple of 15 minutes and must be sent in seconds.",
                "Table unavailable for the requested duration.", "No Tables available for Swap."};

        /**
         * Scans linearly for the code and returns the message at the same index. For example, 2002
         * sits at index 5 and gives the AuthToken expiry message.
         */
        public static String getError(int code){

                for (int i = 0; i < errorCode.length; i++) {
                        if (code == errorCode[i])
                                return error[i];
                }
                // An unknown code is still a failure, reported as the unknown error
                return error[0];
        }
}
