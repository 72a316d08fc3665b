/*
 * Dialog showing the counts of nine items in a three-by-three grid. Each cell image draws its
 * count beneath itself every frame through getCount, so the numbers follow Properties without any
 * refresh call. The dialog pops in by scaling from 0 around its centre. exit scales it back to 0
 * before removal and onClose. The static myBackpack holds the last one built.
 */
package com.mimeza.single;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.others.Properties;
import com.mimeza.single.base.BaseGroup;
import com.mimeza.utils.DrawNum;
import com.mimeza.utils.Loader;

/**
 * 我的背包：圣水瓶、小蘑菇、金钥匙和六种道具的数量。
 */
public class MyBackPack extends BaseGroup {

	public static MyBackPack myBackpack;

	/** 格子里的物品，依次为圣水瓶、小蘑菇、金钥匙、道具0到5 */
	private static final String[] CELLS = {"holy_bottle", "mushroom", "key", "prop0", "prop1", "prop2", "prop3", "prop4", "prop5"};

	private Image imgBg;
	private TextureRegion[] numbers = new TextureRegion[10];

	public MyBackPack() {
		myBackpack = this;
		TextureAtlas atlas = Loader.loader.getLoad("imgs/others/backpack.pack");
		TextureAtlas numbersAtlas = Loader.loader.getLoad("imgs/others/numbers.pack");
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = numbersAtlas.findRegion(i + "");
		}
		imgBg = new Image(atlas.findRegion("bg"));
		addActor(imgBg);
		setSize(imgBg.getWidth(), imgBg.getHeight());
		setPosition(240 - getWidth() / 2, 425 - getHeight() / 2);
		// 三行三列，从左上开始
		for (int i = 0; i < CELLS.length; i++) {
			final int index = i;
			Image imgCell = new Image(atlas.findRegion(CELLS[i])) {
				@Override
				public void draw(Batch batch, float parentAlpha) {
					super.draw(batch, parentAlpha);
					DrawNum.drawIntegerNumberFromMiddle(getCount(index), getX() + getWidth() / 2, getY() - 28, numbers, batch);
				}
			};
			// For example, i = 4 is column 1, row 1, placed at x 160 and y equal to the height
			// minus 245.
			imgCell.setPosition(50 + (i % 3) * 110, getHeight() - 130 - (i / 3) * 115);
			addActor(imgCell);
		}
		addCloseButton(atlas);
		setOrigin(getWidth() / 2, getHeight() / 2);
		setScale(0);
		addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut));
	}

	private static int getCount(int index) {
		switch (index) {
		case 0:
			return Properties.myHolyWaterBottle;
		case 1:
			return Properties.myMushroom;
		case 2:
			return Properties.myKey;
		default:
			// Indexes 3 to 8 map to props_use_times[0] to [5], matching prop0 to prop5 in CELLS.
			return Properties.props_use_times[index - 3];
		}
	}

	/** 关闭动画结束后调用 */
	public void onClose() {
	}

	@Override
	public void exit() {
		leave(Actions.scaleTo(0, 0, 0.3f, Interpolation.swingIn), this::onClose);
	}
}
