/*
 * Wraps one AssetManager, published as the static Loader.loader, and also acts as the
 * loading-screen actor. Load resets progress, queues a main atlas, and builds the bar and a random
 * tip. Each frame, act pumps the manager while draw paints the screen and advances num, a frame
 * count capped at 100 that does not track real loading. getLoadFinish turns true once the queue is
 * done and num has reached 100, and removeLoad takes the screen down. The get methods block until
 * their asset is loaded; only atlases are tracked for unloadAsset.
 */
package com.mimeza.utils;

import com.mimeza.util.WidgetFactory;
import android.util.Log;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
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
import com.mimeza.config.GlobalConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 *资源管理器
 */
public class Loader extends Actor
{
	/**
	 * Set by each constructor call, so the latest Loader is the one other classes reach.
	 */
	public static Loader loader;
	
	private static boolean isFinish = false;
	
	/**
	 * Set by removeLoad; while it is true, getLoadFinish reports false until Load or loadmore
	 * clears it.
	 */
	private static boolean isOpen = false;
	
	private static Group loadGroup;


	
	public String[] strTips = {"小贴士：游戏前记得一定要兑换道具！","小贴士：使用道具闯关会很轻松的！","小贴士：只要凑足三个相同小怪物就可以消除了！","小贴士：完成关卡目标就可以过关了！","小贴士：四个相同的连消就可以生成一个特效元素哟！","小贴士：五个相同的连消生成的特效元素很厉害哟！","小贴士：为了达到高级成就，木块你也要多多消除！","小贴士：冰块也有双层的！","小贴士：雪块儿上面的雪花也要消除才可以哟！","小贴士：移动的boss，也是可以被消除的！","小贴士：可恶的石头消除不了！","小贴士：花藤会困住小怪物！","小贴士：特效元素交换威力可是很厉害的！","小贴士：没有圣水了，去圣泉收集更多圣水吧！","小贴士：圣水泉升级了，惊喜更多哟！","小贴士：每天记得要来签到领奖！","小贴士：快去大转盘试试你的运气吧！","小贴士：游戏中也是可以兑换道具的！","小贴士：由下往上消除更容易通关哟！","小贴士：使用步数越少通关，奖励越丰厚哟！","小贴士：正在努力加载，请耐心等待！","小贴士：连续消除得分更高哟！"};
	
	public int pId;
	
	public String pString;
	
	public  Random random;

	public AssetManager aManager;

	private Image loadingProgress, loadingProgress1, loadingProgressBg;// 进度图片

	private Image imgBg;// 背景图

	/**
	 * Static and shared by all instances; it counts draw calls from 0 to 100 rather than time.
	 */
	static float num = 0f;// 计时器

	/**
	 * Null when Load got no pack name; then no loading graphics are built and draw paints nothing.
	 */
	private String fileName = null;// 当前加载的是那个资源包
	
	/**
	 * Atlas names freed by unloadAsset; textures, fonts and particle effects are not listed.
	 */
	private List<String> assetList = new ArrayList<String>();

	public Loader()
	{
		loader = this;
		aManager = new AssetManager();
		if(GlobalConfig.isEncImg())
		{
			// When images are encrypted, these loaders replace the defaults for textures, atlases
			// and particle effects.
			aManager.setLoader(Texture.class, new TexureLoader(new InternalFileHandleResolver()));
			aManager.setLoader(TextureAtlas.class, new TexureAtlasLoader(new InternalFileHandleResolver()));
			aManager.setLoader(ParticleEffect.class, new ParticleEffectLoader(new InternalFileHandleResolver()));
		}
		aManager.setErrorListener(new AssetErrorListener()
		{
			@Override
			public void error(AssetDescriptor descriptor, Throwable throwable)
			{
				// Load errors reach this listener instead of being thrown, so a failed asset is
				// only logged.
				Log.e("Loader", "error fileName=" + descriptor.fileName);
				throwable.printStackTrace();
			}
		});
	}
	
