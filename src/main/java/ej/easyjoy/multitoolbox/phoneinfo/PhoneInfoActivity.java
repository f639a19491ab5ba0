/*
 * Battery screen that formats one ACTION_BATTERY_CHANGED intent into four text lines: charge
 * percent, status, temperature and voltage. onResume registers the receiver and shows the sticky
 * intent it returns straight away. The receiver then calls showBattery on each broadcast until
 * onPause unregisters it, so updates arrive only while the screen is in front.
 */
package ej.easyjoy.multitoolbox.phoneinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import ej.easyjoy.multitoolbox.common.BaseActivity;
import ej.easyjoy.multitoolbox.common.CommonTitleBar;
import ej.easyjoy.toolsbox.cn.R;

import java.util.Locale;

/**
 * Battery information: level, status,
 * temperature and voltage from ACTION_BATTERY_CHANGED, kept up to date while the screen shows.
 */
public class PhoneInfoActivity extends BaseActivity {
    private TextView infoText;

    /**
     * Held in a field so that onPause unregisters the same receiver object that onResume
     * registered.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBattery(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_phone_info);
        CommonTitleBar titleBar = findViewById(R.id.common_title_bar);
        titleBar.setBackFinishWithFun(this);
        titleBar.setTitleText(getResources().getString(R.string.mobile_phone_battery));
        infoText = findViewById(R.id.phone_info_text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sticky battery intent comes back at once; later changes reach the receiver.
        showBattery(registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(batteryReceiver);
    }

    private void showBattery(Intent intent) {
        // registerReceiver returns null when there is no sticky battery broadcast yet; the
        // placeholder then stays until the first broadcast.
        if (intent == null) {
            infoText.setText("电量：--");
            return;
        }
        // A missing level reads as -1 and is shown as "--".
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // Percent is level * 100 / scale in integer arithmetic: 45 on a scale of 50 gives 90%, and
        // 2 on 3 gives 66%. A missing scale counts as 100; a scale of 0 or less shows "--".
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        String status;
        switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                status = "充电中";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                status = "放电中";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                status = "未充电";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                status = "已充满";
                break;
            // Any other status value, including the unknown default, gets the unknown label.
            default:
                status = "未知";
        }
        // Temperature comes in tenths of a degree Celsius, voltage in millivolts.
        infoText.setText(String.format(Locale.US, "电量：%s\n状态：%s\n温度：%.1f℃\n电压：%d mV",
                level < 0 || scale <= 0 ? "--" : (level * 100 / scale) + "%", status,
                intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f,
                intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)));
    }
}
