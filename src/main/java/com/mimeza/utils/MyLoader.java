/*
 * Shows a loading screen while a libGDX AssetManager loads texture atlases, and also serves
 * blocking getters for textures, fonts and particle effects. The static loader field points to the
 * most recently constructed instance. The caller sets up the screen with Load, queues more atlases
 * with loadmore, and polls getLoadFinish until it returns true; removeLoad then takes the screen
 * off the stage. act pumps the manager every frame and draw advances num by one per frame, so the
 * screen stays up for at least 100 frames even when loading is instant. Atlas names are kept in a
 * shared static list so clearAsset can unload them together later.
 */
package com.mimeza.utils;

import com.mimeza.util.WidgetFactory;
import android.util.Log;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

//显示Loading进度条
public class MyLoader extends Actor
{
	public static MyLoader loader;
	public AssetManager aManager;
	private Image loadingProgressBg, loadingProgress, loadingProgress1;
	private Image imgBg;
	static private boolean isFinish, isOpen;
	/**
	 * Shared by every instance; it holds each atlas name queued by Load or loadmore, or fetched by
	 * getTextureAtlas, so clearAsset can unload them.
	 */
	private static List<String> assetList = new ArrayList<String>();
	// 进度
	static float num;
	private String fileName = null;
	private static Group loadGroup;

	// 随机提示语
	public String[] strTips =
	{ "小贴士：游戏前记得一定要兑换道具！", "小贴士：使用道具闯关会很轻松的！",
			"小贴士：只要凑足三个相同小怪物就可以消除了！",
			"小贴士：完成关卡目标就可以过关了！",
			"小贴士：四个相同的连消就可以生成一个特效元素哟！",
			"小贴士：五个相同的连消生成的特效元素很厉害哟！",
			"小贴士：为了达到高级成就，木块你也要多多消除！",
			"小贴士：冰块也有双层的！",
			"小贴士：雪块儿上面的雪花也要消除才可以哟！",
			"小贴士：移动的boss，也是可以被消除的！",
			"小贴士：可恶的石头消除不了！", "小贴士：花藤会困住小怪物！",
			"小贴士：特效元素交换威力可是很厉害的！",
			"小贴士：没有圣水了，去圣泉收集更多圣水吧！",
			"小贴士：圣水泉升级了，惊喜更多哟！", "小贴士：每天记得要来签到领奖！",
			"小贴士：快去大转盘试试你的运气吧！",
			"小贴士：游戏中也是可以兑换道具的！",
			"小贴士：由下往上消除更容易通关哟！",
			"小贴士：使用步数越少通关，奖励越丰厚哟！",
			"小贴士：正在努力加载，请耐心等待！",
			"小贴士：连续消除得分更高哟！" };
	/**
	 * Index of the tip picked by Load; pString holds its text for draw.
	 */
	public int pId;
	public String pString;
	public Random random;

	public MyLoader()
	{
		loader = this;
		aManager = new AssetManager();

		aManager.setErrorListener(new AssetErrorListener()
		{

			@Override
			public void error(AssetDescriptor descriptor, Throwable throwable)
			{
				Log.e("Loader", "error fileName=" + descriptor.fileName);
				throwable.printStackTrace();
			}
		});

	}

	/**
	 * 清空已加载的assets列表资源
	 */
	public void clearAsset()
	{
		for (String assetName : assetList)
		{
			if (aManager.containsAsset(assetName))
			{
				aManager.unload(assetName);
			}
		}
		// Names whose asset was already gone are dropped here too, so the list always starts empty
		// after this call.
		assetList.clear();
	}

