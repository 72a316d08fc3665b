/*
 * Floating "+n" label. The item icon, a plus sign and the quantity are drawn side by side from x,
 * y, rising 60 units over 1.2 seconds and fading during the second half. Then the group removes
 * itself. The atlas and the region naming are shared with SingleStuff through the package-level
 * helpers.
 */
package com.mimeza.single.mall;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.mimeza.utils.DrawNum;
import com.mimeza.utils.Loader;

/**
 * 获得物品时升起的 "+数量"：物品图标、加号和数量从 x, y 升起并淡出，然后移除自己。
 */
public class RisingStuff extends Group {

	public enum Stuff {
		DIAMOND, HOLY_BOTTLE, HOLY_WATER
	}

	private TextureRegion trStuff, trPlus;
	private TextureRegion[] trNums = new TextureRegion[10];
	private int quantity;

	public RisingStuff(Stuff stuff, int quantity, float x, float y) {
		this.quantity = quantity;
		TextureAtlas atlas = getAtlas();
		trStuff = atlas.findRegion(regionName(stuff));
		trPlus = atlas.findRegion("plus");
		for (int i = 0; i < trNums.length; i++) {
			trNums[i] = atlas.findRegion("num/" + i);
		}
		setPosition(x, y);
		addAction(Actions.sequence(
				Actions.parallel(Actions.moveBy(0, 60, 1.2f), Actions.sequence(Actions.delay(0.6f), Actions.fadeOut(0.6f))),
				Actions.removeActor()));
	}

	static TextureAtlas getAtlas() {
		return Loader.loader.getLoad("imgs/others/mall/rising_stuff.pack");
	}

	/** 图集中物品的区域名：diamond, holy_bottle, holy_water */
	static String regionName(Stuff stuff) {
		// HOLY_BOTTLE becomes "holy_bottle", so renaming a constant needs a matching atlas region.
		return stuff.name().toLowerCase();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = getColor();
		// The group's alpha from fadeOut is applied by hand because the regions are drawn
		// directly. The batch is reset to white afterwards.
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		batch.draw(trStuff, getX(), getY());
		float x = getX() + trStuff.getRegionWidth();
		batch.draw(trPlus, x, getY());
		DrawNum.drawCountdown(String.valueOf(quantity), x + trPlus.getRegionWidth(), getY(), trNums, batch);
		batch.setColor(Color.WHITE);
	}
}
