/*
 * Panel that adds five holy water, capped at 30, in exchange for one bottle or DIAMONDS diamonds.
 * Both buttons go through addWater, which checks the cap and the payment, saves, then refreshes
 * the rest group's holy display. The caller supplies the mask, and a tap on it or on the close
 * button runs exit. The panel starts above the screen at y 850 and drops in only when addAction()
 * is called.
 */
package com.mimeza.screen.rest.single;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.others.Properties;
import com.mimeza.screen.rest.Rest;
import com.mimeza.single.base.BaseGroup;
import com.mimeza.single.holy.HolySource;
import com.mimeza.utils.DrawNum;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyRms;
import com.mimeza.utils.Tools;

/**
 * 补充圣水：用一个圣水瓶或钻石换一关的圣水（5 点），最多补到 30。点遮罩或关闭按钮关闭。
 */
public class AddHolyWater extends BaseGroup {

	/** 补一次的圣水，和开始一关用的一样多 */
	static final int WATER = 5;
	/** 用钻石补一次的价格 */
	static final int DIAMONDS = 1000;

	private Image imgBg;

	public AddHolyWater(Image mask) {
		TextureAtlas atlas = Loader.loader.getLoad("imgs/screen/rest/single/add_holy_water.pack");
		TextureAtlas digitsAtlas = Loader.loader.getLoad("imgs/others/holy/digits.pack");
		// Index 10 holds the slash after the ten digits, so one array serves for drawing "n/30".
		final TextureRegion[] digits = new TextureRegion[11];
		for (int i = 0; i < 10; i++) {
			digits[i] = digitsAtlas.findRegion(i + "");
		}
		digits[10] = atlas.findRegion("slash");
		imgBg = new Image(atlas.findRegion("bg"));
		addActor(imgBg);
		setSize(imgBg.getWidth(), imgBg.getHeight());
		Image imgWater = new Image(atlas.findRegion("holy_water")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				// Amounts above 30 are still shown as 30/30.
				DrawNum.drawFractionFromCenter(Math.min(30, HolySource.myHolyWater) + "/30", getRight() + 60, getY() + getHeight() / 2, digits, batch);
			}
		};
		imgWater.setPosition(getWidth() / 2 - 80, getHeight() - 120);
		addActor(imgWater);
		Image imgBottle = new Image(atlas.findRegion("btn_bottle")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				DrawNum.drawIntegerNumberFromMiddle(Properties.myHolyWaterBottle, getX() + getWidth() / 2, getY() - 26, digits, batch);
			}
		};
		imgBottle.setPosition(getWidth() / 4 - imgBottle.getWidth() / 2, 60);
		imgBottle.addListener(new MyClickListener(imgBottle) {
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(15);
				addWater(true);
			}
		});
		addActor(imgBottle);
		Image imgDiamond = new Image(atlas.findRegion("btn_diamond"));
		imgDiamond.setPosition(getWidth() * 3 / 4 - imgDiamond.getWidth() / 2, 60);
		imgDiamond.addListener(new MyClickListener(imgDiamond) {
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(15);
				addWater(false);
			}
		});
		addActor(imgDiamond);
		addCloseButton(atlas);
		mask.addListener(new MyClickListener(mask, false) {
			@Override
			public void onTouchUp() {
				exit();
			}
		});
		setPosition(240 - getWidth() / 2, 850);
	}

	/**
	 * A rejected tap returns before anything is paid or saved. For example, with 27 water one
	 * refill gives min(30, 32) = 30, so the last refill before the cap may yield fewer than five.
	 */
	private void addWater(boolean byBottle) {
		if (HolySource.myHolyWater >= 30) {
			Tools.showToast("圣水已满");
			return;
		}
		if (byBottle) {
			if (Properties.myHolyWaterBottle <= 0) {
				Tools.showToast("圣水瓶不足");
				return;
			}
			Properties.setHolyWaterBottle(-1);
		} else {
			if (Properties.myMoney < DIAMONDS) {
				Tools.showToast("钻石不足");
				return;
			}
			MyMusic.getMusic().playSound(12);
			Properties.setMoney(-DIAMONDS);
		}
		HolySource.myHolyWater = Math.min(30, HolySource.myHolyWater + WATER);
		HolySource.saveMyHolyWater();
		MyRms.rms.saveData();
		Rest.rest.restGroup.refreshHoly();
	}

	/** 关闭动画结束、面板移除后调用 */
	public void onCancel() {
	}

	/** 从屏幕上方落到中间 */
	public void addAction() {
		// Ends with the panel's centre at y 425, and x is kept from the constructor.
		addAction(Actions.moveTo(getX(), 425 - getHeight() / 2, 0.3f, Interpolation.swingOut));
	}

	@Override
	public void exit() {
		// Reverses addAction by swinging the panel back up to y 850. leave then removes it and
		// calls onCancel, which is empty here, so an override decides what follows, such as
		// removing the mask.
		leave(Actions.moveTo(getX(), 850, 0.3f, Interpolation.swingIn), this::onCancel);
	}
}