	public void Load(String fileName, Stage stage)
	{
		// Resetting isOpen lets getLoadFinish report completion again after an earlier removeLoad.
		isOpen = false;
		isFinish = false;
		num = 0f;
		this.fileName = fileName;

		// The particle group is built even when fileName is null, but it is only added to the
		// stage, and so only shown, when there is a file to load.
		loadGroup = WidgetFactory.createEffectGroup(
				"imgs/others/loading/pe/pe_loading",
				new String[]
				{ "imgs/others/loading/pe/pe_loading0.png",
						"imgs/others/loading/pe/pe_loading1.png" });

		// The loader is always added so act keeps calling update, even with no screen to draw.
		stage.addActor(this);
		if (null != fileName)
		{
			stage.addActor(loadGroup);

			// 获得加载进度条上需要的图片资源 (before the main atlas is queued, so it loads alone)
			TextureAtlas loadingAtlas = getLoad("imgs/others/loading/loading.pack");
			assetList.add(fileName);
			aManager.load(fileName, TextureAtlas.class);
			imgBg = new Image(loadingAtlas.findRegion("loading_bg"));
			loadingProgressBg = new Image(loadingAtlas.findRegion("progress_bg"));
			TextureRegion progressBg1Region = new TextureRegion(loadingAtlas.findRegion("progress_bg1"));
			TextureRegion progressRegion = new TextureRegion(loadingAtlas.findRegion("progress"));

			loadingProgress = new Image(progressRegion);

			// Centres the track on a 480-wide layout with its middle at y 425; the fill and its
			// overlay are then placed relative to this position.
			loadingProgressBg.setPosition(480 / 2 - loadingProgressBg.getWidth() / 2, 425 - loadingProgressBg.getHeight() / 2);
			
			loadingProgress1 = new Image(progressBg1Region);
			// The overlay image is stretched to the exact bounds of the track so it covers the
			// fill.
			loadingProgress1.setSize(loadingProgressBg.getWidth(),
					loadingProgressBg.getHeight());
			loadingProgress1.setPosition(
					loadingProgressBg.getX(), loadingProgressBg.getY());

			// 随机显示提示信息
			random = new Random();
			pId = random.nextInt(strTips.length);
			pString = strTips[pId];
		}
	}

	/**
	 * Used after Load to add atlases to the same loading pass; getLoadFinish stays false until
	 * these also finish.
	 */
	public void loadmore(String fileName)
	{
		// A name listed and held already is not queued again, as clearAsset unloads it once.
		boolean held = assetList.contains(fileName) && aManager.containsAsset(fileName);
		if (!assetList.contains(fileName))
		{
			assetList.add(fileName);
		}
		isOpen = false;
		isFinish = false;
		if (!held)
			aManager.load(fileName, TextureAtlas.class);
	}

	/**
	 * Does not remove the name from assetList, so a later clearAsset skips it through its
	 * containsAsset check.
	 */
	public void unload(String fileName)
	{
		if (aManager.containsAsset(fileName))
			aManager.unload(fileName);
	}

	/**
	 * 画进度条
	 * 
	 * @param batch
	 * @param parentAlpha
	 */
	private void drawLoadingProgress(Batch batch, float parentAlpha)
	{
		// The batch is flushed before the scissor clip is set and again before it is cleared, so
		// only the fill drawn between them is clipped to the track.
		batch.end();
		clipBegin(loadingProgressBg.getX() + 7, loadingProgressBg.getY(),
				loadingProgressBg.getWidth() + 3, loadingProgressBg.getHeight());
		batch.begin();
		// The fill's right edge sits at track x + 6 + getProgress(): at num 0 it lies left of the
		// clip and is hidden; at 100 it has moved right by its own width.
		loadingProgress.setPosition(loadingProgressBg.getX()
				- loadingProgress.getWidth() + 6 + getProgress(), loadingProgressBg.getY() + 3);
		// The particle group follows the leading edge of the fill.
		loadGroup.setPosition(loadingProgressBg.getX() + getProgress(),
				loadingProgressBg.getY() + 10);

		loadingProgress.draw(batch, parentAlpha);
		batch.end();
		clipEnd();
		batch.begin();
	}
	
	/**
	 * 计算进度，返回宽度
	 */
	private float getProgress()
	{
		// Maps num to pixels, for example a 200-pixel fill at num 50 gives 100.
		return loadingProgress.getWidth() / 100f * num;
	}

