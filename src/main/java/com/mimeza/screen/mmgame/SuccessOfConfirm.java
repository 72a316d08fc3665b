/*
 * Plays a victory sequence over a translucent overlay: a frame animation drawn by hand in draw, a
 * light image that rotates behind it and a text effect group. The constructor halts play and
 * blocks touch through Def, then builds the pieces. Draw steps the frames on a Def.Times beat; on
 * the pass after the last frame it removes this group and the overlay and opens MyWin on the game
 * stage.
 */
package com.mimeza.screen.mmgame;

import com.mimeza.util.WidgetFactory;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.utils.Def;
import com.mimeza.utils.Loader;
import com.mimeza.utils.Tools;

/**
 * 胜利界面
 */
public class SuccessOfConfirm extends Group {
	private TextureAtlas atlas;
	private Array<Sprite> pigSprite;
	private Image imgEffect;
	private int index;
	Image thisTranslucent;
	private boolean isPigDone;
	private boolean isDisplayEffect;

	private Group successOfConfirmForTextGroup;


	public SuccessOfConfirm(Image translucent) {
		MyMusic.getMusic().playSound(43);
		index = 0;
		Def.isGameStop = true;
		Def.isGameTouch=true;
		thisTranslucent = translucent;
		// initTexture must run before the next three calls, which all use imgEffect.
		initTexture();
		setPosition();
		addToGroup();
		addEffectAction(imgEffect);

		//胜利文字
		successOfConfirmForTextGroup= WidgetFactory.createEffectGroup(
				"imgs/screen/game/pe/pe_victory", new String[]{
						"imgs/screen/game/pe/pe_victory.png",
						"imgs/screen/game/pe/pe_star.png"});
		successOfConfirmForTextGroup.setPosition(240, 695);
		addActor(successOfConfirmForTextGroup);
	}

 
	private void initTexture() {
		atlas = Loader.loader
				.getLoad("imgs/screen/game/frame_anim/fa_victory.pack");
		imgEffect = new Image(atlas.findRegion("guang21"));
		pigSprite = atlas.createSprites("success");
	}

	private void setPosition() {
		imgEffect.setPosition(135, 302);
	}

	private void addToGroup() {
		addActor(imgEffect);
		imgEffect.setVisible(false);
	}

	private void addEffectAction(Image img) {
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		// The image makes one full turn every 5 s, forever, and stays hidden until index passes
		// 10.
		RotateByAction byAction = Actions.rotateBy(360, 5);
		RepeatAction repeat = Actions.repeat(1, byAction);
		img.addAction(Actions.forever(repeat));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (!isPigDone) {
			// Every frame is centred at (240, 425) using the size of frame 0.
			pigSprite.get(index).setPosition(
					240 - pigSprite.get(0).getWidth() / 2,
					425 - pigSprite.get(0).getHeight() / 2);
			pigSprite.get(index).draw(batch, parentAlpha);
			if (Def.Times % 5 == 0) {
				index++;
				// With, say, 20 frames, the light appears after the 11th step, and the sequence
				// ends when index reaches 20 and wraps to 0.
				if (index > 10) {
					isDisplayEffect = true;
				}
				if (index >= pigSprite.size) {
					index = 0;
					isPigDone = true;
				}
			}
			if (isDisplayEffect) {
				imgEffect.setVisible(true);
			}
		} else {
			remove();
			thisTranslucent.remove();
			new MyWin().init(MyGame.myGameStage);
		}
	}
}
