/*
 * Runs a torch screen with two modes sharing the camera flash: a toggle, driven by the power
 * button, the sliding FlashStateView switch and an optional auto-open at start, and a timed SOS
 * blink sequence run by MainHandler. Below API 23 the torch goes through the legacy Camera in
 * torch flash mode; from API 23 it goes through CameraManager.setTorchMode on camera id "0". The
 * toggle tracks the torch in flashOpen, while the sequence switches it directly through
 * sosFlashSDK. Each mode cancels the other: clickFlash clears pending handler messages, and
 * clickSos resets flashOpen and the controls.
 */
package ej.easyjoy.multitoolbox.sos;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ej.easyjoy.multitoolbox.DataShare;
import ej.easyjoy.multitoolbox.common.BaseActivity;
import ej.easyjoy.multitoolbox.common.CommonTitleBar;
import ej.easyjoy.toolsbox.cn.R;

import java.lang.ref.WeakReference;

public class SOSActivity extends BaseActivity {
    private ImageView mSos;
    private ImageView mPower;
    private Camera camera;
    private ImageView sosBtn;
    /**
     * Next step of the SOS sequence, 1 to 18, read and advanced by MainHandler; any other value
     * ends the sequence.
     */
    private int sosStep = 1;
    private boolean isSOSing = false;
    /**
     * Holds the activity only weakly, so a delayed step still queued does not keep a finished
     * activity in memory.
     */
    private MainHandler handler = new MainHandler(this);
    private boolean flashOpen = false;
    private CameraManager manager;
    private FlashStateView flashStateView;
    private ValueAnimator animator;
    private View shoudianLayout;
    /**
     * 1 turns the torch on when the screen opens, anything else leaves it off; loaded and saved
     * through DataShare under "isAutoOpen".
     */
    private int isAutoOpen;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending SOS steps are dropped before the torch is switched off, so no queued step can
        // turn it back on after destruction.
        handler.removeCallbacksAndMessages(null);
        sosFlashSDK(false);
    }

    /**
     * Sets the torch to flag explicitly and leaves flashOpen unchanged. Used by the SOS steps
     * and on destroy.
     */
    private void sosFlashSDK(boolean flag) {
        // Branches on the same API check as clickFlash, so the SOS steps and the toggle drive the
        // torch through the same mechanism.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            flashBelow23(flag);
        } else {
            flashAbove23(flag);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        DataShare.init(this);
        CommonTitleBar titleBar = findViewById(R.id.common_title_bar);
        titleBar.setTitleText(getResources().getString(R.string.sos_beacon));
        titleBar.setBackFinishWithFun(this);
        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, R.mipmap.support);
        // CameraManager is only fetched from API 23; below that manager stays null and only the
        // legacy Camera methods are called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        }
        LinearLayout flashLay = findViewById(R.id.flash_area);
        mSos = findViewById(R.id.sos);
        mPower = findViewById(R.id.power);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.flash_button);
        // The switch is made 20 px wider than the knob image and three image widths tall, so a 60
        // px image gives an 80 by 180 view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bitmap.getWidth() + 20, bitmap.getWidth() * 3);
        flashStateView = new FlashStateView(this, bitmap);
        flashStateView.setLayoutParams(layoutParams);
        flashLay.addView(flashStateView);

        // A stored 1 means auto-open; the default 0 leaves the torch off at start.
        isAutoOpen = DataShare.getValue("isAutoOpen", 0);
        shoudianLayout = findViewById(R.id.click_layout);
        shoudianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the preference between 1 and 0, mirrors it in the selected state and
                // stores it at once, so it applies on the next launch.
                if (isAutoOpen == 1) {
                    isAutoOpen = 0;
                    shoudianLayout.setSelected(false);
                } else {
                    isAutoOpen = 1;
                    shoudianLayout.setSelected(true);
                }
                DataShare.putValue("isAutoOpen", isAutoOpen);
            }
        });

        flashStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch is moved first, and the torch is toggled only if setState accepted,
                // so taps while the knob is still sliding are ignored.
                if (flashStateView.isOn()) {
                    if (flashStateView.setState(false)) {
                        clickFlash();
                    }
                } else {
                    if (flashStateView.setState(true)) {
                        clickFlash();
                    }
                }
            }
        });

        mPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFlash();
            }
        });
        sosBtn = findViewById(R.id.sos_off_on);
        sosBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSos();
            }
        });

        mSos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSos();
            }
        });
        setImageAnim(sosBtn);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        }
        // With auto-open set, clickFlash turns the torch on, since flashOpen starts false, and
        // slides the switch to on.
        if (isAutoOpen == 1) {
            shoudianLayout.setSelected(true);
            clickFlash();
        } else {
            shoudianLayout.setSelected(false);
        }
    }

    /**
     * Toggles the torch and brings the power button and the switch into line with flashOpen. Any
     * running SOS sequence is stopped first by dropping its pending steps, so it cannot switch the
     * torch after the toggle.
     */
    private void clickFlash() {
        handler.removeCallbacksAndMessages(null);
        isSOSing = false;
        setSosImage(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            flashBelow23();
        } else {
            flashAbove23();
        }
        if (flashOpen) {
            mPower.setSelected(true);
        } else {
            mPower.setSelected(false);
        }
        // The power button and the auto-open reach here without the switch, so it is moved to the
        // torch's state too.
        if (flashStateView.isOn() != flashOpen) {
            flashStateView.setState(flashOpen);
        }
    }

    private void clickSos() {
        // The sequence drives the torch directly, so the toggle flag, the power button and the
        // switch are reset. The next toggle tap then turns the torch on.
        flashOpen = false;
        mPower.setSelected(false);
        if (flashStateView.isOn()) {
            flashStateView.setState(false);
        }
        // A second tap stops the sequence: queued steps are dropped and the torch is forced off,
        // since the last step run may have left it on.
        if (isSOSing) {
            handler.removeCallbacksAndMessages(null);
            sosFlashSDK(false);
            isSOSing = false;
            setSosImage(false);
            mSos.setSelected(false);
        } else {
            // Restarting from step 1 after clearing the queue keeps a single chain of steps alive;
            // the first step runs without delay.
            sosStep = 1;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(0);
            isSOSing = true;
            mSos.setSelected(true);
            setSosImage(true);
        }
    }

    private void setSosImage(boolean flag) {
        if (flag) {
            sosBtn.setImageResource(R.mipmap.sos_p);
        } else {
            sosBtn.setImageResource(R.mipmap.sos_n);
        }
    }

    /**
     * Gives the view a press effect: it shrinks to 90% over 200 ms on touch down and grows back to
     * full size over 200 ms on release. The listener returns false, so the view's click listener
     * still receives the tap.
     */
    private void setImageAnim(final View image) {
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // A grow still running from a previous release is stopped, so two animators
                    // never set the scale at the same time.
                    cancelAnimator();
                    animator = ValueAnimator.ofFloat(1f, 0.9f);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float value = (float) valueAnimator.getAnimatedValue();
                            image.setScaleX(value);
                            image.setScaleY(value);
                        }
                    });
                    animator.start();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A shrink still running is stopped, and the view grows back from the scale it
                    // reached.
                    if (animator != null && animator.isRunning()) {
                        animator.cancel();
                    }
                    animator = ValueAnimator.ofFloat(image.getScaleX(), 1f);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float value = (float) valueAnimator.getAnimatedValue();
                            image.setScaleX(value);
                            image.setScaleY(value);
                        }
                    });
                    animator.start();
                }
                return false;
            }
        });
    }

    public void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Switches the legacy camera torch to the given state without touching flashOpen. The torch is
     * opened only when the system lists the flash feature, and camera 0 is opened once and kept
     * until it is turned off.
     */
    public synchronized void flashBelow23(boolean enable) {
        if (enable) {
            //遍历当前设备支持的所有硬件特性
            for (FeatureInfo f : getPackageManager().getSystemAvailableFeatures()) {
                //判断是否支持闪光灯!FEATURE_CAMERA_FLASH
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                    Log.i("FlashLightActivity", "f.name:" + f.name);
                    //打开闪光灯
                    try {
                        if (camera == null) {
                            camera = Camera.open(0);
                        }
                        Camera.Parameters parameter = camera.getParameters();
                        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameter);
                        camera.startPreview();
                    } catch (RuntimeException ex) {
                        // Another app holds the camera: printed and ignored, as in flashAbove23.
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            // Releasing and clearing the camera lets the next enable open it again; turning off
            // when nothing is open does nothing.
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Sets the torch on camera id "0" through CameraManager without touching flashOpen. Exceptions
     * such as a camera that cannot be reached are printed and not passed on.
     */
    public synchronized void flashAbove23(boolean enable) {
        if (enable) {
            try {
                manager.setTorchMode("0", true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                manager.setTorchMode("0", false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Toggle version for the legacy camera. flashOpen flips even when no flash feature was
     * found.
     */
    public synchronized void flashBelow23() {
        if (!flashOpen) {
            //遍历当前设备支持的所有硬件特性
            for (FeatureInfo f : getPackageManager().getSystemAvailableFeatures()) {
                //判断是否支持闪光灯!FEATURE_CAMERA_FLASH
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                    Log.i("FlashLightActivity", "f.name:" + f.name);
                    //打开闪光灯
                    try {
                        if (camera == null) {
                            camera = Camera.open(0);
                        }
                        Camera.Parameters parameter = camera.getParameters();
                        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameter);
                        camera.startPreview();
                    } catch (RuntimeException ex) {
                        // Another app holds the camera: printed and ignored, as in flashAbove23.
                        ex.printStackTrace();
                    }
                }
            }
            flashOpen = true;
        } else {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            flashOpen = false;
        }
    }

    /**
     * Reads flashOpen to pick the opposite torch state and records the new value after the call,
     * whether or not setTorchMode threw.
     */
    public synchronized void flashAbove23() {
        if (!flashOpen) {
            try {
                manager.setTorchMode("0", true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            flashOpen = true;
        } else {
            try {
                manager.setTorchMode("0", false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            flashOpen = false;
        }
    }


    /**
     * 监听退出键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishWithFun and returns true, so the default back handling does not
        // also run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithFun();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs one step of the SOS sequence per message and schedules the next, so the blink pattern
     * is a chain of delayed empty messages with what 0 means carried only in sosStep.
     */
    private static class MainHandler extends Handler {

        private final WeakReference<SOSActivity> mActivty;

        private MainHandler(SOSActivity activity) {
            mActivty = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, the message does nothing and schedules
            // nothing, which ends the chain.
            SOSActivity activity = mActivty.get();
            super.handleMessage(msg);
            if (activity != null) {
                // Odd steps turn the torch on and even steps turn it off. Steps 1 to 6 and 13 to
                // 18 keep it on for 1000 ms, and steps 7, 9 and 11 keep it on for 2000 ms, each
                // followed by 1000 ms off, giving three short, three long and three short flashes.
                // The delays add up to 6000 + 9000 + 6000 = 21000 ms before step 19 arrives.
                if (activity.sosStep == 1) {
                    activity.sosFlashSDK(true);
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else if (activity.sosStep == 2) {
                    activity.sosFlashSDK(false);
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else if (activity.sosStep == 3) {
                    activity.sosFlashSDK(true);
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else if (activity.sosStep == 4) {
                    activity.sosFlashSDK(false);
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else if (activity.sosStep == 5) {
                    activity.sosFlashSDK(true);
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else if (activity.sosStep == 6) {
                    activity.sosFlashSDK(false);
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else if (activity.sosStep == 7) {
                    activity.sosFlashSDK(true);
                    activity.handler.sendEmptyMessageDelayed(0, 2000);
                } else if (activity.sosStep == 8) {
                    activity.sosFlashSDK(false);
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else if (activity.sosStep == 9) {
                    activity.sosFlashSDK(true);
                    activity.handler.sendEmptyMessageDelayed(0, 2000);
                } else if (activity.sosStep == 10) {
                    activity.sosFlashSDK(false);
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else if (activity.sosStep == 11) {
                    activity.sosFlashSDK(true);
                    activity.handler.sendEmptyMessageDelayed(0, 2000);
                } else if (activity.sosStep == 12) {
                    activity.sosFlashSDK(false);
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else if (activity.sosStep == 13) {
                    activity.sosFlashSDK(true);
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else if (activity.sosStep == 14) {
                    activity.sosFlashSDK(false);
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else if (activity.sosStep == 15) {
                    activity.sosFlashSDK(true);
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else if (activity.sosStep == 16) {
                    activity.sosFlashSDK(false);
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else if (activity.sosStep == 17) {
                    activity.sosFlashSDK(true);
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else if (activity.sosStep == 18) {
                    activity.sosFlashSDK(false);
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    // Step 19 ends the sequence without scheduling another message; step 18
                    // already turned the torch off.
                    activity.isSOSing = false;
                    activity.setSosImage(false);
                }
                // Advanced after the step has queued its follow-up message, so that message reads
                // the next step number when it arrives.
                activity.sosStep++;
            }
        }

    }
}
