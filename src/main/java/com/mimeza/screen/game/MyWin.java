/*
 * Settles a won level: init works out the stars from the steps or seconds left, saves the rewards
 * at once through reward, and turns the steps left into randomly picked plain elements handed to
 * LastSteps on the game stage. act then checks each frame until LastSteps has left its stage and
 * the board reports isOver, and only then does show build the panel, a single time. The static
 * reward fields outlive this group, so the screen opened by toMap can still read what was earned.
 */
package com.mimeza.screen.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.others.MapData;
import com.mimeza.others.MyMap;
import com.mimeza.others.Properties;
import com.mimeza.screen.game.icon.IconM;
import com.mimeza.screen.game.icon.LastSteps;
import com.mimeza.screen.game.icon.MyIcon;
import com.mimeza.screen.game.pe.FireM;
import com.mimeza.screen.rest.RestGroup;
import com.mimeza.single.holy.HolySource;
import com.mimeza.utils.DrawNum;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyRms;
import com.mimeza.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 胜利面板. SuccessOfConfirm opens it once the victory animation has played. It counts and saves
 * the stars and rewards at once, turns the steps left into line elements that fire (LastSteps),
 * and once the board is still shows the fireworks and the panel: the stars, the diamonds, holy
 * water and gold keys earned, the share button, and the ways back to the map.
 */
public class MyWin extends Group {

	/** What this win gave; the map flies them to their counters. */
	public static int thisMoney;
	public static int rewardHolyWater;
	public static int key;

	/**
	 * Set in init; show picks the lit and unlit star images from it, so init must run before the
	 * panel is built.
	 */
	private int stars;
	private LastSteps lastSteps;
	private boolean shown;

	public void init(Stage stage) {
		IconM board = IconM.iconM;
		// On a timed level total and left are seconds, else steps; seconds left are rounded up, so
		// 4.2 s left counts as 5, and negative steps count as 0.
		int total = board.timed ? Properties.times[Properties.gid] : MapData.conditions[Properties.gid][0];
		int left = board.timed ? (int) Math.ceil(board.timeLeft) : Math.max(0, MyMap.condition[0]);
		stars = reward(left, total);

		// 剩余步数变成特效元素，每个用掉一步
		if (!board.timed && left > 0) {
			List<MyIcon> plain = new ArrayList<MyIcon>();
			for (int r = 0; r < IconM.ROWS; r++) {
				for (int c = 0; c < IconM.COLS; c++) {
					// Only plain elements (kind 0) are picked, so a special already on the board
					// is never picked.
					if (IconM.isElement(board.grid[r][c]) && IconM.kindOf(board.grid[r][c]) == 0) {
						plain.add(board.icons[r][c]);
					}
				}
			}
			List<MyIcon> selected = new ArrayList<MyIcon>();
			// One element per step left, each removed from the pool so none is picked twice; with
			// 7 steps left but only 5 plain elements, 5 are picked.
			while (selected.size() < left && !plain.isEmpty()) {
				selected.add(plain.remove(IconM.random.nextInt(plain.size())));
			}
			// With nothing picked lastSteps stays null, which act takes as the effects being done.
			if (!selected.isEmpty()) {
				lastSteps = new LastSteps(selected);
				MyGameView.stage1.addActor(lastSteps);
			}
		}
		// The group joins the stage first; addProcessor at index 0 then puts that stage ahead of
		// the level's other input processors, so the panel's buttons see touches first.
		stage.addActor(this);
		// The panel is on the shared stage, which the level's input does not hold.
		GameScreen.multiplexerGame.addProcessor(0, stage);
	}

	/** Stars for what was left when the goals were met: a third or more three, a sixth or more two, else one. */
	public static int starsFor(int left, int total) {
		// An integer test without division: with total 20, left 7 gives 21 >= 20, three stars;
		// left 4 gives 12 < 20 but 24 >= 20, two; left 3 gives 18 twice, one. A total of 0 always
		// gives three.
		if (left * 3 >= total) {
			return 3;
		}
		return left * 6 >= total ? 2 : 1;
	}

