/*
 * Shows live microphone loudness as a rotating needle and runs a 15-second test that reports the
 * average, maximum and minimum. Once RECORD_AUDIO is granted, initSoundTest creates a
 * RecordService whose listener formats each reading to one decimal on the worker thread and posts
 * it to the main-thread handler. The handler rotates the needle and, while isTestMode is set,
 * appends the value to testList. The start button clears the list, sets the mode and starts the
 * countdown animator, whose end callback summarizes the list, clears the mode and re-enables the
 * button; onDestroy drops pending messages and releases the recorder.
 */
package ej.easyjoy.multitoolbox.soundtest;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ej.easyjoy.multitoolbox.common.BaseActivity;
import ej.easyjoy.multitoolbox.common.CommonTitleBar;
import ej.easyjoy.toolsbox.cn.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SoundTestActivity extends BaseActivity {

    private TextView fbText;
    private ImageView imageCursor;

    /**
     * Set by the start button and cleared when the animation ends; only in between does the
     * handler collect readings.
     */
    private boolean isTestMode = false;
    /**
     * Touched only on the main thread: the handler runs on the main looper, and the click and
     * animator callbacks run there too.
     */
    private List<Float> testList = new ArrayList<>();
    // A '.' separator whatever the locale, as Float.valueOf reads the formatted values back.
    private DecimalFormat fbDataFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));

    private ProgressBar testProgress;
    private ValueAnimator animator;
    private ImageView startTest;

    private RecordService recordService;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The only message sent, carrying the reading as the one-decimal string built in
                // initSoundTest.
                case 1:
                    String fbStr = (String) msg.obj;
                    try {
                        // If the string fails to parse, the catch below skips both the sample and
                        // the needle update.
                        float fb = Float.valueOf(fbStr);
                        if (isTestMode){
                            testList.add(fb);
                        }
                        float initAngle = 240;
                        float maxSoundDB = 120f;
                        float currentAngle = fb * initAngle / maxSoundDB;
                        // The 240-degree dial spans 0 to 120 dB at 2 degrees per dB: 0 dB gives
                        // -120, 60 dB gives 0, 120 dB gives 120. Readings outside that range are
                        // not clamped, so the rotation goes beyond ±120.
                        float cursorAngle = -120 + currentAngle;
                        imageCursor.setRotation(cursorAngle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_test);
        CommonTitleBar commonTitleBar = findViewById(R.id.common_title_bar);
        commonTitleBar.setBackFinishWithFun(this);
        commonTitleBar.setTitleText(getResources().getString(R.string.sound_test));
        commonTitleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSupportPopupShow();
            }
        }, R.mipmap.support);

        fbText = findViewById(R.id.fb_text);
        fbText.setVisibility(View.GONE);
        imageCursor = findViewById(R.id.image_cursor);
        imageCursor.setVisibility(View.VISIBLE);
        TextView soundHint = findViewById(R.id.sound_hint);
        startTest = findViewById(R.id.start_test);
        testProgress = findViewById(R.id.test_progress);
        testProgress.setEnabled(false);

        startTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testList.clear();
                animator.start();
                // Disabling the button keeps the animator from being restarted while a test runs.
                startTest.setEnabled(false);
                testProgress.setProgress(0);
                testProgress.setVisibility(View.VISIBLE);
                startTest.setBackgroundResource(R.mipmap.sound_test_btn_disable);
                isTestMode = true;
                fbText.setVisibility(View.GONE);
            }
        });

        // Progress runs from 1000 down to 0 over 15,000 ms, so the bar empties as the test
        // proceeds.
        animator = ValueAnimator.ofInt(1000, 0);
        animator.setDuration(1000 * 15);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                testProgress.setProgress(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                startTest.setBackgroundResource(R.drawable.sound_test_button_click);
                startTest.setEnabled(true);
                // Max starts at 0 and min at 200, so with no readings they show as 0.0 and 200.0
                // and the average divides zero by zero.
                double all = 0;
                float max = 0;
                float min = 200f;
                for (float value : testList){
                    all += value;
                    if (value > max){
                        max = value;
                    }
                    if (value < min){
                        min = value;
                    }
                }

                String res = "";
                double average = all / testList.size();
                // Only the average needs formatting; max and min are readings already rounded to
                // one decimal, so their default float text reads the same, e.g. 45.3.
                res += getResources().getString(R.string.average) + fbDataFormat.format(average) + "dB\n";
                res += getResources().getString(R.string.max) + max + "dB\n";
                res += getResources().getString(R.string.min) + min + "dB";

                fbText.setText(res);
                fbText.setVisibility(View.VISIBLE);
                testProgress.setVisibility(View.GONE);
                testProgress.setProgress(1000);
                isTestMode = false;
                testList.clear();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });

        // -120 degrees is the 0 dB position of the mapping in the handler.
        imageCursor.setRotation(-120);

        // Without the permission, no recorder is created here; request code 1001 is matched in
        // onRequestPermissionsResult, which creates it on a grant. If the request is denied,
        // recordService stays null and the needle stays at -120.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED){
            initSoundTest();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.RECORD_AUDIO
            }, 1001);
        }

        String text = getResources().getString(R.string.sound_0_39) + "\n";
        text += getResources().getString(R.string.sound_40_59) + "\n";
        text += getResources().getString(R.string.sound_60_69) + "\n";
        text += getResources().getString(R.string.sound_70_89) + "\n";
        text += getResources().getString(R.string.sound_90_99) + "\n";
        text += getResources().getString(R.string.sound_100_120) + "\n";
        text += getResources().getString(R.string.sound_120_more);
        soundHint.setText(text);

        initAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or an empty result (a cancelled request) leaves the activity without a
        // recorder.
        if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            initSoundTest();
        }
    }

    private void initSoundTest() {
        recordService = new RecordService();
        recordService.setFBListener(new RecordService.FBListener() {
            @Override
            public void getFB(double fb) {
                // Runs on the RecordService worker thread, so views are touched only through the
                // handler; formatting here also rounds the values the test collects.
                Log.d("RecordService", "分贝值--:" + fb);
                String fbStr = fbDataFormat.format(fb);
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = fbStr;
                handler.sendMessage(message);
            }
        });
    }

    private void initAd() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued readings first keeps them from updating views of a destroyed activity;
        // release then waits for the worker before freeing the microphone.
        handler.removeCallbacksAndMessages(null);
        if (testList != null){
            testList.clear();
        }
        if (recordService != null){
            recordService.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through finishWithFun instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithFun();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
