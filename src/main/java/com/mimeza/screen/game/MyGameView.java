/*
 * init builds the level's overlay on the given stage, and the static mView and stage1 let other
 * code reach the view and that stage. The top bar is drawn each frame from MyMap.condition and
 * IconM. Six prop images carry PropClickListener, and a board-sized layer catches touches only
 * while a prop is picked. A pause button and a blank mask with the LevelTarget panel complete it.
 * The guide methods find a cell or a move on IconM's board and give guide() a point for the hand;
 * the guide removes itself once IconM stops being idle.
 */
package com.mimeza.screen.game;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.listener.PropClickListener;
import com.mimeza.others.Guidance;
import com.mimeza.others.MyMap;
import com.mimeza.others.Properties;
import com.mimeza.screen.game.icon.IconM;
import com.mimeza.util.WidgetFactory;
import com.mimeza.utils.Def;
import com.mimeza.utils.DrawNum;
import com.mimeza.utils.Loader;

/**
 * The level's view: the top bar (goals left, steps or seconds left, score), the prop bar with the
 * pause button, the blank that keeps the board untouched while the goal panel shows, the goal
 * panel itself, and the guides of the first levels.
 */
public class MyGameView {

	public static MyGameView mView;
	public static Stage stage1;
	/** Covers the screen until the goal panel has gone (LevelTarget removes it). */
	public static Image ibtnBlank;
	/** True while the goal panel is up. */
	public static boolean isClick;

	private TextureRegion[] digits = new TextureRegion[10];
	/**
	 * Indexed by condition index: 1 wood, 2 ice, 3 mushroom, 5 score, 6 to 10 the five elements.
	 * Indexes 0 and 4 stay null and are never drawn.
	 */
	private TextureRegion[] goalIcons = new TextureRegion[11];

