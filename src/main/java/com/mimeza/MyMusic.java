package com.mimeza;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Lazily created singleton for background music and cooldown-limited sound effects.
 */
public class MyMusic {
	private static MyMusic mMusic;

	public static final int MUSIC_0 = 0;
	public static final int MUSIC_1 = 1;
	public static final int MUSIC_2 = 2;
	public static final int MUSIC_3 = 3;
	public static final int MUSIC_4 = 4;

	public Music music;
	private Sound[] sound;
	private int[] soundCooldown;

	private String[] st_MusicName = { // 背景音乐数组静态数据
	"mune.mp3", // 0
			"rest.mp3", // 1 休息界面
			"map_0.mp3", // 2
			"map_1.mp3", // 3
			"map_2.mp3", // 4
	};
	/**
	 * The array index is the sound ID passed to playSound. Empty entries keep later IDs in place,
	 * and no Sound is loaded for them.
	 */
	private String[] st_SoundName = { // 声音数组静态数据
	"ks.mp3", // 0
			"", // 1 无
			"", // 2 无
			"fanhui.mp3", // 3 返回按钮
			"", // 4 无
			"", // 5 无
			"", // 6 无
			"", // 7 无
			"", // 8 无
			"", // 9 无
			"", // 10 无

			"jiaohuan.mp3", // 11 交换
			"kouqian.mp3", // 12 扣钱
			"", // 13 无
			"", // 14 无
			"queren.mp3", // 15 确认按钮
			"", // 16 无
			"", // 17 无
			"xiaochu.mp3", // 18 消除

			"win.mp3", // 19 过关
			"", // 20 无
			"fail.mp3", // 21 失败
			"", // 22 无
			"", // 23 无
			"", // 24 无
			"leady.mp3", // 25
			"", // 26 无
			"", // 27 无

			"great.mp3", // 28
			"excellent.mp3", // 29
			"perfect.mp3", // 30

			"", // 31 无
			"", // 32 无
			"", // 33 无
			"", // 34 无

			"exchange.mp3", // 35 交换
			"", // 36 无
			"killBoss.mp3", // 37 杀Boss
			"", // 38 无
			"timeGkStarGame.mp3", // 39 限时关卡开始游戏
			"timeGkTimeEnd.mp3", // 40 限时关卡时间结束
			"unlock.mp3", // 41 解锁
			"upgradeWaterFountain.mp3", // 42 升级喷水管
			"winFlash.mp3", // 43 获胜flash动画
			"to_game_ok.mp3", // 44 进入游戏时确定按钮
			"to_game_no.mp3", // 45 进入游戏时取消按钮
			"killIce.mp3", // 46 杀冰冻怪
			"killVine.mp3", // 47 杀藤蔓怪
			"killWood.mp3", // 48 杀树怪
			"createSpeEle.mp3", // 49 生成特殊元素
			"eli_four.mp3", // 50 - 52 元素消除
			"eli_lt.mp3",
			"eli_five.mp3",
			"", // 53 无
			"", // 54 无

			"win.mp3", // 55 成功
			"prop_mallet.mp3", // 56 槌子
			"prop_exchange.mp3", // 57 元素交换
			"prop_undo.mp3", // 58 撤销
			"prop_refresh.mp3", // 59 刷新
			"prop_magic.mp3", // 60
			"prop_add5.mp3", // 61
			"holyCollector.mp3", // 62 神圣收集器

	};

	public boolean isOpen = true;
	
	private int saveMusicID = -1;
	

	private MyMusic() {
		initSound();
		loadMusic(0);
	}

	public static MyMusic getMusic() {
		if(mMusic == null){
			mMusic = new MyMusic();
		}
		return mMusic;
	}
	
	public boolean getIsOpen(){
		return isOpen;
	}

	private void loadMusic(int index) { // 加载背景音乐
		// The index is recorded even while audio is off, so that setPlayMusic(true) can reload the
		// same track.
		saveMusicID = index;
		
		if(music != null){
			music.stop();
			music.dispose();
		}
		// While audio is off, no new Music is created and the previous, disposed instance stays in
		// music; its calls then do nothing.
		if(isOpen){
			music = Gdx.audio.newMusic(Gdx.files.internal("music/"
					+ st_MusicName[index]));
			music.setLooping(true);
			music.setVolume(1f);
		}
	}

	public void PlayMusicForID(int index) {
		loadMusic(index);
		playMusic();
	}

	public void playMusic() { // 背景音乐播放
		if(isOpen){
			music.play();
		}
	}

	public void setPlayMusic(boolean isPlay) {
		isOpen = isPlay;

		
		if(isPlay){
			loadMusic(saveMusicID);
			playMusic();
		}else{
			music.stop();
		}
	}

	/**
	 * 游戏声音初始化
	 */
	private void initSound() {
		sound = new Sound[st_SoundName.length];
		soundCooldown = new int[st_SoundName.length];

		for (int i = 0; i < sound.length; i++) {
			if(!"".equals(st_SoundName[i])){
				sound[i] = Gdx.audio.newSound(Gdx.files.internal("music/"
						+ st_SoundName[i]));
			}
			
			soundCooldown[i] = 0;
		}
	}

	/**
	 * 播放无循环的游戏音效
	 */
	public void playSound(int ID) {
		if(isOpen){
			// A sound replays only after its cooldown has gone negative. Counters start at 0, so
			// one actSound tick is needed before the first play.
			if (soundCooldown[ID] < 0) {
				sound[ID].stop();
				sound[ID].play();

				// With one actSound per frame, a given sound plays at most once every 21 frames.
				soundCooldown[ID] = 20;
			}
		}
	}

	public void actSound() {
		for (int i = 0; i < soundCooldown.length; i++) {
			soundCooldown[i]--;
			// Resets long-idle counters to -1, so they stay negative and never run down to
			// underflow.
			if(soundCooldown[i]<=-1000){
				soundCooldown[i]=-1;
			}
		}
	}

	public void removeMusic() {
		if (music != null) {
			music.dispose();
		}
		if (sound != null) {
			for (int i = 0; i < sound.length; i++) {
				// 空文件名的位置没有加载音效
				if (sound[i] != null) {
					sound[i].dispose();
				}
			}
		}
	}

	//将背景音乐暂停
	public void pauseMusic(){
		// Relies on music being non-null, which the constructor ensures through loadMusic(0).
		music.pause();
	}
	
	
	public float getVolume(){
		return music.getVolume();
	}
	
	public void setVolume(float volume){
		music.setVolume(volume);
	}
}
