/*
 * Shows the back camera's preview in a TextureView through the legacy Camera API, driven by the
 * view's own surface callbacks. When the surface becomes available, initCamera opens the camera,
 * picks a preview size with getCloselyPreSize, binds the texture and starts a portrait preview.
 * When the surface is destroyed, releaseCamera stops the camera and frees it. The isPreView flag
 * is shared by startPreView, stopPreView and releaseCamera, and a null mCamera means no camera is
 * held.
 */
package ej.easyjoy.cal;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;

import java.io.IOException;
import java.util.List;

public class ProtractorCamera extends TextureView implements TextureView.SurfaceTextureListener {
    private Camera mCamera = null;
    private boolean isPreView = false;
    /**
     * Bound to the main looper, so the delayed preview restart in initCamera runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    public ProtractorCamera(Context context) {
        super(context);
        this.context = context;
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        initCamera(surfaceTexture, i, i1);
        Log.i("MirrorOne", "onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        Log.i("MirrorOne", "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The camera is freed before the surface goes away, so it is never left bound to a
        // destroyed texture.
        releaseCamera();
        Log.i("MirrorOne", "onSurfaceTextureDestroyed");
        // True lets the TextureView release the SurfaceTexture; nothing here keeps it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Log.i("MirrorOne", "onSurfaceTextureUpdated");
    }


    /**
     * Needs mCamera to be open, because it reads the supported sizes from the camera's parameters.
     * Returns null only when the supported list is empty.
     */
    protected Camera.Size getCloselyPreSize(int surfaceWidth, int surfaceHeight) {
        List<Camera.Size> preViewSizeList = mCamera.getParameters().getSupportedPreviewSizes();
        int ReqTmpWidth;
        int ReqTmpHeight;
        ReqTmpWidth = surfaceWidth;
        ReqTmpHeight = surfaceHeight;
        //先查找preview中是否存在与surfaceview相同面积的尺寸
        for (Camera.Size size : preViewSizeList) {
            // Any size with the same pixel area wins at once, even with a different shape: a
            // 1080x1920 view matches a 1920x1080 preview.
            if (size.width * size.height == ReqTmpWidth * ReqTmpHeight) {
                return size;
            }
        }

        // 得到与传入的宽高比最接近的size
        float reqRatio = ((float) ReqTmpWidth) / ReqTmpHeight;
        Log.i("MirrorOne", "----reqRatio = " + reqRatio);
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        // Camera sizes are landscape, so each size's height/width is compared with the view's
        // width/height. For a 1080x2160 view reqRatio is 0.5; a 1920x1080 size gives 0.5625 (delta
        // 0.0625) and a 1440x720 size gives 0.5 (delta 0), so 1440x720 wins. On equal deltas the
        // earlier list entry stays, because the test is strict.
        for (Camera.Size size : preViewSizeList) {
            curRatio = ((float) size.height) / size.width;
            deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                Log.i("MirrorOne", "----deltaRatioMin = " + deltaRatio);
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }
        return retSize;
    }

    public void initCamera(SurfaceTexture surfaceTexture, int w, int h) {
        // If a camera is already held, the else branch releases it and calls this method once
        // more; mCamera is then null, so the second call opens a fresh camera.
        if (mCamera == null) {
            // 获取摄像头的数量
            Camera.getNumberOfCameras();

            try {
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                Log.i("MirrorOne", "initCamera");

                Camera.Size bestPreViewSize = getCloselyPreSize(w, h);
                // With no chosen size, the camera keeps its default preview size.
                if (bestPreViewSize != null) {
                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setPreviewSize(bestPreViewSize.width, bestPreViewSize.height);
                    mCamera.setParameters(parameters);
                }

                try {
                    // A failure to bind the texture is only logged, and setup carries on.
                    mCamera.setPreviewTexture(surfaceTexture);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                startPreView90();
                Log.i("", "--init--");
                // A second startPreview is posted 160 ms later on the main looper. It checks
                // mCamera again because releaseCamera may have run in between.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCamera != null) {
                            mCamera.startPreview();
                            isPreView = true;
                        }
                    }
                }, 160);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            releaseCamera();
            initCamera(surfaceTexture, w, h);
        }
    }

    /**
     * 设置预览角度并开始预览
     */
    private void startPreView90() {
        try {
            // Rotates the displayed preview 90 degrees to suit a portrait view, then sets focus
            // and picture rotation before the preview starts.
            mCamera.setDisplayOrientation(90);
            autoDuijiao();
            setPicRotation();
            mCamera.startPreview();
            isPreView = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 停止预览
     */
    public void stopPreView() {
        // The flag is cleared even when no camera is held, so a later startPreView will try to
        // start.
        if (isPreView && (null != mCamera)) {
            //调用camera的停止预览方法
            mCamera.stopPreview();
        }
        //改变Flag状态
        isPreView = false;
    }

    public void startPreView() {
        if (!isPreView && (null != mCamera)) {
            try {
                mCamera.startPreview();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        //改变Flag状态
        isPreView = true;
    }

    public boolean isPreView() {
        return isPreView;
    }

    /**
     * Selects continuous-video focus when any supported mode string contains it. The parameters
     * are written back even if nothing changed.
     */
    private void autoDuijiao() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters params = mCamera.getParameters();
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null) {
            for (String mode : focusModes) {
                if (mode.contains("continuous-video")) {
                    params.setFocusMode("continuous-video");
                }
            }
        }
        mCamera.setParameters(params);

    }

    //设置旋转角度
    private void setPicRotation() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // In the legacy Camera API the "rotation" parameter applies to captured pictures, not to
        // the on-screen preview.
        parameters.set("rotation", 270);
        mCamera.setParameters(parameters);
    }


    /**
     * Release the camera
     */
    public void releaseCamera() {
        if (mCamera != null) {
            // The preview stops before release, and mCamera is nulled last, so initCamera and the
            // delayed runnable treat the camera as gone.
            mCamera.stopPreview();
            isPreView = false;
            mCamera.release();
            mCamera = null;
        }
    }

}
