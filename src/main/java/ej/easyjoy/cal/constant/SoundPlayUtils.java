/*
 * Plays short sound clips from a shared SoundPool by raw resource id. init loads a fixed list of
 * raw resources once and records in resMap the sample id that SoundPool returns for each. play and
 * findIdByRaw look ids up in that map, so init must run before either of them. Every field is
 * static, so all callers, including the playback threads started by AlarmTools.speech, share one
 * pool and one map.
 */
package ej.easyjoy.cal.constant;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.valbevio.xxjsq.R;

import ej.easyjoy.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayUtils {
    /**
     * Up to four streams can play at once, on the music audio stream.
     */
    public static SoundPool mSoundPlayer = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
    static Map<Integer, Integer> resMap = new HashMap<>();
    static Context mContext;
    public static SoundPlayUtils soundPlayUtils;
    /**
     * The null check means loading happens only on the first call; later calls return the same
     * instance and ignore their context. SoundPool.load returns the sample id at once while
     * decoding continues in the background.
     */
    public static SoundPlayUtils init(Context context) {
        if (soundPlayUtils == null) {
            soundPlayUtils = new SoundPlayUtils();
            mContext = context;
            int id1 = 0;
            id1 = mSoundPlayer.load(mContext, R.raw.num0, 1);
            resMap.put(R.raw.num0, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.num1, 1);
            resMap.put(R.raw.num1, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.num2, 1);
            resMap.put(R.raw.num2, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.num3, 1);
            resMap.put(R.raw.num3, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.num4, 1);
            resMap.put(R.raw.num4, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.num5, 1);
            resMap.put(R.raw.num5, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.num6, 1);
            resMap.put(R.raw.num6, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.num7, 1);
            resMap.put(R.raw.num7, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.num8, 1);
            resMap.put(R.raw.num8, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.num9, 1);
            resMap.put(R.raw.num9, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.num10, 1);
            resMap.put(R.raw.num10, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.jia, 1);
            resMap.put(R.raw.jia, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.jian, 1);
            resMap.put(R.raw.jian, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.chuyi, 1);
            resMap.put(R.raw.chuyi, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.chengyi, 1);
            resMap.put(R.raw.chengyi, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.bai, 1);
            resMap.put(R.raw.bai, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.chengyi, 1);
            resMap.put(R.raw.chengyi, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.dengyu, 1);
            resMap.put(R.raw.dengyu, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.dian, 1);
            resMap.put(R.raw.dian, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.del, 1);
            resMap.put(R.raw.del, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.fenhao, 1);
            resMap.put(R.raw.fenhao, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.fu, 1);
            resMap.put(R.raw.fu, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.e, 1);
            resMap.put(R.raw.e, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.qian, 1);
            resMap.put(R.raw.qian, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.wan, 1);
            resMap.put(R.raw.wan, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.yi, 1);
            resMap.put(R.raw.yi, id1);
            id1 = mSoundPlayer.load(mContext, R.raw.shuzibai, 1);
            resMap.put(R.raw.shuzibai, id1);

            // The listener only logs, and nothing waits for loading to finish, so a play issued
            // before a clip has decoded may be silent.
            mSoundPlayer.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    LogUtils.d("SoundPlayUtils onLoadComplete:");
                }
            });
        }
        return soundPlayUtils;
    }
    /**
     * res must be a resource loaded by init; any other id finds no entry, and unboxing the null
     * throws NullPointerException.
     */
    public static int findIdByRaw(int res) {
        return resMap.get(res);
    }

    public static void play(int res) {
        int id = resMap.get(res);
        LogUtils.d("SoundPlayUtils soundId:" + id);
        // Plays at full volume on both channels, with priority 1, no looping (loop 0) and normal
        // speed (rate 1).
        mSoundPlayer.play(id, 1, 1, 1, 0, 1f);
    }
}
