/*
 * A particle-effect loader that only passes the resolver to libGDX's own loader and loads effects
 * as it does.
 */
package com.mimeza.utils;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;

/**
 * Loader for particle effects with encrypted images. The images ship plain, so it loads them as
 * they are.
 */
public class ParticleEffectLoader extends com.badlogic.gdx.assets.loaders.ParticleEffectLoader {
	public ParticleEffectLoader(FileHandleResolver resolver) {
		super(resolver);
	}
}
