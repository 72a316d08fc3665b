/*
 * Flies one item image to a target point, then removes the group. Images come from RisingStuff's
 * atlas with a centred origin, so scaling stays in place. One form starts large at the screen
 * centre; the other first spreads the items of a group outward.
 */
package com.mimeza.single.mall;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.util.WidgetFactory;

/**
 * 一件飞向目标的物品（钻石飞向顶部钻石框，圣水瓶飞向背包），到达后移除自己。
 */
public class SingleStuff extends Group {

	/** 从屏幕中间飞到 x, y，飞行时有透明遮罩挡住其他点击 */
	public SingleStuff(RisingStuff.Stuff stuff, float x, float y) {
		this(stuff, x, y, true);
	}

	/** 从屏幕中间放大出现，飞到 x, y；mask 为 true 时下面垫一层透明遮罩 */
	public SingleStuff(RisingStuff.Stuff stuff, float x, float y, boolean mask) {
		if (mask) {
			addActor(WidgetFactory.getBlankMask());
		}
		Image img = createImage(stuff);
		img.setPosition(240 - img.getWidth() / 2, 425 - img.getHeight() / 2);
		img.setScale(2);
		// The scale takes 0.3 s, the flight 0.6 s and the fade 0.1 s, ending at 1.0 s, inside the
		// 1.3 s before the group is removed. The target x, y is the image's bottom-left corner.
		img.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.3f),
				Actions.moveTo(x, y, 0.6f, Interpolation.pow2In), Actions.fadeOut(0.1f)));
		addActor(img);
		addAction(Actions.delay(1.3f, Actions.removeActor()));
	}

	/** 一组中的第 i 件：从 x, y 向四周散开，再飞到 toX, toY */
	public SingleStuff(RisingStuff.Stuff stuff, float x, float y, float toX, float toY, int i) {
		Image img = createImage(stuff);
		img.setPosition(x - img.getWidth() / 2, y - img.getHeight() / 2);
		// Items are 36 degrees apart, so ten of them make a full ring: i = 0 steps 40 to the right
		// and i = 5 steps 40 to the left.
		float angle = 36 * i * MathUtils.degreesToRadians;
		img.addAction(Actions.sequence(Actions.moveBy(MathUtils.cos(angle) * 40, MathUtils.sin(angle) * 40, 0.3f),
				Actions.moveTo(toX, toY, 0.6f, Interpolation.pow2In), Actions.removeActor()));
		addActor(img);
		addAction(Actions.delay(1f, Actions.removeActor()));
	}

	private Image createImage(RisingStuff.Stuff stuff) {
		Image img = new Image(RisingStuff.getAtlas().findRegion(RisingStuff.regionName(stuff)));
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		return img;
	}
}
