/*
 * Runs the in-level props, with all state static and shared by the six bar listeners and the
 * board. A tap on a bar prop does one of three things: it picks a prop that needs a cell, plays
 * one at once, or offers it for diamonds when no uses remain. target then applies a picked prop to
 * the tapped cell. keepMove snapshots the board before each move so the undo can restore it.
 * usedUp is the one place a use is charged and saved, and it also drops the undo snapshot.
 */
package com.mimeza.listener;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyMusic;
import com.mimeza.others.MyMap;
import com.mimeza.others.Properties;
import com.mimeza.screen.game.MyGameView;
import com.mimeza.screen.game.icon.IconM;
import com.mimeza.screen.game.pe.Zhuan;
import com.mimeza.util.WidgetFactory;
import com.mimeza.utils.Def;
import com.mimeza.utils.DrawNum;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyPreferences;
import com.mimeza.utils.Tools;

/**
 * The props of a level: temp_use_times counts this visit's uses (3..5 are the props bought on the
 * pre-level panel), isProp is set while a prop is picked in the level.
 * <p>
 * In the level this listens on one prop of the bar: 0 the mallet (clears one cell), 1 the exchange
 * (swaps any two elements), 2 the undo (takes back the last move), 3 the shuffle, 4 the magic (an
 * element becomes a line element), 5 five more steps (seconds on a timed level). A use comes from
 * the bought uses first, then from the free ones (Properties.props_use_times, saved); with none
 * left the prop is offered for diamonds.
 */
public class PropClickListener extends MyClickListener {

	/**
	 * Indexed by prop id; initTempUseTimes sets it back to six zeros.
	 */
	public static int[] temp_use_times = new int[6];
	public static boolean isProp;

	public static final int MALLET = 0, EXCHANGE = 1, UNDO = 2, SHUFFLE = 3, MAGIC = 4, ADD_STEPS = 5;
	/** Diamonds (Properties.myMoney) for one use; 3..5 as on the pre-level panel. */
	public static final int[] PRICE = {1000, 1000, 1000, 1000, 1500, 2500};
	private static final String[] ANIM = {"fa_mallet", "fa_exchange", "fa_revoke", "fa_shuffle", "fa_vary", "fa_add_steps"};

	/** The prop that waits for its target while isProp. */
	public static int picked;
	/** The first element picked for the exchange, or null. */
	private static int[] first;
	/** The board before the last move: grid, ice, conditions, score; null when there is none. */
	private static int[][] lastGrid, lastIce;
	private static int[] lastCondition;
	private static int lastScore;

	/**
	 * The prop this listener's bar image stands for, one of the ids 0 to 5.
	 */
	private final int id;

	public PropClickListener(Actor actor, int id) {
		super(actor);
		this.id = id;
	}

	/** Drops a picked prop. */
	public static void reset() {
		isProp = false;
	}

	/** Zero uses, as on entering the map. */
	public static void initTempUseTimes() {
		temp_use_times = new int[6];
	}

	public static int usesLeft(int id) {
		return temp_use_times[id] + Properties.props_use_times[id];
	}

	@Override
	public void onTouchUp() {
		// A tap does nothing while play or touch is stopped, while the goal panel is up, or while
		// the board is not idle. This keeps a prop from changing the board in the middle of a
		// cascade.
		if (Def.isGameStop || Def.isGameTouch || MyGameView.isClick || !IconM.iconM.isIdle()) {
			return;
		}
		MyMusic.getMusic().playSound(0);
		// Tapping the picked prop again only drops it. Tapping another prop drops the old pick and
		// goes on with the new one.
		if (isProp) {
			boolean same = picked == id;
			drop();
			if (same) {
				return;
			}
		}
		// With no snapshot the undo does nothing at all, not even the offer, so no diamonds go on
		// an empty undo.
		if (id == UNDO && lastGrid == null) {
			return;
		}
		if (usesLeft(id) <= 0) {
			offer(id);
		} else {
			use(id);
		}
	}

