/*
 * Tracks two display flags for an audio item, which the field comments describe as a round
 * progress hint and a play button marker.
 */
package com.galdetec.entity;

public class ObjTraceAudioBar {
	
	/**
	 * 圆形进度提示
	 */
	private boolean audio_progressbar;
	/**
	 * 播放按钮标记
	 */
	private boolean audio_play;

	public ObjTraceAudioBar(boolean audio_progressbar, boolean audio_play) {
		super();
		this.audio_progressbar = audio_progressbar;
		this.audio_play = audio_play;
	}
	
	/**
	 * This form leaves audio_play at its Java default of false.
	 */
	public ObjTraceAudioBar(boolean audio_progressbar) {
		super();
		this.audio_progressbar = audio_progressbar;
	}


	public boolean isAudio_progressbar() {
		return audio_progressbar;
	}

	public void setAudio_progressbar(boolean audio_progressbar) {
		this.audio_progressbar = audio_progressbar;
	}

	public boolean isAudio_play() {
		return audio_play;
	}

	public void setAudio_play(boolean audio_play) {
		this.audio_play = audio_play;
	}
}
