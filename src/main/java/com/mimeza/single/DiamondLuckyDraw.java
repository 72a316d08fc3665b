/*
 * Lucky wheel dialog. Each spin costs COST diamonds and picks one of eight prize slots at random,
 * then grants the prize and saves at once. After that it turns the wheel so that slot ends under
 * the pointer. The constructor resets the static diamondNum and startSwitch: diamondNum feeds the
 * counter drawn beside the times text, and startSwitch blocks another spin until the wheel stops.
 * The constructor also fades the dialog in and adds it and a fresh TopBox to the stage, while exit
 * puts the previous TopBox back and fades the dialog out.
 */
package com.mimeza.single;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.others.Guidance;
import com.mimeza.others.Properties;
import com.mimeza.screen.rest.Rest;
import com.mimeza.screen.rest.single.TopBox;
import com.mimeza.single.base.BaseGroup;
import com.mimeza.util.WidgetFactory;
import com.mimeza.utils.DrawNum;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyRms;
import com.mimeza.utils.Tools;

/**
 * 钻石大转盘：每持有 2000 钻石可抽一次，抽一次付 2000 钻石，转盘停在哪一格就得哪一格的奖品。
 * 打开时把自己和顶部的钻石框加到舞台上。
 */
public class DiamondLuckyDraw extends BaseGroup {

	/** 抽一次的钻石 */
	static final int COST = 2000;
	/** 八格奖品 {种类, 数量}，种类：0 钻石，1 圣水瓶，2 金钥匙；第 0 格在指针下方，顺时针排列 */
	static final int[][] PRIZES = {{0, 500}, {1, 1}, {0, 1000}, {2, 1}, {0, 3000}, {1, 2}, {0, 800}, {0, 5000}};
	private static final String[] PRIZE_NAMES = {"钻石", "圣水瓶", "金钥匙"};

	/** 抽奖次数：持有的钻石每 2000 一次 */
	public static int diamondNum;
	/** 转盘正在转 */
	public static boolean startSwitch;

	private Image imgBg, imgWheel, imgPointer, imgStart, imgClose, imgTimes;
	private TextureRegion[] numbers = new TextureRegion[10];
	private TopBox topBox, lastTopBox;

	public DiamondLuckyDraw(Stage stage) {
		TextureAtlas atlas = Loader.loader.getLoad("imgs/others/zhuanpan.pack");
		TextureAtlas numAtlas = Loader.loader.getLoad("imgs/others/zhuanpan_num.pack");
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = numAtlas.findRegion(i + "");
		}
		// With 4500 diamonds this gives 4500 / 2000 = 2 spins, and the remainder is dropped.
		diamondNum = Properties.myMoney / COST;
		startSwitch = false;
		addActor(WidgetFactory.getMaskBg());
		imgBg = new Image(atlas.findRegion("bg"));
		imgBg.setPosition(240 - imgBg.getWidth() / 2, 150);
		imgWheel = new Image(atlas.findRegion("wheel"));
		imgWheel.setPosition(240 - imgWheel.getWidth() / 2, 460 - imgWheel.getHeight() / 2);
		// With the origin at the wheel's centre, rotation turns it in place.
		imgWheel.setOrigin(imgWheel.getWidth() / 2, imgWheel.getHeight() / 2);
		imgPointer = new Image(atlas.findRegion("pointer"));
		imgPointer.setPosition(240 - imgPointer.getWidth() / 2, imgWheel.getTop() - imgPointer.getHeight() / 2);
		imgStart = new Image(atlas.findRegion("btn_start"));
		imgStart.setPosition(240 - imgStart.getWidth() / 2, 460 - imgStart.getHeight() / 2);
		imgClose = new Image(atlas.findRegion("btn_close"));
		imgClose.setPosition(imgBg.getRight() - imgClose.getWidth() - 4, imgBg.getTop() - imgClose.getHeight() - 4);
		imgTimes = new Image(atlas.findRegion("txt_times")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				DrawNum.drawCountdown(String.valueOf(diamondNum), getRight() + 6, getY(), numbers, batch);
			}
		};
		imgTimes.setPosition(240 - imgTimes.getWidth() / 2 - 20, imgBg.getY() + 40);
		addActor(imgBg);
		addActor(imgWheel);
		addActor(imgPointer);
		addActor(imgStart);
		addActor(imgClose);
		addActor(imgTimes);
		imgStart.addListener(new MyClickListener(imgStart) {
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(15);
				spin();
			}
		});
		imgClose.addListener(new MyClickListener(imgClose) {
			@Override
			public void onTouchUp() {
				exit();
			}
		});
		getColor().a = 0;
		addAction(Actions.fadeIn(0.3f));
		stage.addActor(this);
		// 顶部的钻石框显示在转盘上面，关闭时换回地图的
		lastTopBox = TopBox.tb;
		topBox = new TopBox(1);
		stage.addActor(topBox);
	}

	/** 抽一次：付钱并得奖（立即保存），转盘转到奖品那一格后告诉玩家得了什么 */
	private void spin() {
		// This check ignores taps while a spin animates, so a fast double tap neither pays twice
		// nor restarts the rotation.
		if (startSwitch) {
			return;
		}
		if (Properties.myMoney < COST) {
			Tools.showToast("钻石不足2000，没有抽奖次数了");
			return;
		}
		startSwitch = true;
		// The prize is fixed and paid before the wheel moves, so closing the dialog mid-spin still
		// keeps it.
		final int index = Tools.getRandom(PRIZES.length);
		Properties.setMoney(-COST);
		addPrize(PRIZES[index]);
		diamondNum = Properties.myMoney / COST;
		MyRms.rms.saveData();
		// 顺时针转五圈多，停在第 index 格
		imgWheel.setRotation(imgWheel.getRotation() % 360);
		imgWheel.addAction(Actions.sequence(Actions.rotateTo(-360 * 5 - 45 * index, 3f, Interpolation.pow3Out),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						startSwitch = false;
						Tools.showToast("恭喜获得" + PRIZE_NAMES[PRIZES[index][0]] + "x" + PRIZES[index][1]);
					}
				})));
	}

	private static void addPrize(int[] prize) {
		// Kinds other than 0, 1 and 2 grant nothing.
		switch (prize[0]) {
		case 0:
			Properties.setMoney(prize[1]);
			break;
		case 1:
			Properties.setHolyWaterBottle(prize[1]);
			break;
		case 2:
			Properties.setKey(prize[1]);
			break;
		}
	}

	@Override
	public void exit() {
		// Unlike leave, this fade-out also starts the holy source guidance after removal, but only
		// while Guidance.guideRest is false.
		MyMusic.getMusic().playSound(3);
		// The top box is swapped back and removed at once, before the fade begins.
		TopBox.tb = lastTopBox;
		topBox.remove();
		addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable() {
			@Override
			public void run() {
				remove();
				if (!Guidance.guideRest) {
					Rest.rest.restGroup.guideHolySource();
				}
			}
		})));
	}
}
