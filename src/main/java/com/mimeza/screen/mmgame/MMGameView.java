package com.mimeza.screen.mmgame;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.util.WidgetFactory;
import com.mimeza.utils.Def;
import com.mimeza.utils.Loader;

/**
 * The month-match level's view: the score, the banner that opens the match, and the pause menu.
 */
public class MMGameView {

	public static int score;
	private Stage stage;

	public void init(Stage stage, InputMultiplexer input) {
		this.stage = stage;
		score = 0;
		Reel reel = new Reel();
		reel.setPosition(240 - reel.getWidth() / 2, 395);
		stage.addActor(reel);
	}

	/** 暂停菜单：继续比赛，或回到地图。 */
	public void openMune() {
		if (Def.isGameStop) {
			return;
		}
		Def.isGameStop = true;
		TextureAtlas atlas = Loader.loader.getLoad("imgs/month_match/public.pack");
		final Image mask = WidgetFactory.getMaskBg();
		final Group menu = new Group();
		Image bg = new Image(atlas.findRegion("bg_menu"));
		menu.setSize(bg.getWidth(), bg.getHeight());
		menu.setPosition(240 - menu.getWidth() / 2, 425 - menu.getHeight() / 2);
		menu.addActor(bg);

		Image btnContinue = new Image(atlas.findRegion("btn_continue"));
		btnContinue.setPosition(menu.getWidth() / 2 - btnContinue.getWidth() / 2, menu.getHeight() / 2 + 10);
		btnContinue.addListener(new MyClickListener(btnContinue) {
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(15);
				mask.remove();
				menu.remove();
				Def.isGameStop = false;
			}
		});
		menu.addActor(btnContinue);

		Image btnBack = new Image(atlas.findRegion("btn_back"));
		btnBack.setPosition(menu.getWidth() / 2 - btnBack.getWidth() / 2, menu.getHeight() / 2 - btnBack.getHeight() - 10);
		btnBack.addListener(new MyClickListener(btnBack) {
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(15);
				MyGame.mg.switchScreen(MyGame.SCREEN_REST);
			}
		});
		menu.addActor(btnBack);

		stage.addActor(mask);
		stage.addActor(menu);
	}
}
