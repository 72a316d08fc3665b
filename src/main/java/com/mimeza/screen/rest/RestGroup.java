/*
 * Builds and runs the rest screen's level map: twelve pages of stops scrolled together by
 * dragging, fixed side and bottom icons that open popups, a holy water bar with a three-minute
 * refill countdown, a first-visit guide, and a reward animation after a level is cleared. The
 * constructor credits refill time that passed while the screen was away. init then loads the
 * atlases, builds the widgets in a set order, puts them on the stage, and registers the stage and
 * then this group on the shared input multiplexer. It finally opens any follow-up that the static
 * flags set by other screens ask for. Most popups it opens are stored in baseGroup, and keyDown
 * closes the highest of baseGroup3 down to baseGroup that is still on the stage, or else returns
 * to the menu.
 */
package com.mimeza.screen.rest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.others.Guidance;
import com.mimeza.others.Properties;
import com.mimeza.screen.game.MyWin;
import com.mimeza.screen.reden.RedsData;
import com.mimeza.screen.rest.single.AddHolyWater;
import com.mimeza.screen.rest.single.GameBeforeGkTarget;
import com.mimeza.screen.rest.single.RewardOfKey;
import com.mimeza.screen.rest.single.TopBox;
import com.mimeza.single.DiamondLuckyDraw;
import com.mimeza.single.MyBackPack;
import com.mimeza.single.success.MySuccess;
import com.mimeza.single.SignGroup;
import com.mimeza.single.base.BaseGroup;
import com.mimeza.single.holy.HolySource;
import com.mimeza.single.libao.GiftBagOfAll;
import com.mimeza.single.libao.TimeLimitLiBaoTk;
import com.mimeza.single.mall.Mall;
import com.mimeza.single.mall.RisingStuff;
import com.mimeza.single.mall.SingleStuff;
import com.mimeza.single.match.MatchData;
import com.mimeza.single.match.MonthMatch;
import com.mimeza.utils.Def;
import com.mimeza.utils.DrawNum;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyPreferences;
import com.mimeza.utils.Tools;
import com.mimeza.util.WidgetFactory;
import com.myapp.sdkproxy.SdkProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

/**
 * Serves both as the container of the scrolling pages and as an InputProcessor placed after the
 * stage in MyGame.multiplexerGame, so its input methods only see events that the stage leaves
 * unhandled.
 */
public class RestGroup extends Group implements InputProcessor {

    private Stage stage;
    private Image imgBottomBg, imgPhy, imgPhyBottomPink, imgPhyBottomBlue, imgWheel, imgWheelBottom, imgSign,
            imgHolyWater,
            imgLibao,
            imgMask, imgSignMask, imgBackpackMask, imgLotteryTip, imgSignTip,
            imgReds;
    public Image ibtnPhy, ibtnWheel, ibtnSign, ibtnLibao, ibtnMonthMatch, ibtnStar, ibtnDiamond, ibtnBackPack, ibtnMoney, ibtnGift, ibtnHolyWater, imgMoney, imgStar, imgMonthMatch;
    private SignGroup signGroup;
    private TextureAtlas gkMapAtlas, atlas, numbersAtlas0, numbersAtlas1, atlasCountDown, atlasGAnim;
    public Mall mall;
    public MonthMatch monthMatch;
    private MySuccess mySuccess;
    private Image imgAchievement, textAchievement, imgCountDown, imgGuideHand, imgGuideDialog, imgGuideMask, translucent, imgBlankMask;
    private TextureRegion trBottom, trHolyWaterCurrentProgress, trHolyWaterFullProgress, trXieGang, trSuffix, trRedPointBg;
    private TextureRegion[] tr_cd_nums;
    private Actor guideEffect;
    private Sprite[] numbers0, numbers1, numbers2, spFraction;
    /**
     * diamondNum is Properties.myMoney / 2000, refreshed on every draw of this group; iconState,
     * iconIndex, intervalTime and times drive the month-match icon animation built in addBtn.
     */
    int iconState, iconIndex, hightLevel, diamondNum, count;
    int intervalTime, times;
    private Array<Sprite> spIcon;
    private Array<Sprite> gAnim;

    /**
     * Keys passed to getGroupMask; they pick which popup a tap on the mask closes and which field
     * keeps that mask.
     */
    private static final int SIGN = 0x0;
    private static final int MY_BACKPACK = 0x1;

    private int guankaId;
    /**
     * Popup layers for the BACK key: keyDown tries baseGroup3 first, then baseGroup2, baseGroup1
     * and finally baseGroup.
     */
    public BaseGroup baseGroup, baseGroup1, baseGroup2, baseGroup3;

    /**
     * These flags are set elsewhere. goToMM, isNextGame and isStartLatestGq are cleared here once
     * acted on.
     */
    public static boolean isOpenTarget, goToMM, isStartLatestGq, isNextGame, isOpenLibao;
    public static TextureRegion trWan, trWaitReview;
    /**
     * Total stars over all levels, recomputed from Properties.everyGkStar each time init runs.
     */
    public static int myStar;

    /**
     * Drag state for pointer 0 only, used by the listener built in addScrollListener.
     */
    float touchDownY, lastDragY;
    int giftId;
    Random random;
    public TopBox topBox;

    private boolean isOpenGk;
    /**
     * Parallel to needKeyNum by index: when Properties.gid + 1 equals openLevelOfGkNum[i],
     * openLevel offers reward group i, which counts as open with at least needKeyNum[i] keys. For
     * example, gid 27 matches 28 at index 1 and needs 8 keys.
     */
    private int[] openLevelOfGkNum = {12, 28, 45, 60, 85, 110, 120};
    private int[] needKeyNum = {5, 8, 12, 12, 11, 3, 0};

    /**
     * Text drawn by imgCountDown; it keeps "03:00" when the constructor finds no countdown is
     * needed.
     */
    private String strCountDown = "03:00";
    private SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
    /**
     * Seconds left until the next unit of holy water, counted down by the one-second ticker built
     * in addImage.
     */
    private int restore_seconds;

    /**
     * Credits holy water earned while away, at one unit per 180000 ms (three minutes) since the
     * stored restore_time, with a cap of 30. Nothing is done once the player already holds 30 or
     * more.
     */
    public RestGroup() {
        // 倒计时按时长格式化，不受本地时区影响
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (HolySource.myHolyWater < 30) {
            long current_time = new Date().getTime();
            // A missing key falls back to the current time, so the span is zero and a first visit
            // adds nothing.
            long restore_start_time = MyPreferences.getLong("restore_time", current_time);
            long span_time = current_time - restore_start_time;
            // Example: a span of 400000 ms gives quantity 2 and leaves 40000 ms toward the next
            // unit.
            int quantity = (int) (span_time / 180000l);
            HolySource.myHolyWater += quantity;
            // The units given are taken off the span, so a later visit does not give them again.
            MyPreferences.putLong("restore_time", restore_start_time + quantity * 180000l);
            HolySource.saveMyHolyWater();
            // The uncapped total is saved first, and the cap then overwrites it with 30 and saves
            // again.
            if (HolySource.myHolyWater >= 30) {
                HolySource.myHolyWater = 30;
                HolySource.saveMyHolyWater();
            } else {
                // Continuing the example, a 40000 ms remainder is 40 s, so restore_seconds is 140
                // and the text reads 02:20.
                restore_seconds = 180 - (int) ((span_time % 180000l) / 1000l);
                restore_seconds = restore_seconds == 0 ? 180 : restore_seconds;
                strCountDown = sdf.format(new Date(restore_seconds * 1000));
            }
        }
    }