	/** Picks a prop that needs a target, or plays one that does not. */
	static void use(int id) {
		IconM m = IconM.iconM;
		// MALLET, EXCHANGE and MAGIC only arm the pick here; their use is charged in target once a
		// valid cell is tapped. The other props change the board now and are charged below.
		switch (id) {
			case MALLET:
			case EXCHANGE:
			case MAGIC:
				isProp = true;
				picked = id;
				first = null;
				return;
			case UNDO:
				// Copies row by row into IconM's own arrays rather than replacing them, so every
				// holder of m.grid and m.ice sees the restored board. The conditions and the score
				// go back as well.
				for (int r = 0; r < lastGrid.length; r++) {
					System.arraycopy(lastGrid[r], 0, m.grid[r], 0, lastGrid[r].length);
					System.arraycopy(lastIce[r], 0, m.ice[r], 0, lastIce[r].length);
				}
				System.arraycopy(lastCondition, 0, MyMap.condition, 0, lastCondition.length);
				m.score = lastScore;
				break;
			case SHUFFLE:
				IconM.shuffle(m.grid, IconM.random);
				m.resolve();
				break;
			case ADD_STEPS:
				// On a timed level the five go to timeLeft as seconds; otherwise they go to
				// condition[0], the steps left.
				if (m.timed) {
					m.timeLeft += 5;
				} else {
					MyMap.condition[0] += 5;
				}
				play("fa_add_steps1", 330, 770);
				break;
		}
		// Charged at the board's centre, so the animation of a prop without a target plays in the
		// middle of the board.
		usedUp(id, IconM.X0 + IconM.COLS * IconM.CELL / 2, IconM.Y0 + IconM.ROWS * IconM.CELL / 2);
	}

	/** A tap on board cell (r, c) while a prop waits for its target. */
	public static void target(int r, int c) {
		IconM m = IconM.iconM;
		// A tap outside the board, with no pick, or on a busy board changes nothing, and the pick
		// stays.
		if (!isProp || !m.isIdle() || r < 0 || r >= IconM.ROWS || c < 0 || c >= IconM.COLS) {
			return;
		}
		int v = m.grid[r][c];
		float x = IconM.X0 + (c + 0.5f) * IconM.CELL, y = IconM.Y0 + (r + 0.5f) * IconM.CELL;
		switch (picked) {
			case MALLET:
				// The mallet takes any element, or any block that is not a rock. Anything else is
				// refused, and no use is charged.
				if (!IconM.isElement(v) && (!IconM.isBlock(v) || v == IconM.ROCK)) {
					return;
				}
				boolean[][] mark = new boolean[IconM.ROWS][IconM.COLS];
				mark[r][c] = true;
				m.clearCells(mark);
				break;
			case EXCHANGE:
				if (!IconM.isElement(v)) {
					return;
				}
				// The first tap marks a cell, and tapping the same cell again unmarks it. A
				// different element then swaps with the mark; no adjacency check is made here.
				// Marking never charges a use.
				if (first == null || (first[0] == r && first[1] == c)) {
					first = first == null ? new int[]{r, c} : null;
					if (first != null) {
						Zhuan.zhuan.show(x, y);
					} else {
						Zhuan.zhuan.hide();
					}
					return;
				}
				IconM.exchange(m.grid, first[0], first[1], r, c);
				m.resolve();
				break;
			case MAGIC:
				// Magic only takes elements for which IconM.kindOf gives 0.
				if (!IconM.isElement(v) || IconM.kindOf(v) != 0) {
					return;
				}
				m.turnToSE(m.icons[r][c]);
				break;
		}
		usedUp(picked, x, y);
		drop();
	}

	/** Takes one use (bought first, then free, saved), plays the prop, and ends the undo. */
	private static void usedUp(int id, float x, float y) {
		// Example: with one bought and two free uses, the first use takes the bought one. The next
		// two each lower the free count and save it.
		if (temp_use_times[id] > 0) {
			temp_use_times[id]--;
		} else {
			Properties.props_use_times[id]--;
			MyPreferences.putInt(String.format(Properties.PROPS_USE_TIMES_FORMAT, id), Properties.props_use_times[id]);
			MyPreferences.Finish();
		}
		// Any prop use ends the undo chance, because the snapshot no longer matches the board.
		lastGrid = null;
		MyMusic.getMusic().playSound(56 + id);
		play(ANIM[id], x, y);
	}

	private static void drop() {
		reset();
		first = null;
		Zhuan.zhuan.hide();
	}

	/**
	 * Called as a move is made (its two cells already swapped): keeps the board as it was before,
	 * for the undo.
	 */
	public static void keepMove(int[] move) {
		IconM m = IconM.iconM;
		// Rows are cloned, so the snapshot shares no row with the live board.
		lastGrid = new int[m.grid.length][];
		lastIce = new int[m.ice.length][];
		for (int r = 0; r < m.grid.length; r++) {
			lastGrid[r] = m.grid[r].clone();
			lastIce[r] = m.ice[r].clone();
		}
		// The move's cells are already swapped on the board, so swapping them back in the copy
		// gives the board from before the move. move holds row, column, row, column.
		IconM.exchange(lastGrid, move[0], move[1], move[2], move[3]);
		lastCondition = MyMap.condition.clone();
		lastScore = m.score;
	}

	/** A new level: no move to take back. */
	public static void newLevel() {
		reset();
		lastGrid = null;
	}

