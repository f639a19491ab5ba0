/*
 * Shows the front camera's live preview on a TextureView as a mirror, with zoom, brightness,
 * exposure and torch controls. The camera opens when the surface becomes available and is released
 * when it is destroyed. initCamera picks a preview size, rotates the display by 90 degrees, sets
 * focus and photo rotation, then reapplies the stored brightness and zoom values, so they survive
 * a reopen. Each control reads the current Camera.Parameters, changes one value and writes them
 * back. Every control needs an open camera, so calls before the surface exists or after release do
 * nothing or log a caught exception.
 */
package ej.easyjoy.multitoolbox.mirror;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;

import java.io.IOException;
import java.util.List;

/**
 * 最基本的镜子
 */

public class MirrorOne extends TextureView implements TextureView.SurfaceTextureListener, MirrorInterface {

    /**
     * Null until initCamera opens the front camera, and set back to null by releaseMirror; every
     * method checks it or catches the exception from using it.
     */
    private Camera mCamera = null;
    private boolean isPreView = false;//是否预览了
    /**
     * Runs the delayed second startPreview on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Zoom and brightness as percentages from 0 to 100, kept so that initCamera can reapply them
     * after the camera is reopened; brightness starts at the midpoint.
     */
    private int scale = 0;
    private int lightValue = 50;
    private Context context;
    /**
     * Torch state toggled by setFlashLight; it is not reset when the camera is released.
     */
    private boolean flashOn = false;

    public MirrorOne(Context context) {
        super(context);
        this.context = context;
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The listener is registered in the constructor, so the camera opens only once the texture
        // exists and its size is known.
        initCamera(surface, width, height);
        Log.i("MirrorOne", "onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.i("MirrorOne", "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseMirror();
        Log.i("MirrorOne", "onSurfaceTextureDestroyed");
        // Returning true lets TextureView release the SurfaceTexture; the camera is released here.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.i("MirrorOne", "onSurfaceTextureUpdated");
    }

    /**
     * Returns a supported preview size, or null if the camera lists none; the caller keeps the
     * default size in that case.
     */
    protected Camera.Size getCloselyPreSize(int surfaceWidth, int surfaceHeight) {
        List<Camera.Size> preSizeList = mCamera.getParameters().getSupportedPreviewSizes();
        int ReqTmpWidth;
        int ReqTmpHeight;
        ReqTmpWidth = surfaceWidth;
        ReqTmpHeight = surfaceHeight;
        //先查找preview中是否存在与surfaceview相同宽高的尺寸
        for (Camera.Size size : preSizeList) {
            // Only the pixel area is compared here, so a size with the same area is returned even
            // if its orientation is swapped.
            if ((size.width * size.height) == (ReqTmpWidth * ReqTmpHeight)) {
                return size;
            }
        }
        // 得到与传入的宽高比最接近的size
        float reqRatio = ((float) ReqTmpWidth) / ReqTmpHeight;
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        Log.i("MirrorOne", "----reqRatio = " + reqRatio);
        for (Camera.Size size : preSizeList) {
            // The size's height over width is compared with the request's width over height. For
            // example, a 720x1200 surface gives 0.6; a 1280x720 size gives 0.5625 (delta 0.0375)
            // and an 800x480 size gives 0.6 (delta 0), so 800x480 wins.
            curRatio = ((float) size.height) / size.width;
            deltaRatio = Math.abs(reqRatio - curRatio);
            // A strict less-than keeps the first of several equally close sizes.
            if (deltaRatio < deltaRatioMin) {
                Log.i("MirrorOne", "----deltaRatioMin = " + deltaRatio);
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }
        return retSize;
    }

    /**
     * Opens the front camera, sets the preview size, attaches the surface and starts the preview.
     * Any exception is printed and not rethrown, so a failed open leaves the mirror blank.
     */
    public void initCamera(SurfaceTexture surface, int width, int height) {
        if (mCamera == null) {
            int numberOfCameras = Camera.getNumberOfCameras();
            try {
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                Log.i("MirrorOne", "initCamera");
                Camera.Size preSize = getCloselyPreSize(width, height);
                if (preSize != null) {
                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setPreviewSize(preSize.width, preSize.height);
                    mCamera.setParameters(parameters);
                }

                try {
                    mCamera.setPreviewTexture(surface);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Brightness and zoom are applied after the preview starts, using the values kept
                // from earlier calls.
                startPreView90();
                lightMirror(lightValue);
                scaleMirror(scale);
                Log.i("", "--init--");
                // Starts the preview a second time after 160 ms. The null check matters because
                // the surface may be destroyed, and the camera released, before the callback runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCamera != null) {
                            mCamera.startPreview();
                            isPreView = true;
                        }

                    }
                }, 160);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An already open camera is released first; the recursive call then finds mCamera null
            // and opens it again, so it recurses only one level.
            releaseMirror();
            initCamera(surface, width, height);
        }
    }

