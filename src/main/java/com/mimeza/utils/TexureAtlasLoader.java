/*
 * An atlas loader with nothing of its own: it passes the resolver to libGDX's TextureAtlasLoader
 * and loads pages as that does.
 */
package com.mimeza.utils;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;

/**
 * Loader for atlases with encrypted pages. The pages ship plain, so it loads them as they are.
 */
public class TexureAtlasLoader extends TextureAtlasLoader {
	public TexureAtlasLoader(FileHandleResolver resolver) {
		super(resolver);
	}
}
