/*
 * Builds the month match dialog: a mask that closes it, then a panel with the level, the ticket
 * count, a start button, two share buttons and a close button, which springs open from scale 0.
 * The numbers are read from MatchData once, while the panel is built, so they stay as they were
 * while it is open. Starting spends a ticket and flushes it before the screen switches; without
 * tickets only a toast appears.
 */
package com.mimeza.single.match;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.screen.rest.Rest;
import com.mimeza.single.base.BaseGroup;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyPreferences;
import com.mimeza.utils.ShareUtils;
import com.mimeza.utils.Tools;

/**
 * 月赛：本月比赛的关卡和门票；有门票时开始比赛用去一张，进入月赛关卡。点遮罩或关闭按钮关闭。
 */
public class MonthMatch extends BaseGroup {

	private TextureAtlas atlas;
	private Group panel;

	public MonthMatch() {
		atlas = Loader.loader.getTextureAtlas("imgs/month_match/month_match.pack");

		addExitMask();

		panel = new Group();
		Image imgBg = new Image(atlas.findRegion("bg"));
		panel.setSize(imgBg.getWidth(), imgBg.getHeight());
		// Centres the panel on the point (240, 425), as MySuccess also does.
		panel.setPosition(240 - panel.getWidth() / 2, 425 - panel.getHeight() / 2);
		panel.addActor(imgBg);

		Image imgTitle = new Image(atlas.findRegion("title"));
		imgTitle.setPosition(panel.getWidth() / 2 - imgTitle.getWidth() / 2, panel.getHeight() - imgTitle.getHeight() - 20);
		panel.addActor(imgTitle);

		// 关卡（从 1 数起）和门票
		Image imgLevel = new Image(atlas.findRegion("txt_level"));
		imgLevel.setPosition(60, 300);
		panel.addActor(imgLevel);
		addNum("level", MatchData.mid + 1, 280, 313);

		Image imgTickets = new Image(atlas.findRegion("txt_tickets"));
		imgTickets.setPosition(60, 220);
		panel.addActor(imgTickets);
		addNum("tickets", MatchData.mtd, 280, 233);

		Image imgStart = new Image(atlas.findRegion("btn_start"));
		imgStart.setPosition(panel.getWidth() / 2 - imgStart.getWidth() / 2, 60);
		imgStart.addListener(new MyClickListener(imgStart) {
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(15);
				startMatch();
			}
		});
		panel.addActor(imgStart);

		// 分享到朋友圈（1）和微信好友（2）
		ShareUtils.addShareButton(panel, 1, 40, 140);
		ShareUtils.addShareButton(panel, 2, panel.getWidth() - 200, 140);

		addCloseButton(atlas, panel);
		addActor(panel);

		// The origin must be the centre before scaling, or the swing-out would grow from the
		// bottom-left corner.
		panel.setOrigin(panel.getWidth() / 2, panel.getHeight() / 2);
		panel.setScale(0);
		panel.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut));
	}

	/** Digits centred on x, each an image named after what it counts. */
	private void addNum(String name, int num, float x, float y) {
		String text = String.valueOf(num);
		// Every digit is taken as wide as the 0, so the row spans its length times that width; for
		// 25 with a 20-pixel 0, x moves 20 to the left before the first digit.
		float width = atlas.findRegion("number/mm_times0").getRegionWidth();
		x -= text.length() * width / 2;
		for (int i = 0; i < text.length(); i++) {
			Image digit = new Image(atlas.findRegion("number/mm_times" + text.charAt(i)));
			digit.setPosition(x + i * width, y);
			digit.setName(name);
			panel.addActor(digit);
		}
	}

	/** 用去一张门票进入月赛关卡；没有门票时提示。 */
	private void startMatch() {
		if (MatchData.mtd > 0) {
			// The ticket is taken and flushed before the screen changes, so leaving the match does
			// not give it back.
			MatchData.mtd--;
			MatchData.saveData();
			MyPreferences.Finish();
			MyGame.mg.switchScreen(MyGame.SCREEN_MMGAME);
			Rest.unLoad();
		} else {
			Tools.showToast("没有门票了！每天闯关或分享到微信可获得门票");
		}
	}

	@Override
	public void exit() {
		MyMusic.getMusic().playSound(3);
		// The dialog removes itself only once the shrink ends, so the closing animation is seen.
		panel.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.3f, Interpolation.swingIn), Actions.removeActor(this)));
	}
}
