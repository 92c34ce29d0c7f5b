/*
 * Builds the runtime permission list for Bluetooth connect, advertise and scan, and adds
 * notification posting on versions above S_V2. It stores a ManagePermissions for that list in
 * GlobalCache, where other code can reach it, and starts the request.
 */
package com.solmelor.order.acitivities;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.solmelor.order.utils.GlobalCache;

public class PermissionList {

    private int PermissionsRequestCode = 123;


    public void forPermission(Activity activity){
        final String[] permissions ;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2){
            permissions = new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.POST_NOTIFICATIONS};
        }else {
            permissions = new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN};
        }
        GlobalCache.Current.managePermissions = new ManagePermissions(activity, permissions, PermissionsRequestCode);
        GlobalCache.Current.managePermissions.requestPermissions();


    }


}
