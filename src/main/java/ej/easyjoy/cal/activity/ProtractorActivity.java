/*
 * Keeps a camera preview behind the protractor only while the activity is in the foreground.
 * onCreate asks for the camera permission if it is missing. Both onResume and the permission
 * result call addCamera, which builds at most one preview. onPause tears that preview down, so a
 * null mCamera means no preview is attached.
 */
package ej.easyjoy.cal.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.ProtractorCamera;

/**
 * Protractor: ProtractorView over the back-camera preview of
 * ProtractorCamera. The preview is added on each resume, once the camera permission is granted,
 * and removed on each pause, which releases the camera.
 */
public class ProtractorActivity extends BaseActivity {
    /**
     * Request code that ties onRequestPermissionsResult back to the request made in onCreate;
     * results with any other code add no preview.
     */
    private static final int REQUEST_CAMERA = 1001;
    private FrameLayout mCameraLayout;
    private ProtractorCamera mCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protractor);
        mCameraLayout = findViewById(R.id.protractor_camera_layout);
        findViewById(R.id.protractor_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void addCamera() {
        // The null check stops a second preview from being added when onResume and the permission
        // result both run. The permission check means nothing is built until the user grants
        // access.
        if (mCamera == null && hasCameraPermission()) {
            mCamera = new ProtractorCamera(this);
            mCamera.setKeepScreenOn(true);
            mCameraLayout.addView(mCamera, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        addCamera();
    }

    @Override
    protected void onPause() {
        // The preview view is removed and the camera released before super.onPause. Setting
        // mCamera to null is what lets addCamera build a fresh preview on the next resume.
        if (mCamera != null) {
            mCameraLayout.removeView(mCamera);
            mCamera.releaseCamera();
            mCamera = null;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without the permission the protractor still works over a black background.
        if (requestCode == REQUEST_CAMERA) {
            // addCamera checks the permission again itself, so a denied request leaves mCamera
            // null and the layout empty.
            addCamera();
        }
    }
}