	public void unloadAsset()
	{
		for(String assetName:assetList)
		{
			if(aManager.containsAsset(assetName))
			{
				aManager.unload(assetName);
			}
		}
		assetList.clear();
	}

	/**
	 * 加载动画
	 * @param fileName
	 * @param stage
	 */
	public void Load(String fileName, Stage stage)
	{
		// Resetting both flags and num makes getLoadFinish wait for this load and makes the bar
		// start empty.
		isOpen = false;
		isFinish = false;
		num = 0;

		this.fileName = fileName;

		// Built even with a null fileName, but only added to the stage below; its textures load on
		// its first draw.
		loadGroup = WidgetFactory.createEffectGroup("imgs/others/loading/pe/pe_loading",  "imgs/others/loading/pe/pe_loading0.png", "imgs/others/loading/pe/pe_loading1.png");
		// Added in every case, so act keeps pumping the AssetManager even without loading
		// graphics.
		stage.addActor(this);

		if(fileName != null)
		{
			stage.addActor(loadGroup);
			// Loaded at once, blocking, and tracked in assetList, so unloadAsset frees it too. It
			// comes before the main atlas is queued, as its finishLoading would load that too.
			TextureAtlas loadingAtlas = getLoad("imgs/others/loading/loading.pack");
			// 加载总资源图
			assetList.add(fileName);
			// Queued without blocking; act and getLoadFinish advance it through update.
			aManager.load(fileName, TextureAtlas.class);

			// 加载界面背影
			imgBg = new Image(loadingAtlas.findRegion("loading_bg"));
			// 加载进度背影
			loadingProgressBg = new Image(loadingAtlas.findRegion("progress_bg"));

			// 加载进度背影1
			TextureRegion progressBg1Region = new TextureRegion(loadingAtlas.findRegion("progress_bg1"));
			
			
			TextureRegion progressRegion = new TextureRegion(loadingAtlas.findRegion("progress"));

			loadingProgress = new Image(progressRegion);

			// Centres the bar on the 480×850 screen. For a 400×30 bar, x is 40 and y is 425 − 15 =
			// 410, since SCREEN_H / 2 is integer division.
			loadingProgressBg.setPosition((Def.SCREEN_W - loadingProgressBg.getWidth()) / 2,
					(Def.SCREEN_H / 2) - (loadingProgressBg.getHeight() / 2));

			// 第二层进度条
			loadingProgress1 = new Image(progressBg1Region);
			loadingProgress1.setSize(loadingProgressBg.getWidth(), loadingProgressBg.getHeight());
			loadingProgress1.setPosition(loadingProgressBg.getX(), loadingProgressBg.getY());
			
			random = new Random();
			pId = random.nextInt(strTips.length);
			pString = strTips[pId];
		}

	}

	/**
	 * 追加加载资源包
	 * @param fileName
	 */
	public void loadmore(String fileName)
	{
		// Each name is tracked once. The flags are reset so getLoadFinish waits for the new atlas;
		// num is not reset, so the bar does not restart. A name listed and held already is not
		// queued again, as unloadAsset unloads it once.
		boolean held = assetList.contains(fileName) && aManager.containsAsset(fileName);
		if(!assetList.contains(fileName))
		{
			assetList.add(fileName);
		}
		
		isOpen = false;
		isFinish = false;
		if(!held)
			aManager.load(fileName, TextureAtlas.class);
	}

	public void unload(String fileName)
	{
	}

	private void drawLoadingProgress(Batch batch, float parentAlpha)
	{
		// The batch is ended before clipping and restarted after it, so only the progress image is
		// drawn inside the clip rectangle.
		batch.end();
		clipBegin(loadingProgressBg.getX() + 7f, loadingProgressBg.getY(),
				loadingProgressBg.getWidth() + 3f, loadingProgressBg.getHeight());
		batch.begin();
		// The progress image starts a full width left of the background and slides right by
		// getProgress; the clip shows only the part over the background.
		loadingProgress.setPosition(loadingProgressBg.getX() - loadingProgress.getWidth() + 6f + getProgress(),
				loadingProgressBg.getY() + 3f);
		
		
		loadGroup.setPosition(loadingProgressBg.getX() + getProgress(),
				loadingProgressBg.getY() +10f);
		
		loadingProgress.draw(batch, parentAlpha);
		
		
		batch.end();
		clipEnd();
		batch.begin();
	}

