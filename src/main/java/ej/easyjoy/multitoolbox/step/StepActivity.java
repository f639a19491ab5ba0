/*
 * Shows raw step sensor readings and starts StepService. onCreate registers this activity as the
 * listener for both the step counter and the step detector, then starts the service, in its
 * foreground form from Android O on. onSensorChanged routes each event by sensor type to its text
 * view, and onDestroy unregisters both sensors.
 */
package ej.easyjoy.multitoolbox.step;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.widget.TextView;

import ej.easyjoy.multitoolbox.common.BaseActivity;
import ej.easyjoy.multitoolbox.common.CommonTitleBar;
import ej.easyjoy.toolsbox.cn.R;

import java.text.SimpleDateFormat;

/**
 * 功能：计步传感器Demo
 */
public class StepActivity extends BaseActivity implements SensorEventListener {
    private TextView one, two, three;
    private SimpleDateFormat simpleDateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);
        CommonTitleBar commonTitleBar = findViewById(R.id.common_title_bar);
        commonTitleBar.setBackFinish(this);

        // The step counter and step detector sensor types exist only from KitKat on, so older
        // devices leave the screen at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            finish();
            return;
        }

        // The pattern includes milliseconds and uses the default locale and time zone.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

        one = findViewById(R.id.textview_one);
        two = findViewById(R.id.textview_two);
        three = findViewById(R.id.textview_three);

        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }

        // getDefaultSensor returns null on a device without that sensor.
        Sensor stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);     // 获取传感器类型
        Sensor stepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);

        // 注册传感器，注册监听器
        sensorManager.registerListener(this, stepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
        // 第三个参数代表的是获取传感器数据的速率，也就是频率，我们这里选择的是标准的频率。
        sensorManager.registerListener(this, stepDetectorSensor, SensorManager.SENSOR_DELAY_NORMAL);

        Intent intent = new Intent(this, StepService.class);
        // startForegroundService requires the service to call startForeground soon after it
        // starts, which StepService does in its onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(intent);
        } else {
            startForegroundService(intent);//启动前台服务
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {                                                // 传感器数据变化时调用
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // TYPE_STEP_COUNTER返回的是用户当前时间线内的步数
            int stepCount = (int) event.values[0];

            Log.i("StepActivity", "Count步数：" + stepCount);
            one.setText("Count:" + String.valueOf(stepCount));

        } else if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            // TYPE_STEP_DETECTOR每检测到一步回调一次，数值为1.0
            int stepDetector = (int) event.values[0];

            Log.i("StepActivity", "Detector步数：" + stepDetector);
            // Both sensors share this listener, and the sensor type picks which text is updated.
            // The timestamp is in nanoseconds since boot; divided by 1,000,000 it is milliseconds
            // since boot, which the boot time in wall-clock milliseconds turns into a date.
            three.setText("Detector:" + String.valueOf(stepDetector) + "," + "当前步伐时间:" + simpleDateFormat.format(System.currentTimeMillis() - SystemClock.elapsedRealtime() + event.timestamp / 1000000));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both sensors were registered in onCreate; leaving the screen stops them.
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }
}
