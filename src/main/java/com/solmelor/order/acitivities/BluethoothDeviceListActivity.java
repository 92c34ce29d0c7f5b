/*
 * Lists the bonded devices, and a tap stores the device as the printer and ends the screen. The
 * device list and the row texts are built in the same order, so a tapped position picks the
 * matching device.
 */
package com.solmelor.order.acitivities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solmelor.order.R;
import com.solmelor.order.appconstant.SettingPrefInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the bonded Bluetooth devices; a tap stores the device as the Bluetooth printer and
 * finishes, and PrinterActivity then reads the setting again.
 */
public class BluethoothDeviceListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_device_list);

        // The bonded set is copied into a list so that a row position can index it.
        List<BluetoothDevice> devices = new ArrayList<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        List<String> rows = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            rows.add(device.getName() + "\n" + device.getAddress());
        }

        ListView list = findViewById(R.id.device_list);
        // The no_devices view shows when nothing is bonded.
        list.setEmptyView(findViewById(R.id.no_devices));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            BluetoothDevice device = devices.get(position);
            // The printer type is stored together with the name and address, so a tap switches the
            // printer to Bluetooth as well as choosing the device.
            SettingPrefInfo.Current.PutPrinterType("Bluetooth");
            SettingPrefInfo.Current.PutPrinterName(device.getName());
            SettingPrefInfo.Current.PutPrinterAddress(device.getAddress());
            // RESULT_OK is set only after all three settings are stored.
            setResult(RESULT_OK);
            finish();
        });
    }
}
