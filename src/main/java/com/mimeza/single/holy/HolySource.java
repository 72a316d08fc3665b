/*
 * Holds the static holy water count, loaded from and saved to preferences under "my_holy_water",
 * and the holy source dialog. The dialog shows a looping fountain and the count out of 30. init
 * must run before the count is read, and a fresh install starts with 30. The dialog advances
 * stateTime in act, and the fountain image uses it to pick its frame. exit saves the count before
 * shrinking the panel and removing the dialog.
 */
package com.mimeza.single.holy;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyMusic;
import com.mimeza.others.Guidance;
import com.mimeza.screen.rest.Rest;
import com.mimeza.single.base.BaseGroup;
import com.mimeza.utils.DrawNum;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyPreferences;

/**
 * The holy water (at most 30 by waiting, 5 a level) and the holy source dialog.
 */
public class HolySource extends BaseGroup {

	public static int myHolyWater;

	public static void init() {
		myHolyWater = MyPreferences.getInt("my_holy_water", 30);
	}

	public static void saveMyHolyWater() {
		MyPreferences.putInt("my_holy_water", myHolyWater);
		MyPreferences.Finish();
	}

	/**
	 * The panel holds the visible content so that it alone scales in and out while the exit mask
	 * stays full-screen.
	 */
	private Group panel;
	private float stateTime;

	/** 圣泉：喷水的圣泉和现有的圣水；点遮罩或关闭按钮关闭 */
	public HolySource() {
		TextureAtlas atlas = Loader.loader.getLoad("imgs/others/holy/shengshuiquan.pack");
		TextureAtlas collector = Loader.loader.getLoad("imgs/others/holy/frame_anim/collector_show_up.txt");
		TextureAtlas digitsAtlas = Loader.loader.getLoad("imgs/others/holy/digits.pack");
		final TextureRegion[] digits = new TextureRegion[11];
		for (int i = 0; i < 10; i++) {
			digits[i] = digitsAtlas.findRegion(i + "");
		}
		digits[10] = atlas.findRegion("slash");
		final Animation<TextureRegion> fountain = new Animation<TextureRegion>(0.1f,
				collector.findRegions("collector_show_up"), Animation.PlayMode.LOOP);

		// The mask is added first, so it lies under the panel and a tap outside the panel closes
		// the dialog.
		addExitMask();
		panel = new Group();
		Image imgBg = new Image(atlas.findRegion("bg"));
		panel.setSize(imgBg.getWidth(), imgBg.getHeight());
		panel.setPosition(240 - panel.getWidth() / 2, 425 - panel.getHeight() / 2);
		panel.addActor(imgBg);
		TextureRegion frame = fountain.getKeyFrame(0);
		Image imgFountain = new Image(frame) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				// Draws the current loop frame at its own size, so the Image supplies only the
				// position, from frame 0.
				batch.draw(fountain.getKeyFrame(stateTime), getX(), getY());
			}
		};
		imgFountain.setPosition(panel.getWidth() / 2 - frame.getRegionWidth() / 2, 150);
		panel.addActor(imgFountain);
		final Image imgWater = new Image(atlas.findRegion("holy_water")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				DrawNum.drawFractionFromCenter(Math.min(30, myHolyWater) + "/30", getRight() + 60, getY() + getHeight() / 2, digits, batch);
			}
		};
		imgWater.setPosition(panel.getWidth() / 2 - 80, 70);
		panel.addActor(imgWater);
		// The close button goes in the panel's corner, so it scales together with the panel.
		addCloseButton(atlas, panel);
		addActor(panel);
		MyMusic.getMusic().playSound(62);
		panel.setOrigin(panel.getWidth() / 2, panel.getHeight() / 2);
		panel.setScale(0);
		panel.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
	}

	@Override
	public void exit() {
		MyMusic.getMusic().playSound(3);
		saveMyHolyWater();
		// Unlike leave, only the panel animates here. Then the whole dialog, mask included, is
		// removed, and while Guidance.guideRest is false it moves on to the pass-stop guidance.
		panel.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.3f, Interpolation.swingIn), Actions.run(new Runnable() {
			@Override
			public void run() {
				remove();
				if (!Guidance.guideRest) {
					Rest.rest.restGroup.guidePassStop();
				}
			}
		})));
	}
}
