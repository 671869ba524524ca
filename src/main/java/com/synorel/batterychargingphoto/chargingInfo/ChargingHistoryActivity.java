/*
 * Builds the history list once, in onCreate, from the stored charge times. It shows their count in
 * the total line. It then adds one text line per charge, or a single placeholder line when there
 * are none. The list is not refreshed while the screen stays open.
 */
package com.synorel.batterychargingphoto.chargingInfo;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synorel.batterychargingphoto.R;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.BatteryUtils;

/**
 * Lists the recorded charges, newest first, each with the date and hour it began, under their
 * total.
 */
public class ChargingHistoryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_history);
        List<Long> charges = BatteryUtils.getCharges(this);
        ((TextView) findViewById(R.id.tv_history_total))
                .setText(getString(R.string.charging_history_total, charges.size()));
        LinearLayout list = findViewById(R.id.history_list);
        if (charges.isEmpty()) {
            addLine(list, getString(R.string.charging_history_empty));
        }
        for (long millis : charges) {
            // Each entry is epoch milliseconds, written as the shared date format and hour format
            // joined by two spaces.
            addLine(list, BatteryUtils.dateFormat.format(millis) + "  " + BatteryUtils.hourFormat.format(millis));
        }
    }

    /**
     * Text size 16 is in sp, but the 12 padding is in raw pixels.
     */
    private void addLine(LinearLayout list, String text) {
        TextView line = new TextView(this);
        line.setText(text);
        line.setTextColor(0xFF212121);
        line.setTextSize(16);
        line.setPadding(0, 12, 0, 12);
        list.addView(line);
    }
}
