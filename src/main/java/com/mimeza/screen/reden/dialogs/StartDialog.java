/*
 * A start dialog for the reden screen, whose parts are built, placed, stacked and wired by the
 * four overrides. initWidget loads the images and sizes the group to the background, initPos
 * places them from that background, and addToCurrGroup adds them in draw order. The start button
 * puts RedsData into a started, unstopped state and spends an entry only when jishi is still
 * false; cancel just closes. The constructor stores itself in a static field that the close
 * actions go through.
 */
package com.mimeza.screen.reden.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.listener.MyClickListener;
import com.mimeza.mine.group.MySwingGroup;
import com.mimeza.screen.reden.RedsData;
import com.mimeza.utils.Loader;

public class StartDialog extends MySwingGroup {

    private Image imgBg;
    private Image btnCancel;
    private Image btnStart;

    private Image imgSlide;
    private Image imgTime;
    private Image txtSlide;
    private Image txtTime;
    private Image btnExplain;
    private Image btnReden;
    /**
     * Reassigned by each constructor call, so the cancel and start buttons remove whichever dialog
     * was built last.
     */
    public static StartDialog startDialog;

    private TextureAtlas atlas;

    public StartDialog() {
        startDialog = this;
        ((MyClickListener) mask_bg.getListeners().get(0)).setDisable(true);//禁用背景点击事件
        // Tints mask_bg white at 0.8 alpha, so it stays partly transparent.
        mask_bg.setColor(1, 1, 1, 0.8f);
    }

    @Override
    public void setWidgetListeners() {
        //取消
        btnCancel.addListener(new MyClickListener(btnCancel) {
            @Override
            public void onTouchUp() {
                startDialog.remove();
            }
        });
        //开始
        btnStart.addListener(new MyClickListener(btnStart) {
            @Override
            public void onTouchUp() {
                RedsData.setStart(true);
                RedsData.setStop(false);
                startDialog.remove();
                // The entry count drops only while jishi is false, and jishi is set true here, so
                // pressing start again while it stays true spends no further entry.
                if (RedsData.getJishi() == false) {
                    RedsData.setJishi(true);
                    RedsData.decreaseTimesOfEntries();
                }
            }
        });
        //说明
        btnExplain.addListener(new MyClickListener(btnExplain) {
            @Override
            public void onTouchUp() {
                // The introduction is added to this dialog's stage, not inside the dialog, so it
                // remains when the dialog is removed.
                StartDialog.this.getStage().addActor(new IntroduceGroup(false));
            }
        });
        //我的红包
        btnReden.addListener(new MyClickListener(btnReden) {
            @Override
            public void onTouchUp() {

            }
        });
    }

    @Override
    public void initWidget() {
        atlas = Loader.loader.getTextureAtlas("imgs/screen/reden/main/main.pack");
        imgBg = new Image(atlas.findRegion("startDialog/bg"));
        btnCancel = new Image(atlas.findRegion("btn_close"));  //取消
        btnStart = new Image(atlas.findRegion("startDialog/btn_lijikaiqiang"));  //开始
        imgSlide = new Image(atlas.findRegion("times"));  //次数
        imgTime = new Image(atlas.findRegion("residualTime"));  //时间
        txtSlide = new Image(atlas.findRegion("startDialog/times")); //次数文字
        txtTime = new Image(atlas.findRegion("startDialog/residualTime")); //时间文字
        btnExplain = new Image(atlas.findRegion("btn_note"));  //说明
        btnReden = new Image(atlas.findRegion("btn_myReds"));  //我的红包

        // initPos measures from imgBg and setWidgetListeners uses these images, so initWidget has
        // to run before both, which would otherwise meet nulls.
        this.setSize(imgBg.getWidth(), imgBg.getHeight()); //设置弹窗的大小
    }

    @Override
    public void initPos() {
        // Pins the close button to the background's top-right corner, x = bg width − button width
        // and y = bg height − button height.
        btnCancel.setPosition(imgBg.getWidth() - btnCancel.getWidth(), imgBg.getHeight() - btnCancel.getHeight());
        btnStart.setPosition(imgBg.getWidth() / 2f - btnStart.getWidth() / 2f, imgBg.getY() + 22);
        // Both icons start from the centred x and are pushed apart, 117 left and 107 right; with a
        // 400-wide background and a 60-wide icon, x = 200 − 30 − 117 = 53.
        imgSlide.setPosition(imgBg.getWidth() / 2f - imgSlide.getWidth() / 2f - 117, 537);
        imgTime.setPosition(imgBg.getWidth() / 2f - imgTime.getWidth() / 2f + 107, 537);
        txtSlide.setPosition(imgSlide.getX() + 55, 550);
        txtTime.setPosition(imgTime.getX() + 55, 550);
        btnExplain.setPosition(-45, 401);
        btnReden.setPosition(344, 401);

    }

    @Override
    public void addToCurrGroup() {
        // Add order is draw order, so the background goes first and stays behind the rest.
        addActor(imgBg);
        addActor(btnCancel);
        addActor(btnStart);
        addActor(imgSlide);
        addActor(imgTime);
        addActor(txtSlide);
        addActor(txtTime);
        addActor(btnExplain);
        addActor(btnReden);
    }

    @Override
    public String getAtlasPath() {
        return null;
    }
}
