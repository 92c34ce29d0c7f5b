package com.solmelor.order.acitivities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.solmelor.order.R;
import com.solmelor.order.appconstant.SettingPrefInfo;
import com.solmelor.order.utils.GlobalConstants;
import com.solmelor.order.utils.ServicesForNewOrderNotification;

/**
 * One switch per stored setting; each shows the saved value and saves every change at once.
 * Turning auto sync on or off starts or stops the polling of ServicesForNewOrderNotification.
 */
public class SettingsPage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_page);
        findViewById(R.id.back).setOnClickListener(view -> finish());

        SettingPrefInfo settings = SettingPrefInfo.Current;
        bind(R.id.switch_vibrate, settings.Vibrate(), (button, on) -> settings.PutVibrate(on));
        bind(R.id.switch_ringtone, settings.Ringtone(), (button, on) -> settings.PutRingtone(on));
        bind(R.id.switch_kitchen_print, settings.KitchenAutoPrintOn(), (button, on) -> settings.PutKitchenAutoPrintOn(on));
        bind(R.id.switch_order_print, settings.OrderAutoPrintOn(), (button, on) -> settings.PutOrderAutoPrintOn(on));
        bind(R.id.switch_sync, settings.SyncData(), (button, on) -> {
            // Stored first: the service only arms its timer while SyncData() is on.
            settings.PutSyncData(on);
            syncService(on);
        });
    }

    /**
     * setChecked runs before the listener is attached. Showing the saved value therefore neither
     * saves it again nor starts or stops the service.
     */
    private void bind(int id, boolean value, CompoundButton.OnCheckedChangeListener listener) {
        Switch view = findViewById(id);
        view.setChecked(value);
        view.setOnCheckedChangeListener(listener);
    }

    /**
     * Same requests as LandScreenActivity sends at start: ACTION_START as a foreground service,
     * ACTION_STOP as a plain start.
     */
    private void syncService(boolean on) {
        Intent serviceIntent = new Intent(this, ServicesForNewOrderNotification.class);
        if (on) {
            serviceIntent.setAction(GlobalConstants.ACTION_START);
            // From Android 8.0 a service started from the background must be started as a
            // foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        } else {
            serviceIntent.setAction(GlobalConstants.ACTION_STOP);
            // Stopping reaches the service as an ordinary start that carries ACTION_STOP.
            startService(serviceIntent);
        }
    }
}
