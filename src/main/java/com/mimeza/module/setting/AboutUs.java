/*
 * An about panel that shows a background, a close button and, only when the SDK's app info reports
 * moreGame as "true", a more-games button. It takes the shrink-in and shrink-out animation from
 * MyShrinkGroup and has no mask of its own. The panel sizes itself to the background image in
 * initWidget, and initPos, addToCurrGroup and setWidgetListeners all use the images created there,
 * so initWidget must run before them. The close button, the back key and exit all go through
 * disappear, which then calls the onCancel hook.
 */
package com.mimeza.module.setting;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.config.GlobalConfig;
import com.mimeza.listener.MyClickListener;
import com.mimeza.mine.group.MyShrinkGroup;
import com.mimeza.util.WidgetFactory;
import com.myapp.sdkproxy.SdkProxy;

public class AboutUs extends MyShrinkGroup {

    private Image bg;
    private Image btn_close;

    private Image btn_more_game;

    /**
     * Each constructor call sets this, so it points at the most recently built panel.
     */
    public static AboutUs aboutUs;

    /** The opener lays the mask under the panel. */
    public AboutUs() {
        super(false);
        aboutUs = this;
    }

    /** Closes the panel; onCancel lets the opener take its own mask away. */
    public void exit() {
        disappear();
    }

    @Override
    protected void disappear() {
        super.disappear();
        // onCancel runs after the shrink action is queued and the mask check is done; it is empty
        // here, so only an override adds behaviour.
        onCancel();
    }

    public void onCancel() {
    }

    @Override
    public void setWidgetListeners() {
        btn_close.addListener(new MyClickListener(btn_close) {
            @Override
            public void onTouchUp() {
                AboutUs.this.disappear();
            }
        });

        if (btn_more_game != null)
            btn_more_game.addListener(new MyClickListener(btn_more_game) {
                @Override
                public void onTouchUp() {
                }
            });
    }

    @Override
    public void initWidget() {
        bg = new Image(WidgetFactory.getTexture("image/module/setting/about_us/bg.png"));
        btn_close = new Image(WidgetFactory.getTexture("image/module/setting/about_us/btn_close.png"));
        // Comparing from the literal side keeps a null result from throwing; any value other than
        // "true" leaves btn_more_game null, which every later use checks.
        if ("true".equals(SdkProxy.getAppInfo(".", "moreGame")))
            btn_more_game = new Image(WidgetFactory.getTexture("image/module/setting/about_us/btn_more_game.png"));

        setSize(bg.getWidth(), bg.getHeight());
    }

    @Override
    public void initPos() {
        //关闭按钮
        btn_close.setX(bg.getWidth() - btn_close.getWidth() * 1.3f);
        // Insets the close button from the top-right corner by 1.3 of its width and 1.7 of its
        // height: on a 600 by 400 background with a 60 by 60 button it sits at (522, 298).
        btn_close.setY(bg.getHeight() - btn_close.getHeight() * 1.7f);

        if (btn_more_game != null) {
            btn_more_game.setX(bg.getWidth() / 2 - btn_more_game.getWidth() / 2);
            btn_more_game.setY(btn_more_game.getHeight() * 0.8f);
        }

        // Centres the panel on the screen, using the size taken from the background in initWidget.
        setX(GlobalConfig.getScWidth() / 2 - getWidth() / 2);
        setY(GlobalConfig.getScHeight() / 2 - getHeight() / 2);
    }

    @Override
    public void addToCurrGroup() {
        addActor(bg);
        addActor(btn_close);
        if (btn_more_game != null) addActor(btn_more_game);
    }

    @Override
    public String getAtlasPath() {
        return null;
    }

    /**
     * This leaves the origin unchanged, so scaling pivots on whatever origin the actor already
     * has, in scene2d its bottom-left corner by default.
     */
    @Override
    public void setOrigin() {

    }
}
