/*
 * Circular image view that fetches its picture from a URL. setImageURL records the URL in mUrl,
 * hands the download to TaskManager, and posts the decoded bitmap back to the view, which applies
 * it only if mUrl still names that URL. setImageResource clears mUrl, so a download still in
 * flight is dropped. onDraw clips every frame to a circle centred in the view.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ej.easyjoy.cal.TaskManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageView drawn as a circle that can load its picture from a URL (e.g. the user's avatar).
 */
public class NetRoundImageView extends AppCompatImageView {
    private final Path mClip = new Path();
    private String mUrl;

    public NetRoundImageView(Context context) {
        super(context);
    }

    public NetRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Downloads the picture in the background and shows it; a failed download keeps the current
     * picture. Only the latest URL asked for is shown.
     */
    public void setImageURL(final String url) {
        // Stored before the empty check, so even a null or empty URL makes results of earlier,
        // still pending downloads be ignored.
        mUrl = url;
        if (url == null || url.isEmpty()) {
            return;
        }
        TaskManager.getManager().executeTask(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Guards against stale results: after setImageURL(A) then setImageURL(B),
                        // a bitmap for A arriving last is discarded because mUrl is now B.
                        if (url.equals(mUrl)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setImageResource(int resId) {
        mUrl = null;
        super.setImageResource(resId);
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each get 10 seconds; a timeout lands in the catch and counts as a
            // failed download.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, which the caller treats like a
            // failed download.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // Radius is half the shorter side: a 200×100 view is clipped to a circle of radius 50
        // centred at (100, 50). The path is reset and reused on each draw.
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
                Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
