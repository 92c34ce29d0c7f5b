package com.solmelor.order.viewMod;

public class Config {
    public static final String IMAGE_THUMB = "https://www.dining-portal.example/uploads/images/thumb/";
    public static final String IMAGE_MEDIUM = "https://www.dining-portal.example/uploads/images/medium/";
    public static final String IMAGE_LARGE = "https://www.dining-portal.example/uploads/images/large/";

    /**
     * kk is the 1 to 24 hour field, so midnight is formatted as 24 rather than 00.
     */
    public static final String TIME_FORMAT = "yyyy-MM-dd'T'kk:mm:ss.SSSSSS'Z'";

}
