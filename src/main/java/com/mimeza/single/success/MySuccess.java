/*
 * Shows the achievements dialog. Progress lives in the static CJ table, raised by setCJ;
 * setShowUpAction, run each time the dialog opens, marks every achievement whose count reached its
 * target and saves only if one changed. Each icon draws its number or mark every frame, so it
 * follows the latest values without being rebuilt.
 */
package com.mimeza.single.success;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.listener.MyClickListener;
import com.mimeza.others.Properties;
import com.mimeza.single.base.BaseGroup;
import com.mimeza.util.WidgetFactory;
import com.mimeza.utils.DrawNum;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyRms;

/**
 * The twelve achievements: CJ[0][i] is the progress of achievement i (saved by Properties),
 * CJ[1][i] the progress that completes it. The dialog shows each one's progress, or its mark
 * once complete (Properties.myCJ[i] == 1).
 */
public class MySuccess extends BaseGroup {

	/**
	 * Both rows hold 12 entries; the loops run over CJ[0].length, so Properties.myCJ needs at
	 * least that many too.
	 */
	public static int[][] CJ = {new int[12], {10, 30, 50, 100, 200, 500, 1000, 30, 60, 100000, 120, 360}};

	public Image imgMask;

	/**
	 * Slots 0 to 9 hold the digits and 10 the slash, the layout DrawNum expects, where every
	 * non-digit uses slot 10.
	 */
	private TextureRegion[] numbers = new TextureRegion[11];

	/**
	 * Adds with no cap; the display and the completion check both cope with counts past the
	 * target.
	 */
	public static void setCJ(int id, int amount) {
		CJ[0][id] += amount;
	}

	public MySuccess() {
		TextureAtlas atlas = Loader.loader.getLoad("imgs/others/settings/my_star/my_star.pack");
		for (int i = 0; i < 10; i++) {
			numbers[i] = atlas.findRegion("numbers/" + i);
		}
		numbers[10] = atlas.findRegion("numbers/slash");
		final TextureRegion trDone = atlas.findRegion("done");
		Image imgBg = new Image(atlas.findRegion("cj_bg"));
		addActor(imgBg);
		setSize(imgBg.getWidth(), imgBg.getHeight());
		setPosition(240 - getWidth() / 2, 425 - getHeight() / 2);
		// 两列六行
		for (int i = 0; i < CJ[0].length; i++) {
			final int id = i;
			Image imgCJ = new Image(atlas.findRegion("cj" + i)) {
				@Override
				public void draw(Batch batch, float parentAlpha) {
					super.draw(batch, parentAlpha);
					if (Properties.myCJ[id] == 1) {
						batch.draw(trDone, getRight() - trDone.getRegionWidth(), getY());
					} else {
						// Progress is capped at the target, so a count of 45 against 30 shows
						// 30/30.
						DrawNum.drawFractionFromCenter(Math.min(CJ[0][id], CJ[1][id]) + "/" + CJ[1][id],
								getX() + getWidth() / 2, getY() + 14, numbers, batch);
					}
				}
			};
			// Even ids go in the left column and odd ids in the right; each pair moves one row 80
			// lower, so id 5 sits in the right column of the third row.
			imgCJ.setPosition(15 + (i % 2) * (getWidth() / 2), getHeight() - 150 - (i / 2) * 80);
			addActor(imgCJ);
		}
		addCloseButton(atlas);
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	/** 关闭动画结束、面板移除后调用 */
	public void onCancel() {
	}

	/** 点遮罩关闭 */
	public void setImgMask() {
		imgMask = WidgetFactory.getMaskBg();
		imgMask.addListener(new MyClickListener(imgMask, false) {
			@Override
			public void onTouchUp() {
				exit();
			}
		});
	}

	/** 每次打开时：进度达到目标的成就记为完成并保存，然后从中间放大出现 */
	public void setShowUpAction() {
		boolean changed = false;
		for (int i = 0; i < CJ[0].length; i++) {
			if (Properties.myCJ[i] != 1 && CJ[0][i] >= CJ[1][i]) {
				Properties.myCJ[i] = 1;
				changed = true;
			}
		}
		if (changed) {
			MyRms.rms.saveData();
		}
		clearActions();
		setScale(0);
		addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut));
	}

	@Override
	public void exit() {
		leave(Actions.scaleTo(0, 0, 0.3f, Interpolation.swingIn), this::onCancel);
	}
}
