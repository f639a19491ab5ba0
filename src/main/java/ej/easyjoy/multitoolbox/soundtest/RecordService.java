/*
 * Measures microphone loudness on a background thread and reports it as a decibel figure through a
 * listener. setFBListener creates and starts the worker, which starts recording on the AudioRecord
 * built at field initialization, reads a buffer, turns its mean square into decibels, calls the
 * listener, then pauses about 60 ms before the next read. release clears the shared flag, joins
 * the worker and only then stops and frees the recorder. The listener is called only on the worker
 * thread, never on the caller's.
 */
package ej.easyjoy.multitoolbox.soundtest;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class RecordService {

    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    private Thread thread;
    /**
     * Written by release on another thread and read by the loop on each pass, hence volatile.
     */
    private volatile boolean isRunning = true;
    private AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_DEFAULT,
            AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);

    private Object mLock;

    public void setFBListener(FBListener fbListener){
        mLock = new Object();
        thread = new Thread() {
            @Override
            public void run() {
                super.run();
                audioRecord.startRecording();
                short[] buffer = new short[BUFFER_SIZE];
                while (isRunning) {
                    int bufferReadResult = audioRecord.read(buffer, 0, BUFFER_SIZE);
                    long v = 0;
                    // 将 buffer 内容取出，进行平方和运算
                    for (int i = 0; i < buffer.length; i++) {
                        v += buffer[i] * buffer[i];
                    }
                    // 平方和除以读取到的数据长度，得到音量大小。
                    double mean = v / (double) bufferReadResult;
                    // Ten times log10 of the mean square, relative to a sample value of 1: a mean
                    // square of 1,000,000 (an RMS of 1000) gives 60 dB.
                    double volume = 10 * Math.log10(mean);

                    // A negative read result (an error code) makes the mean negative and its log
                    // NaN, so that pass reports nothing.
                    if (!Double.isNaN(volume)){
                        if (fbListener != null){
                            fbListener.getFB(volume);
                        }
                    }
                    synchronized (mLock) {
                        try {
                            // Nothing in this class notifies mLock, so the wait always times out
                            // after 60 ms and sets the reading rate.
                            mLock.wait(60);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        thread.start();
    }

    public void release(){
        // Clearing the flag ends the loop only after its current pass, so that pass is waited for
        // before the recorder it reads is released.
        isRunning = false;
        if (thread != null){
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (audioRecord != null){
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    public interface FBListener {
        void getFB(double fb);
    }
}
