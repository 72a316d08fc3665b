package com.mimeza.single.base;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.listener.MyClickListener;

/**
 * A dialog of the map; exit closes it.
 */
public abstract class BaseGroup extends Group {

	public abstract void exit();

	/** The atlas's "btn_close" at the dialog's top right; it closes the dialog. */
	protected void addCloseButton(TextureAtlas atlas) {
		Image imgClose = new Image(atlas.findRegion("btn_close"));
		imgClose.setPosition(getWidth() - imgClose.getWidth() - 4, getHeight() - imgClose.getHeight() - 4);
		imgClose.addListener(new MyClickListener(imgClose) {
			@Override
			public void onTouchUp() {
				exit();
			}
		});
		addActor(imgClose);
	}
}
