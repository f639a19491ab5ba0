/*
 * Level screen driven only by the accelerometer. Between onResume and onPause, each reading's x
 * and y components are turned into tilt angles in degrees. These are passed to LevelView with a
 * level flag and printed, and onDestroy calls LevelView.release.
 */
package ej.easyjoy.multitoolbox.level;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import ej.easyjoy.multitoolbox.common.BaseActivity;
import ej.easyjoy.multitoolbox.common.CommonTitleBar;
import ej.easyjoy.toolsbox.cn.R;

import java.util.Locale;

/**
 * Bubble level: with the phone lying on a
 * surface, LevelView's bubble moves towards the higher side by the tilt in degrees from the
 * accelerometer; within 1° on both axes it shows as level.
 */
public class LevelActivity extends BaseActivity implements SensorEventListener {
    private SensorManager sensorManager;
    private LevelView levelView;
    private TextView angleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_level);
        CommonTitleBar titleBar = findViewById(R.id.common_title_bar);
        titleBar.setBackFinishWithFun(this);
        titleBar.setTitleText(getResources().getString(R.string.level_instrument));
        levelView = findViewById(R.id.level_view);
        angleText = findViewById(R.id.level_angle);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            angleText.setText("此设备没有重力传感器");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        levelView.release();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each axis is converted on its own; the z reading is not used.
        float x = tilt(event.values[0]);
        float y = tilt(event.values[1]);
        // The flag needs both axes under 1° in magnitude, so 0.8° and -1.2° is not level.
        levelView.setIsInMiddle(Math.abs(x) < 1 && Math.abs(y) < 1);
        levelView.setXY(x, y);
        angleText.setText(String.format(Locale.US, "X %.1f°   Y %.1f°", x, y));
    }

    /** Degrees between an axis and the level plane, from the gravity reading on that axis. */
    private static float tilt(float value) {
        // Readings can exceed g while the phone moves. Clamping the ratio to [-1, 1] keeps asin
        // from returning NaN, so a hard jolt reads as ±90°.
        double ratio = Math.max(-1, Math.min(1, value / SensorManager.GRAVITY_EARTH));
        // Example: 4.9 m/s² divided by 9.80665 is about 0.4997, and asin gives about 30.0°.
        return (float) Math.toDegrees(Math.asin(ratio));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
