/*
 * init builds the fail panel over a mask and stops play and touch. Buying adds 5 steps or 20
 * seconds for 1000 diamonds, clears the flags and has IconM go on; without the diamonds the mall
 * opens on top. Retry spends 5 holy water or one bottle and reloads the game screen. The map
 * button returns to the rest screen.
 */
package com.mimeza.screen.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.others.MyMap;
import com.mimeza.others.Properties;
import com.mimeza.screen.game.icon.IconM;
import com.mimeza.screen.rest.RestGroup;
import com.mimeza.single.holy.HolySource;
import com.mimeza.single.mall.Mall;
import com.mimeza.util.WidgetFactory;
import com.mimeza.utils.Def;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyPreferences;

import java.util.Date;

/**
 * 失败面板. IconM.over() opens it when the steps (or the time) run out with goals unmet: more
 * steps (or seconds) for diamonds and play on, a retry for holy water, or back to the map.
 */
public class MyFail extends Group {

	/**
	 * PRICE is in diamonds. ADD_STEPS and ADD_TIME are what one purchase adds on a step level and
	 * on a timed level.
	 */
	private static final int PRICE = 1000, ADD_STEPS = 5, ADD_TIME = 20;

	private Image mask;

	public void init(Stage stage) {
		Def.isGameStop = true;
		Def.isGameTouch = true;
		MyMusic.getMusic().playSound(21);
		TextureAtlas atlas = Loader.loader.getLoad("imgs/screen/game/single/game_fail.pack");
		Image imgBg = new Image(atlas.findRegion("fail_bg"));
		imgBg.setPosition(40, 225);
		addActor(imgBg);
		Image imgTitle = new Image(atlas.findRegion("fail_title"));
		imgTitle.setPosition(240 - imgTitle.getWidth() / 2, 540);
		addActor(imgTitle);
		// The button image follows the level kind, matching what buy adds.
		Image imgBuy = new Image(atlas.findRegion(IconM.iconM.timed ? "btn_add_time" : "btn_add_steps"));
		imgBuy.setPosition(240 - imgBuy.getWidth() / 2, 410);
		imgBuy.addListener(new MyClickListener(imgBuy) {
			@Override
			public void onTouchUp() {
				buy();
			}
		});
		addActor(imgBuy);
		Image imgRetry = new Image(atlas.findRegion("btn_retry"));
		imgRetry.setPosition(60, 260);
		imgRetry.addListener(new MyClickListener(imgRetry) {
			@Override
			public void onTouchUp() {
				retry();
			}
		});
		addActor(imgRetry);
		Image imgMap = new Image(atlas.findRegion("btn_map"));
		imgMap.setPosition(260, 260);
		imgMap.addListener(new MyClickListener(imgMap) {
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(3);
				RestGroup.isOpenTarget = false;
				MyGame.mg.switchScreen(MyGame.SCREEN_REST);
			}
		});
		addActor(imgMap);
		mask = WidgetFactory.getMaskBg();
		// The mask goes in first so the panel draws over it. It gets no listener here, so a tap
		// outside the panel does nothing.
		stage.addActor(mask);
		stage.addActor(this);
	}

	/** More steps (or seconds) for diamonds, paid and saved; without enough diamonds the mall opens. */
	private void buy() {
		// Example: with 1200 diamonds a buy leaves 200 and the panel closes. With 900, nothing is
		// spent and the diamond mall opens.
		if (Properties.myMoney >= PRICE) {
			MyMusic.getMusic().playSound(12);
			Properties.setMoney(-PRICE);
			MyPreferences.putInt("金钱", Properties.myMoney);
			MyPreferences.Finish();
			// Sound 61 is the same one the five-steps prop plays, 56 + 5.
			MyMusic.getMusic().playSound(61);
			if (IconM.iconM.timed) {
				IconM.iconM.timeLeft += ADD_TIME;
			} else {
				MyMap.condition[0] += ADD_STEPS;
			}
			mask.remove();
			remove();
			Def.isGameStop = false;
			Def.isGameTouch = false;
			IconM.iconM.goOn();
		} else {
			openMall(false);
		}
	}

	/** The mall over the panel: diamonds, or holy water bottles (gift). */
	private void openMall(boolean gift) {
		// The translucent mask is added first so the mall sits over it. onCancel takes only the
		// mask away, and the fail panel stays underneath for another try.
		final Image translucent = WidgetFactory.getMaskBg();
		getStage().addActor(translucent);//商城
		Mall mall = gift ? new Mall(Mall.CurrentPanel.GIFT) {
			@Override
			public void onCancel() {
				translucent.remove();
			}
		} : new Mall() {
			@Override
			public void onCancel() {
				translucent.remove();
			}
		};
		getStage().addActor(mall);
	}

	/** Plays the level again for holy water (or a bottle), as the map's start button does. */
	private void retry() {
		MyMusic.getMusic().playSound(0);
		// Retry needs 5 holy water or one bottle. Short of both, the mall opens on its gift panel
		// and nothing is spent.
		if (HolySource.myHolyWater < 5 && Properties.myHolyWaterBottle <= 0) {
			openMall(true);
			return;
		}
		// At exactly 30 before the cost is taken, the current time is saved as restore_time; below
		// 30 the saved time is left alone.
		if (HolySource.myHolyWater == 30) {//倒计时开始
			MyPreferences.putLong("restore_time", new Date().getTime());
		}
		// Holy water is spent before bottles. Example: 3 water and 2 bottles leave 3 water and 1
		// bottle.
		if (HolySource.myHolyWater >= 5) {
			HolySource.myHolyWater -= 5;
		} else {
			Properties.myHolyWaterBottle--;
		}
		// Both values are saved, whichever one changed.
		MyPreferences.putInt("圣水瓶", Properties.myHolyWaterBottle);
		MyPreferences.putInt("my_holy_water", HolySource.myHolyWater);
		MyPreferences.Finish();
		MyGame.mg.switchScreen(MyGame.SCREEN_GAME);
	}
}
