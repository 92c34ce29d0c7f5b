/*
 * Typed access to the settings preferences file: notification flags, auto-print switches, printer
 * details and a per-install unique id. CreateInstance, called from MainApp.onCreate, replaces the
 * static Current and generates the id only when none is stored. getDeviceDetail joins that id with
 * a fixed version string. Boolean getters default to false and string getters to an empty string.
 */
package com.solmelor.order.appconstant;

import android.content.SharedPreferences;

import java.util.UUID;

public class SettingPrefInfo {
    public static SettingPrefInfo Current;

    public static void CreateInstance(SharedPreferences settingPreference) {
        Current = new SettingPrefInfo(settingPreference);
        // An exception here is printed and swallowed, leaving Current set even if no id was
        // stored.
        try{
            // An empty value means no id was saved, so a random UUID is written. On later launches
            // the saved id is kept, which keeps it stable across restarts.
            if(Current.UniqueID().equals("")){
                String uniqueid= UUID.randomUUID().toString();
                Current.PutUniqueID(uniqueid);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private SharedPreferences settingPreference;

    public SettingPrefInfo(SharedPreferences settingPreference) {
        this.settingPreference = settingPreference;
    }

    public boolean Vibrate() {
        return settingPreference.getBoolean(AppConstant.VIBRATE, false);
    }

    public void PutVibrate(boolean newValue) {
        this.settingPreference.edit().putBoolean(AppConstant.VIBRATE, newValue).apply();
    }

    public boolean Ringtone() {
        return settingPreference.getBoolean(AppConstant.RINGTONE, false);
    }

    public void PutRingtone(boolean newValue) {
        this.settingPreference.edit().putBoolean(AppConstant.RINGTONE, newValue).apply();
    }

    /**
     * From here on keys are literals rather than AppConstant entries; a changed literal leaves
     * values saved under the old key unread.
     */
    public boolean SyncData() {
        return settingPreference.getBoolean("sync_data", false);
    }

    public void PutSyncData(boolean newValue) {
        this.settingPreference.edit().putBoolean("sync_data", newValue).apply();
    }

    public boolean KitchenAutoPrintOn() {
        return settingPreference.getBoolean("printer_data", false);
    }

    public void PutKitchenAutoPrintOn(boolean newValue) {
        this.settingPreference.edit().putBoolean("printer_data", newValue).apply();
    }

    public boolean OrderAutoPrintOn() {
        return settingPreference.getBoolean("OrderAutoPrint_data", false);
    }

    public void PutOrderAutoPrintOn(boolean newValue) {
        this.settingPreference.edit().putBoolean("OrderAutoPrint_data", newValue).apply();
    }

    public String PrinterType() {
        return settingPreference.getString("printer_type", "");
    }

    public void PutPrinterType(String value) {
        this.settingPreference.edit().putString("printer_type", value).apply();
    }

    public String PrinterName() {
        return settingPreference.getString("printer_name", "");
    }

    public void PutPrinterName(String value) {
        this.settingPreference.edit().putString("printer_name", value).apply();
    }

    public String PrinterAddress() {
        return settingPreference.getString("printer_address", "");
    }

    public void PutPrinterAddress(String value) {
        this.settingPreference.edit().putString("printer_address", value).apply();
    }

    public String UniqueID() { return settingPreference.getString("UniqueID", ""); }

    public void PutUniqueID(String value) {
        this.settingPreference.edit().putString("UniqueID", value).apply();
    }

    public String getDeviceDetail(){
        String result="";
        try{
            String guid=UniqueID();
            String ver= "2.31";
            // For a stored id abc the result is abc|2.31; if anything above throws, the empty
            // default is returned instead.
            result=guid+"|"+ver;

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return result;
    }

}
