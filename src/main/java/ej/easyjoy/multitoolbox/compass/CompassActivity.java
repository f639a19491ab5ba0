/*
 * Compass screen that combines the latest accelerometer and magnetic field readings into a
 * heading. Listeners are registered in onResume and removed in onPause. Each event stores a copy
 * of its sensor's values, and once both are present, the rotation matrix and orientation give the
 * azimuth. The dial is turned by the opposite angle, and the text shows degrees plus one of eight
 * direction names. If either sensor is missing, a notice is shown instead.
 */
package ej.easyjoy.multitoolbox.compass;

import android.content.Context;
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

/**
 * Compass: the heading from the
 * accelerometer and the magnetic field sensor, in degrees and as a direction; the dial turns so
 * its mark points north.
 */
public class CompassActivity extends BaseActivity implements SensorEventListener {
    /**
     * Eight names at 45° steps clockwise, index 0 at 0°.
     */
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    private SensorManager sensorManager;
    private float[] gravity;
    private float[] geomagnetic;
    private View dial;
    private TextView degreeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_compass);
        CommonTitleBar titleBar = findViewById(R.id.common_title_bar);
        titleBar.setBackFinishWithFun(this);
        titleBar.setTitleText(getResources().getString(R.string.compass));
        dial = findViewById(R.id.compass_dial);
        degreeText = findViewById(R.id.compass_degree);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null
                || sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            degreeText.setText("此设备没有方向传感器");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are copied because the framework may reuse an event's values array for
            // later events.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        if (gravity == null || geomagnetic == null
                || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        // orientation[0] is in radians from -π to π. Adding 360 before the modulo maps, for
        // example, -90° to 270°.
        int azimuth = ((int) Math.round(Math.toDegrees(orientation[0])) + 360) % 360;
        dial.setRotation(-azimuth);
        // The heading is rounded to the nearest 45° step and wrapped: 350° gives round(7.78) = 8,
        // and 8 % 8 = 0, the first name.
        degreeText.setText(azimuth + "° " + DIRECTIONS[Math.round(azimuth / 45f) % 8]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