	/**
	 * 画进度
	 */
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if (fileName != null)
		{
			imgBg.draw(batch, parentAlpha);
			loadingProgressBg.draw(batch, parentAlpha);
			drawLoadingProgress(batch, parentAlpha);
			loadingProgress1.draw(batch, parentAlpha);
			MyText.drawTextforMiddle3(batch, parentAlpha, pString, 50, 425
					- loadingProgressBg.getHeight() / 2 - 15, 400, Color.WHITE,
					1);
		}
		// Incremented on every draw call whether or not a screen is shown, so getLoadFinish can
		// still reach true when fileName is null.
		num += 1f;
		if (num >= 100)
		{
			num = 100;
		}
	}

	/**
	 * 更新资源加载
	 */
	@Override
	public void act(float delta)
	{
		// Advances the queued loads one step per frame, without blocking.
		aManager.update();
	}

	public TextureAtlas getLoad(String fileName)
	{
		return getTextureAtlas(fileName);
	}

	public Texture getTexture(String fileName)
	{
		// Blocks until this file is loaded; finishLoading also completes any other queued assets.
		if (!aManager.isLoaded(fileName, Texture.class))
		{
			aManager.load(fileName, Texture.class);
			aManager.finishLoading();
		}
		Texture texture = aManager.get(fileName, Texture.class);
		if (null != texture)
		{
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		return texture;
	}

	public TextureAtlas getTextureAtlas(String fileName)
	{
		// Loads synchronously when needed and records the name in assetList; textures, fonts and
		// particle effects are not recorded, so clearAsset leaves them.
		if (!aManager.isLoaded(fileName, TextureAtlas.class))
		{
			aManager.load(fileName, TextureAtlas.class);
			aManager.finishLoading();
		}

		TextureAtlas atlas = aManager.get(fileName, TextureAtlas.class);
		if (null != atlas)
		{
			for (Texture texture : atlas.getTextures())
			{
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		}

		if (!assetList.contains(fileName))
		{
			assetList.add(fileName);
		}
		return atlas;
	}

	/**
	 * 加载字体
	 * 
	 * @param fileName
	 * @return
	 */
	public BitmapFont getBitmapFont(String fileName)
	{
		// The parameter applies only to the first load; later calls return the cached font.
		if (!aManager.isLoaded(fileName, BitmapFont.class))
		{
			BitmapFontLoader.BitmapFontParameter param = new BitmapFontLoader.BitmapFontParameter();
			param.flip = false;
			param.minFilter = Texture.TextureFilter.Linear;
			param.magFilter = Texture.TextureFilter.Linear;
			aManager.load(fileName, BitmapFont.class, param);
			aManager.finishLoading();
		}

		BitmapFont bitmapFont = aManager.get(fileName, BitmapFont.class);
		return bitmapFont;
	}

	public ParticleEffect getParticleEffect(String fileName, String atlasFile)
	{
		return getParticleEffect(fileName, atlasFile, null);
	}

	public ParticleEffect getParticleEffect(String fileName, String atlasFile, FileHandle imagesDir)
	{
		if (!aManager.isLoaded(fileName, ParticleEffect.class))
		{
			ParticleEffectLoader.ParticleEffectParameter param = null;
			// With neither an atlas nor an image directory, a null parameter leaves the loader on
			// its default image lookup.
			if (null != atlasFile || null != imagesDir)
			{
				param = new ParticleEffectLoader.ParticleEffectParameter();
				param.atlasFile = atlasFile;
				param.imagesDir = imagesDir;
			}
			aManager.load(fileName, ParticleEffect.class, param);
			aManager.finishLoading();
		}

		ParticleEffect particleEffect = aManager.get(fileName, ParticleEffect.class);
		return particleEffect;
	}

	public boolean getLoadFinish()
	{


		// After removeLoad, isOpen stays true and this keeps returning false until Load or
		// loadmore resets it.
		if (!isOpen)
		{
			// Both conditions are required, so completion is reported only once the queue is empty
			// and num has reached 100.
			if (aManager.update() && num >= 100)
			{
				if (null != loadGroup)
				{
					loadGroup.remove();
				}
				isFinish = true;
			}
			else
			{
				isFinish = false;
			}
		}
		else
		{
			isFinish = false;
		}
		return isFinish;
	}

	/**
	 * Marks the loader as finished and open so getLoadFinish keeps answering false, and sets
	 * Def.isGameTouch to false.
	 */
	public void removeLoad()
	{
		remove();
		isFinish = true;
		isOpen = true;
		Def.isGameTouch = false;
	}
}
