package ej.easyjoy.multitoolbox.hanging_pic;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ej.easyjoy.multitoolbox.common.BaseActivity;
import ej.easyjoy.multitoolbox.common.CommonTitleBar;
import ej.easyjoy.toolsbox.cn.R;

import java.util.Locale;

/**
 * Hanging-picture calibration: with the
 * phone upright, its bottom edge on the picture's frame, the tilt from the accelerometer is shown
 * in degrees and a line stays level with the world; within 0.5° the line turns green.
 */
public class HangingPicActivity extends BaseActivity implements SensorEventListener {
    private SensorManager sensorManager;
    private View levelLine;
    private TextView angleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_hanging_pic);
        CommonTitleBar titleBar = findViewById(R.id.common_title_bar);
        titleBar.setBackFinishWithFun(this);
        titleBar.setTitleText(getResources().getString(R.string.hanging_pic_calibration));
        levelLine = findViewById(R.id.hanging_line);
        angleText = findViewById(R.id.hanging_angle);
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
    public void onSensorChanged(SensorEvent event) {
        // Turn of the phone in the screen's plane, clockwise positive: upright gives x 0, y +g.
        float angle = (float) Math.toDegrees(Math.atan2(-event.values[0], event.values[1]));
        levelLine.setRotation(-angle);
        levelLine.setBackgroundColor(Math.abs(angle) < 0.5f ? Color.GREEN : Color.RED);
        angleText.setText(String.format(Locale.US, "%.1f°", angle));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
