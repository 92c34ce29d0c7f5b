/*
 * Stand-in for CommonActivity of Star's StarPRNT SDK sample code, which no registry serves. It
 * shows the layout passed in bundle_key_activity_layout (the app's activity_printer_search), where
 * the user enters the printer's port name (TCP:host[:port]) and picks its model and paper width;
 * Save stores them through PrinterSettingManager. Discovering printers on the network is left out.
 */
package com.starmicronics.starprntsdk;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solmelor.order.R;

public class CommonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getIntent().getIntExtra("bundle_key_activity_layout", R.layout.activity_printer_search));

        TextView title = findViewById(R.id.printer_search_title);
        title.setText(getIntent().getStringExtra("bundle_key_toolbar_title"));

        EditText portName = findViewById(R.id.port_name);
        Spinner model = findViewById(R.id.model_spinner);
        Spinner paperSize = findViewById(R.id.paper_size_spinner);

        String[] modelTitles = ModelCapability.getModelTitles();
        model.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, modelTitles));
        paperSize.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.printer_paper_size_names)));
        int[] paperDots = getResources().getIntArray(R.array.printer_paper_size_dots);

        findViewById(R.id.save_printer).setOnClickListener(view -> {
            String port = portName.getText().toString().trim();
            if (port.isEmpty()) {
                Toast.makeText(this, R.string.printer_port_name_required, Toast.LENGTH_LONG).show();
                return;
            }
            int modelIndex = model.getSelectedItemPosition();
            new PrinterSettingManager(this).storePrinterSettings(new PrinterSettings(modelIndex,
                    modelTitles[modelIndex], port, "", paperDots[paperSize.getSelectedItemPosition()]));
            setResult(RESULT_OK);
            finish();
        });
    }
}
