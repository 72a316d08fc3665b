/*
 * Base of a dialog whose constructor runs its build steps in a fixed order: atlas, widgets,
 * positions, children, listeners, then the appear action. With a mask, setStage slips the mask in
 * just below the dialog when it reaches a stage. remove takes the mask away as well.
 */
package com.mimeza.mine.group;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.listener.MyClickListener;
import com.mimeza.util.WidgetFactory;
import com.mimeza.utils.Loader;

/**
 * A dialog built in one go: its widgets, their places, its children, its listeners, then its
 * appearing action. With a mask, the mask goes onto the stage just below the dialog, and a tap on
 * it acts as Back.
 */
public abstract class MySingleGroup extends Group {

	protected Image mask_bg;
	protected TextureAtlas atlas;

	public MySingleGroup() {
		this(true);
	}

	public MySingleGroup(boolean add_mask_bg) {
		if (add_mask_bg) {
			mask_bg = WidgetFactory.getMaskBg();
			mask_bg.addListener(new MyClickListener(mask_bg, false) {
				@Override
				public void onTouchUp() {
					onClickKeyBack();
				}
			});
		}
		// These steps run inside this constructor, before the subclass's field initializers and
		// constructor body. They may only use what they create themselves or what is static.
		if (getAtlasPath() != null) {
			atlas = Loader.loader.getTextureAtlas(getAtlasPath());
		}
		initWidget();
		initPos();
		addToCurrGroup();
		setWidgetListeners();
		setAppearAction();
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		// Runs once, when the dialog first reaches a stage through a parent. addActorBefore puts
		// the mask earlier among the siblings, so the dialog draws over it and gets touches first.
		if (stage != null && mask_bg != null && getParent() != null && mask_bg.getParent() == null) {
			getParent().addActorBefore(this, mask_bg);
		}
	}

	@Override
	public boolean remove() {
		if (mask_bg != null) {
			mask_bg.remove();
		}
		return super.remove();
	}

	public abstract void setWidgetListeners();

	public abstract void initWidget();

	public abstract void initPos();

	public abstract void addToCurrGroup();

	public abstract String getAtlasPath();

	public abstract void setAppearAction();

	public abstract void setDisappearAction();

	public abstract void onClickKeyBack();
}
