/*
 * Exit confirmation dialog with a background and two buttons: declining hides it with disappear,
 * and confirming switches to SCREEN_MENU.
 */
package com.mimeza.screen.reden.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.listener.MyClickListener;
import com.mimeza.mine.group.MySwingGroup;

public class Exit extends MySwingGroup{
	private Image img_bg;
	private Image btn_no, btn_yes;
	/**
	 * Prefix for this dialog's region names inside the shared dialog pack.
	 */
	private final String path = "exit/";
	@Override
	public void setWidgetListeners() {
		btn_no.addListener(new MyClickListener(btn_no) {
			@Override
			public void onTouchUp() {
				disappear();
			}
		});
		btn_yes.addListener(new MyClickListener(btn_yes) {
			@Override
			public void onTouchUp() {
				// Confirming switches to SCREEN_MENU; declining only hides the dialog.
				MyGame.mg.switchScreen(MyGame.SCREEN_MENU);
			}
		});
	}

	@Override
	public void initWidget() {
		img_bg = new Image(atlas.findRegion(path + "bg"));
		btn_no = new Image(atlas.findRegion(path + "btn_no"));
		btn_yes = new Image(atlas.findRegion(path + "btn_yes"));
		// The group takes the background's size, so the fixed button positions in initPos count
		// from the background's bottom-left.
		setSize(img_bg.getWidth(), img_bg.getHeight());
	}

	@Override
	public void initPos() {
		btn_no.setPosition(31, 40);
		btn_yes.setPosition(178, 40);
	}

	@Override
	public void addToCurrGroup() {
		addActor(img_bg);
		addActor(btn_no);
		addActor(btn_yes);
	}

	@Override
	public String getAtlasPath() {
		return "imgs/screen/reden/dialog/dialog.pack";
	}
	
}