    /**
     * Must run after construction, with the stage this group will join. The order matters:
     * gkMapAtlas and atlas must be loaded before addBtn and addImage. The digit sprites must exist
     * before addToGroup, because its refreshHoly builds the fraction sprites from numbers1.
     */
    public void init(Stage stage, InputMultiplexer input) {
        this.stage = stage;
        iconState = 0;
        // 在每个界面进入的时候都清除舞台
        MyGame.clearStage();

        // Integer division: a myMoney of 4500 gives 2, and the remainder is dropped.
        DiamondLuckyDraw.diamondNum = Properties.myMoney / 2000;
        myStar = 0;
        for (int i = 0; i < Properties.everyGkStar.length; i++) {
            myStar += Properties.everyGkStar[i];

        }

        gkMapAtlas = Loader.loader.getLoad("imgs/screen/rest/rest.pack");
        atlas = Loader.loader.getLoad("imgs/screen/rest/single/rest_target.pack");
        numbersAtlas0 = Loader.loader.getLoad("imgs/others/numbers.pack");
        numbersAtlas1 = Loader.loader.getLoad("imgs/others/holy/digits.pack");

        trBottom = new TextureRegion(gkMapAtlas.findRegion("color_lump"));
        imgBottomBg = new Image(trBottom);

        trXieGang = new TextureRegion(gkMapAtlas.findRegion("xiegang"));

        // 添加按钮
        addBtn();
        addImage();

        OneGroup[] ogs = new OneGroup[12];
        for (int i = 0; i < ogs.length; i++) {
            ogs[i] = new OneGroup(i);
            addActor(ogs[i]);
        }
        // setZIndex with an index past the end moves an actor to the end of the list, so each
        // lower-numbered page is pushed last in turn. The children end up as ogs[11] first and
        // ogs[0] last, so ogs[0] draws on top and is the scroll listener's child 11.
        for (int i = ogs.length - 2; i >= 0; i--) {
            ogs[i].setZIndex(ogs[i + 1].getZIndex() + 1);
        }
        // The group covers the 480 by 850 view, and 850 is also the page height that the scroll
        // limits use.
        setBounds(0, 0, 480, 850);
        addScrollListener();

        // Three digit sets: numbers0 for the lottery count under the wheel, numbers1 for the holy
        // water fraction, and numbers2 for the badge on the reds icon.
        numbers0 = new Sprite[10];
        numbers1 = new Sprite[10];
        numbers2 = new Sprite[10];
        for (int i = 0; i < numbers0.length; i++) {
            numbers0[i] = new Sprite(numbersAtlas0.findRegion(i + ""));
            numbers1[i] = new Sprite(numbersAtlas1.findRegion(i + ""));
            numbers2[i] = new Sprite(Loader.loader.getTextureAtlas("imgs/month_match/month_match.pack").findRegion("number/mm_times" + i));
        }

        // 将控件添加到舞台
        addToGroup(stage);
        createMMIconGroup();
        stage.addActor(mmIconGroup);
        stage.addActor(imgMonthMatch);
        stage.addActor(imgReds);
        createRedsIconGroup();
        stage.addActor(redsIconGroup);


        // 体力，抽奖，签到，礼包，成就有缩放动效
        imgPhy.addAction(getScaleAction(0.05f, 1f));
        imgWheel.addAction(getScaleAction(0.05f, 1f));

        ibtnSign.addAction(getScaleAction(0.1f, 1f));
        ibtnLibao.addAction(getScaleAction(0.1f, 1f));
        ibtnHolyWater.addAction(getScaleAction(0.1f, 1f));
        imgAchievement.addAction(getScaleAction(0.1f, 1f));

        addImageLotteryTipAction(imgLotteryTip);
        addImageSignTipAction(imgSignTip);

        // The stage is added before this group, so the stage is offered each event first and
        // keyDown only sees BACK when the stage does not handle it.
        MyGame.multiplexerGame.addProcessor(stage);
        MyGame.multiplexerGame.addProcessor(this);
        Gdx.input.setInputProcessor(MyGame.multiplexerGame);

        // Added after the icons, so it draws above them.
        topBox = new TopBox(2);
        getStage().addActor(topBox);


        // 设置开放关卡
        openLevel();

        // The guide runs on every visit until finishRestGuide saves guideRest as true.
        if (!Guidance.guideRest) {
            guideSign();
        }


        // guankaId ends as the last index whose myGk entry is 0; if there is none, it keeps its
        // previous value.
        for (int i = 0; i < Properties.myGk.length; i++) {
            if (Properties.myGk[i] == 0) {
                guankaId = i;
            }
        }
        // isOpenTarget is only read here, not cleared, and the reward animation is skipped when
        // the month match is about to open.
        if (isOpenTarget && !goToMM) {

            // 副本通关以后显示小动画飞奖励
            displayAnimReward();
        }
        //打开活动礼包
        openLibao();

        // The flag is cleared before use, so a later init does not open the month match again.
        if (goToMM) {
            goToMM = false;
            goToMM();
        }
    }

    /**
     * Opens the month match directly, without the network checks that openMM makes.
     */
    private void goToMM() {
        MonthMatch mm = new MonthMatch();
        baseGroup = mm;
        getStage().addActor(mm);
    }

    /**
     * Shows the gift bag with pay id "66" only after the guide, while isOpenLibao is set and the
     * SDK's "rest" info equals "true". Calling equals on the literal means a null reply counts as
     * false.
     */
    private void openLibao() {
        if (Guidance.guideRest && isOpenLibao && "true".equals(SdkProxy.getAppInfo(".", "rest"))) {
            // The mask is a final local, so onCancel removes exactly this mask even if the
            // translucent field is later reassigned.
            final Image translucent = WidgetFactory.getMaskBg();
            GiftBagOfAll giftBag = new GiftBagOfAll(translucent, 0, "66") {
                @Override
                public void onCancel() {
                    translucent.remove();
                }
            };
            getStage().addActor(translucent);
            giftBag.addAction();
            baseGroup = giftBag;
            getStage().addActor(giftBag);
        }
    }

