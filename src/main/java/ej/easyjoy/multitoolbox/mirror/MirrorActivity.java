/*
 * Runs a full-screen mirror screen around a MirrorOne camera preview that is created and added in
 * onResume and removed in onPause. onCreate wires the controls: flash, exit, brightness and zoom
 * seek bars, a preview pause/resume toggle, and a capture button that saves the current frame as a
 * JPEG. Touches on the preview go through a GestureDetector, and a confirmed single tap slides the
 * top and bottom control bars out or back in. Because mirrorOne exists only after the first
 * onResume, the seek-bar listeners check it for null before forwarding progress.
 */
package ej.easyjoy.multitoolbox.mirror;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ej.easyjoy.multitoolbox.common.AnimUtils;
import ej.easyjoy.multitoolbox.common.BaseActivity;
import ej.easyjoy.toolsbox.cn.R;

import java.io.File;
import java.io.FileNotFoundException;

public class MirrorActivity extends BaseActivity {
    /**
     * Replaced with a new instance on each onResume, since onPause takes the old one out of the
     * layout.
     */
    private MirrorOne mirrorOne;
    private FrameLayout frameLayout;
    private ImageView pauseStartPre;
    private GestureDetector mGestureDetector;
    //判断按钮是否隐藏
    private boolean isHideButton = false;
    /**
     * Full path of the last picture saved, filled by savePicture.
     */
    private String path = "";

    //隐藏或显示按钮
    private void hideButton() {
        // The caller flips isHideButton first; true slides the bars out, false brings them back,
        // each with a matching slide animation.
        if (isHideButton) {
            findViewById(R.id.bottom_area).setVisibility(View.INVISIBLE);
            findViewById(R.id.take_pic).setVisibility(View.INVISIBLE);

            findViewById(R.id.bottom_area).setAnimation(AnimUtils.moveToViewBottom());
            findViewById(R.id.take_pic).setAnimation(AnimUtils.moveToViewBottom());

            findViewById(R.id.top_area).setVisibility(View.INVISIBLE);
            findViewById(R.id.top_area).setAnimation(AnimUtils.moveToViewTop());

        } else {
            findViewById(R.id.bottom_area).setVisibility(View.VISIBLE);
            findViewById(R.id.take_pic).setVisibility(View.VISIBLE);

            findViewById(R.id.bottom_area).setAnimation(AnimUtils.moveToViewInBottom());
            findViewById(R.id.take_pic).setAnimation(AnimUtils.moveToViewInBottom());

            findViewById(R.id.top_area).setVisibility(View.VISIBLE);
            findViewById(R.id.top_area).setAnimation(AnimUtils.moveToViewInTop());

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this runs ahead of
        // super.onCreate and the layout.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Lays content under the navigation bar; the bottom padding added further down keeps
            // the controls above it.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        // Lets the mirror appear over the lock screen and dismiss a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);

        initSupportAd();
        // Only the camera grant is checked, but storage write is asked for in the same request,
        // code 1001.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        }
        frameLayout = findViewById(R.id.mirror_layout);
        pauseStartPre = findViewById(R.id.preview_pause_start);
        findViewById(R.id.flash_light).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mirrorOne.setFlashLight();
            }
        });
        findViewById(R.id.mirror_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithFun();
            }
        });
        findViewById(R.id.mirror_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        TakPicView takPicView = findViewById(R.id.take_pic);
        takPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePicture();
            }
        });
        SeekBar seekBar_light = findViewById(R.id.seekbar_light);
        seekBar_light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress goes to MirrorOne unchanged, so its range is whatever the layout gives
                // the seek bar.
                if (mirrorOne != null) {
                    mirrorOne.lightMirror(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        SeekBar seekBar_scale = findViewById(R.id.seekbar_distance);
        seekBar_scale.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mirrorOne != null) {
                    mirrorOne.scaleMirror(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        pauseStartPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the action the next tap will take: start while paused, pause
                // while previewing.
                if (mirrorOne.isPreView()) {
                    mirrorOne.stopPreView();
                    pauseStartPre.setImageResource(R.mipmap.mirror_preview_start);
                } else {
                    mirrorOne.startPreView();
                    pauseStartPre.setImageResource(R.mipmap.mirror_preview_pause);
                }
            }
        });
        LinearLayout bottomArea = findViewById(R.id.bottom_area);
        boolean hasNavigationBar = MirrorUtils.navigationBarExist(this);
        // When a navigation bar is present, the bottom bar gets its height as bottom padding and
        // the capture button is raised by navHeight minus half of pad20; if pad20 is 40 and
        // navHeight 96, the margin grows by 76.
        if (hasNavigationBar) {
            int pad20 = (int) getResources().getDimension(R.dimen.padding_20);
            int navHeight = MirrorUtils.getDaoHangHeight(this);
            bottomArea.setPadding(pad20, 0, pad20, navHeight);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) takPicView.getLayoutParams();
            params.bottomMargin = params.bottomMargin + navHeight - pad20 / 2;
            takPicView.setLayoutParams(params);
        }

        mGestureDetector = new GestureDetector(this, new MirrorOnGestureListener(new MirrorOnGestureListener.MirrorTouchCallBack() {
            @Override
            public void oneClick() {
                // Flips the flag before calling hideButton, which reads it to decide direction.
                if (isHideButton) {
                    isHideButton = false;
                    hideButton();
                } else {
                    isHideButton = true;
                    hideButton();
                }
            }

            @Override
            public void slideFrame(boolean isRight) {

            }

            @Override
            public void doubleClick() {

            }
        }));
    }

    @Override
    protected void onResume() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The view is attached with MATCH_PARENT params and keeps the screen on while it is shown.
        mirrorOne = new MirrorOne(MirrorActivity.this);
        mirrorOne.setKeepScreenOn(true);
        frameLayout.addView(mirrorOne, params);
        mirrorOne.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                // Returning true claims the whole touch stream, so the detector sees every move
                // and up event it needs to tell taps from double taps and flings.
                return true;
            }
        });
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Undoes what onResume set up, so the next onResume starts from a layout without a
        // preview.
        mirrorOne.setKeepScreenOn(false);
        frameLayout.removeView(mirrorOne);
        super.onPause();
    }

    //保存图片
    private void savePicture() {
        // The directory is created if missing and the file name embeds MirrorUtils.getDate, giving
        // each capture its own name.
        String picPath = MirrorUtils.getPath();
        File fileDirectory = new File(picPath);
        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs();
        }
        String fileName = "EasyMirror " + MirrorUtils.getDate() + ".jpeg";
        path = fileDirectory + "/" + fileName;
        Bitmap bitmap = mirrorOne.getBitmap();
        // With no frame available nothing is saved and no toast is shown.
        if (bitmap == null) {
            return;
        }
        MirrorUtils.saveBmp(MirrorActivity.this, path, bitmap);
        // The bitmap is recycled right after writing, so it must not be used again here.
        bitmap.recycle();
        try {
            // insertImage reads the file just written at path; if that file is missing the
            // exception is only logged and the toast below still shows.
            MediaStore.Images.Media.insertImage(getContentResolver(), path, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();
    }

    //    重写返回健
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishWithFun, the same exit as the exit button, and returning true
        // stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithFun();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
