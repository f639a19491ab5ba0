/*
 * Reads a string aloud as a series of clips and lets any caller cancel playback that is in
 * progress. speech gives each request a random id, stores it as true in the shared mPlayMap, and
 * starts a thread that plays the clips from Tools.getVoiceByString through SoundPlayUtils. The
 * thread checks its flag before each clip. stopAll sets every flag to false and then empties the
 * map, and after that those threads play no further clips.
 */
package ej.easyjoy.cal.constant;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AlarmTools {
    public static ConcurrentHashMap<String, Boolean> mPlayMap = new ConcurrentHashMap<>();

    public static void stopAll() {
        Set<String> set = mPlayMap.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            mPlayMap.put(next, false);
        }
        mPlayMap.clear();
    }
    private static Uri getResourceUri(Context context,int resource) {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName())//资源路径
                .path(String.valueOf(resource))//资源ID
                .build();
    }

    public static void speech(final Context context, final String text) {
        System.out.println("播放音乐start:"+text);
        // A stored soundOpen value of 0 means sound is switched off, so no id is registered and no
        // thread starts.
        if (DataShare.getValue("soundOpen") == 0) {//关闭声音
            return;
        }
        String curId = UUID.randomUUID().toString();
        mPlayMap.put(curId, true);
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<Integer> mps = Tools.getVoiceByString(text);
                System.out.println("播放音乐:"+text);
                try {
                    for (Integer id : mps) {
                        System.out.print("播放音乐sub:"+id);
                        boolean temp = mPlayMap.get(curId);
                        if (temp == true) {
                            SoundPlayUtils.play(id);

                            // SoundPool.play returns at once, so this 400 ms pause is what spaces
                            // the clips apart instead of firing them together.
                            Thread.sleep(400);
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    System.out.print("播放音乐 exception:");
                    e.printStackTrace();
                }

            }
        }.start();
    }
}
