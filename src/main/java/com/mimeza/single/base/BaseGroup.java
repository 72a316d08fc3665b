/*
 * Base for the map's dialogs. Subclasses implement exit, and the helpers wire taps on a close
 * button or a full-screen mask to it. leave runs a closing animation, then removes the dialog
 * before calling back.
 */
package com.mimeza.single.base;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.util.WidgetFactory;

/**
 * A dialog of the map; exit closes it.
 */
public abstract class BaseGroup extends Group {

	public abstract void exit();

	/** The atlas's "btn_close" at the dialog's top right; it closes the dialog. */
	protected void addCloseButton(TextureAtlas atlas) {
		addCloseButton(atlas, this);
	}

	/** The atlas's "btn_close" at the top right of the group it goes in; it closes the dialog. */
	protected void addCloseButton(TextureAtlas atlas, Group to) {
		Image imgClose = new Image(atlas.findRegion("btn_close"));
		// The button is placed from the target group's size, so that group must already be sized
		// when this is called.
		imgClose.setPosition(to.getWidth() - imgClose.getWidth() - 4, to.getHeight() - imgClose.getHeight() - 4);
		imgClose.addListener(new MyClickListener(imgClose) {
			@Override
			public void onTouchUp() {
				exit();
			}
		});
		to.addActor(imgClose);
	}

	/** A mask over the whole stage, under the dialog's own children; a tap on it closes the dialog. */
	protected void addExitMask() {
		// The mask is added as the next child, so call this before adding the dialog's own
		// children to keep it beneath them.
		Image mask = WidgetFactory.getMaskBg();
		mask.addListener(new MyClickListener(mask, false) {
			@Override
			public void onTouchUp() {
				exit();
			}
		});
		addActor(mask);
	}

	/** Plays the back sound and the leaving action, then removes the dialog and runs then. */
	protected void leave(Action away, final Runnable then) {
		MyMusic.getMusic().playSound(3);
		// then runs after remove, so the dialog is already off the stage when it runs; a null then
		// fails at that point.
		addAction(Actions.sequence(away, Actions.run(new Runnable() {
			@Override
			public void run() {
				remove();
				then.run();
			}
		})));
	}
}
