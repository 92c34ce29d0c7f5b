/*
 * Typed getters and setters over the profile preferences file, one pair per AppConstant key.
 * MainApp.onCreate sets the shared Current instance. Getters return a default when a key is
 * absent: an empty string, false or 0. Setters use apply, so a new value is readable at once while
 * the disk write happens in the background.
 */
package com.solmelor.order.appconstant;

import android.content.SharedPreferences;

public class ProfilePrefInfo {
    /**
     * Null until CreateInstance runs; a later call replaces it with a new wrapper.
     */
    public static ProfilePrefInfo Current;

    public static void CreateInstance(SharedPreferences profilePreference) {
        ProfilePrefInfo.Current = new ProfilePrefInfo(profilePreference);
    }

    private SharedPreferences profilePreference;

    public ProfilePrefInfo(SharedPreferences profilePreference) {
        this.profilePreference = profilePreference;
    }

    public SharedPreferences getProfilePreference() {
        return profilePreference;
    }

    public String AuthToken() {
        return profilePreference.getString(AppConstant.AUTHTOKEN, "");
    }

    public void PutAuthToken(String value) {
        this.profilePreference.edit().putString(AppConstant.AUTHTOKEN, value).apply();
    }

    public String CompanyCode() {
        return profilePreference.getString(AppConstant.COMPANYCODE, "");
    }

    public void PutCompanyCode(String value) {
        this.profilePreference.edit().putString(AppConstant.COMPANYCODE, value).apply();
    }

    public String LoginName() {
        return profilePreference.getString(AppConstant.LOGINNAME, "");
    }

    public void PutLoginName(String value) {
        this.profilePreference.edit().putString(AppConstant.LOGINNAME, value).apply();
    }


    public boolean IsAdmin() {
        return profilePreference.getBoolean(AppConstant.IS_ADMIN, false);
    }

    public void PutIsAdmin(boolean value) {
        this.profilePreference.edit().putBoolean(AppConstant.IS_ADMIN, value).apply();
    }

    /**
     * A result of 0 means no user code is stored, for example after Clear.
     */
    public int UserCode() {
        return profilePreference.getInt(AppConstant.USERCODE, 0);
    }

    public void PutUserCode(int value) {
        this.profilePreference.edit().putInt(AppConstant.USERCODE, value).apply();
    }

    public String FullName() {
        return profilePreference.getString(AppConstant.FULLNAME, "");
    }

    public void PutFullName(String value) {
        this.profilePreference.edit().putString(AppConstant.FULLNAME, value).apply();
    }

    /**
     * Removes every key in this file, including the token and the admin flag, so all getters fall
     * back to their defaults.
     */
    public void Clear() {
        this.profilePreference.edit().clear().apply();
    }

}
