/*
 * Declares five build steps and an entry animation as abstract hooks. The base never calls them,
 * so each subclass sets the order.
 */
package com.mimeza.single.base;

/**
 * A dialog built in steps: textures, places, listeners, children; it enters with addAction.
 */
public abstract class FatherGroup extends BaseGroup {

	public abstract void initTexture();

	public abstract void setPosition();

	public abstract void addListener();

	public abstract void addToGroup();

	public abstract void addAction();
}
