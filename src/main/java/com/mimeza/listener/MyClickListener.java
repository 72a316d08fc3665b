/*
 * A scene2d click handler. handle tracks a press by the first pointer and scales the actor about
 * its centre while the press lasts. On release it calls the subclass's onTouchUp, but only if the
 * touch ends over the actor.
 */
package com.mimeza.listener;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * A click on an actor: the actor shrinks a little while pressed (unless told not to) and
 * onTouchUp runs when the touch is released over it. It has no member named exit, so the dialogs'
 * own exit() stays in reach of the listeners they create.
 */
public abstract class MyClickListener implements EventListener {

	private static final float PRESSED_SCALE = 0.9f;

	private final Actor actor;
	private final boolean isScale;
	private boolean disable;
	private boolean pressed;

	public MyClickListener(Actor actor) {
		this(actor, true);
	}

	public MyClickListener(Actor actor, boolean isScale) {
		this.actor = actor;
		this.isScale = isScale;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}

	@Override
	public boolean handle(Event e) {
		// Non-input events, and every event while disabled, are left unhandled, so other listeners
		// still see them.
		if (!(e instanceof InputEvent) || disable) {
			return false;
		}
		InputEvent event = (InputEvent) e;
		// Only pointer 0 starts a press, and returning true marks the event as handled.
		if (event.getType() == InputEvent.Type.touchDown && event.getPointer() == 0) {
			pressed = true;
			setPressedScale(PRESSED_SCALE);
			// Keeps the touch for this listener, so that its touchUp comes here too.
			event.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), event.getPointer(),
					event.getButton());
			return true;
		}
		// pressed skips a release whose press this listener never saw.
		if (event.getType() == InputEvent.Type.touchUp && pressed) {
			pressed = false;
			setPressedScale(1);
			Vector2 local = actor.stageToLocalCoordinates(new Vector2(event.getStageX(), event.getStageY()));
			// hit works in the actor's local coordinates, so a drag off the actor before release
			// cancels the click.
			if (actor.hit(local.x, local.y, true) != null) {
				onTouchUp();
			}
			return true;
		}
		return false;
	}

	private void setPressedScale(float scale) {
		if (isScale) {
			// The origin is reset on every call, so the scale stays centred even if the actor's
			// size has changed.
			actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
			actor.setScale(scale);
		}
	}

	public abstract void onTouchUp();
}