	/**
	 * Counts this win's stars and rewards (100 diamonds and one holy water a star, a gold key when
	 * the level first gets three stars) and saves them with the level's progress; returns the stars.
	 */
	public static int reward(int left, int total) {
		int gid = Properties.gid;
		int stars = starsFor(left, total);
		thisMoney = stars * 100;
		rewardHolyWater = stars;
		// The key reads the saved best stars before GameStarForGK below stores this win's, so it
		// is given only the first time a level reaches three; 2 stars give 200 diamonds, 2 holy
		// water and no key.
		key = stars == 3 && Properties.everyGkStar[gid] < 3 ? 1 : 0;
		// Passes the amount used, total - left, e.g. 13 when 7 of 20 steps are left.
		Properties.GameWinForGK(gid, total - left);
		Properties.GameStarForGK(gid, stars);
		Properties.setMoney(thisMoney);
		Properties.setKey(key);
		// Holy water is added and saved on its own; saveData then writes the rest of the progress,
		// all before any panel is shown.
		HolySource.myHolyWater += rewardHolyWater;
		HolySource.saveMyHolyWater();
		MyRms.rms.saveData();
		return stars;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// 最后的特效元素放完、棋盘静止后显示面板
		if (!shown && (lastSteps == null || lastSteps.getStage() == null) && IconM.iconM.isOver()) {
			shown = true;
			show();
		}
	}

	private void show() {
		FireM.getFireM().init(getStage());
		// Raised after FireM.init so the panel draws above actors added to the stage before it.
		toFront();
		MyMusic.getMusic().playSound(19);
		TextureAtlas atlas = Loader.loader.getLoad("imgs/screen/game/single/game_win.pack");
		TextureAtlas numbers = Loader.loader.getLoad("imgs/others/numbers.pack");
		// Digit images by index 0..9, shared by the three reward images below to draw their
		// counts.
		final TextureRegion[] digits = new TextureRegion[10];
		for (int i = 0; i < digits.length; i++) {
			digits[i] = numbers.findRegion(String.valueOf(i));
		}
		Image imgBg = new Image(atlas.findRegion("win_bg"));
		imgBg.setPosition(40, 200);
		addActor(imgBg);
		Image imgTitle = new Image(atlas.findRegion("win_title"));
		imgTitle.setPosition(240 - imgTitle.getWidth() / 2, 590);
		addActor(imgTitle);
		for (int i = 0; i < 3; i++) {
			Image imgStar = new Image(atlas.findRegion(i < stars ? "star_on" : "star_off"));
			imgStar.setPosition(85 + i * 110, 480);
			addActor(imgStar);
		}
		String[] rewardNames = {"diamond", "holy_water", "key"};
		final int[] rewards = {thisMoney, rewardHolyWater, key};
		for (int i = 0; i < rewardNames.length; i++) {
			// Copied into a final local so each anonymous image draws its own count.
			final int n = rewards[i];
			Image imgReward = new Image(atlas.findRegion(rewardNames[i])) {
				@Override
				public void draw(Batch batch, float parentAlpha) {
					super.draw(batch, parentAlpha);
					// The count is drawn every frame, centred under the image and 32 px below its
					// bottom edge.
					DrawNum.drawIntegerNumberFromMiddle(n, getX() + getWidth() / 2, getY() - 32, digits, batch);
				}
			};
			imgReward.setPosition(90 + i * 120, 400);
			addActor(imgReward);
		}
		// 下一关：回到地图，飞奖励，打开下一关的面板
		Image imgNext = new Image(atlas.findRegion("btn_next"));
		imgNext.setPosition(260, 230);
		imgNext.addListener(new MyClickListener(imgNext) {
			@Override
			public void onTouchUp() {
				toMap(true);
			}
		});
		addActor(imgNext);
		// 回到地图，不打开下一关
		Image imgMap = new Image(atlas.findRegion("btn_map"));
		imgMap.setPosition(60, 230);
		imgMap.addListener(new MyClickListener(imgMap) {
			@Override
			public void onTouchUp() {
				toMap(false);
			}
		});
		addActor(imgMap);
		ShareUtils.addShareButton(this, 0, 160, 110);
	}

	private void toMap(boolean next) {
		MyMusic.getMusic().playSound(15);
		// Both flags are set before switchScreen so the rest screen finds this choice when it
		// opens.
		RestGroup.isOpenTarget = true;
		RestGroup.isNextGame = next;
		MyGame.mg.switchScreen(MyGame.SCREEN_REST);
	}
}
