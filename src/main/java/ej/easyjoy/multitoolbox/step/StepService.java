/*
 * Runs as a foreground service with an ongoing notification that opens StepActivity when tapped.
 * onCreate creates the notification channel on Android O and later, builds the notification and
 * promotes the service with startForeground. onStartCommand only asks to be restarted, and onBind
 * hands out a binder that returns this instance to callers in the same process.
 */
package ej.easyjoy.multitoolbox.step;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import ej.easyjoy.toolsbox.cn.R;

/**
 * 功能：计步的前台服务
 */
public class StepService extends Service {
    private static final String TAG = "StepService";
    private Notification notification;
    private LocalBinder mBinder = new LocalBinder();                                                // 返回了一个Binder对象

    /**
     * 通过继承Binder来实现IBinder类
     */
    public class LocalBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    /**
     * 和Service建立关联的时候调用
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind: ");
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent,
        // which may then be null, is not used.
        return START_STICKY;
    }

    /**
     * service被创建时调用
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate:" + Process.myPid());

        Intent notificationIntent = new Intent(this, StepActivity.class);
        // FLAG_IMMUTABLE states the mutability that recent Android versions require for every
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        // From Android O on, a notification needs a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel id is TAG and must match the id given to the builder below; creating a
            // channel that already exists does not duplicate it.
            manager.createNotificationChannel(new NotificationChannel(TAG, "Step", NotificationManager.IMPORTANCE_LOW));
        }
        notification = new NotificationCompat.Builder(this, TAG)
                .setContentTitle("Step")
                .setContentText("内容")
                //设置显示时间
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setAutoCancel(false)
                //设置图标
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                //点击通知打开计步页面
                .setContentIntent(pendingIntent)
                //建立 Notification，并返回
                .build();
        // The notification id passed here must be non-zero, and the call must come soon after the
        // service starts to satisfy the activity's startForegroundService.
        startForeground(110, notification);
    }
}
