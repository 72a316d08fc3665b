/*
 * A stage that turns every released Back key into a call to the subclass's onClickKeyBack, and
 * reports every key-up as handled.
 */
package com.mimeza.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

/*
	自定义stage
*/
public abstract class MyStage extends Stage{

	public MyStage(ScalingViewport sv) {
		super(sv);
	}
	
	@Override
	public boolean keyUp(int keyCode) {
		if(keyCode == Keys.BACK){
			onClickKeyBack();
		}
		return true;
	}
	
	public abstract void onClickKeyBack();

}
