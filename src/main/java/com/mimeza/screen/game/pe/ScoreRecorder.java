/*
 * Spawns short-lived actors for score feedback: show adds a floating number at the clear's spot
 * and, for combos, a praise image with a sound in the middle of the screen. Each spawned actor
 * removes itself when its action sequence ends, so the group holds only what is still animating.
 */
package com.mimeza.screen.game.pe;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyMusic;
import com.mimeza.utils.DrawNum;
import com.mimeza.utils.Loader;

/**
 * Shows the points of each clear rising from where it happened, and the praise (great,
 * excellent, perfect) for a combo of two, three, four or more clears in one move.
 */
public class ScoreRecorder extends Group {

	public static ScoreRecorder scoreRecorder;
	private static final String[] PRAISE = {"great", "excellent", "perfect"};
	private TextureRegion[] digits = new TextureRegion[10];
	private TextureAtlas praiseAtlas;

	public void init(Stage stage, InputMultiplexer input) {
		scoreRecorder = this;
		TextureAtlas atlas = Loader.loader.getLoad("imgs/others/score_numbers.pack");
		for (int i = 0; i < 10; i++) {
			digits[i] = atlas.findRegion(String.valueOf(i));
		}
		praiseAtlas = Loader.loader.getLoad("imgs/screen/game/praise.pack");
		setTouchable(Touchable.disabled);
		stage.addActor(this);
	}

	public void show(final int points, float x, float y, int combo) {
		Actor number = new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				// Tints the batch with the actor's fading alpha so the digits fade with it; the
				// colour is reset afterwards so later drawing is not tinted.
				batch.setColor(1, 1, 1, getColor().a * parentAlpha);
				DrawNum.drawIntegerNumberFromMiddle(points, getX(), getY(), digits, batch);
				batch.setColor(1, 1, 1, 1);
			}
		};
		number.setPosition(x, y);
		// The number rises 60 units while fading out over 0.8 s, then removes itself.
		number.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 60, 0.8f), Actions.fadeOut(0.8f)),
				Actions.removeActor()));
		addActor(number);
		if (combo >= 2) {
			// Combo 2 gives great, 3 gives excellent, 4 and above stay at perfect; the level also
			// picks sound 28, 29 or 30.
			int level = Math.min(combo - 2, PRAISE.length - 1);
			MyMusic.getMusic().playSound(28 + level);
			Image praise = new Image(praiseAtlas.findRegion(PRAISE[level]));
			praise.setPosition(240 - praise.getWidth() / 2, 425 - praise.getHeight() / 2);
			praise.setOrigin(praise.getWidth() / 2, praise.getHeight() / 2);
			// Starts at 30% size and grows to full in 0.2 s about its centre, holds 0.5 s, then
			// fades over 0.3 s.
			praise.setScale(0.3f);
			praise.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.delay(0.5f), Actions.fadeOut(0.3f),
					Actions.removeActor()));
			addActor(praise);
		}
	}
}
