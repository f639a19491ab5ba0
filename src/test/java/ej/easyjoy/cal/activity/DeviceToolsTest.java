package ej.easyjoy.cal.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.valbevio.xxjsq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ej.easyjoy.cal.TestApp;

/** Ruler and protractor from the tools page; 320 dpi, so 1 mm is 320 / 25.4 px. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceToolsTest {

    /** Plays the system's part for a TextureView: its surface is created and reported ready. */
    public static Camera surfaceReady(TextureView view) {
        TestApp.idle(100);
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
        TestApp.idle(200);
        return ReflectionHelpers.getField(view, "mCamera");
    }

    public static void drag(View view, float x, float y, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Draws the view and returns the texts it drew, as a screen frame would; lines go to the given list when not null. */
    public static List<String> draw(View view, final List<float[]> lines) {
        final List<String> texts = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }

            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                if (lines != null) {
                    lines.add(new float[]{x0, y0, x1, y1});
                }
            }
        });
        return texts;
    }

    @Test
    public void rulerFromTileMeasuresADragAndCloses() throws Exception {
        Activity ruler = TestApp.openTile(TestApp.toolsPage(), "尺子");
        View view = ruler.findViewById(R.id.ruler_view);
        // The centimetre line moves from 500 to 200; the inch line stays at 700: 500 px apart.
        drag(view, 100, 500, 100, 200);
        assertTrue(draw(view, null).containsAll(Arrays.asList("3.97cm", "1.56in")));
        ruler.findViewById(R.id.ruler_exit).performClick();
        assertTrue(ruler.isFinishing());
    }

    @Test
    public void rulerTicksFollowTheDpiAndOnlyANearLineMoves() {
        Activity ruler = Robolectric.buildActivity(RulerActivity.class).setup().get();
        View view = ruler.findViewById(R.id.ruler_view);
        float w = view.getWidth(), mm = 320 / 25.4f;
        List<float[]> lines = new ArrayList<>();
        draw(view, lines);
        // Per tick a millimetre line on the left, then a tenth-inch line (32 px) on the right;
        // every fifth is twice as long.
        assertArrayEquals(new float[]{0, 10, w / 8, 10}, lines.get(0), 0.01f);
        assertArrayEquals(new float[]{0, 10 + mm, w / 16, 10 + mm}, lines.get(2), 0.01f);
        assertArrayEquals(new float[]{w - w / 16, 42, w, 42}, lines.get(3), 0.01f);
        assertArrayEquals(new float[]{0, 10 + 5 * mm, w / 8, 10 + 5 * mm}, lines.get(10), 0.01f);
        int ticks = (int) ((view.getHeight() - 10) / mm) + 1;
        assertEquals(2 * ticks + 2, lines.size());

        drag(view, 100, 350, 100, 900);     // 150 px from both lines: nothing moves
        drag(view, 100, 600, 100, 900);     // 100 px from both: still too far
        drag(view, 100, 680, 100, 9000);    // the inch line, below the view: stays
        assertTrue(draw(view, null).contains("1.59cm"));
        drag(view, 100, 680, 100, 800);     // the inch line: 300 px from the other
        assertTrue(draw(view, null).containsAll(Arrays.asList("2.38cm", "0.94in")));
    }

    @Test
    public void protractorFromTileShowsTheBackCameraAndTheAngle() throws Exception {
        Activity protractor = TestApp.openTile(TestApp.toolsPage(), "量角器");
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(protractor).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        protractor.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ViewGroup cameraLayout = protractor.findViewById(R.id.protractor_camera_layout);
        Camera camera = surfaceReady((TextureView) cameraLayout.getChildAt(0));
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        assertEquals("320x240", camera.getParameters().get("preview-size"));

        // Ray two ends at a quarter of the height; dragged through (300, 340) it stands at 45°,
        // while ray one lies level.
        View view = ((ViewGroup) cameraLayout.getParent()).getChildAt(1);
        drag(view, 360, 480, 300, 340);
        assertEquals(Arrays.asList("45.0°"), draw(view, null));
        protractor.findViewById(R.id.protractor_exit).performClick();
        assertTrue(protractor.isFinishing());
    }

    @Test
    public void protractorAngleFollowsTheDraggedRays() {
        Activity protractor = Robolectric.buildActivity(ProtractorActivity.class).setup().get();
        View view = ((ViewGroup) protractor.findViewById(R.id.protractor_camera_layout).getParent()).getChildAt(1);
        // 720 x 1280: ray two aims at (720, 320), atan(320 / 720) above the level ray one.
        assertEquals(Arrays.asList("24.0°"), draw(view, null));
        drag(view, 400, 900, 400, 1100);    // far from both rays: nothing moves
        drag(view, 300, 640, 300, 940);     // ray one to 45° below
        assertEquals(Arrays.asList("69.0°"), draw(view, null));
        drag(view, 300, 940, -10, 200);     // left of the origin: ignored
        assertEquals(Arrays.asList("69.0°"), draw(view, null));
        drag(view, 360, 480, 0, 100);       // ray two straight up
        assertEquals(Arrays.asList("135.0°"), draw(view, null));
    }
}
