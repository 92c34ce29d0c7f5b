/*
 * Listener with a single, argument-less item click method.
 */
package com.solmelor.order.interfaces;

public interface SettingOnitemClick {
    void onItemClick();
}