    private void startPreView90() {
        try {
            // The 90-degree display rotation makes the preview upright in portrait.
            mCamera.setDisplayOrientation(90);
            autoDuijiao();
            setPicRotation();
            mCamera.startPreview();
            isPreView = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停镜子预览
     */
    public void stopPreView() {
        if (isPreView && mCamera != null) {
            mCamera.stopPreview();
        }
        isPreView = false;
    }

    /**
     * 重新开始预览镜子
     */
    public void startPreView() {
        // The flag is set to true afterwards, even if startPreview threw or no camera is open.
        if (!isPreView && mCamera != null) {
            try {
                mCamera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isPreView = true;
    }

    /**
     * 是否正在预览
     *
     * @return
     */
    public boolean isPreView() {
        return isPreView;
    }

    /**
     * 自动对焦
     */
    private void autoDuijiao() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            for (String mode : focusModes) {
                // Uses continuous-video focus when any supported mode name contains that text.
                // Otherwise the parameters are written back unchanged.
                if (mode.contains("continuous-video")) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
            }
        }
        mCamera.setParameters(parameters);
    }

    /**
     * 设置照片旋转角度为270度
     */
    private void setPicRotation() {
        Camera camera = mCamera;
        Camera.Parameters params = null;
        if (camera == null) {
            return;
        }
        params = camera.getParameters();
        // "rotation" is the Camera.Parameters key behind setRotation; it only affects the
        // orientation recorded for captured JPEGs, not the preview.
        params.set("rotation", 270);
        camera.setParameters(params);
    }

    /**
     * 返回手机是否支持缩放（setZoom）
     *
     * @return
     */
    public boolean isSupportZoom() {
        boolean isSupport = false;
        Camera.Parameters parameters = null;
        // Returns false when mCamera is null, because the resulting exception is caught.
        try {
            parameters = mCamera.getParameters();
            isSupport = parameters.isZoomSupported();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isSupport;
    }

    /**
     * 缩放
     *
     * @param scale
     */
    @Override
    public void scaleMirror(int scale) {
        if (mCamera == null) {
            return;
        }
        // Stored only when a camera is open, but before the support check, so it is kept even on
        // devices without zoom.
        this.scale = scale;
        if (isSupportZoom()) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();

                int max = parameters.getMaxZoom();
                Log.i("MirrorOne", "MAX:" + max);
                if (max == 0) {
                    return;
                }
                // Maps a percentage to a zoom index with integer division; for example, scale 50
                // and max 30 give 1500 / 100 = 15.
                parameters.setZoom(scale * max / 100);
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.e("MirrorOne", "--------the phone not support zoom");
        }
    }

    /**
     * 获取亮度值
     *
     * @return
     */
    public int getLightValue() {
        return this.lightValue;
    }

    /**
     * 手电筒
     */
    public void setFlashLight() {
        if (mCamera == null) {
            return;
        }
        // The torch can only be toggled while the preview runs; otherwise the call returns with no
        // change.
        if (!isPreView) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        // A null flash-mode list means the front camera has no flash, so the torch cannot be used.
        if (flashModes == null) {
            Log.e("MirrorOne", "--------------没有前置闪光灯--------------");
            return;
        }
        try {
            // Each call switches between off and torch mode, based on the last requested state.
            if (flashOn) {
                flashOn = false;
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            } else {
                flashOn = true;
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
            }
        } catch (Exception e) {
            Log.e("MirrorOne", "--------------设置失败--------------");
            e.printStackTrace();
        }
    }

    @Override
    public void takePic() {
    }

    /**
     * 亮度
     *
     * @param value
     */
    @Override
    public void lightMirror(int value) {
        // The value is stored before the camera is used, so it is reapplied on the next initCamera
        // even when no camera is open now.
        this.lightValue = value;
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            int max = parameters.getMaxExposureCompensation();
            int min = parameters.getMinExposureCompensation();
            if (max == 0) {
                return;
            }
            // Maps a percentage linearly onto the compensation range; for example, min -12 and max
            // 12 give 24 * 50 / 100 - 12 = 0 at 50, 12 at 100 and -12 at 0.
            parameters.setExposureCompensation((max - min) * value / 100 + min);
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 曝光
     *
     * @param exposure
     */
    @Override
    public void exposureMirror(int exposure) {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            int max = parameters.getMaxExposureCompensation();
            Log.i("MirrorOne", "MAX:" + max);
            if (max == 0) {
                return;
            }
            // Unlike lightMirror, this scales only toward max; for example, exposure 50 and max 12
            // give 6, so 0 means no compensation.
            parameters.setExposureCompensation(exposure * max / 100);
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放camera
     */
    @Override
    public void releaseMirror() {
        // Can be called repeatedly: after the first call mCamera is null and further calls do
        // nothing.
        if (mCamera != null) {
            mCamera.stopPreview();
            this.isPreView = false;
            mCamera.release();
            mCamera = null;
        }
    }
}
