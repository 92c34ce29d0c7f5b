package com.solmelor.order.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solmelor.order.R;
import com.solmelor.order.pojo.TaBlockDay.StaticTimeSlot;
import com.solmelor.order.utils.GlobalCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks when an order being accepted will be ready and returns result code 15 with the int extra
 * "OrderTime" in seconds from midnight. The custom slot returns 0, which keeps the order's own
 * time; the others count from the server-adjusted current time.
 */
public class AcceptTimeSlotList extends AppCompatActivity {

    private final List<StaticTimeSlot> slots = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accept_time_slot_list);
        ((TextView) findViewById(R.id.toolbar_header)).setText("Ready In");
        findViewById(R.id.cancel).setOnClickListener(view -> finish());

        int orderTime = GlobalCache.Current.getOrderInfo().getOrderTime();
        // Time 0 marks the custom slot. The label shows the order's time, e.g. 45000 seconds shows
        // as 12:30.
        slots.add(new StaticTimeSlot(0, String.format("As requested (%d:%02d)", orderTime / 3600, (orderTime % 3600) / 60), true));
        for (int minutes : new int[]{10, 15, 20, 30, 45, 60, 90}) {
            // Slots hold seconds, so the 90-minute choice is stored as 5400.
            slots.add(new StaticTimeSlot(minutes * 60, StaticTimeSlot.getHHmm(minutes * 60), false));
        }
        List<String> names = new ArrayList<>();
        for (StaticTimeSlot slot : slots) {
            names.add(slot.getName());
        }

        ListView timeSlotList = findViewById(R.id.timeSlotList);
        timeSlotList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        timeSlotList.setOnItemClickListener((parent, view, position, id) -> {
            // names was built from slots in the same order, so a list position indexes slots
            // directly.
            StaticTimeSlot slot = slots.get(position);
            Intent intent = new Intent();
            // A fixed slot counts from now, e.g. a current time of 36000 plus the 15-minute slot
            // gives 36900.
            intent.putExtra("OrderTime", slot.getIsCustom() ? 0 : GlobalCache.Current.getCurrentTime() + slot.getTime());
            setResult(15, intent);
            finish();
        });
    }
}
