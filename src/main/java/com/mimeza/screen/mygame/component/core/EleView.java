/*
 * Runs the board as a timed state machine driven by act: a drag swaps two neighbours, matches are
 * emptied and timed as PERISH, IconM.fall returns each element's former row for the FALL
 * animation, and cascades repeat until nothing matches. draw only interpolates positions from
 * state and time, as the grid already holds each step's result. Touches start only in IDLE, so one
 * move runs to the end before the next.
 */
package com.mimeza.screen.mygame.component.core;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.mimeza.config.LayoutConfig;
import com.mimeza.screen.game.icon.IconM;
import com.mimeza.screen.mygame.MyGameScreen;

import java.util.Random;

/**
 * 元素层: 把元素填进网格的格子, 接收滑动. 滑动交换相邻的两个元素, 连成三个以上就消除
 * (PerishView 显示), 上面的落下来补满; 没连成就换回去. 规则用 IconM 的 (第 0 行在最下面).
 */
public class EleView extends Actor implements InputProcessor {

	private static final float CELL = GridFrame.CELL;
	/**
	 * Seconds per phase; BACK lasts twice SWAP_TIME, out and back.
	 */
	private static final float SWAP_TIME = 0.15f, PERISH_TIME = 0.3f, FALL_TIME = 0.3f;

	private enum State {IDLE, SWAP, BACK, PERISH, FALL}

	/** 元素, 第 0 行在最下面; 布局里没有的格子是 IconM.HOLE */
	public final int[][] grid;
	private final int rows, cols;
	private final TextureRegion[] trEles = new TextureRegion[IconM.COLORS];
	private final Random random = new Random();

	private State state = State.IDLE;
	private float time;
	/** 正在交换的两个格子 */
	private int r1, c1, r2, c2;
	/** 按下的格子, 没有时 downR 为 -1 */
	private int downR = -1, downC;
	private final Vector2 downPos = new Vector2();
	/** 正在消除的格子 */
	private boolean[][] perished;
	/** 落下时每个元素原来的行 */
	private int[][] from;

	public EleView() {
		int[][] layout = LayoutConfig.frame_layout;
		rows = layout.length;
		cols = layout[0].length;
		grid = new int[rows][cols];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				// Layout rows run top first, so layout row 0 becomes the top grid row, rows - 1.
				grid[r][c] = layout[rows - 1 - r][c] == 1 ? IconM.EMPTY : IconM.HOLE;
			}
		}
		IconM.fill(grid, random);
		if (!IconM.hasMove(grid)) {
			// A fresh board with no possible move is shuffled before play.
			IconM.shuffle(grid, random);
		}
		TextureAtlas atlas = MyGameScreen.mgs.eleAtlas;
		for (int i = 0; i < trEles.length; i++) {
			trEles[i] = atlas.findRegion("ele" + i);
		}
		// Same bounds as GridFrame, so element cell r, c covers the frame cell drawn there.
		GridFrame.fitBoard(this);
	}

	/** 正在消除的格子, 不在消除时为 null */
	public boolean[][] getPerished() {
		return perished;
	}

	/** 消除过了多少 (0..1) */
	public float getPerishProgress() {
		return Math.min(1, time / PERISH_TIME);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		time += delta;
		switch (state) {
		case SWAP:
			if (time >= SWAP_TIME) {
				perish();
			}
			break;
		case BACK:
			if (time >= 2 * SWAP_TIME) {
				state = State.IDLE;
			}
			break;
		case PERISH:
			if (time >= PERISH_TIME) {
				perished = null;
				from = IconM.fall(grid, random);
				state = State.FALL;
				time = 0;
			}
			break;
		case FALL:
			// 落完再看有没有新连成的
			if (time >= FALL_TIME && !perish()) {
				state = State.IDLE;
				if (!IconM.hasMove(grid)) {
					IconM.shuffle(grid, random);
				}
			}
			break;
		default:
			break;
		}
	}

	/** 消除所有连成的元素; 没有时返回 false */
	private boolean perish() {
		// Matched cells are emptied at once; the PERISH phase only times the animation that reads
		// perished.
		boolean[][] mark = IconM.findMatches(grid);
		boolean any = false;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				if (mark[r][c]) {
					grid[r][c] = IconM.EMPTY;
					any = true;
				}
			}
		}
		if (any) {
			perished = mark;
			state = State.PERISH;
			time = 0;
		}
		return any;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Flushing before the clip keeps earlier batched drawing unclipped; the second flush
		// pushes the elements out before the clip ends.
		batch.flush();
		if (!clipBegin()) {
			return;
		}
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				if (!IconM.isElement(grid[r][c])) {
					continue;
				}
				float x = c, y = r;
				if (state == State.FALL) {
					// E.g. from row 5 to row 2, halfway through the fall draws at row 3.5.
					y = from[r][c] + (r - from[r][c]) * Math.min(1, time / FALL_TIME);
				} else if ((state == State.SWAP || state == State.BACK)
						&& ((r == r1 && c == c1) || (r == r2 && c == c2))) {
					int or = r == r1 && c == c1 ? r2 : r1, oc = r == r1 && c == c1 ? c2 : c1;
					// 交换: 从对方的格子移过来; 换回: 移到对方的格子再回来
					float p = state == State.SWAP ? 1 - Math.min(1, time / SWAP_TIME)
							: time < SWAP_TIME ? time / SWAP_TIME : Math.max(0, 2 - time / SWAP_TIME);
					x += (oc - c) * p;
					y += (or - r) * p;
				}
				batch.draw(trEles[IconM.colorOf(grid[r][c])], getX() + x * CELL, getY() + y * CELL, CELL, CELL);
			}
		}
		batch.flush();
		clipEnd();
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		getStage().screenToStageCoordinates(downPos.set(screenX, screenY));
		// floor keeps touches left of or below the board negative, so they fail the range check.
		int r = (int) Math.floor((downPos.y - getY()) / CELL), c = (int) Math.floor((downPos.x - getX()) / CELL);
		if (state != State.IDLE || r < 0 || r >= rows || c < 0 || c >= cols || !IconM.isElement(grid[r][c])) {
			downR = -1;
			// false leaves the touch to other input processors.
			return false;
		}
		downR = r;
		downC = c;
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Reports whether this press was being tracked, and ends it.
		boolean was = downR >= 0;
		downR = -1;
		return was;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (downR < 0) {
			return false;
		}
		Vector2 pos = getStage().screenToStageCoordinates(new Vector2(screenX, screenY));
		float dx = pos.x - downPos.x, dy = pos.y - downPos.y;
		// Under half a cell (30 units) of drag nothing happens yet.
		if (Math.max(Math.abs(dx), Math.abs(dy)) < CELL / 2) {
			return true;
		}
		// 滑过半格就和那个方向的邻居交换
		r1 = r2 = downR;
		c1 = c2 = downC;
		// Cleared so one press makes at most one swap.
		downR = -1;
		if (Math.abs(dx) > Math.abs(dy)) {
			c2 += dx > 0 ? 1 : -1;
		} else {
			// Stage y grows upwards and row 0 is the bottom, so dragging up picks the row above.
			r2 += dy > 0 ? 1 : -1;
		}
		if (state == State.IDLE && r2 >= 0 && r2 < rows && c2 >= 0 && c2 < cols && IconM.isElement(grid[r2][c2])) {
			// Animated as SWAP when IconM.swap returns true, otherwise as BACK, out and back to
			// place.
			state = IconM.swap(grid, r1, c1, r2, c2) ? State.SWAP : State.BACK;
			time = 0;
		}
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
