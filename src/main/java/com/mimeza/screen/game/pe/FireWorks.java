/*
 * Plays one non-looping burst of the victory particle effect at a random spot and reports through
 * isOpen when it has finished; the owner calls act each frame to advance it and draw to render it.
 */
package com.mimeza.screen.game.pe;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.mimeza.utils.Loader;

import java.util.Random;

/**
 * One firework of FireM: a burst of the victory particles at a random place of the upper screen.
 * It stays open until its particles have all died.
 */
public class FireWorks {

	private static final Random random = new Random();

	public boolean isOpen;
	private ParticleEffect effect;

	public FireWorks() {
		effect = new ParticleEffect(Loader.loader.getParticleEffect("imgs/screen/game/pe/pe_victory_fire", null, null));
		for (ParticleEmitter emitter : effect.getEmitters()) {
			// Non-continuous emitters let the effect complete, which is what clears isOpen.
			emitter.setContinuous(false);
		}
		// The burst lands with x from 60 to 419 and y from 380 to 779.
		effect.setPosition(60 + random.nextInt(360), 380 + random.nextInt(400));
		effect.start();
		isOpen = true;
	}

	public void act(float delta) {
		effect.update(delta);
		if (effect.isComplete()) {
			isOpen = false;
		}
	}

	public void draw(Batch batch, float parentAlpha) {
		effect.draw(batch);
	}
}
