/*
 * Ends a won month match: init first folds the result into MatchData and saves it, then builds a
 * centred panel showing this game's envelopes and score with an OK button. Pressing OK sets
 * RestGroup.goToMM and switches to the rest screen. init reads the map's collected count and
 * MMGameView.score, so both must already hold the game's final values.
 */
package com.mimeza.screen.mmgame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.screen.rest.RestGroup;
import com.mimeza.single.match.MatchData;
import com.mimeza.util.WidgetFactory;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyPreferences;

/**
 * 月赛胜利：本局收集的红包和得分。记下红包和最高分，月赛进入下一关；确定后回到地图，月赛面板再次打开。
 */
public class MyWin {

	private Group panel;

	public void init(Stage stage) {
		int reds = MMMap.myMap.getCollectedReds();
		MatchData.reds += reds;
		// Only the best score is kept, while envelopes add up over matches.
		MatchData.score = Math.max(MatchData.score, MMGameView.score);
		// Advancing mid makes the next match use the next board, since MMMap picks its board from
		// it.
		MatchData.mid++;
		MatchData.saveData();
		MyPreferences.Finish();

		TextureAtlas atlas = Loader.loader.getTextureAtlas("imgs/month_match/myVictory.pack");
		Image mask = WidgetFactory.getMaskBg();
		panel = new Group();
		Image imgBg = new Image(atlas.findRegion("bg"));
		panel.setSize(imgBg.getWidth(), imgBg.getHeight());
		panel.setPosition(240 - panel.getWidth() / 2, 425 - panel.getHeight() / 2);
		panel.addActor(imgBg);

		Image imgTitle = new Image(atlas.findRegion("title"));
		imgTitle.setPosition(panel.getWidth() / 2 - imgTitle.getWidth() / 2, panel.getHeight() - imgTitle.getHeight() - 20);
		panel.addActor(imgTitle);

		Image imgReds = new Image(Loader.loader.getLoad("imgs/month_match/public.pack").findRegion("icon_hongbao"));
		imgReds.setPosition(80, 230);
		panel.addActor(imgReds);
		addNum("reds", reds, 260, 240, Loader.loader.getLoad("imgs/month_match/level_num.pack"));

		Image imgScore = new Image(atlas.findRegion("txt_score"));
		imgScore.setPosition(60, 160);
		panel.addActor(imgScore);
		addNum("score", MMGameView.score, 260, 170, Loader.loader.getLoad("imgs/month_match/score_num.pack"));

		Image btnOk = new Image(atlas.findRegion("btn_ok"));
		btnOk.setPosition(panel.getWidth() / 2 - btnOk.getWidth() / 2, 40);
		btnOk.addListener(new MyClickListener(btnOk) {
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(15);
				// The flag is set before the switch so the rest screen finds it.
				RestGroup.goToMM = true;
				MyGame.mg.switchScreen(MyGame.SCREEN_REST);
			}
		});
		panel.addActor(btnOk);

		stage.addActor(mask);
		stage.addActor(panel);
		// 胜利面板在公共舞台上，由它接收点击
		MyGame.setInput();
	}

	/** Digits centred on x, each an image named after what it counts. */
	private void addNum(String name, int num, float x, float y, TextureAtlas digits) {
		String text = String.valueOf(num);
		float width = digits.findRegion("0").getRegionWidth();
		// Every digit is taken as wide as the 0 region and x shifts left by half the total width,
		// e.g. 3 digits of width 20 centred on 260 start at 230.
		x -= text.length() * width / 2;
		for (int i = 0; i < text.length(); i++) {
			Image digit = new Image(digits.findRegion(String.valueOf(text.charAt(i))));
			digit.setPosition(x + i * width, y);
			digit.setName(name);
			panel.addActor(digit);
		}
	}
}
