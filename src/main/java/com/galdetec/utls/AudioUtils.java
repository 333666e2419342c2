package com.galdetec.utls;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;

public class AudioUtils {

    /**
     * Starts playing the file and returns the player. A file that cannot be played is only
     * logged, and the idle player is returned (isPlaying() is then false).
     */
    public static MediaPlayer onPlayAudio(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Logger.e("AudioUtils.onPlayAudio", e.toString());
        }
        return mediaPlayer;
    }

    /**
     * Starts recording AMR from the microphone into path (the folders are created) and returns
     * the recorder; the caller stops and releases it.
     */
    public static MediaRecorder onSound_start(String path, Context context) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        MediaRecorder recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Logger.e("AudioUtils.onSound_start", e.toString());
        }
        return recorder;
    }
}
