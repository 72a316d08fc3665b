/*
 * Extends the level board for the month match: after each clear it passes the cleared cells to
 * MMMap to take envelopes, then pushes score, steps, envelope count and progress to the screen.
 * When the board settles it shows the victory overlay once steps run out, and otherwise continues.
 * draw adds the envelope icons over the board.
 */
package com.mimeza.screen.mmgame.icon;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.screen.game.icon.IconM;
import com.mimeza.screen.mmgame.MMGameScreen;
import com.mimeza.screen.mmgame.MMGameView;
import com.mimeza.screen.mmgame.MMMap;
import com.mimeza.screen.mmgame.SuccessOfConfirm;
import com.mimeza.util.WidgetFactory;
import com.mimeza.utils.Loader;

/**
 * The month-match board: a level's board whose clears collect the red envelopes of their cells
 * and show on the top bar; when the steps run out the match is won.
 */
public class MMIconM extends IconM {

	private TextureRegion hongbao;

	@Override
	public void init(Stage stage, InputMultiplexer input) {
		super.init(stage, input);
		hongbao = Loader.loader.getLoad("imgs/month_match/public.pack").findRegion("icon_hongbao");
	}

	@Override
	protected void cleared(Clear cl) {
		// The base clear runs first so score and steps are current before they are copied out.
		super.cleared(cl);
		float progress = MMMap.myMap.collect(cl.cleared);
		MMGameView.score = score;
		MMGameScreen.gs.updateScore(score);
		MMGameScreen.gs.updateStep(MMMap.myMap.getSteps());
		MMGameScreen.gs.updateTarget(MMMap.myMap.getCollectedReds());
		MMGameScreen.gs.updateProgress(progress);
	}

	/** The board is still: out of steps the match is won, else it goes on (shuffled when stuck). */
	@Override
	protected void settle() {
		if (MMMap.myMap.getSteps() <= 0) {
			over();
			win();
		} else {
			if (!hasMove(grid)) {
				// Shuffled only when no move is left, so play can continue.
				shuffle(grid, random);
			}
			goOn();
		}
	}

	/** The victory overlay of the month match. */
	@Override
	public void win() {
		Image mask = WidgetFactory.getMaskBg();
		MMGameScreen.stage.addActor(mask);
		MMGameScreen.stage.addActor(new SuccessOfConfirm(mask));
	}

	/** The red envelopes, each on a corner of its cell. */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				if (MMMap.myMap.reds[r][c]) {
					// The icon is 24 by 24 with its corner 2 units inside the cell's top-right
					// corner.
					batch.draw(hongbao, X0 + (c + 1) * CELL - 26, Y0 + (r + 1) * CELL - 26, 24, 24);
				}
			}
		}
	}
}
