/*
 * A confirmation dialog shown on the reden screen, built from the dialog atlas at fixed positions.
 * The back key, the close button and the continue button each remove it and set RedsData's stop
 * flag back to false. The exit button instead switches to the rest screen and resets RedsData.
 */
package com.mimeza.screen.reden.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.listener.MyClickListener;
import com.mimeza.mine.group.MySingleGroup;
import com.mimeza.screen.reden.RedsData;
import com.mimeza.utils.Loader;

/**
 * 返回键提示， 并且退出当前界面
 */
public class TipOfCancelDialog extends MySingleGroup{

    private TextureAtlas atlas;
    private Image imgBg;
    private Image imgCancel;

    private Image btnExit;
    private Image btnContinue;

    /**
     * Overwritten by each constructor call, so it refers to the latest dialog built.
     */
    public static TipOfCancelDialog tipDialog;

    public TipOfCancelDialog() {
        tipDialog = this;
    }

    @Override
    public void onClickKeyBack() {
        // The back key behaves like close and continue, so every way of dismissing the dialog
        // leaves RedsData with stop cleared.
        remove();
        RedsData.setStop(false);
    }

    @Override
    public void setWidgetListeners() {
        //关闭
        imgCancel.addListener(new MyClickListener(imgCancel) {
            @Override
            public void onTouchUp() {
                TipOfCancelDialog.this.remove();
                RedsData.setStop(false);
            }
        });
        //立即退出
        btnExit.addListener(new MyClickListener(btnExit) {
            @Override
            public void onTouchUp() {
                // Resetting RedsData after switching to SCREEN_REST means a later entry starts with
                // fresh data.
                MyGame.mg.switchScreen(MyGame.SCREEN_REST);
                RedsData.resetData();
            }
        });
        //继续游戏
        btnContinue.addListener(new MyClickListener(btnContinue) {
            @Override
            public void onTouchUp() {
                TipOfCancelDialog.this.remove();
                RedsData.setStop(false);
            }
        });
    }

    @Override
    public void initWidget() {
       // Loaded with getLoad from the dialog pack, not from the reden main atlas that StartDialog
       // reads.
       atlas = Loader.loader.getLoad("imgs/screen/reden/dialog/dialog.pack");
        imgBg = new Image(atlas.findRegion("exitTip/bg"));
        imgCancel = new Image(atlas.findRegion("btn_close"));
        btnExit = new Image(atlas.findRegion("exitTip/nowExit"));
        btnContinue = new Image(atlas.findRegion("exitTip/continue"));

    }

    @Override
    public void initPos() {
        // Fixed coordinates inside this group: the close button at (406, 649) sits near the
        // top-right of a background starting at (98, 515), and continue (x 112) is left of exit (x
        // 245) on the same row.
        imgBg.setPosition(98,515);
        imgCancel.setPosition(406, 649);
        btnExit.setPosition(245, 383);
        btnContinue.setPosition(112, 383);

    }

    @Override
    public void addToCurrGroup() {
        addActor(imgBg);
        addActor(imgCancel);
        addActor(btnExit);
        addActor(btnContinue);
    }

    @Override
    public String getAtlasPath() {
        return null;
    }

    @Override
    public void setAppearAction() {
    }

    @Override
    public void setDisappearAction() {
    }


}