    /**
     * Scrolls the twelve pages together by one-finger drags. Only pointer 0 is followed, so a
     * second finger neither starts nor moves a scroll.
     */
    private void addScrollListener() {
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true makes this listener the target of the touch, which scene2d needs
                // in order to send the later touchDragged and touchUp events here.
                if (pointer > 0)
                    return false;
                touchDownY = y;
                lastDragY = y;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (pointer > 0)
                    return;
                // Drag distance is scaled by 1.4, so a 100 px finger move scrolls the pages 140
                // px. lastDragY holds the previous drag position, so each event applies only the change
                // since the last one.
                float offy = (y - lastDragY) * 1.4f;
                // Child 11 is the last page in this loop, so each page's limit test reads child
                // 11's Y before child 11 itself moves in this event.
                for (int i = 0; i < getChildren().size; i++) {
                    Actor actor = getChildren().get(i);
                    if (actor instanceof OneGroup) {
                        float yy = getChildren().get(i).getY() + offy;

                        if (y < lastDragY) {
                            // Child 11 is the last of the twelve pages. The z-index loop in init
                            // reverses their order, and the other actors of this group are added
                            // after the pages, so they sit at higher indices and fail the
                            // instanceof test. Child 11 is kept between -9350 and 0, which is 11
                            // pages of 850. A move that would pass either limit snaps every page
                            // to its child index times 850 from that limit, so the 850 spacing is
                            // kept.
                            if (getChildren().get(11).getY() + offy <= -9350) {
                                getChildren().get(i).setY(-(i * 850));
                            } else {
                                getChildren().get(i).setY(yy);
                            }
                        } else {
                            if (getChildren().get(11).getY() + offy >= 0) {
                                getChildren().get(i).setY(9350 - i * 850);
                            } else {
                                getChildren().get(i).setY(yy);
                            }
                        }
                    }


                }
                lastDragY = y;

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0)
                    return;
                // Only pointer 0 reaches ClickListener's own touchUp, which matches touchDown.
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Plays the reward after a cleared level. It shows a one-pass frame animation over the cleared
     * stop's button and flies ten diamonds and one holy water to their counters. It then shows the
     * current stop's button and, if asked, the next level's target panel. OneGK.lastStop must be
     * set, and TopBox.tb must be non-null when the runs fire.
     */
    private void displayAnimReward() {
        atlasGAnim = Loader.loader.getTextureAtlas("imgs/screen/rest/frame_anim/fa_btn_guanqia.pack");
        gAnim = atlasGAnim.createSprites("img_nxet");
        final ImageButton ibtnOrigin = OneGK.lastStop.imgStart;
        // A blank image covering the 480 by 850 view hosts the frame animation in its draw. While
        // it is on the stage, it takes taps meant for the map beneath it, until showTarget removes
        // it.
        imgBlankMask = new Image() {

            boolean animFlag;
            int delay, index;

            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // delay rises by one on each even Def.Times until it reaches 10, and then animFlag
                // turns on. After that delay stays at 10, so the animation is not started again.
                if (Def.Times % 2 == 0 && delay != 10) {
                    delay++;
                    if (delay == 10)
                        animFlag = true;
                }
                if (animFlag) {
                    Sprite eachFrame = gAnim.get(index);
                    // Frames are centred on the button. The Y of OneGK.lastStop's parent page is
                    // added, so the frames follow the page's scroll offset.
                    eachFrame.setX(ibtnOrigin.getX() + ibtnOrigin.getWidth() / 2 - eachFrame.getRegionWidth() / 2);
                    eachFrame.setY(ibtnOrigin.getY() + ibtnOrigin.getHeight() / 2 + OneGK.lastStop.getParent().getY() - eachFrame.getRegionHeight() / 2);
                    eachFrame.draw(batch);
                    // The flag is taken from the index before it advances, so the last frame is
                    // drawn on one call only and then drawing stops for good.
                    animFlag = index == gAnim.size - 1 ? false : true;
                    if (Def.Times % 10 == 0)
                        index = ++index % gAnim.size;
                }
            }
        };
        imgBlankMask.setSize(480, 850);
        getStage().addActor(imgBlankMask);


        RunnableAction addRisingDiamond = Actions.run(new Runnable() {
            @Override
            public void run() {
                getStage().addActor(new RisingStuff(RisingStuff.Stuff.DIAMOND, MyWin.thisMoney, TopBox.tb.imgMoney.getX() + 5, TopBox.tb.imgMoney.getY() - 25));
            }
        });
        RunnableAction addRisingHolyWater = Actions.run(new Runnable() {
            @Override
            public void run() {
                getStage().addActor(new RisingStuff(RisingStuff.Stuff.HOLY_WATER, MyWin.rewardHolyWater, imgPhy.getX(), imgPhy.getY()));
            }
        });

        // Each diamond starts at the button's centre, with the page Y added as above, and targets
        // (20, 792); the last argument gives it its index.
        final SingleStuff[] ssDiamonds = new SingleStuff[10];
        Action[] addDiamonds = new Action[ssDiamonds.length];
        for (int i = 0; i < ssDiamonds.length; i++) {
            ssDiamonds[i] = new SingleStuff(RisingStuff.Stuff.DIAMOND,
                    ibtnOrigin.getX() + ibtnOrigin.getWidth() / 2,
                    ibtnOrigin.getY() + ibtnOrigin.getHeight() / 2 + OneGK.lastStop.getParent().getY(),
                    20, 792, i);
            final int fi = i;
            Action run = Actions.run(new Runnable() {
                @Override
                public void run() {
                    getStage().addActor(ssDiamonds[fi]);
                }
            });
            // Each diamond waits 0.2 s inside the sequence, so the diamonds appear 0.2 s apart.
            addDiamonds[i] = Actions.delay(0.2f, run);
        }

        //为最后一颗钻石添加动画
        // It and the holy water get run actions of their own: a pooled action serves one actor.
        ssDiamonds[ssDiamonds.length - 1].addAction(Actions.delay(2f, Actions.run(addRisingDiamond.getRunnable())));

        //所有的钻石动画
        Action addDiamondsSequence = Actions.sequence(addDiamonds);

        // The holy water flies from the same start point to the bottom centre of ibtnPhy, and 0.7
        // s after it starts acting it adds the rising holy water.
        final SingleStuff ssHolyWater = new SingleStuff(RisingStuff.Stuff.HOLY_WATER, ibtnOrigin.getX() + ibtnOrigin.getWidth() / 2, ibtnOrigin.getY() + ibtnOrigin.getHeight() / 2 + OneGK.lastStop.getParent().getY(), ibtnPhy.getX() + ibtnPhy.getWidth() / 2, ibtnPhy.getY(), 0);
        ssHolyWater.addAction(Actions.delay(0.7f, Actions.run(addRisingHolyWater.getRunnable())));
        Action addHolyWater = Actions.run(new Runnable() {
            @Override
            public void run() {
                getStage().addActor(ssHolyWater);
            }
        });
        Action showTarget = Actions.run(new Runnable() {
            @Override
            public void run() {
                imgBlankMask.remove();
                // isNextGame is cleared first, so the target opens once. It is stored as
                // baseGroup, so BACK closes it.
                if (isNextGame) {
                    isNextGame = false;
                    Rest.rest.target = new GameBeforeGkTarget();
                    Rest.rest.target.init(getStage(), guankaId, false);
                    Rest.rest.restGroup.baseGroup = Rest.rest.target;
                }
            }
        });
        Action showCurrStop = Actions.run(new Runnable() {
            @Override
            public void run() {
                // Replaces the current stop's start button with an ImageButton of trCurrStop at
                // the same place, with the same click listener, then shows imgMedal and peGroup.
                // Clearing the flag makes this happen once.
                if (isStartLatestGq) {
                    ImageButton imgStart = OneGK.currStop.imgStart;
                    ImageButton ibtnCurrStop = Tools.createImageButton(OneGK.currStop.trCurrStop);
                    ibtnCurrStop.addListener(OneGK.currStop.clickListener);
                    ibtnCurrStop.setPosition(imgStart.getX(), imgStart.getY());
                    imgStart.remove();
                    OneGK.currStop.addActor(ibtnCurrStop);
                    OneGK.currStop.imgMedal.setVisible(true);
                    OneGK.currStop.peGroup.setVisible(true);
                    isStartLatestGq = false;
                }
            }
        });


