package com.solmelor.order.viewMod;

public class Config {
    public static final String IMAGE_THUMB = "https://www.dining-portal.example/uploads/images/thumb/";
    public static final String IMAGE_MEDIUM = "https://www.dining-portal.example/uploads/images/medium/";
    public static final String IMAGE_LARGE = "https://www.dining-portal.example/uploads/images/large/";

    /**
     * HH is the 0 to 23 hour field, so midnight is formatted as 00; SSS writes the milliseconds.
     */
    public static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

}
