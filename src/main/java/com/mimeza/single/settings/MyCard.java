/*
 * A settings card built through MySwingGroup's steps: initWidget creates the background and close
 * button and sizes the group to the background, initPos puts the button in its top-right corner,
 * addToCurrGroup adds both, and setWidgetListeners makes the button close it. The static myCard
 * holds the card built last.
 */
package com.mimeza.single.settings;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.listener.MyClickListener;
import com.mimeza.mine.group.MySwingGroup;
import com.mimeza.util.WidgetFactory;

/**
 * 我的卡：从屏幕上方摆入，关闭按钮或遮罩关闭
 */
public class MyCard extends MySwingGroup {

    public static MyCard myCard;

    private Image bg;
    private Image btn_close;

    /** The opener lays the mask under the card. */
    public MyCard() {
        super(false);
        myCard = this;
    }

    public void exit() {
        disappear();
    }

    @Override
    protected void disappear() {
        super.disappear();
        // Called right after the parent's disappear; empty here, so a subclass can act on closing.
        onCancel();
    }

    public void onCancel() {
    }

    @Override
    public void setWidgetListeners() {
        btn_close.addListener(new MyClickListener(btn_close) {
            @Override
            public void onTouchUp() {
                exit();
            }
        });
    }

    @Override
    public void initWidget() {
        bg = new Image(WidgetFactory.getTexture("imgs/others/settings/my_card.png"));
        btn_close = new Image(WidgetFactory.getTexture("imgs/others/settings/btn_close.png"));
        setSize(bg.getWidth(), bg.getHeight());
    }

    @Override
    public void initPos() {
        btn_close.setPosition(bg.getWidth() - btn_close.getWidth(), bg.getHeight() - btn_close.getHeight());
    }

    @Override
    public void addToCurrGroup() {
        addActor(bg);
        addActor(btn_close);
    }

    @Override
    public String getAtlasPath() {
        // No atlas: both images are single textures from WidgetFactory.
        return null;
    }
}