        // The delays add up to a timeline from now: the diamonds appear from about 1.0 s to 2.8 s
        // and addRisingDiamond runs at 3.1 s. The holy water is added at 4.1 s, addRisingHolyWater
        // runs at 4.4 s, showCurrStop at 4.7 s and showTarget at 5.6 s.
        Action sequence = Actions.sequence(Actions.delay(0.8f, addDiamondsSequence), Actions.delay(0.3f, addRisingDiamond), Actions.delay(1f, addHolyWater), Actions.delay(0.3f, addRisingHolyWater), Actions.delay(0.3f, showCurrStop), Actions.delay(0.9f, showTarget));
        addAction(sequence);
    }

    /**
     * Picks the time-limited popup when the stored "isFirstTime" flag is false (its default) and
     * the SDK's "isTime" info equals "true". Every other case shows the gift bag with pay id "70".
     * Only the time-limited branch adds a listener to the mask here, so a tap on it calls
     * tk.exit().
     */
    private void openTimeLimitLibao() {
        boolean isFirstXian = MyPreferences.getBoolean("isFirstTime", false);
        translucent = WidgetFactory.getMaskBg();
        if (!isFirstXian) {
            if ("true".equals(SdkProxy.getAppInfo(".", "isTime"))) {
                final TimeLimitLiBaoTk tk = new TimeLimitLiBaoTk() {
                    @Override
                    public void onCancel() {
                        translucent.remove();
                    }
                };
                baseGroup = tk;
                translucent.addListener(new MyClickListener(translucent) {
                    @Override
                    public void onTouchUp() {
                        tk.exit();
                    }
                });
                getStage().addActor(translucent);
                tk.addAction();
                getStage().addActor(tk);
            } else {
                GiftBagOfAll giftBag = new GiftBagOfAll(translucent, 0, "70") {
                    @Override
                    public void onCancel() {
                        translucent.remove();
                    }
                };
                getStage().addActor(translucent);
                giftBag.addAction();
                baseGroup = giftBag;
                getStage().addActor(giftBag);
            }
        } else {
            GiftBagOfAll giftBag = new GiftBagOfAll(translucent, 0, "70") {
                @Override
                public void onCancel() {
                    translucent.remove();
                }
            };
            getStage().addActor(translucent);
            giftBag.addAction();
            baseGroup = giftBag;
            getStage().addActor(giftBag);
        }
    }


    /**
     * When the level id plus one hits a milestone whose reward group is still 0, shows RewardOfKey
     * and then marks the group with 1, so it shows once. Example: gid 59 matches 60 at index 3,
     * and 12 or more keys set isOpenGk to true.
     */
    private void openLevel() {

        for (int i = 0; i < openLevelOfGkNum.length; i++) {
            if (Properties.gid + 1 == openLevelOfGkNum[i] && Properties.myRewardGroup[i] == 0) {
                if (Properties.myKey >= needKeyNum[i]) {
                    isOpenGk = true;
                }
                final Image keyMask = WidgetFactory.getMaskBg();
                RewardOfKey reward = new RewardOfKey(isOpenGk, MyWin.key, keyMask) {
                    @Override
                    public void onCancel() {
                        keyMask.remove();
                    }
                };
                getStage().addActor(keyMask);
                reward.addAction();
                getStage().addActor(reward);
                Properties.myRewardGroup[i] = 1;
            }
        }


    }

    private void addToGroup(Stage stage) {
        stage.addActor(this);
        stage.addActor(ibtnPhy);
        stage.addActor(ibtnWheel);
        stage.addActor(ibtnHolyWater);
        stage.addActor(ibtnSign);
        stage.addActor(ibtnLibao);
        stage.addActor(ibtnMonthMatch);


        stage.addActor(imgPhy);
        stage.addActor(imgWheel);
        stage.addActor(imgSign);
        stage.addActor(imgHolyWater);
        stage.addActor(imgLibao);
        // addImage only creates imgCountDown when holy water is below 30, so the same test keeps a
        // null actor off the stage.
        if (HolySource.myHolyWater < 30)
            stage.addActor(imgCountDown);
        // Both bar layers go into this group rather than onto the stage: the blue base first, then
        // the pink fill that refreshHoly adds above it.
        addActor(imgPhyBottomBlue);
        refreshHoly();

        stage.addActor(imgWheelBottom);


        stage.addActor(imgLotteryTip);
        stage.addActor(imgSignTip);


        stage.addActor(imgBottomBg);
        stage.addActor(ibtnDiamond);
        stage.addActor(ibtnBackPack);
        stage.addActor(ibtnGift);


    }

    /**
     * Returns an image of the left part of the full bar region, sized by holyWater / 30. For
     * example, 12 gives a rate of 0.4, so the crop keeps 40% of the width, cut to a whole pixel.
     * Its draw also prints the live value as "n/30", capped at 30 and centred on imgPhyBottomBlue.
     * The text follows every change at once, but the width only changes when refreshHoly builds a
     * new image.
     */
    private Image getHolyWaterLength(int holyWater) {

        if (trHolyWaterFullProgress == null)
            trHolyWaterFullProgress = new TextureRegion(gkMapAtlas.findRegion("holy_water_bottom"));
        float rate = holyWater / 30f;
        int progressWidth = (int) (trHolyWaterFullProgress.getRegionWidth() * rate);
        int progressHeight = trHolyWaterFullProgress.getRegionHeight();
        trHolyWaterCurrentProgress = new TextureRegion(trHolyWaterFullProgress, 0, 0, progressWidth, progressHeight);
        // Built once: indices 0 to 9 reuse the numbers1 digit sprites and index 10 holds the slash
        // region, so numbers1 must be filled first.
        if (spFraction == null) {
            spFraction = new Sprite[10 + 1];
            System.arraycopy(numbers1, 0, spFraction, 0, numbers1.length);
            spFraction[10] = new Sprite(trXieGang);
        }
        return new Image(trHolyWaterCurrentProgress) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                DrawNum.drawFractionFromCenter(new StringBuilder().append(Math.min(30, HolySource.myHolyWater)).append("/").append(30).toString(), imgPhyBottomBlue.getX() + imgPhyBottomBlue.getWidth() / 2, imgPhyBottomBlue.getY() + imgPhyBottomBlue.getHeight() / 2, spFraction, batch);
            }
        };
    }

    /**
     * Replaces the fill image rather than resizing it, removing the old one first so that only one
     * fill exists. Call it after any change to HolySource.myHolyWater.
     */
    public void refreshHoly() {
        if (imgPhyBottomPink != null)
            imgPhyBottomPink.remove();
        imgPhyBottomPink = getHolyWaterLength(Math.min(HolySource.myHolyWater, 30));
        imgPhyBottomPink.setPosition(25, 687);
        addActor(imgPhyBottomPink);

    }

    /**
     * First step of the guide. Each tap on the mask moves on to the next step: wheel, holy source,
     * first stop, and then finishRestGuide. A tap on the hand opens the feature that is raised
     * above the mask.
     */
    private void guideSign() {
        imgGuideMask = WidgetFactory.getMaskBg();
        imgGuideMask.addListener(new MyClickListener(imgGuideMask, false) {
            @Override
            public void onTouchUp() {
                guideWheel();
            }
        });
        getStage().addActor(imgGuideMask);
        // The mask was just added at the end, so these indices are past the end and each call
        // moves the actor to the top: the icon first, then its label above it.
        ibtnSign.setZIndex(imgGuideMask.getZIndex() + 1);
        imgSign.setZIndex(imgGuideMask.getZIndex() + 2);

        imgGuideHand = Guidance.getGuideHand();
        // Flipped horizontally; guideWheel sets the scale back to 1, and guideHolySource flips it
        // again.
        imgGuideHand.setScale(-1, 1);
        imgGuideHand.setPosition(imgSign.getX() + imgGuideHand.getWidth() / 2 - 20, imgSign.getY() - imgGuideHand.getHeight() / 2);
        imgGuideHand.addListener(new MyClickListener(imgGuideHand, false) {
            @Override
            public void onTouchUp() {
                openSignGroup();
            }
        });
        guideEffect = Guidance.getGuideClickEffect();
        guideEffect.setPosition(imgGuideHand.getX() - 10, imgGuideHand.getY() + imgGuideHand.getHeight() - 10);

        imgGuideDialog = Guidance.getRestDialog(0);
        imgGuideDialog.setX(480 - imgGuideDialog.getWidth());
        imgGuideDialog.setY(imgSign.getY() - imgGuideDialog.getHeight() - 30);

        getStage().addActor(imgGuideDialog);
        getStage().addActor(guideEffect);
        getStage().addActor(imgGuideHand);
    }

    /**
     * Clears the last step: it removes its dialog and click effect and makes a fresh effect. It
     * also drops every listener from the shared mask and hand, so only the next step's handlers
     * fire. The hand stays on the stage and is moved by the next step.
     */
    private void beforeGuide() {
        imgGuideDialog.remove();
        guideEffect.remove();
        guideEffect = Guidance.getGuideClickEffect();
        imgGuideMask.clearListeners();
        imgGuideHand.clearListeners();
    }

    public void guideWheel() {
        beforeGuide();

        imgGuideMask.addListener(new MyClickListener(imgGuideMask, false) {
            @Override
            public void onTouchUp() {
                guideHolySource();
            }
        });
        // Adding an actor that is already on the stage moves it to the end, so the mask covers
        // everything except the actors raised above it next.
        getStage().addActor(imgGuideMask);
        imgWheel.setZIndex(imgGuideMask.getZIndex() + 1);
        ibtnWheel.setZIndex(imgGuideMask.getZIndex() + 1);
        imgWheelBottom.setZIndex(imgGuideMask.getZIndex() + 1);

        imgGuideHand.setScale(1);
        imgGuideHand.setPosition(imgWheel.getX() + imgGuideHand.getWidth() / 2, imgWheel.getY() - imgGuideHand.getHeight() / 2);
        imgGuideHand.addListener(new MyClickListener(imgGuideHand, false) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(15);
                openWheel();
            }
        });
        guideEffect.setPosition(imgGuideHand.getX() + 10, imgGuideHand.getY() + imgGuideHand.getHeight() - 10);
        imgGuideDialog = Guidance.getRestDialog(1);
        imgGuideDialog.setX(10);
        imgGuideDialog.setY(850 - imgGuideDialog.getHeight() - 70);
        getStage().addActor(imgGuideDialog);
        getStage().addActor(guideEffect);
        getStage().addActor(imgGuideHand);
    }

    public void guideHolySource() {
        beforeGuide();
        imgGuideMask.addListener(new MyClickListener(imgGuideMask, false) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(15);
                guidePassStop();
            }
        });
        getStage().addActor(imgGuideMask);
        ibtnHolyWater.setZIndex(imgGuideMask.getZIndex() + 1);
        imgHolyWater.setZIndex(imgGuideMask.getZIndex() + 2);
        imgGuideHand.setPosition(imgHolyWater.getX() + imgGuideHand.getWidth() / 2, imgHolyWater.getY() - imgGuideHand.getHeight() / 2);
        imgGuideHand.addListener(new MyClickListener(imgGuideHand, false) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(15);
                openHolySource();
            }
        });
        imgGuideHand.setScale(-1, 1);
        guideEffect.setPosition(imgGuideHand.getX() - 10, imgGuideHand.getY() + imgGuideHand.getHeight() - 10);
        imgGuideDialog = Guidance.getRestDialog(2);
        imgGuideDialog.setX(480 - imgGuideDialog.getWidth());
        imgGuideDialog.setY(imgHolyWater.getY() - imgGuideDialog.getHeight() - 30);

        getStage().addActor(imgGuideDialog);
        getStage().addActor(guideEffect);
        getStage().addActor(imgGuideHand);
    }

    /**
     * Last step: a tap on the hand opens the target panel for level 0 and ends the guide, and a
     * tap on the mask only ends it.
     */
    public void guidePassStop() {
        beforeGuide();
        imgGuideDialog.remove();
        imgGuideMask.addListener(new MyClickListener(imgGuideMask, false) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(15);
                finishRestGuide();
            }
        });
        getStage().addActor(imgGuideMask);
        // Lifts OneGK.firstStop out of its page onto the stage, so it draws above the mask;
        // finishRestGuide puts it back into OneGroup.firstGroup.
        OneGK.firstStop.remove();
        getStage().addActor(OneGK.firstStop);
        imgGuideHand.setPosition(OneGK.firstStop.imgStart.getX() + OneGK.firstStop.imgStart.getWidth() / 2, OneGK.firstStop.imgStart.getY() - imgGuideHand.getHeight() / 2);
        imgGuideHand.addListener(new MyClickListener(imgGuideHand, false) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(15);

                Rest.rest.target = new GameBeforeGkTarget();
                Rest.rest.target.init(MyGame.myGameStage, 0, false);
                Rest.rest.restGroup.baseGroup = Rest.rest.target;
                finishRestGuide();
            }
        });
        imgGuideHand.setScale(1);
        getStage().addActor(imgGuideHand);
    }

    /**
     * Once guideRest is true and saved, BACK in keyDown, the backpack button, a tap on the sign
     * mask and openLibao all start working, and later visits skip the guide.
     */
    public void finishRestGuide() {
        imgGuideMask.remove();
        imgGuideHand.remove();
        OneGK.firstStop.remove();
        OneGroup.firstGroup.addActor(OneGK.firstStop);
        Guidance.guideRest = true;
        Guidance.saveGuidanceSwitch();
    }

    /**
     * During the guide the hand and click effect are removed; the guide mask stays and moves to
     * the next step on its next tap.
     */
    private void openSignGroup() {
        if (!Guidance.guideRest) {
            imgGuideHand.remove();
            guideEffect.remove();
        }

        signGroup = new SignGroup() {
            @Override
            public void onCancel() {
                imgSignMask.remove();
            }
        };
        signGroup.addAction();
        baseGroup = signGroup;
        // The mask is added before the popup, so it sits beneath it; getGroupMask keeps it in
        // imgSignMask for onCancel.
        getStage().addActor(getGroupMask(SIGN));
        getStage().addActor(signGroup);
    }

    private void openWheel() {
        if (!Guidance.guideRest) {
            imgGuideHand.remove();
            guideEffect.remove();
        }

        // The stage is passed to DiamondLuckyDraw, and this method only stores it as the BACK
        // target without adding it to the stage.
        baseGroup = new DiamondLuckyDraw(stage);
    }

    private void openHolySource() {
        if (!Guidance.guideRest) {
            imgGuideHand.remove();
            guideEffect.remove();
        }
        baseGroup = new HolySource();
        getStage().addActor(baseGroup);
    }


    /**
     * Makes a full-view mask and keeps it in imgSignMask or imgBackpackMask by index, so each
     * popup's close callback removes its own mask. A tap closes the matching popup through its
     * static instance, but for SIGN only after the guide; during the guide that tap does nothing.
     */
    private Image getGroupMask(final int index) {
        imgMask = WidgetFactory.getMaskBg();
        imgMask.setSize(480, 850);
        switch (index) {
            case SIGN:
                imgSignMask = imgMask;
                break;
            case MY_BACKPACK:
                imgBackpackMask = imgMask;
                break;
        }

        imgMask.addListener(new MyClickListener(imgMask, false) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(15);
                switch (index) {
                    case SIGN:
                        if (Guidance.guideRest) {
                            SignGroup.signGroup.exit();
                        }
                        break;
                    case MY_BACKPACK:
                        MyBackPack.myBackpack.exit();
                        break;
                }
            }
        });

        return imgMask;
    }


    public Group mmIconGroup, redsIconGroup;
    String[] mmIconImgs = {"imgs/screen/rest/pe/pe_month_match_icon0.jpg", "imgs/screen/rest/pe/pe_month_match_icon1.png"};
    String[] redsIconImgs = {"imgs/screen/rest/pe/pe_redsIcon0.png",
            "imgs/screen/rest/pe/pe_redsIcon1.png",
            "imgs/screen/rest/pe/pe_redsIcon2.png"};

    /**
     * Centres the effect on ibtnMonthMatch, so addBtn must have run before this.
     */
    private void createMMIconGroup() {
        mmIconGroup = WidgetFactory.createEffectGroup("imgs/screen/rest/pe/pe_month_match_icon", mmIconImgs);
        mmIconGroup.setPosition(ibtnMonthMatch.getX() + ibtnMonthMatch.getWidth() / 2, ibtnMonthMatch.getY() + ibtnMonthMatch.getHeight() / 2);
    }

    private void createRedsIconGroup() {
        redsIconGroup = WidgetFactory.createEffectGroup("imgs/screen/rest/pe/pe_redsIcon", redsIconImgs);
        redsIconGroup.setPosition(imgReds.getX() + imgReds.getWidth() / 2, imgReds.getY() + imgReds.getHeight() / 2);
    }

    /**
     * Builds the icon buttons, whose tap handlers open popups through the shared open helpers. It
     * also fills the static trWaitReview and trWan regions from atlas, so atlas must be loaded
     * first.
     */
    private void addBtn() {
        ibtnPhy = new Image(gkMapAtlas.findRegion("holy_water"));
        ibtnPhy.setPosition(38, 711);

        ibtnWheel = new Image(gkMapAtlas.findRegion("dial"));
        ibtnWheel.setPosition(32, 593);
        ibtnWheel.addListener(new MyClickListener(ibtnWheel) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(15);
                openWheel();
            }
        });

        ibtnSign = new Image(gkMapAtlas.findRegion("sign"));
        ibtnSign.setPosition(392, 699);
        ibtnSign.setOrigin(ibtnSign.getWidth() / 2, ibtnSign.getHeight() / 2);
        ibtnSign.addListener(new MyClickListener(ibtnSign) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(15);
                openSignGroup();
            }
        });

        ibtnLibao = new Image(gkMapAtlas.findRegion("img_libao"));
        ibtnLibao.setPosition(402, 467);
        ibtnLibao.setOrigin(ibtnLibao.getWidth() / 2, ibtnLibao.getHeight() / 2);
        ibtnLibao.addListener(new MyClickListener(ibtnLibao) {
            @Override
            public void onTouchUp() {
                openTimeLimitLibao();
            }
        });

        // ibtnMonthMatch has no drawable of its own. It is sized from frame 0 below so it can be
        // tapped, and its draw paints the frames at the fixed point (25, 458), which is also its
        // own position.
        spIcon = gkMapAtlas.createSprites("icon_month_match/icon");
        ibtnMonthMatch = new Image() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // State 0 holds frame 0 for 60 draw calls. State 1 then steps one frame whenever
                // Def.Times is a multiple of 3, and each wrap past the last frame counts one pass.
                // After two passes the icon returns to state 0.
                switch (iconState) {
                    case 0:
                        iconIndex = 0;
                        spIcon.get(iconIndex).setPosition(25, 458);
                        spIcon.get(iconIndex).draw(batch);
                        intervalTime++;
                        if (intervalTime >= 60 && times == 0) {
                            intervalTime = 0;
                            iconState = 1;
                        }
                        break;
                    case 1:
                        spIcon.get(iconIndex).setPosition(25, 458);
                        spIcon.get(iconIndex).draw(batch);
                        if (Def.Times % 3 == 0) {
                            iconIndex++;
                            if (iconIndex >= spIcon.size) {
                                iconIndex = 0;
                                times++;

                            }
                        }
                        if (times > 1) {
                            times = 0;
                            iconState = 0;
                        }
                }
            }
        };
        ibtnMonthMatch.setSize(spIcon.get(0).getWidth(), spIcon.get(0).getHeight());
        ibtnMonthMatch.setPosition(25, 458);
        ibtnMonthMatch.addListener(new MyClickListener(ibtnMonthMatch) {
            @Override
            public void onTouchUp() {
                openMM();
            }
        });
        imgMonthMatch = new Image(gkMapAtlas.findRegion("icon_month_match/txt_mm"));
        imgMonthMatch.setPosition(ibtnMonthMatch.getX(), ibtnMonthMatch.getY() - 10);
        imgMonthMatch.addListener(new MyClickListener(imgMonthMatch) {
            @Override
            public void onTouchUp() {
                openMM();
            }
        });

        ibtnHolyWater = new Image(gkMapAtlas.findRegion("holy_water_fountain"));
        ibtnHolyWater.setPosition(406, 573);
        ibtnHolyWater.setOrigin(ibtnHolyWater.getWidth() / 2, ibtnHolyWater.getHeight() / 2);
        ibtnHolyWater.addListener(new MyClickListener(ibtnHolyWater) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(15);
                openHolySource();
            }
        });

        ibtnDiamond = new Image(gkMapAtlas.findRegion("shop"));
        ibtnDiamond.setPosition(34, 3);
        ibtnDiamond.addListener(new MyClickListener(ibtnDiamond, false) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(15);
                translucent = WidgetFactory.getMaskBg();
                getStage().addActor(translucent);
                mall = new Mall() {
                    @Override
                    public void onCancel() {
                        translucent.remove();
                    }
                };
                baseGroup = mall;
                getStage().addActor(mall);
            }
        });

        ibtnBackPack = new Image(gkMapAtlas.findRegion("knapsack"));
        ibtnBackPack.setPosition(171, 3);
        ibtnBackPack.addListener(new MyClickListener(ibtnBackPack, false) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(15);
                // The backpack stays closed until the guide is finished.
                if (Guidance.guideRest) {
                    getStage().addActor(getGroupMask(MY_BACKPACK));
                    baseGroup = new MyBackPack() {
                        @Override
                        public void onClose() {
                            imgBackpackMask.remove();
                        }
                    };
                    getStage().addActor(baseGroup);
                }
            }
        });

        ibtnGift = new Image(gkMapAtlas.findRegion("gift_bag"));
        ibtnGift.setPosition(336, 3);
        ibtnGift.addListener(new MyClickListener(ibtnGift, false) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(15);
                showLibao();
            }

            private void showLibao() {
                // giftId is 0 or 1 and picks pay id "67" or "63"; the same giftId is also passed
                // to GiftBagOfAll.
                random = new Random();
                giftId = random.nextInt(2);
                String payId = null;
                if (giftId == 0) {
                    payId = "67";
                }
                if (giftId == 1) {
                    payId = "63";
                }
                translucent = WidgetFactory.getMaskBg();
                GiftBagOfAll giftBag = new GiftBagOfAll(translucent, giftId, payId) {
                    @Override
                    public void onCancel() {
                        translucent.remove();
                    }
                };
                getStage().addActor(translucent);
                giftBag.addAction();
                baseGroup = giftBag;
                getStage().addActor(giftBag);
            }
        });

        trWaitReview = new TextureRegion(atlas.findRegion("review"));
        trWan = new TextureRegion(atlas.findRegion("wan"));

    }

    /**
     * Opens the month match only with a network connection and a known network time. If one retry
     * still gives no time, nothing opens and no message is shown.
     */
    private void openMM() {
        if (!Tools.isNetworkConnected(MyGame.activity)) {
            Tools.showToast("对不起，没有网络了！");
        } else {
            if (MatchData.getNetworkTime() == null)
                MatchData.tryToGetNetworkTime();
            if (MatchData.getNetworkTime() != null) {
                Tools.setCurrLastDay();
                monthMatch = new MonthMatch();
                baseGroup = monthMatch;
                getStage().addActor(monthMatch);
            }
        }
    }

    /**
     * Builds the labels, the holy water icon and its countdown, the lottery and sign tips, the
     * reds icon and the achievement icon; gkMapAtlas must already be loaded.
     */
    private void addImage() {
        atlasCountDown = Loader.loader.getTextureAtlas("imgs/others/holy/countdown.pack");
        trSuffix = new TextureRegion(atlasCountDown.findRegion("suffix"));
        tr_cd_nums = new TextureRegion[11];
        for (int i = 0; i < tr_cd_nums.length; i++) {
            tr_cd_nums[i] = new TextureRegion(atlasCountDown.findRegion("time_num/" + i));
        }

        imgPhy = new Image(gkMapAtlas.findRegion("paoapo"));
        imgPhy.setPosition(21, 699);
        imgPhy.setOrigin(imgPhy.getWidth() / 2, imgPhy.getHeight() / 2);
        imgPhy.addListener(new MyClickListener(imgPhy) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(15);
                translucent = new Image(WidgetFactory.getTexture("imgs/translucent.png"));
                AddHolyWater holyWater = new AddHolyWater(translucent) {
                    @Override
                    public void onCancel() {
                        translucent.remove();
                    }
                };
                getStage().addActor(translucent);
                holyWater.addAction();
                baseGroup = holyWater;
                getStage().addActor(holyWater);
                if (!Guidance.guideRest) {
                }
            }
        });
        // The countdown image and its one-second ticker are only created when holy water starts
        // below 30.
        if (HolySource.myHolyWater < 30) {
            Action run = Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (HolySource.myHolyWater >= 30) {
                        if (imgCountDown != null && imgCountDown.hasParent())
                            imgCountDown.remove();
                    } else {
                        // Each tick takes off one second. At 0 a unit is granted and restore_time
                        // is set to now, so the constructor's next away-time count starts from
                        // this grant. Example: starting at 140, the unit arrives on the 140th
                        // tick, and the count restarts at 180 while still below 30.
                        restore_seconds -= 1;
                        strCountDown = sdf.format(new Date(restore_seconds * 1000));
                        if (restore_seconds == 0) {
                            MyPreferences.putLong("restore_time", new Date().getTime());
                            HolySource.myHolyWater += 1;
                            HolySource.saveMyHolyWater();
                            //刷新界面
                            refreshHoly();
                            if (HolySource.myHolyWater < 30) {
                                restore_seconds = 180;
                                strCountDown = sdf.format(new Date(restore_seconds * 1000));
                            } else {
                                if (imgCountDown != null && imgCountDown.hasParent())
                                    imgCountDown.remove();
                            }
                        }
                    }
                }
            });
            imgCountDown = new Image() {
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    super.draw(batch, parentAlpha);
                    // The countdown is drawn from the eleven tr_cd_nums regions, with the suffix
                    // 37 px to the right and 1 px lower.
                    DrawNum.drawCountdown(strCountDown, getX(), getY(), tr_cd_nums, batch);
                    batch.draw(trSuffix, getX() + 37, getY() - 1);
                }
            };
            // Placed 5 px right of imgPhy and 28 px below it.
            imgCountDown.setPosition(imgPhy.getX() + 5, imgPhy.getY() - 28);
            // The ticker runs only while imgCountDown is on the stage, since actions act through
            // the stage; removing the image stops it.
            imgCountDown.addAction(Actions.forever(Actions.delay(1f, run)));
        }


        imgWheel = new Image(gkMapAtlas.findRegion("paoapo"));
        imgWheel.setPosition(21, 580);
        imgWheel.setOrigin(imgWheel.getWidth() / 2, imgWheel.getHeight() / 2);
        imgWheel.addListener(new MyClickListener(imgWheel) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(15);
                openWheel();
            }
        });

        imgSign = new Image(gkMapAtlas.findRegion("sign_text"));
        imgSign.setPosition(403, 691);
        imgSign.addListener(new MyClickListener(imgSign) {
            @Override
            public void onTouchUp() {
                openSignGroup();
            }
        });

        imgHolyWater = new Image(gkMapAtlas.findRegion("holy_water_fountain_text"));
        imgHolyWater.setPosition(395, 565);
        imgHolyWater.addListener(new MyClickListener(imgHolyWater) {
            @Override
            public void onTouchUp() {
                openHolySource();
            }
        });

        imgLibao = new Image(gkMapAtlas.findRegion("text_libao"));
        imgLibao.setPosition(395, 460);
        imgLibao.addListener(new MyClickListener(imgLibao) {
            @Override
            public void onTouchUp() {
                openTimeLimitLibao();
            }
        });

        trRedPointBg = new TextureRegion(gkMapAtlas.findRegion("red_point"));
        imgReds = new Image(gkMapAtlas.findRegion("icon_qhb")) {

            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                if (RedsData.getTimesOfEntries() > 0) {
                    // The badge sits at the icon's top right: the fixed point (385, 358) plus the
                    // icon size, pulled back by 80% of the badge size so it overlaps the corner.
                    // The count is centred in the badge.
                    batch.draw(trRedPointBg, imgReds.getWidth() + 385 - trRedPointBg.getRegionWidth() * 0.8f,
                            imgReds.getHeight() + 358 - trRedPointBg.getRegionHeight() * 0.8f);
                    DrawNum.drawIntegerNumberFromCenter(RedsData.getTimesOfEntries(),
                            imgReds.getWidth() + 385 - trRedPointBg.getRegionWidth() * 0.8f + trRedPointBg.getRegionWidth() / 2,
                            imgReds.getHeight() + 358 - trRedPointBg.getRegionHeight() * 0.8f + trRedPointBg.getRegionHeight() / 2,
                            -1, numbers2, batch);
                }
            }
        };
        imgReds.setPosition(385, 358);
        imgReds.addListener(new MyClickListener(imgReds) {
            @Override
            public void onTouchUp() {
                // If entries are left for today, SCREEN_REDEN opens; otherwise a toast is shown.
                if (RedsData.getTimesOfEntries() > 0) {
                    MyGame.mg.switchScreen(MyGame.SCREEN_REDEN);
                } else {
                    Tools.showToast("今天红包发完了，明天见！");
                }
            }
        });

        imgPhyBottomBlue = new Image(gkMapAtlas.findRegion("dial_bottom"));
        imgPhyBottomBlue.setPosition(22, 685);

        imgWheelBottom = new Image(gkMapAtlas.findRegion("dial_bottom")) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // Draws diamondNum, which this group's draw refreshes, at (62, 568) using the
                // numbers0 digits.
                Tools.DrawNumbForMiddleNoBit2(batch, parentAlpha, numbers0, diamondNum, 62, 568);
            }
        };
        imgWheelBottom.setPosition(22, 567);

        imgLotteryTip = new Image(gkMapAtlas.findRegion("lotteryTips"));
        // The lottery tip sits to the right of imgWheel, raised by its own height; the sign tip
        // below is placed to the left of imgSign and 5 px lower.
        imgLotteryTip.setPosition(imgWheel.getX() + imgWheel.getWidth(), imgWheel.getY() + imgLotteryTip.getHeight());
        imgLotteryTip.addListener(new MyClickListener(imgLotteryTip) {
            @Override
            public void onTouchUp() {
                openWheel();
            }
        });

        imgSignTip = new Image(gkMapAtlas.findRegion("signPrompt"));
        imgSignTip.setPosition(imgSign.getX() - imgSignTip.getWidth(), imgSign.getY() + imgSignTip.getHeight() - 5);
        imgSignTip.addListener(new MyClickListener(imgSignTip) {
            @Override
            public void onTouchUp() {
                openSignGroup();
            }
        });

        imgAchievement = new Image(gkMapAtlas.findRegion("achievement"));
        textAchievement = new Image(gkMapAtlas.findRegion("achievement_text"));
        imgAchievement.setPosition(411, 467);
        textAchievement.setPosition(409, 459);

        imgAchievement.setOrigin(imgAchievement.getWidth() / 2, imgAchievement.getHeight() / 2);

        imgAchievement.addListener(new MyClickListener(imgAchievement) {
            @Override
            public void onTouchUp() {
                showMySuccess();
            }
        });
        textAchievement.addListener(new MyClickListener(textAchievement) {
            @Override
            public void onTouchUp() {
                showMySuccess();
            }
        });
    }

    /**
     * The achievement popup is made once and reused. Each call replays its show action and adds
     * its mask, then the popup, which moves them to the top with the mask beneath.
     */
    private void showMySuccess() {
        if (mySuccess == null) {
            mySuccess = new MySuccess() {
                @Override
                public void onCancel() {
                    if (mySuccess.imgMask != null)
                        mySuccess.imgMask.remove();
                }
            };
            mySuccess.setImgMask();
        }
        mySuccess.setShowUpAction();
        getStage().addActor(mySuccess.imgMask);
        getStage().addActor(mySuccess);
    }

    // 给抽奖图标加入动画
    private void addImageLotteryTipAction(Image img) {
        // Nudges the tip 5 px right with swingOut over 0.5 s and back over 0.2 s; the two moves
        // cancel, so the tip does not drift.
        MoveByAction moveByRight = Actions.moveBy(5, 0, 0.5F, Interpolation.swingOut);
        MoveByAction moveByLeft = Actions.moveBy(-5, 0, 0.2F);
        SequenceAction sequence = Actions.sequence(moveByRight, moveByLeft);
        RepeatAction repeat = Actions.repeat(2, sequence);
        img.addAction(Actions.forever(repeat));

    }

    /**
     * Mirrors the lottery tip: 5 px left, then back.
     */
    private void addImageSignTipAction(Image img) {
        MoveByAction moveByLeft = Actions.moveBy(-5, 0, 0.5F);
        MoveByAction moveByRight = Actions.moveBy(5, 0, 0.2F);
        SequenceAction sequence = Actions.sequence(moveByLeft, moveByRight);
        RepeatAction repeat = Actions.repeat(2, sequence);
        img.addAction(Actions.forever(repeat));
    }

    // 图标缩放动效的实现
    private Action getScaleAction(float scale, float duration) {
        Action actLeftRight = Actions.scaleBy(scale, -scale, duration);
        Action actUpDown = Actions.scaleBy(-scale, scale, duration);
        SequenceAction sequence = Actions.sequence(actLeftRight, actUpDown);
        RepeatAction repeat = Actions.repeat(2, sequence);
        return Actions.forever(repeat);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Refreshed on every frame so imgWheelBottom shows the latest count; for example, 6000
        // money gives 3.
        diamondNum = Properties.myMoney / 2000;

    }

    /**
     * BACK closes the topmost open layer, checking baseGroup3 down to baseGroup, and a layer
     * counts as open only while it has a parent. If that layer is a Mall with its backpack
     * showing, the backpack closes first. With nothing open, BACK returns to the menu and unloads
     * the rest screen. BACK is ignored during the guide, and every key is reported as handled.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Keys.BACK && Guidance.guideRest) {
            if (baseGroup3 != null && baseGroup3.hasParent()) {
                if (baseGroup3 instanceof Mall && Mall.mall.myBackpack != null && Mall.mall.myBackpack.hasParent()) {
                    Mall.mall.myBackpack.exit();
                } else {
                    baseGroup3.exit();
                }
            } else if (baseGroup2 != null && baseGroup2.hasParent()) {
                if (baseGroup2 instanceof Mall && Mall.mall.myBackpack != null && Mall.mall.myBackpack.hasParent()) {
                    Mall.mall.myBackpack.exit();
                } else {
                    baseGroup2.exit();
                }
            } else if (baseGroup1 != null && baseGroup1.hasParent()) {
                if (baseGroup1 instanceof Mall && Mall.mall.myBackpack != null && Mall.mall.myBackpack.hasParent()) {
                    Mall.mall.myBackpack.exit();
                } else {
                    baseGroup1.exit();
                }
            } else if (baseGroup != null && baseGroup.hasParent()) {
                if (baseGroup instanceof Mall && Mall.mall.myBackpack != null && Mall.mall.myBackpack.hasParent()) {
                    Mall.mall.myBackpack.exit();
                } else {
                    baseGroup.exit();
                }
            } else {
                MyGame.mg.switchScreen(MyGame.SCREEN_MENU);
                Rest.unLoad();
                MyMusic.getMusic().playSound(3);

            }
        }
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Returning true marks any touch the stage did not take as handled, so processors after this
     * one in the multiplexer do not receive it.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {


        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

}