	private float getProgress()
	{
		// Maps num from 0–100 to 0–width: a 300 px image at num 50 gives 150.
		return (loadingProgress.getWidth() / 100f) * num;
	}

	/**
	 * draw
	 */
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if(fileName != null)
		{
		
			imgBg.draw(batch, parentAlpha);
			loadingProgressBg.draw(batch, parentAlpha);
			
			{
				drawLoadingProgress(batch, parentAlpha);
				loadingProgress1.draw(batch, parentAlpha);
				
				MyText.drawTextforMiddle3(batch, parentAlpha, pString, 50f, loadingProgressBg.getY() - 15f, 400f, Color.WHITE, 1f);
			}

		}
		
		// Advances once per draw whatever the load state, so finishing needs at least 100 draw
		// calls after Load.
		num += 1;

		if(num >= 100)
		{
			num = 100;
		}
		
		
	}

	@Override
	public void act(float delta)
	{
		aManager.update();
	}

	public TextureAtlas getLoad(String fileName)
	{
		return getTextureAtlas(fileName);
	}

	public Texture getTexture(String fileName)
	{
		// Loads synchronously when missing; textures are not added to assetList, so unloadAsset
		// keeps them.
		if(!aManager.isLoaded(fileName, Texture.class))
		{
			aManager.load(fileName, Texture.class);
			aManager.finishLoading();
		}
		Texture texture = aManager.get(fileName, Texture.class);
		if(texture != null)
		{
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		return texture;
	}

	public TextureAtlas getTextureAtlas(String fileName)
	{
		if(!aManager.isLoaded(fileName, TextureAtlas.class))
		{
			aManager.load(fileName, TextureAtlas.class);
			// finishLoading also completes anything else already queued, such as a pack from Load
			// or loadmore.
			aManager.finishLoading();
		}
		TextureAtlas atlas = aManager.get(fileName, TextureAtlas.class);

		if(atlas != null)
		{
			for(Texture texture : atlas.getTextures())
			{
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		}

		if(!assetList.contains(fileName))
		{
			assetList.add(fileName);
		}
		
		return atlas;
	}

	public BitmapFont getBitmapFont(String fileName)
	{
		if(!aManager.isLoaded(fileName, BitmapFont.class))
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
		if(!aManager.isLoaded(fileName, ParticleEffect.class))
		{
			com.badlogic.gdx.assets.loaders.ParticleEffectLoader.ParticleEffectParameter param = null;
			// With both null, the parameter stays null and the loader's defaults apply.
			if(atlasFile != null || imagesDir != null)
			{
				param = new com.badlogic.gdx.assets.loaders.ParticleEffectLoader.ParticleEffectParameter();
				param.atlasFile = atlasFile;
				param.imagesDir = imagesDir;
			}
			aManager.load(fileName, ParticleEffect.class, param);
			aManager.finishLoading();
		}
		ParticleEffect particleEffect = aManager.get(fileName, ParticleEffect.class);
		return particleEffect;

	}

	/**
	 * 是否加载完成
	 * @return
	 */
	public boolean getLoadFinish()
	{

		if(!isOpen)
		{
			// Both must hold: a finished queue alone reports false until num reaches 100, and num
			// alone reports false while assets remain.
			if(aManager.update() && num >= 100f)
			{
				// The loading particle group leaves the stage once loading is done.
				if(loadGroup != null)
					loadGroup.remove();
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
	 * 移除layer
	 */
	public void removeLoad()
	{
		// Takes this actor off its stage, so act no longer runs; isOpen then keeps getLoadFinish
		// false.
		remove();
		isFinish = true;
		isOpen = true;

		
		Def.isGameTouch = false;
		
	}
}
