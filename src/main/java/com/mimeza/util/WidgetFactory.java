/*
 * Builds scene2d widgets: screen-sized images, textures from the shared Loader, and groups that
 * play a particle effect. The effect actor builds its ParticleEffect on its first draw, so
 * Loader.loader must exist by then. Its act only stores the frame delta, and draw spends it.
 */
package com.mimeza.util;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.config.GlobalConfig;
import com.mimeza.utils.Loader;

public class WidgetFactory
{

	/**
	 * 透明遮照
	 */
	public static Image getBlankMask(float width, float height)
	{
		Image blank = new Image();
		blank.setSize(width, height);
		return blank;
	}

	/**
	 * 透明遮照
	 */
	public static Image getBlankMask()
	{
		return getBlankMask(GlobalConfig.getScWidth(), GlobalConfig.getScHeight());
	}

	public static Image getMaskBg()
	{
		Image mask_bg = new Image(getTexture("imgs/translucent.png"));
		mask_bg.setSize(GlobalConfig.getScWidth(), GlobalConfig.getScHeight());
		return mask_bg;
	}

	public static Texture getTexture(String path)
	{
		// Needs a constructed Loader, as Loader.loader is otherwise null.
		return Loader.loader.getTexture(path);
	}

	/**
	 * 特效组
	 * 
	 * @param pic
	 *            贴图list，贴图名称格式（xxxyyy.png）
	 */
	public static Group createEffectGroup(String config, final String... pic)
	{
		return createEffectGroup(true, config, pic);
	}

	/**
	 * 特效组
	 * 
	 * @param pic
	 *            贴图list，贴图名称格式（xxxyyy.png）
	 */
	public static Group createEffectGroup(boolean isContinuous, final String config, final String... pic)
	{
		Group effectGroup = new Group();
		Actor effectActor = new Actor()
		{
			private float delta;

			private ParticleEffect effect = null;

			@Override
			public void act(float delta)
			{
				this.delta = delta;
			}

			@Override
			public void draw(Batch batch, float parentAlpha)
			{
				if (effect == null)
				{
					createParticle();
				}

				effect.draw(batch, delta);

				// Zeroed so that a second draw in one frame does not advance the effect again.
				delta = 0f;
			}

			private void createParticle()
			{
				// 添加材质
				if (pic != null)
				{
					for (int i = 0; i < pic.length; i++)
					{
						// The results are discarded; the calls only make sure each image is held
						// by the AssetManager before the effect loads.
						Loader.loader.getTexture(pic[i]);
					}
				}

				// 创建粒子
				effect = new ParticleEffect(Loader.loader.getParticleEffect(config, null, null));
				// The effect is a copy of the cached one, so these emitter changes leave the
				// shared instance as it was.
				for (ParticleEmitter emitter : effect.getEmitters())
				{
					emitter.setContinuous(isContinuous);
				}
				effect.start();

			}
		};
		effectGroup.addActor(effectActor);

		return effectGroup;
	}
}
