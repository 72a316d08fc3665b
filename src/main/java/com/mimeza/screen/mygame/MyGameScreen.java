/*
 * Game screen whose main view is built from grid layout 0. showMainView loads the element atlas
 * and constructs the background, top and bottom bars, props group, grid frame, element view and
 * perish view. It then pins the top bar to the screen top, adds all seven to the stage and logs
 * each row of the layout grid; the back key returns to the menu.
 */
package com.mimeza.screen.mygame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.mimeza.MyGame;
import com.mimeza.config.GlobalConfig;
import com.mimeza.config.LayoutConfig;
import com.mimeza.mine.MyScreen;
import com.mimeza.mine.group.MyGroup;
import com.mimeza.screen.mygame.component.Background;
import com.mimeza.screen.mygame.component.BottomBar;
import com.mimeza.screen.mygame.component.PropsGroup;
import com.mimeza.screen.mygame.component.TopBar;
import com.mimeza.screen.mygame.component.core.EleView;
import com.mimeza.screen.mygame.component.core.GridFrame;
import com.mimeza.screen.mygame.component.core.PerishView;
import com.mimeza.utils.Def;
import com.mimeza.utils.Loader;

import java.util.Arrays;

public class MyGameScreen extends MyScreen {

	private static final String tag = MyGameScreen.class.getSimpleName();
	/**
	 * Points at the most recently constructed screen, set in the constructor.
	 */
	public static MyGameScreen mgs;

	private MyGroup bg;
	private MyGroup topBar;
	private MyGroup bottomBar;
	private MyGroup propsGroup;
	private GridFrame gridFrame;
	private EleView eleView;
	private PerishView perishView;

	/**
	 * Null until showMainView runs initAtlas.
	 */
	public TextureAtlas eleAtlas;

	public MyGameScreen() {
		mgs = this;
	}

	/**
	 * Returns null before showMainView has built the components.
	 */
	public EleView getEv() {
		return eleView;
	}

	@Override
	public void showMainView() {

		// The layout is set before anything is built, and the loop at the end prints the
		// frame_layout it leaves.
		LayoutConfig.initLayoutByLid(0);

		// The atlas is loaded before initComponent, so eleAtlas is already set while the
		// components' constructors run.
		initAtlas();
		initComponent();
		initPos();
		addToStage();

		// 打印网格布局
		for (int i = 0; i < LayoutConfig.frame_layout.length; i++) {
			Gdx.app.log(tag, Arrays.toString(LayoutConfig.frame_layout[i]));
		}

	}

	private void initAtlas() {
		eleAtlas = Loader.loader.getTextureAtlas("image/screen/game/element.pack");
	}

	private void initComponent() {
		/*
		 * 初始化
		 */
		bg = new Background();
		topBar = new TopBar();
		bottomBar = new BottomBar();
		propsGroup = new PropsGroup();
		gridFrame = new GridFrame();
		eleView = new EleView();
		// eleView is registered as the input processor as soon as it exists.
		setInputProcessor(eleView);
		perishView = new PerishView();
	}

	/**
	 * Only the top bar is moved; with a screen height of 850 and a bar 100 high, it sits at y =
	 * 750.
	 */
	private void initPos() {
		/*
		 * 初始化位置
		 */
		topBar.setY(GlobalConfig.getScHeight() - topBar.getHeight());
	}

	/**
	 * Stage actors draw in insertion order, so each later one paints over the earlier ones,
	 * leaving perishView on top.
	 */
	private void addToStage() {
		/*
		 * 添加到舞台
		 */
		getStage().addActor(bg);
		getStage().addActor(topBar);
		getStage().addActor(bottomBar);
		getStage().addActor(propsGroup);
		getStage().addActor(gridFrame);
		getStage().addActor(eleView);
		getStage().addActor(perishView);
	}

	private void addTestFa() {

		Array<Sprite> spa = Loader.loader.getTextureAtlas("imgs/month_match/cat.pack")
				.createSprites("stay/blink/blink");

		final Animation<Sprite> anim = new Animation<Sprite>(0.2f, spa);
		anim.setPlayMode(Animation.PlayMode.LOOP);
		Image imgCat = new Image() {

			int index;
			float stateTime;

			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);

				stateTime += Gdx.graphics.getDeltaTime();
				TextureRegion currFrame = anim.getKeyFrame(stateTime);

				int height = (int) (Math.random() * currFrame.getRegionHeight());
				TextureRegion trUp = new TextureRegion(currFrame, 0, 0,
						currFrame.getRegionWidth(), currFrame
								.getRegionHeight() / 2);
				TextureRegion trDown = new TextureRegion(currFrame, 0, height,
						currFrame.getRegionWidth(), currFrame.getRegionHeight()
								- height);

				batch.draw(trUp, 50, 100);
				batch.draw(trDown, 200, 100);
				batch.draw(currFrame, 150, 350);

				Sprite sp = spa.get(index);
				sp.setX(240 - sp.getWidth() / 2);
				sp.setY(425 - sp.getHeight() / 2);
				if (Def.Times % 10 == 0) {
					index = ++index % spa.size;
				}

			}

		};
		getStage().addActor(imgCat);
	}

	@Override
	public void onClickKeyBack() {
		// Back goes straight to the menu screen with no prompt.
		MyGame.mg.switchScreen(MyGame.SCREEN_MENU);
	}
}
