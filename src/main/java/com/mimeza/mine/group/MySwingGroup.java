/*
 * Base for popups that drop in from just above the screen to its vertical centre and later fly
 * back up and remove themselves. Both moves use swing easing at a fixed speed of 2100 px/s, so a
 * taller screen or panel takes longer. The drop length worked out when the popup appears is kept
 * in a field and reused for the exit.
 */
package com.mimeza.mine.group;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.mimeza.config.GlobalConfig;

/**
 * Describe:摇摆缓到效果的group
 */

public abstract class MySwingGroup extends MySingleGroup {
    private static final float swing_in_rate = 2100;//摇摆效果组件的移入速率(px/s)
    private static final float swing_out_rate = 2100;//摇摆效果组件的移出速率(px/s)

    private float distance;

    public MySwingGroup() {
    }

    public MySwingGroup(boolean add_mask_bg) {
        super(add_mask_bg);
    }

    @Override
    public void setAppearAction() {
        //初始在屏幕上方，水平居中
        setX(GlobalConfig.getScWidth() / 2f - this.getWidth() / 2);
        final float sc_height = GlobalConfig.getScHeight();
        this.setY(sc_height);
        // The drop is sc_height/2 + height/2, from the top edge to centred: with sc_height 1280
        // and a height of 400 it is 840, so the duration is 840/2100 = 0.4 s.
        distance = sc_height - (sc_height / 2 - getHeight() / 2);
        final float duration = distance / swing_in_rate;
        addAction(Actions.moveBy(0, -distance, duration, Interpolation.swingOut)
        );
    }

    @Override
    public void setDisappearAction() {
        // This reuses the distance set in setAppearAction, so the exit only mirrors the entry when
        // appear ran first. The sequence removes the group only after the upward move has
        // finished.
        final float duration = distance / swing_out_rate;
        Action moveBy = Actions.moveBy(0, distance, duration, Interpolation.swingIn);
        Action remove = Actions.run(new Runnable() {
            @Override
            public void run() {
                MySwingGroup.this.remove();
            }
        });
        addAction(Actions.sequence(moveBy, remove));
    }

    @Override
    public void onClickKeyBack() {
        disappear();
    }

    protected void disappear(){
        setDisappearAction();
    }
}
