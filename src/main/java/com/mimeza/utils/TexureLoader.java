/*
 * Adds nothing to libGDX's TextureLoader; its constructor passes the resolver, so textures load as
 * the base loads them.
 */
package com.mimeza.utils;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;

/**
 * Loader for encrypted images. The images ship plain, so it loads them as they are.
 */
public class TexureLoader extends TextureLoader {
	public TexureLoader(FileHandleResolver resolver) {
		super(resolver);
	}
}
