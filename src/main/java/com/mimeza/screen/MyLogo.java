/*
 * Shows a logo image that fades in from fully transparent over half a second, waits one second,
 * then asks the game to switch to the menu screen. The whole timeline is one action sequence on
 * the image, so it advances only while the stage acts.
 */
package com.mimeza.screen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.mine.MyScreen;
import com.mimeza.utils.Loader;

/*
	启动LOGO界面
*/
public class MyLogo extends MyScreen{
	private Image imgLogo;
	private final float fade_in_duration = 0.5f;
	private final float delay_duration = 1;
	@Override
	public void showMainView() {
		imgLogo = new Image(Loader.loader.getTexture("imgs/screen/logo/fm.jpg"));
		// Alpha starts at 0 because fadeIn raises alpha from its current value; without this the
		// logo would show at full opacity at once.
		imgLogo.setColor(1,1,1,0);
		AlphaAction fadeIn = Actions.fadeIn(fade_in_duration);
		RunnableAction run = Actions.run(new Runnable(){
			@Override
			public void run() {
				MyGame.mg.switchScreen(MyGame.SCREEN_MENU);
			}
		});
		SequenceAction sequence = Actions.sequence(fadeIn, Actions.delay(
				delay_duration,run));
		imgLogo.addAction(sequence);
		getStage().addActor(imgLogo);
		
	}

	/**
	 * The Back key does nothing here, so the logo cannot be skipped.
	 */
	@Override
	public void onClickKeyBack() {
		
	}

}
