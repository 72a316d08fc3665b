package com.mimeza.single.base;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A dialog of the map; exit closes it.
 */
public abstract class BaseGroup extends Group {

	public abstract void exit();
}
