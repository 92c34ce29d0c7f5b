/*
 * Pairs a time value with a display name and a custom flag, all three set in the constructor. It
 * also offers getHHmm, a static helper that turns a count of seconds into words. time and name can
 * be changed later, but isCustom cannot.
 */
package com.solmelor.order.pojo.TaBlockDay;

public class StaticTimeSlot {

    private boolean isCustom;
    private int time;
    private String name;

    public StaticTimeSlot(int time, String name, boolean isCustom) {
        this.time = time;
        this.name = name;
        this.isCustom = isCustom;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsCustom() {
        return isCustom;
    }


    /**
     * Splits x into whole hours and leftover minutes and drops any remaining seconds. For example,
     * 5400 gives "1 hour 30 minutes" and 3600 gives "1 hour " with a trailing space. Anything
     * under 60, and any negative value, gives "".
     */
    public static String getHHmm(int x) {
        int hours = x / 3600;
        int minutes = (x % 3600) / 60;
        String tm = "";
        if (hours > 0) {
            if (hours == 1) {
                tm = hours + " hour ";
            } else {
                tm = hours + " hours ";
            }
        }
        if (minutes > 0) {
            if (minutes == 1) {
                tm = tm + minutes + " minute";
            } else {
                tm = tm + minutes + " minutes";
            }
        }
        return tm;
    }
}
