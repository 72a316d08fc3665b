/*
 * Builds a key reward panel that shows a key count and one button. In open-level mode the button
 * closes the panel; otherwise it opens the mall. The constructor creates, places and adds the
 * images, hooks up the button and the caller's mask, and starts the looping animations. The panel
 * stays at y 850 until the caller runs addAction() to slide it in. close slides it back, calls the
 * subclass's onCancel and removes it.
 */
package com.mimeza.screen.rest.single;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.listener.MyClickListener;
import com.mimeza.screen.rest.Rest;
import com.mimeza.single.mall.Mall;
import com.mimeza.utils.Loader;
import com.mimeza.utils.Tools;
import com.mimeza.util.WidgetFactory;

/**
 * 获得钥匙时，获得钥匙面板或是更多钥匙面板
 */
public abstract class RewardOfKey extends Group {
    private TextureAtlas atlas;
    private Image imgBg, imgCancel, imgTip, imgKey, imgNum;

    /**
     * translucent is a mask supplied by the caller. Tapping it closes the panel, but the panel
     * never removes the mask itself.
     */
    public RewardOfKey(boolean isOpenGk, int keyCount, Image translucent) {
        initTexture(isOpenGk, keyCount);
        setPosition();
        addToGroup();
        addListener(isOpenGk, translucent);
        addKeyAction(imgKey);
        addBtnAction(imgCancel);
    }

    /**
     * Slides down by 425 plus half the background height over 0.3 s. The constructor does not call
     * this.
     */
    public void addAction() {
        Action action = Actions.moveBy(0, -425 - imgBg.getHeight() / 2, 0.3f, Interpolation.swingOut);
        addAction(action);
    }

    private void initTexture(boolean isOpenGk, final int keyCount) {
        atlas = Loader.loader.getLoad("imgs/screen/rest/single/reward.pack");
        // The digits come from a separate atlas, region "numbers/" + i. keyCount is drawn from
        // them at (355, 193).
        final Sprite numbers[] = new Sprite[10];
        for (int i = 0; i < numbers.length; i++)
            numbers[i] = new Sprite(Loader.loader.getLoad("imgs/others/settings/my_star/my_star.pack")
                    .findRegion("numbers/" + i));

        imgBg = new Image(atlas.findRegion("bg"));
        // isOpenGk picks both the button art and the tip art.
        imgCancel = new Image(atlas.findRegion(isOpenGk ? "open" : "more"));
        imgTip = new Image(atlas.findRegion(isOpenGk ? "tishi2" : "tishi1"));
        imgKey = new Image(atlas.findRegion("key"));
        imgNum = new Image() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                Tools.DrawNumbForMiddleNoBit2(batch, parentAlpha, numbers, keyCount, 355, 193);
            }
        };
    }

    private void setPosition() {
        // Only the group is placed in stage terms; the children's positions are relative to it.
        this.setPosition(240 - imgBg.getWidth() / 2, 850);
        imgCancel.setPosition(194, 53);
        imgKey.setPosition(184, 239);
        imgTip.setPosition(159, 171);
        imgNum.setPosition(355, 193);
    }

    private void addToGroup() {
        this.addActor(imgBg);
        this.addActor(imgCancel);
        this.addActor(imgKey);
        this.addActor(imgTip);
        this.addActor(imgNum);
    }

    private void addListener(final boolean isOpenGk, Image translucent) {
        translucent.addListener(new MyClickListener(translucent) {
            @Override
            public void onTouchUp() {
                RewardOfKey.this.close();
            }
        });
        imgCancel.addListener(new MyClickListener(imgCancel) {
            // Kept as a field so the Mall subclass's onCancel can remove the mask made on the
            // latest tap.
            Image translucent;

            @Override
            public void onTouchUp() {
                if (isOpenGk) {//打开关卡模式
                    RewardOfKey.this.close();
                } else {
                    translucent = WidgetFactory.getMaskBg();
                    RewardOfKey.this.getStage().addActor(translucent);
                    Mall mall = new Mall() {
                        @Override
                        public void onCancel() {
                            translucent.remove();
                        }
                    };
                    Rest.rest.restGroup.baseGroup1 = mall;
                    RewardOfKey.this.getStage().addActor(mall);
                }
            }
        });
    }

    /**
     * Moves back to the spot setPosition gave it rather than by a fixed amount, then runs onCancel
     * before removing the group. The trailing delay comes after the removal.
     */
    final void close() {
        Action ac1 = Actions.moveTo(240 - imgBg.getWidth() / 2, 850, 0.3f, Interpolation.swingIn);
        Action ac2 = Actions.run(new Runnable() {
            @Override
            public void run() {
                onCancel();
                RewardOfKey.this.remove();
            }
        });
        Action ac3 = Actions.delay(0.5f);
        addAction(Actions.sequence(ac1, ac2, ac3));
    }

    /**
     * 设置钥匙前后上下晃动
     */
    private void addKeyAction(Image img) {
        // Squeezes the key 0.1 each way over 0.3 s and rests 3 s, looping forever.
        img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
        Action actLeftRight = Actions.scaleBy(0.1f, -0.1f, 0.3f),
                actUpDown = Actions.scaleBy(-0.1f, 0.1f, 0.3f);

        SequenceAction sequenceAction = Actions.sequence(actLeftRight, actUpDown, Actions.delay(3));

        RepeatAction repeat = Actions.repeat(3, sequenceAction);
        img.addAction(Actions.forever(repeat));
    }

    /**
     * The same wobble as the key, but 0.5 s per half and with no pause.
     */
    private void addBtnAction(Image img) {
        img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
        Action actLeftRight = Actions.scaleBy(0.1f, -0.1f, 0.5f),
                actUpDown = Actions.scaleBy(-0.1f, 0.1f, 0.5f);

        SequenceAction sequenceAction = Actions.sequence(actLeftRight, actUpDown);

        RepeatAction repeat = Actions.repeat(2, sequenceAction);
        img.addAction(Actions.forever(repeat));
    }

    /**
     * Run by close just before the panel is removed.
     */
    public abstract void onCancel();
}