	public void init(Stage stage, InputMultiplexer input) {
		mView = this;
		stage1 = stage;
		final TextureAtlas atlas = Loader.loader.getLoad("imgs/screen/game/gameview.pack");
		TextureAtlas targetAtlas = Loader.loader.getLoad("imgs/screen/game/single/game_target.pack");
		TextureAtlas numbers = Loader.loader.getLoad("imgs/others/numbers.pack");
		for (int i = 0; i < 10; i++) {
			digits[i] = numbers.findRegion(String.valueOf(i));
		}
		goalIcons[1] = targetAtlas.findRegion("target_wood");
		goalIcons[2] = targetAtlas.findRegion("target_ice");
		goalIcons[3] = targetAtlas.findRegion("target_mushroom");
		goalIcons[5] = targetAtlas.findRegion("target_score");
		for (int i = 0; i < 5; i++) {
			goalIcons[6 + i] = targetAtlas.findRegion("ele" + i);
		}
		// A level counts as timed when condition[5] is not -1. That index also has the score icon,
		// so it is drawn among the goals too.
		final boolean timed = MyMap.condition[5] != -1;
		final TextureRegion bg = atlas.findRegion("top_bg");
		final TextureRegion label = atlas.findRegion(timed ? "time" : "steps");
		final TextureRegion scoreLabel = atlas.findRegion("score");
		Actor topBar = new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.draw(bg, 0, 850 - bg.getRegionHeight());
				int slot = 0;
				// Goals fill slots from the left, 75 apart, and conditions at -1 are skipped.
				// Example: a level with only wood and score goals draws wood at x 15 and score at
				// x 90. Each count is centred 20 to the right of its icon's left edge.
				for (int i = 1; i < goalIcons.length; i++) {
					if (goalIcons[i] != null && MyMap.condition[i] != -1) {
						float x = 15 + slot * 75;
						batch.draw(goalIcons[i], x, 765, 40, 40);
						DrawNum.drawIntegerNumberFromMiddle(MyMap.condition[i], x + 20, 740, digits, batch);
						slot++;
					}
				}
				batch.draw(label, 330 - label.getRegionWidth() / 2, 800);
				// Seconds round up, so 4.2 shows 5, and steps never show below 0.
				int left = timed ? (int) Math.ceil(IconM.iconM.timeLeft) : Math.max(0, MyMap.condition[0]);
				DrawNum.drawIntegerNumberFromMiddle(left, 330, 760, digits, batch);
				batch.draw(scoreLabel, 425 - scoreLabel.getRegionWidth() / 2, 800);
				DrawNum.drawIntegerNumberFromMiddle(IconM.iconM.score, 425, 760, digits, batch);
			}
		};
		stage.addActor(topBar);
		initPropBar(stage);
		// The blank covers the whole 480 by 850 stage over everything added before it, so nothing
		// there can be touched until LevelTarget removes it. isClick also keeps prop taps off.
		ibtnBlank = WidgetFactory.getBlankMask(480, 850);
		stage.addActor(ibtnBlank);
		isClick = true;
		LevelTarget levelTarget = new LevelTarget();
		levelTarget.init(stage, input);
		levelTarget.addAction(levelTarget.addAction());
		if (timed) {
			MyMusic.getMusic().playSound(39);
		}
	}

	/**
	 * The prop bar below the board: the six props with their uses left (a "+" when they are to be
	 * bought), the one picked framed; over the board, the layer that takes a picked prop's target;
	 * and the pause button.
	 */
	private void initPropBar(Stage stage) {
		// Clears the undo snapshot and any pick left from the last level before the bar is built.
		PropClickListener.newLevel();
		TextureAtlas propAtlas = Loader.loader.getLoad("imgs/others/prop/prop.pack");
		final TextureRegion selected = propAtlas.findRegion("prop_selected");
		final TextureRegion buy = propAtlas.findRegion("prop_buy");
		for (int i = 0; i < 6; i++) {
			final int id = i;
			Image imgProp = new Image(propAtlas.findRegion("prop" + i)) {
				@Override
				public void draw(Batch batch, float parentAlpha) {
					if (PropClickListener.isProp && PropClickListener.picked == id) {
						// Drawn before the prop, so the frame shows around it, offset 4 left and 4
						// down.
						batch.draw(selected, getX() - 4, getY() - 4);
					}
					super.draw(batch, parentAlpha);
					int left = PropClickListener.usesLeft(id);
					// The count is bought plus free uses. At 0 the buy mark shows instead, and a
					// tap then opens the offer.
					if (left > 0) {
						DrawNum.drawIntegerNumberFromMiddle(left, getX() + 52, getY() - 6, digits, batch);
					} else {
						batch.draw(buy, getX() + 40, getY() - 8);
					}
				}
			};
			// The props sit at x 14, 80 and so on up to 344, 66 apart; the pause button follows at
			// 416.
			imgProp.setPosition(14 + i * 66, 70);
			imgProp.addListener(new PropClickListener(imgProp, i));
			stage.addActor(imgProp);
		}
		Actor propTarget = new Actor() {
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				// With no prop picked there is no hit, so touches pass to the actors below this
				// layer.
				return PropClickListener.isProp ? super.hit(x, y, touchable) : null;
			}
		};
		propTarget.setBounds(IconM.X0, IconM.Y0, IconM.COLS * IconM.CELL, IconM.ROWS * IconM.CELL);
		propTarget.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// x and y are local to this layer, whose corner is at IconM.X0, Y0. Dividing by
				// CELL gives the column and the row counted from the bottom left, so a y of 2.5
				// cells is row 2. Returning true keeps the rest of the touch here.
				PropClickListener.target((int) (y / IconM.CELL), (int) (x / IconM.CELL));
				return true;
			}
		});
		stage.addActor(propTarget);
		Image ibtnPause = new Image(Loader.loader.getLoad("imgs/screen/game/single/pause.pack").findRegion("pause"));
		ibtnPause.setPosition(416, 72);
		ibtnPause.addListener(new MyClickListener(ibtnPause) {
			@Override
			public void onTouchUp() {
				// Ignored while a pause panel is open, while a guide is on, or while any panel has
				// stopped touch.
				if (MyGamePause.isOpen || Guidance.isGuiding || Def.isGameTouch) {
					return;
				}
				final Image imgMask = WidgetFactory.getMaskBg();
				MyGamePause myGamePause = new MyGamePause(imgMask, true) {
					@Override
					public void onCancel() {
						imgMask.remove();
						Def.isGameStop = false;
						Def.isGameTouch = false;
					}
				};
				// The mask goes in before the panel so the panel draws on top. onCancel restores
				// the flags the pause constructor set.
				stage1.addActor(imgMask);
				myGamePause.addAction();
				stage1.addActor(myGamePause);
			}
		});
		stage.addActor(ibtnPause);
	}

	/** Level 1: a hand shows a move that makes a line. */
	public void guideGame1() {
		guide(findMove(IconM.iconM.grid), "guide_game1");
	}

	/** Levels 2-8: a hand shows a move that clears. */
	public void guideEliminate() {
		guide(findMove(IconM.iconM.grid), "guide_eliminate");
	}

	/** Level 9: a hand over a rock, which no clear breaks. */
	public void guideRock() {
		guide(findCell(IconM.ROCK, 0), "guide_rock");
	}

	/** Level 12: a hand over the seconds left. */
	public void guideTime() {
		// The point lies by the steps or seconds count, which is drawn at 330, 760.
		guide(new float[]{330, 775}, "guide_time");
	}

	/** Level 13: a hand over double ice. */
	public void guideDoubleIce() {
		// -1 makes findCell look at the ice layers instead of the grid.
		guide(findCell(-1, 2), "guide_double_ice");
	}

	/** Level 14: a hand over a snow block. */
	public void guideSnow() {
		guide(findCell(IconM.SNOW + 1, 0), "guide_snow");
	}

	/** Levels 16 and 17: a hand over snow of 2 or 3 layers. */
	public void guide23Snow(int layers) {
		guide(findCell(IconM.SNOW + layers, 0), "guide_snow" + layers);
	}

	/**
	 * Shows a guide: its text above the board and a hand that points at x, y, or goes from one
	 * point to another ({x1, y1, x2, y2}). It lets touches through and goes, its switch saved, once
	 * the player has made a move.
	 */
	private void guide(float[] at, String text) {
		Guidance.isGuiding = true;
		// The level is captured now, so the right guide is marked done even if Properties.gid
		// changes later.
		final int gid = Properties.gid;
		TextureAtlas help = Loader.loader.getLoad("imgs/screen/game/single/help.pack");
		Group group = new Group() {
			@Override
			public void act(float delta) {
				super.act(delta);
				// The first move takes IconM off its idle state, which marks this guide done,
				// saves it and removes the group.
				if (!IconM.iconM.isIdle()) {
					Guidance.finishGuideGame(gid);
					remove();
				}
			}
		};
		// Disabled so the guide never blocks the move it asks for.
		group.setTouchable(Touchable.disabled);
		Image imgText = new Image(help.findRegion(text));
		imgText.setPosition(240 - imgText.getWidth() / 2, 668);
		group.addActor(imgText);
		// at is null when no matching cell or move exists, and then only the text shows.
		if (at != null) {
			Image imgHand = Guidance.getGuideHand();
			// the fingertip is the hand's top-left corner
			imgHand.setPosition(at[0], at[1] - imgHand.getHeight());
			if (at.length == 4) {
				// Loops every 1.2 s: back to the start, wait 0.3, slide 0.6 to the end, wait 0.3.
				imgHand.addAction(Actions.forever(Actions.sequence(Actions.moveTo(at[0], at[1] - imgHand.getHeight()),
						Actions.delay(0.3f), Actions.moveTo(at[2], at[3] - imgHand.getHeight(), 0.6f), Actions.delay(0.3f))));
			} else {
				Actor clickEffect = Guidance.getGuideClickEffect();
				clickEffect.setPosition(at[0], at[1]);
				group.addActor(clickEffect);
			}
			group.addActor(imgHand);
		}
		stage1.addActor(group);
	}

	/** The centres of the first swap that makes a line, or null. */
	private static float[] findMove(int[][] g) {
		for (int r = 0; r < IconM.ROWS; r++) {
			for (int c = 0; c < IconM.COLS; c++) {
				// Each cell is tried with its right neighbour and with the one above, bottom row
				// first. The first line-making move in that order is the one shown.
				int[][] to = {{r, c + 1}, {r + 1, c}};
				for (int[] t : to) {
					if (t[0] < IconM.ROWS && t[1] < IconM.COLS && IconM.swap(g, r, c, t[0], t[1])) {
						IconM.exchange(g, r, c, t[0], t[1]);
						return new float[]{x(c), y(r), x(t[1]), y(t[0])};
					}
				}
			}
		}
		return null;
	}

	/** The centre of the first cell holding v (or, for v -1, ice of that many layers), or null. */
	private static float[] findCell(int v, int ice) {
		for (int r = 0; r < IconM.ROWS; r++) {
			for (int c = 0; c < IconM.COLS; c++) {
				if (v == -1 ? IconM.iconM.ice[r][c] == ice : IconM.iconM.grid[r][c] == v) {
					return new float[]{x(c), y(r)};
				}
			}
		}
		return null;
	}

	private static float x(int c) {
		// Example: column 0 gives X0 + CELL / 2, the centre of the cell.
		return IconM.X0 + (c + 0.5f) * IconM.CELL;
	}

	private static float y(int r) {
		return IconM.Y0 + (r + 0.5f) * IconM.CELL;
	}
}
