/*
 * Keeps a list of running clear animations: play queues one, act advances each until its frame set
 * has run once and then drops it, and draw paints each one's current frame centred on its point.
 * init must run before play, since it loads both frame sets and publishes the instance as myEff.
 */
package com.mimeza.screen.game.pe;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.mimeza.utils.Loader;

import java.util.ArrayList;
import java.util.List;

/**
 * The clearing animations: one frame animation on every cleared cell (a stronger one when a
 * special element fired), each played once.
 */
public class MyEff extends Actor {

	public static MyEff myEff;
	private static final float FRAME = 0.05f;
	private Array<Sprite> frames, specialFrames;
	private final List<float[]> plays = new ArrayList<float[]>();

	public void init(Stage stage, InputMultiplexer input) {
		myEff = this;
		frames = Loader.loader.getLoad("imgs/screen/game/frame_anim/fa_eliminate.pack").createSprites("eliminate");
		specialFrames = Loader.loader.getLoad("imgs/screen/game/frame_anim/fa_eliminate1.pack").createSprites("eliminate1");
		setTouchable(Touchable.disabled);
		stage.addActor(this);
	}

	/** Plays the animation centred on x, y. */
	public void play(float x, float y, boolean special) {
		// Entry layout: x, y, elapsed seconds, and 1 for the special frame set or 0 for the normal
		// one.
		plays.add(new float[]{x, y, 0, special ? 1 : 0});
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Walks backwards so removing an entry does not skip the next one.
		for (int i = plays.size() - 1; i >= 0; i--) {
			float[] p = plays.get(i);
			p[2] += delta;
			// With 10 frames an entry is removed once 0.5 s have passed.
			if (p[2] / FRAME >= (p[3] == 1 ? specialFrames : frames).size) {
				plays.remove(i);
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		for (float[] p : plays) {
			Array<Sprite> f = p[3] == 1 ? specialFrames : frames;
			// The clamp keeps the index inside the set if draw runs before act has removed a
			// finished entry.
			Sprite sp = f.get(Math.min(f.size - 1, (int) (p[2] / FRAME)));
			sp.setPosition(p[0] - sp.getWidth() / 2, p[1] - sp.getHeight() / 2);
			sp.draw(batch, parentAlpha);
		}
	}
}
