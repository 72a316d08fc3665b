/*
 * One-shot animation: the bunch pops in at the screen centre and eight diamonds fly from it to x,
 * y one after another. Then the group removes itself at 2.4 seconds. Every part ends before that:
 * the bunch has faded by 1.8 s, and the last diamond, i = 7, arrives at 0.5 + 0.7 + 0.8 = 2.0 s.
 */
package com.mimeza.single.mall;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.util.WidgetFactory;
import com.mimeza.utils.Loader;

/**
 * 一串钻石：在屏幕中间出现，钻石一颗颗飞到 x, y（顶部钻石框），然后移除自己。飞行时有透明遮罩。
 */
public class DiamondBunch extends Group {

	private static final int DIAMONDS = 8;

	public DiamondBunch(float x, float y) {
		TextureAtlas atlas = Loader.loader.getLoad("imgs/others/bunches.pack");
		addActor(WidgetFactory.getBlankMask());
		Image imgBunch = new Image(atlas.findRegion("bunch"));
		imgBunch.setPosition(240 - imgBunch.getWidth() / 2, 425 - imgBunch.getHeight() / 2);
		imgBunch.setOrigin(imgBunch.getWidth() / 2, imgBunch.getHeight() / 2);
		imgBunch.setScale(0);
		imgBunch.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
				Actions.delay(0.2f + DIAMONDS * 0.1f), Actions.fadeOut(0.4f)));
		addActor(imgBunch);
		for (int i = 0; i < DIAMONDS; i++) {
			final Image imgDiamond = new Image(atlas.findRegion("diamond"));
			imgDiamond.setPosition(240 - imgDiamond.getWidth() / 2, 425 - imgDiamond.getHeight() / 2);
			imgDiamond.setVisible(false);
			// x and y set each diamond's bottom-left corner, not its centre.
			imgDiamond.addAction(Actions.sequence(Actions.delay(0.5f + i * 0.1f), Actions.visible(true),
					Actions.moveTo(x, y, 0.8f, Interpolation.pow2In), Actions.removeActor()));
			addActor(imgDiamond);
		}
		addAction(Actions.delay(2.4f, Actions.removeActor()));
	}
}
