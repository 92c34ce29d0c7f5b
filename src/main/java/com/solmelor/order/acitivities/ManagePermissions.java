package com.solmelor.order.acitivities;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

    public class ManagePermissions {

        // Declare Variable
        Activity activity;
        String[] list;
        int code;

        // Pass constructor parameters
        public ManagePermissions(Activity myActivity, String[] myList, int myCode) {
            activity = myActivity;
            list = myList;
            code = myCode;
        }

        /**
         * Check if the permission is granted or not
         */
        void checkPermissions() {
            if (isPermissionsGranted() != PackageManager.PERMISSION_GRANTED) {
                // When permission is not granted by user, show them message why this permission is needed.
                showPermissionRequestAlert();
            }

        }

        // Check permissions status
        private int isPermissionsGranted() {
            // PERMISSION_GRANTED : Constant Value: 0
            // PERMISSION_DENIED : Constant Value: -1
            int counter = 0;
            // checkSelfPermission gives 0 for granted and -1 for denied, so the sum is 0 only when
            // every permission is granted. With three permissions and one denied the sum is -1. An
            // empty list sums to 0 and counts as granted.
            for (String permission : list) {
                counter += ContextCompat.checkSelfPermission(activity, permission);
            }
            return counter;
        }

        // Request permissions
        void requestPermissions() {

            ActivityCompat.requestPermissions(activity, list, code);

        }

        /**
         * Process permissions result; true when no result is denied
         */
        public boolean processPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            int counter = 0;
            // Same summing as isPermissionsGranted: true only when every result is 0. An empty
            // grantResults array also sums to 0 and returns true.
            for (int g : grantResults) {
                counter += g;
            }
            return counter == PackageManager.PERMISSION_GRANTED;
        }

        private void showPermissionRequestAlert()
        {

        }
    }
