/*
 * Base for popups that grow from nothing to full size when shown and shrink back to nothing when
 * closed, both over 0.3 seconds with a swing easing that overshoots. Subclasses supply setOrigin
 * to choose the point the scaling pivots around.
 */
package com.mimeza.mine.group;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Describe:
 * 缩放
 */
public abstract class MyShrinkGroup extends MySingleGroup {
    private static final float shrink_duration = 0.3f;

    public MyShrinkGroup() {
    }

    public MyShrinkGroup(boolean add_mask_bg) {
        super(add_mask_bg);
    }

    @Override
    public void setAppearAction() {
        setOrigin();
        setScale(0);
        addAction(Actions.scaleTo(1, 1, shrink_duration, Interpolation.swingOut));
    }

    @Override
    public void setDisappearAction() {
        addAction(Actions.scaleTo(0, 0, shrink_duration, Interpolation.swingIn));
    }

    @Override
    public void onClickKeyBack() {
        disappear();
    }

    /**
     * Closing removes only the mask; the group itself stays attached at scale 0 once the shrink
     * action ends.
     */
    protected void disappear (){
        setDisappearAction();
        if(mask_bg != null){
            mask_bg.remove();
        }
    }

    /**
     * 设置中心轴点
     */
    public abstract void setOrigin();
}
