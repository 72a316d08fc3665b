/*
 * Shows a timed banner: a cloth strip with a roller at each end and a text image centred on it.
 * The constructor creates, lays out, animates and adds the images, and the banner removes itself
 * when its actions end, keeping Def.isGameTouch true until then.
 */
package com.mimeza.screen.mmgame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.utils.Def;
import com.mimeza.utils.Loader;

public class Reel extends Group {

	private TextureAtlas atlas;
	private Image imgRollerLeft;
	private Image imgRollerRight;
	private Image imgText;
	private Image imgLongTextile;// 长布条

	public Reel() {
		// initWidgets goes first because the layout and action steps read the images' sizes.
		initWidgets();
		initPos();
		setActions();
		addToGroup();

	}

	private void setActions() {
		Def.isGameTouch=true;
		setColor(1f, 1f, 1f, 0f);
		Action fadeIn = Actions.fadeIn(0.6f);
		Action fadeOut = Actions.fadeOut(0.4f);
		Action remove = Actions.run(new Runnable() {

			@Override
			public void run() {
				Def.isGameTouch=false;
				remove();
			}
		});
		// Starting from alpha 0, the group fades in for 0.6 s, holds for 2.5 s, fades out for 0.4
		// s and is then removed, 3.5 s in all.
		addAction(Actions.sequence(fadeIn, Actions.delay(2.5f), fadeOut, remove));
		imgText.setColor(1f, 1f, 1f, 0f);
		imgText.setOrigin(imgText.getWidth() / 2, imgText.getHeight() / 2);
		Action fIn = Actions.fadeIn(0.6f);
		Action scaleUp = Actions.scaleTo(1.1f, 1.1f, 0.4f);
		Action scaleDown = Actions.scaleTo(1f, 1f, 0.4f);
		// The delay wraps fIn, so the text fades in from 0.6 s to 1.2 s, then swells to 1.1x and
		// shrinks back over 0.8 s about its centre.
		Action delay = Actions.delay(0.6f, fIn);
		imgText.addAction(Actions.sequence(delay, scaleUp, scaleDown));
	}

	private void initWidgets() {

		atlas = Loader.loader.getTextureAtlas("imgs/month_match/reel.pack");
		imgRollerLeft = new Image(atlas.findRegion("roller_left"));
		imgRollerRight = new Image(atlas.findRegion("roller_right"));
		imgText = new Image(atlas.findRegion("img_text"));
		imgLongTextile = new Image(atlas.findRegion("long_textile"));
		setWidth(imgLongTextile.getWidth());
	}

	private void initPos() {
		imgRollerLeft.setX(-10);
		imgRollerLeft.setY(imgLongTextile.getHeight() / 2 - imgRollerLeft.getHeight() / 2);
		// Each roller overhangs the strip by 10 px.
		imgRollerRight.setX(imgLongTextile.getWidth() - imgRollerRight.getWidth() + 10);
		imgRollerRight.setY(imgLongTextile.getHeight() / 2 - imgRollerRight.getHeight() / 2);
		imgText.setX(imgLongTextile.getWidth() / 2 - imgText.getWidth() / 2);
		imgText.setY(imgLongTextile.getHeight() / 2 - imgText.getHeight() / 2);
	}

	private void addToGroup() {
		addActor(imgLongTextile);
		addActor(imgRollerLeft);
		addActor(imgRollerRight);
		addActor(imgText);
	}

}
