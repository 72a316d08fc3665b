package com.mimeza.screen.game;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyMusic;
import com.mimeza.others.MyMap;
import com.mimeza.screen.game.icon.IconM;
import com.mimeza.util.WidgetFactory;
import com.mimeza.utils.DrawNum;
import com.mimeza.utils.Loader;

/**
 * The level's view: the top bar (goals left, steps or seconds left, score), the blank that keeps
 * the board untouched while the goal panel shows, and the goal panel itself.
 */
public class MyGameView {

	public static MyGameView mView;
	public static Stage stage1;
	/** Covers the screen until the goal panel has gone (LevelTarget removes it). */
	public static Image ibtnBlank;
	/** True while the goal panel is up. */
	public static boolean isClick;

	private TextureRegion[] digits = new TextureRegion[10];
	private TextureRegion[] goalIcons = new TextureRegion[11];

	public void init(Stage stage, InputMultiplexer input) {
		mView = this;
		stage1 = stage;
		final TextureAtlas atlas = Loader.loader.getLoad("imgs/screen/game/gameview.pack");
		TextureAtlas targetAtlas = Loader.loader.getLoad("imgs/screen/game/single/game_target.pack");
		TextureAtlas numbers = Loader.loader.getLoad("imgs/others/numbers.pack");
		for (int i = 0; i < 10; i++) {
			digits[i] = numbers.findRegion(String.valueOf(i));
		}
		goalIcons[1] = targetAtlas.findRegion("target_wood");
		goalIcons[2] = targetAtlas.findRegion("target_ice");
		goalIcons[3] = targetAtlas.findRegion("target_mushroom");
		goalIcons[5] = targetAtlas.findRegion("target_score");
		for (int i = 0; i < 5; i++) {
			goalIcons[6 + i] = targetAtlas.findRegion("ele" + i);
		}
		final boolean timed = MyMap.condition[5] != -1;
		final TextureRegion bg = atlas.findRegion("top_bg");
		final TextureRegion label = atlas.findRegion(timed ? "time" : "steps");
		final TextureRegion scoreLabel = atlas.findRegion("score");
		Actor topBar = new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.draw(bg, 0, 850 - bg.getRegionHeight());
				int slot = 0;
				for (int i = 1; i < goalIcons.length; i++) {
					if (goalIcons[i] != null && MyMap.condition[i] != -1) {
						float x = 15 + slot * 75;
						batch.draw(goalIcons[i], x, 765, 40, 40);
						DrawNum.drawIntegerNumberFromMiddle(MyMap.condition[i], x + 20, 740, digits, batch);
						slot++;
					}
				}
				batch.draw(label, 330 - label.getRegionWidth() / 2, 800);
				int left = timed ? (int) Math.ceil(IconM.iconM.timeLeft) : Math.max(0, MyMap.condition[0]);
				DrawNum.drawIntegerNumberFromMiddle(left, 330, 760, digits, batch);
				batch.draw(scoreLabel, 425 - scoreLabel.getRegionWidth() / 2, 800);
				DrawNum.drawIntegerNumberFromMiddle(IconM.iconM.score, 425, 760, digits, batch);
			}
		};
		stage.addActor(topBar);
		ibtnBlank = WidgetFactory.getBlankMask(480, 850);
		stage.addActor(ibtnBlank);
		isClick = true;
		LevelTarget levelTarget = new LevelTarget();
		levelTarget.init(stage, input);
		levelTarget.addAction(levelTarget.addAction());
		if (timed) {
			MyMusic.getMusic().playSound(39);
		}
	}

	public void guideGame1() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void guideEliminate() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void guideRock() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void guideTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void guideDoubleIce() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void guideSnow() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void guide23Snow(int layers) {
		throw new UnsupportedOperationException("not written yet");
	}
}
