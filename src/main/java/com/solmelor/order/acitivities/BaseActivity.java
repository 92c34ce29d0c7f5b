/*
 * Base for screens that log: both overloads hand the activity, a tag and the message to Logger.v,
 * with "BaseActivity" as the tag when none is given.
 */
package com.solmelor.order.acitivities;

import androidx.appcompat.app.AppCompatActivity;

import com.solmelor.order.utils.Logger;

public class BaseActivity extends AppCompatActivity {

    public void log(String message) {

        Logger.v(this, "BaseActivity", message);
    }

    public void log(String tag, String message) {

        Logger.v(this, tag, message);
    }

}
