/*
 * Drives the mirror and flashlight/SOS screens against Robolectric's camera shadows. Before each
 * test, describeDevice sets the front camera's parameters through the old Camera API and registers
 * camera "0" with CameraManager, whose shadow reports the torch mode per camera id. mirrorCamera
 * grants the camera and storage permissions and gets the preview's Camera through
 * DeviceToolsTest.surfaceReady. The tests click views, set seek bars, dispatch touches, draw
 * frames and advance the main looper. They assert on preview state, saved files, toasts, torch
 * mode and the stored auto-open value.
 */
package ej.easyjoy.multitoolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import ej.easyjoy.cal.TestApp;
import ej.easyjoy.cal.activity.DeviceToolsTest;
import ej.easyjoy.multitoolbox.mirror.MirrorActivity;
import ej.easyjoy.multitoolbox.sos.FlashStateView;
import ej.easyjoy.multitoolbox.sos.SOSActivity;
import ej.easyjoy.toolsbox.cn.R;

/** Mirror (front camera) and flashlight/SOS (torch of camera "0") from the tools page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MirrorFlashTest {
    /**
     * The application's CameraManager, which every flashlight assertion reads through its shadow
     * for id "0".
     */
    private CameraManager torch;

    @Before
    public void describeDevice() {
        // The front camera (id 1) zooms, smoothly too, up to step 60 and compensates exposure
        // from -6 to 6.
        Camera front = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        Camera.Parameters parameters = front.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("smooth-zoom-supported", "true");
        // With a maximum of 60, the distance slider at 50 is expected to give zoom 30, half the
        // range.
        parameters.set("max-zoom", 60);
        parameters.setZoom(0);
        front.setParameters(parameters);
        front.release();
        torch = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Characteristics with no keys set are enough to make id "0" a known camera, so torch mode
        // for it can be set and read back.
        shadowOf(torch).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    private static Camera mirrorCamera(Activity mirror) {
        // Permissions are granted only here, after the activity has started, so the tile test can
        // still see the activity ask for CAMERA first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ViewGroup layout = mirror.findViewById(R.id.mirror_layout);
        // The preview is the first child of mirror_layout. The Camera that surfaceReady returns
        // for it is the one the tests check for previewing and release.
        return DeviceToolsTest.surfaceReady((TextureView) layout.getChildAt(0));
    }

    @Test
    public void mirrorFromTileAfterTheDialogPreviewsTheFrontCameraAndSaves() throws Exception {
        // Tapping the mirror tile shows a dialog first; its confirm button is what starts the next
        // activity.
        TestApp.tapTile(TestApp.toolsPage(), "镜子");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Activity mirror = TestApp.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(mirror instanceof MirrorActivity);
        assertEquals(Manifest.permission.CAMERA, shadowOf(mirror).getLastRequestedPermission().requestedPermissions[0]);
        Camera camera = mirrorCamera(mirror);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());

        mirror.findViewById(R.id.take_pic).performClick();
        // Exactly one file is expected in Pictures/Mirror, so this test needs the folder to start
        // empty. The file must end in .jpeg and be non-empty.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mirror").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpeg") && saved[0].length() > 0);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mirrorSlidersPauseTapAndLeavingDriveTheCameraAndBars() {
        // This test builds MirrorActivity directly, skipping the tile and dialog.
        ActivityController<MirrorActivity> controller = Robolectric.buildActivity(MirrorActivity.class).setup();
        Activity mirror = controller.get();
        Camera camera = mirrorCamera(mirror);
        Camera.Parameters parameters = camera.getParameters();
        // Slider 50 is exposure 0; focus stays a mode the camera lists.
        assertEquals(0, parameters.getExposureCompensation());
        assertEquals("auto", parameters.getFocusMode());
        ((SeekBar) mirror.findViewById(R.id.seekbar_light)).setProgress(100);
        ((SeekBar) mirror.findViewById(R.id.seekbar_distance)).setProgress(50);
        // Parameters are fetched again after the sliders move, because the object read above holds
        // the values from before. The light slider is expected to map 0, 50 and 100 to exposure
        // -6, 0 and 6.
        parameters = camera.getParameters();
        assertEquals(6, parameters.getExposureCompensation());
        assertEquals(30, parameters.getZoom());
        ((SeekBar) mirror.findViewById(R.id.seekbar_light)).setProgress(0);
        assertEquals(-6, camera.getParameters().getExposureCompensation());

        View pause = mirror.findViewById(R.id.preview_pause_start);
        // The same button stops the preview and, on the second click, starts it again.
        pause.performClick();
        assertFalse(shadowOf(camera).isPreviewing());
        pause.performClick();
        assertTrue(shadowOf(camera).isPreviewing());

        View preview = ((ViewGroup) mirror.findViewById(R.id.mirror_layout)).getChildAt(0);
        // Each pass is one tap on the preview: down, then up 50 ms later at (300, 600). After 400
        // ms of idling, both bars are expected invisible after the first tap and visible again
        // after the second.
        for (int visibility : new int[]{View.INVISIBLE, View.VISIBLE}) {
            preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 600, 0));
            preview.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 300, 600, 0));
            TestApp.idle(400);
            assertEquals(visibility, mirror.findViewById(R.id.bottom_area).getVisibility());
            assertEquals(visibility, mirror.findViewById(R.id.top_area).getVisibility());
        }
        // Pausing the activity is expected to release the camera, not just stop the preview.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void flashlightFromTileSwitchesTheTorchAndOpensByItselfNextTime() throws Exception {
        // The flashlight tile opens the SOS screen. Its switch is the FlashStateView that is the
        // first child of flash_area.
        Activity sos = TestApp.openTile(TestApp.toolsPage(), "手电筒");
        View power = sos.findViewById(R.id.power);
        View flashSwitch = ((ViewGroup) sos.findViewById(R.id.flash_area)).getChildAt(0);
        assertTrue(flashSwitch instanceof FlashStateView);
        flashSwitch.performClick();
        assertTrue(shadowOf(torch).getTorchMode("0"));
        // The thumb slides 10 px a frame (800 ms of frames here); the next tap counts once it has
        // arrived.
        for (int frame = 0; frame < 40; frame++) {
            DeviceToolsTest.draw(flashSwitch, null);
        }
        flashSwitch.performClick();
        assertFalse(shadowOf(torch).getTorchMode("0"));
        // The power button toggles the same torch the switch drives, one state per click.
        power.performClick();
        assertTrue(shadowOf(torch).getTorchMode("0"));
        power.performClick();
        assertFalse(shadowOf(torch).getTorchMode("0"));

        // Clicking click_layout stores 1 under "isAutoOpen". A fresh SOSActivity then lights the
        // torch without any tap and shows click_layout as selected.
        sos.findViewById(R.id.click_layout).performClick();
        assertEquals(1, DataShare.getValue("isAutoOpen", 0));
        Activity next = Robolectric.buildActivity(SOSActivity.class).setup().get();
        assertTrue(shadowOf(torch).getTorchMode("0"));
        assertTrue(next.findViewById(R.id.click_layout).isSelected());
    }

    @Test
    public void flashlightSwitchFollowsThePowerButtonAndSos() throws Exception {
        Activity sos = TestApp.openTile(TestApp.toolsPage(), "手电筒");
        View power = sos.findViewById(R.id.power);
        FlashStateView flashSwitch = (FlashStateView) ((ViewGroup) sos.findViewById(R.id.flash_area)).getChildAt(0);
        // Turning the torch on with power also moves the switch to on. The 40 drawn frames let the
        // thumb finish sliding before the switch is tapped off.
        power.performClick();
        assertTrue(flashSwitch.isOn());
        for (int frame = 0; frame < 40; frame++) {
            DeviceToolsTest.draw(flashSwitch, null);
        }
        flashSwitch.performClick();
        assertFalse(shadowOf(torch).getTorchMode("0"));
        // Switching off through the switch must also deselect the power button.
        assertFalse(power.isSelected());
        power.performClick();
        // Starting SOS after the power button deselects power as well.
        sos.findViewById(R.id.sos).performClick();
        assertFalse(power.isSelected());
    }

    @Test
    public void sosBlinksThreeShortThreeLongThreeShortAndStops() {
        ActivityController<SOSActivity> controller = Robolectric.buildActivity(SOSActivity.class).setup();
        Activity sos = controller.get();
        sos.findViewById(R.id.sos_off_on).performClick();
        StringBuilder seen = new StringBuilder();
        // The first sample is taken at 250 ms and then one every 500 ms, so each character is the
        // middle of one half second. The expected string reads: three short flashes of 1 s on and
        // 1 s off ("1100" three times), three long ones of 2 s on and 1 s off ("111100" three
        // times), three short again, then "00" with the torch staying off. That is 44 samples, or
        // 22 s.
        for (int i = 0; i < 44; i++) {
            // Sampled mid-way through each half second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 250 : 500));
            seen.append(shadowOf(torch).getTorchMode("0") ? '1' : '0');
        }
        assertEquals("11001100110011110011110011110011001100110000", seen.toString());

        // A second SOS tap stops the sequence with the torch off; the power button ends it with
        // the torch on; closing the screen turns it off.
        sos.findViewById(R.id.sos).performClick();
        // A tap on the sos view starts a new sequence. At 2.5 s in, the torch is expected to be in
        // the second short flash, which runs from 2 s to 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(shadowOf(torch).getTorchMode("0"));
        sos.findViewById(R.id.sos).performClick();
        assertFalse(shadowOf(torch).getTorchMode("0"));
        sos.findViewById(R.id.sos).performClick();
        sos.findViewById(R.id.power).performClick();
        assertTrue(shadowOf(torch).getTorchMode("0"));
        // Five more seconds with the torch still on show that the sequence ended by the power
        // button does not resume blinking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(shadowOf(torch).getTorchMode("0"));
        // Destroying the activity must turn the torch off even though power left it on.
        controller.destroy();
        assertFalse(shadowOf(torch).getTorchMode("0"));
    }
}