	/** Buys one use for diamonds and plays it at once; false when the diamonds do not reach. */
	static boolean buy(int id) {
		// When short, nothing is spent or granted and a toast says so.
		if (Properties.myMoney < PRICE[id]) {
			Tools.showToast("钻石不足");
			return false;
		}
		Properties.setMoney(-PRICE[id]);
		MyPreferences.putInt("金钱", Properties.myMoney);
		MyPreferences.Finish();
		// The bought use goes into temp_use_times, so use spends that one first. A prop that needs
		// a target keeps the use until a target is tapped.
		temp_use_times[id]++;
		use(id);
		return true;
	}

	/** The panel that offers a used-up prop for diamonds. */
	private static void offer(final int id) {
		// Both flags stop play and board touch while the panel is up; close clears them.
		Def.isGameStop = true;
		Def.isGameTouch = true;
		TextureAtlas atlas = Loader.loader.getLoad("imgs/others/prop/prop_help.pack");
		final TextureRegion[] digits = new TextureRegion[10];
		TextureAtlas numbers = Loader.loader.getLoad("imgs/others/numbers.pack");
		for (int i = 0; i < 10; i++) {
			digits[i] = numbers.findRegion(String.valueOf(i));
		}
		final Image mask = WidgetFactory.getMaskBg();
		final Group panel = new Group();
		final Image imgBg = new Image(atlas.findRegion("bg")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				DrawNum.drawIntegerNumberFromMiddle(PRICE[id], getX() + getWidth() / 2, getY() + 100, digits, batch);
			}
		};
		Image imgHelp = new Image(atlas.findRegion("help" + id));
		Image ibtnBuy = new Image(atlas.findRegion("btn_buy"));
		Image ibtnClose = new Image(atlas.findRegion("btn_close"));
		imgHelp.setPosition(imgBg.getWidth() / 2 - imgHelp.getWidth() / 2, 140);
		ibtnBuy.setPosition(imgBg.getWidth() / 2 - ibtnBuy.getWidth() / 2, 25);
		ibtnClose.setPosition(imgBg.getWidth() - ibtnClose.getWidth() - 5, imgBg.getHeight() - ibtnClose.getHeight() - 5);
		panel.addActor(imgBg);
		panel.addActor(imgHelp);
		panel.addActor(ibtnBuy);
		panel.addActor(ibtnClose);
		// The panel starts just above the 850-high stage, centred on its 480 width. The action
		// slides it down by 425 plus half its height, so it ends centred. Example: a 300-high
		// background ends with its bottom at 275 and its middle at 425.
		panel.setPosition(240 - imgBg.getWidth() / 2, 850);
		final Runnable close = new Runnable() {
			@Override
			public void run() {
				mask.remove();
				panel.remove();
				Def.isGameStop = false;
				Def.isGameTouch = false;
			}
		};
		ibtnClose.addListener(new MyClickListener(ibtnClose) {
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(3);
				close.run();
			}
		});
		mask.addListener(new MyClickListener(mask, false) {
			@Override
			public void onTouchUp() {
				close.run();
			}
		});
		ibtnBuy.addListener(new MyClickListener(ibtnBuy) {
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(15);
				// The panel closes before the purchase, so the flags are already cleared and the
				// prop, whether picked or played, is live at once.
				close.run();
				buy(id);
			}
		});
		MyGameView.stage1.addActor(mask);
		MyGameView.stage1.addActor(panel);
		panel.addAction(Actions.moveBy(0, -425 - imgBg.getHeight() / 2, 0.3f, Interpolation.swingOut));
	}

	/** Plays a prop's frame animation once, centred on x, y. */
	private static void play(String name, float x, float y) {
		TextureAtlas atlas = Loader.loader.getLoad("imgs/others/prop/frame_anim/" + name + ".pack");
		// Each frame lasts 0.08 s. The actor removes itself after one full run and never takes
		// touches.
		final Animation<TextureRegion> anim = new Animation<TextureRegion>(0.08f, atlas.findRegions(name));
		Actor actor = new Actor() {
			private float time;

			@Override
			public void act(float delta) {
				super.act(delta);
				time += delta;
			}

			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.draw(anim.getKeyFrame(time), getX(), getY());
			}
		};
		TextureRegion frame = anim.getKeyFrame(0);
		actor.setPosition(x - frame.getRegionWidth() / 2, y - frame.getRegionHeight() / 2);
		actor.setTouchable(Touchable.disabled);
		actor.addAction(Actions.sequence(Actions.delay(anim.getAnimationDuration()), Actions.removeActor()));
		MyGameView.stage1.addActor(actor);
	}
}
