/*
 * Plays background music and sound effects from two fixed file tables under audio/music/ and
 * audio/sound/, indexed by the MI and SI constants. All state is static: each Music or Sound is
 * created on its first play and kept for reuse, voice_open gates every play, and the shared volume
 * is applied only when a track or sound starts.
 */
package com.mimeza;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * 音乐和音效播放类
 */
public class MyVoice {
	// 音乐路径
	static private final String music_path = "audio/music/";
	// 音效路径
	static private final String sound_path = "audio/sound/";
	// 是否打开声音
	static private boolean voice_open = true;
	// 音量 0-1
	static private float volume = 1;
	// 音乐编号
	static final public class MI {
		public static final int START = 0;	//开始
		public static final int REST = 1;	//休息
		public static final int GAME0 = 2;	//游戏0
		public static final int GAME1 = 3;	//游戏1
		public static final int GAME2 = 4;	//游戏2
	}
	
	// 音乐名称数组
	static final private String[] music_array = {
		"start.mp3",
		"rest.mp3",
		"game0.mp3",
		"game1.mp3",
		"game2.mp3"
		};
	// 音效编号
	static final public class SI {
		public static final int CLICK_START_ENTRY = 0;	//开始游戏
		public static final int CLICK_ICON = 1;	//点击button
	}
	
	
	// 音效名称数组
	static final private String[] sound_array = {
		"click_start_entry.mp3",
		"click_icon.mp3"
		};

	// 音乐数组
	static private Music music[] = new Music[music_array.length];
	// 声音数组
	static private Sound sound[] = new Sound[sound_array.length];
	
	// 获取音量 0-1
	static public float getVolume() {
		return volume;
	}
	
	// 设置音量 0-1
	static public void setVolume(float vol) {
		// Values outside 0..1 are ignored, so setVolume(1.5f) keeps the old volume; music already
		// playing keeps its volume until playMusic runs again.
		if ( ! (vol < 0 || vol>1 ))
			volume = vol;
	}
	// 是否打开声音
	static public boolean isVoiceOpen() {
		return voice_open;
	}
	
	// 设置是否打开声音
	static public void setVoiceOpen(boolean open) {
		voice_open = open;
	}
	
	// 停止全部音乐
	static public void stopMusic() {
		// Only loaded, playing tracks are stopped; they stay loaded and a later playMusic starts
		// them from the beginning.
		Music m = null;
		for ( int i=0; i<music.length; i++ ) {
			m = music[i];
			if ( m!=null && m.isPlaying() )
				m.stop();
		}
	}

	// 暂停全部音乐
	static public void pauseMusic() {
		Music m = null;
		for ( int i=0; i<music.length; i++ ) {
			m = music[i];
			if ( m!=null && m.isPlaying() )
				m.pause();
		}
	}
	
	// 播放音乐
	static public void playMusic(int id) {
		// With voice off nothing is loaded or played; setVoiceOpen(false) itself does not stop
		// music that is already playing.
		if ( isVoiceOpen() ) {
			if ( music[id]==null )
				loadMusic(id);
			music[id].setLooping(true);
			music[id].setVolume(getVolume());
			music[id].play();
		}
	}
	
	// 新建音乐
	static private void loadMusic(int id) {
		music[id] = Gdx.audio.newMusic(Gdx.files.internal(music_path+music_array[id]));
	}
	
	// 新建音效
	static private void loadSound(int id) {
		sound[id] = Gdx.audio.newSound(Gdx.files.internal(sound_path+sound_array[id]));
	}
	
	// 播放音效
	static public void playSound(int id) {
		if ( isVoiceOpen() ) {
			if ( sound[id]==null )
				loadSound(id);
			sound[id].play(getVolume());
		}
	}
}
