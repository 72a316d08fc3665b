/*
 * Shows a daily sign-in panel on a 16-day cycle. On construction it reads stored progress from
 * preferences and advances the day when the previous day was signed. It then builds a 4×4 grid of
 * day tiles, with check marks on the days already done, and waits for a tap on today's tile.
 * Signing stores the state, adds that day's diamonds and/or holy water bottles, plays a reward
 * animation and saves. Cancel first dismisses a running reward animation, then shrinks the panel
 * away and calls the subclass's onCancel. The constructor stores itself in the static signGroup,
 * which the guide's cancel listener uses to exit.
 */
package com.mimeza.single;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.others.Guidance;
import com.mimeza.others.Properties;
import com.mimeza.screen.rest.Rest;
import com.mimeza.screen.rest.single.TopBox;
import com.mimeza.single.base.BaseGroup;
import com.mimeza.single.mall.DiamondBunch;
import com.mimeza.single.mall.RisingStuff;
import com.mimeza.single.mall.SingleStuff;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyPreferences;
import com.mimeza.utils.MyRms;
import com.mimeza.util.WidgetFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class SignGroup extends BaseGroup {
    /**
     * Holds the most recently constructed panel; afterSign's listener closes the panel through
     * this reference rather than through the anonymous class's outer instance.
     */
    public static SignGroup signGroup;

    /**
     * Must equal the 16 tiles that initPosition lays out as 4×4 and the 16 cases in getReward.
     */
    private static final int CYCLE_DAYS = 16;
    private static final String SIGN_DAY_INDEX = "sign_day_index";
    private static final String SIGNED = "signed";
    private static final String SIGN_DATE = "sign_date";

    /**
     * Index of today's tile, kept in 0..CYCLE_DAYS-1; it sizes imgMarks and picks the reward.
     */
    private int sign_day_index;
    private boolean signed;
    private String sign_date;
    /**
     * Formats only the day, so comparing two formatted strings tells whether the calendar day (in
     * the default time zone) has changed.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private TextureAtlas atlasSign;
    private Image imgBg;
    private Image imgCancel;
    private Image[] imgDays;
    private Array<Sprite> spriteDays;
    private Image[] imgMarks;

    private Actor guideHand;
    private Actor guideEffect;

    private Group animGroup;
    /**
     * Set by sign; in guide mode the cancel button does nothing until this is true.
     */
    boolean afterClickSign;

    float duration = 0.3f;

    /**
     * Position of the top-left tile in group coordinates; later rows are placed below it by
     * subtracting from y.
     */
    private float first_day_x = 27;
    private float first_day_y = 377;

    /**
     * Order matters: initData must set sign_day_index before initWidgets sizes imgMarks and dims
     * tiles, and positions must exist before guide aligns the hand to a tile.
     */
    public SignGroup() {
        signGroup = this;
        initData();
        initWidgets();
        initPosition();
        addToGroup();
        addListener();
        if (!Guidance.guideRest) {
            guide();
        }
    }

    /**
     * The hand itself is tappable: tapping it signs today, and sign's afterSign then moves it to
     * point at cancel.
     */
    private void guide() {
        guideHand = Guidance.getGuideHand();
        // Centres the hand horizontally on the first tile and places it half its height below the
        // tile's bottom edge.
        guideHand.setX(imgDays[0].getX() + imgDays[0].getWidth() / 2);
        guideHand.setY(imgDays[0].getY() - guideHand.getHeight() / 2);
        guideHand.addListener(new MyClickListener(guideHand, false) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(15);
                sign();
            }
        });
        guideEffect = Guidance.getGuideClickEffect();
        // Offsets the click effect so it sits near the top of the hand.
        guideEffect.setPosition(guideHand.getX() + 11, guideHand.getY() + guideHand.getHeight() - 12);
        addActor(guideEffect);
        addActor(guideHand);
    }

    /**
     * A negative x scale mirrors the hand so it points at the cancel button. sign clears the
     * hand's listeners before calling this, so the exit listener added here is the only one left.
     */
    private void afterSign() {
        guideHand.setScale(-1, 1);
        guideHand.setX(imgCancel.getX() + imgCancel.getWidth() / 2);
        guideHand.setY(imgCancel.getY() - guideHand.getHeight() + imgCancel.getHeight());
        guideEffect.setPosition(guideHand.getX() - 10, guideHand.getY() + guideHand.getHeight() - 10);
        guideHand.addListener(new MyClickListener(guideHand, false) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(15);
                signGroup.exit();
            }
        });
    }

    /**
     * Example: stored index 3, signed true, stored date not today → index 4, signed false, today's
     * date saved. From index 15 the index wraps to (15+1)%16 = 0. If the last tile was never
     * signed, nothing changes, so a missed day keeps the same tile. On first run the index becomes
     * 0 and signed keeps its default of false.
     */
    private void initData() {
        Date date = new Date();
        sign_day_index = MyPreferences.getInt(SIGN_DAY_INDEX, -1);
        if (sign_day_index == -1) {
            sign_day_index = 0;
            MyPreferences.putInt(SIGN_DAY_INDEX, sign_day_index);
            MyPreferences.putStr(SIGN_DATE, sdf.format(date));
            MyPreferences.Finish();
        } else {
            signed = MyPreferences.getBoolean(SIGNED, false);
            if (signed) {
                // The fallback is today's date, so a missing date counts as today and does not
                // advance the cycle.
                sign_date = MyPreferences.getStr(SIGN_DATE, sdf.format(date));
                if (!sign_date.equals(sdf.format(date))) {
                    // The pre-increment happens before the modulo, so the stored index wraps back
                    // to 0 after the last day.
                    sign_day_index = ++sign_day_index % CYCLE_DAYS;
                    signed = false;
                    MyPreferences.putInt(SIGN_DAY_INDEX, sign_day_index);
                    MyPreferences.putBoolean(SIGNED, signed);
                    MyPreferences.putStr(SIGN_DATE, sdf.format(date));
                    MyPreferences.Finish();
                }
            }
        }
    }

    /**
     * The panel starts at scale 0 (see initPosition), so it stays invisible until this is called
     * to grow it to full size.
     */
    public void addAction() {
        Action showUp = Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut);
        addAction(showUp);
    }

    /**
     * The diamond frame is removed and then added, so it is attached exactly once whether or not a
     * reward animation took it off. In guide mode the tutorial moves on to the wheel after the
     * panel is gone.
     */
    @Override
    public void exit() {
        Action shrink = Actions.scaleTo(0, 0, duration, Interpolation.swingIn);
        Action afterShrink = Actions.run(new Runnable() {
            @Override
            public void run() {
                remove();
                onCancel();
                if (!Guidance.guideRest) {
                    guideHand.remove();
                    guideEffect.remove();
                    Rest.rest.restGroup.guideWheel();
                }
            }
        });
        TopBox.tb.removeDiamondFrame();
        TopBox.tb.addDiamondFrame();
        addAction(Actions.sequence(shrink, afterShrink));
    }

    /**
     * Cancel has two steps: if a reward animation is still attached, the first tap removes only
     * that animation, and a later tap exits. If today is already signed, today's mark is shown
     * here, because addToGroup only adds marks for earlier days.
     */
    private void addListener() {
        imgCancel.addListener(new MyClickListener(imgCancel) {
            @Override
            public void onTouchUp() {
                MyMusic.getMusic().playSound(3);
                if (Guidance.guideRest || afterClickSign) {
                    if (animGroup != null && animGroup.hasParent()) {
                        animGroup.remove();
                    } else {
                        signGroup.exit();
                    }
                }
            }
        });
        if (signed) {
            addActor(imgMarks[sign_day_index]);
        } else {
            imgDays[sign_day_index].addListener(new MyClickListener(imgDays[sign_day_index]) {
                @Override
                public void onTouchUp() {
                    MyMusic.getMusic().playSound(15);
                    sign();
                }
            });
        }
    }

    /**
     * The order is: store the state, animate today's mark, grant the reward, then clear the tile's
     * listeners so the same day cannot be signed twice.
     */
    private void sign() {
        signed = true;
        afterClickSign = true;
        MyPreferences.putBoolean(SIGNED, signed);
        MyPreferences.putStr(SIGN_DATE, sdf.format(new Date()));
        MyPreferences.Finish();
        // The mark starts at 0.7 alpha and 2.5× scale around its centre, then fades to full alpha
        // and shrinks to normal size over 0.4 s.
        imgMarks[sign_day_index].setColor(new Color(1, 1, 1, 0.7f));
        imgMarks[sign_day_index].setOrigin(imgMarks[sign_day_index].getWidth() / 2, imgMarks[sign_day_index].getHeight() / 2);
        imgMarks[sign_day_index].setScale(2.5f);
        Action shrink = Actions.scaleTo(1, 1, 0.4f, Interpolation.linear);
        Action fadeIn = Actions.fadeIn(0.4f, Interpolation.linear);
        imgMarks[sign_day_index].addAction(Actions.parallel(shrink, fadeIn));
        addActor(imgMarks[sign_day_index]);
        getReward();
        imgDays[sign_day_index].clearListeners();
        if (!Guidance.guideRest) {
            guideHand.clearListeners();
            afterSign();
        }
    }

    /**
     * Maps the day index to reward amounts and an animation kind: flag 0 is diamonds only, 1 is
     * bottles only, 2 is both. Example: index 4 gives 1314 diamonds and 5 bottles with flag 2, so
     * showBothAnim runs. Balances are updated before the animation and saved afterwards.
     */
    private void getReward() {
        int diamond_quantity = 0;
        int holy_bottle_quantity = 0;
        //类别 : 0
        //钻石
        int flag = 0;
        switch (sign_day_index) {
            case 0:
                holy_bottle_quantity = 1;
                //灵水
                flag = 1;
                break;
            case 1:
                diamond_quantity = 300;
                break;
            case 2:
                diamond_quantity = 600;
                break;
            case 3:
                diamond_quantity = 999;
                break;
            case 4:
                diamond_quantity = 1314;
                holy_bottle_quantity = 5;
                //灵水+钻石
                flag = 2;
                break;
            case 5:
                diamond_quantity = 300;
                break;
            case 6:
                diamond_quantity = 600;
                break;
            case 7:
                diamond_quantity = 888;
                break;
            case 8:
                holy_bottle_quantity = 5;
                flag = 1;
                break;
            case 9:
                diamond_quantity = 555;
                break;
            case 10:
                diamond_quantity = 999;
                holy_bottle_quantity = 8;
                flag = 2;
                break;
            case 11:
                diamond_quantity = 600;
                break;
            case 12:
                holy_bottle_quantity = 3;
                flag = 1;
                break;
            case 13:
                diamond_quantity = 666;
                break;
            case 14:
                diamond_quantity = 888;
                break;
            case 15:
                diamond_quantity = 5555;
                break;
        }
        // Amounts default to 0, so only the rewarded kind changes.
        Properties.myMoney += diamond_quantity;
        Properties.myHolyWaterBottle += holy_bottle_quantity;
        switch (flag) {
            case 0:
                showDiamondAnim(diamond_quantity);
                break;
            case 1:
                showBackpackAnim(holy_bottle_quantity);
                break;
            case 2:
                showBothAnim(diamond_quantity, holy_bottle_quantity);
                break;
        }
        MyRms.rms.saveData();
    }

    /**
     * In scene2d, adding the money image and button to the stage moves them out of their old
     * parent and onto the top layer. This panel is then raised above them. The DiamondBunch plays
     * first, and the rising amount text appears near the money icon 2 s later.
     */
    private void showDiamondAnim(final int diamond_quantity) {
        TopBox.tb.removeDiamondFrame();
        getStage().addActor(TopBox.tb.imgMoney);
        getStage().addActor(TopBox.tb.ibtnMoney);
        setZIndex(TopBox.tb.ibtnMoney.getZIndex() + 1);
        Action addRisingStuff = Actions.run(new Runnable() {
            @Override
            public void run() {
                getStage().addActor(new RisingStuff(RisingStuff.Stuff.DIAMOND, diamond_quantity,
                        TopBox.tb.imgMoney.getX() + 5, TopBox.tb.imgMoney.getY() - 25));
            }
        });
        DiamondBunch db = new DiamondBunch(TopBox.tb.imgMoney.getX(), TopBox.tb.imgMoney.getY());
        db.addAction(Actions.delay(2f, addRisingStuff));
        // The panel sits at (24, 152); placing the child at (-24, -152) makes its local
        // coordinates match stage coordinates, so it can use the money icon's position directly.
        db.setPosition(-getX(), -getY());
        addActor(db);
        // Keeps cancel above the animation so it can still be tapped. animGroup records the
        // animation so a cancel tap can dismiss it first.
        imgCancel.setZIndex(db.getZIndex() + 1);
        animGroup = db;
    }

    /**
     * Raises the backpack button one above the panel's current index, then the panel two above, so
     * the animation is drawn over the backpack area. The rising bottle count appears 0.9 s after
     * the bottle is added.
     */
    private void showBackpackAnim(final int holy_bottle_quantity) {
        Rest.rest.restGroup.ibtnBackPack.setZIndex(getZIndex() + 1);
        setZIndex(getZIndex() + 2);
        Action addRisingStuff = Actions.run(new Runnable() {
            @Override
            public void run() {
                getStage().addActor(new RisingStuff(RisingStuff.Stuff.HOLY_BOTTLE, holy_bottle_quantity,
                        Rest.rest.restGroup.ibtnBackPack.getX() + Rest.rest.restGroup.ibtnBackPack.getWidth() / 4,
                        Rest.rest.restGroup.ibtnBackPack.getY() + Rest.rest.restGroup.ibtnBackPack.getHeight()));
            }
        });
        SingleStuff ss = new SingleStuff(RisingStuff.Stuff.HOLY_BOTTLE, Rest.rest.restGroup.ibtnBackPack.getX(), Rest.rest.restGroup.ibtnBackPack.getY() + Rest.rest.restGroup.ibtnBackPack.getHeight() / 2);
        ss.addAction(Actions.delay(0.9f, addRisingStuff));
        ss.setPosition(-getX(), -getY());
        addActor(ss);
        imgCancel.setZIndex(ss.getZIndex() + 1);
        animGroup = ss;
    }

    /**
     * Timeline: the diamond is shown at once and its rising text appears at 0.9 s. The bottle is
     * added at 1 s, and because actions only run once an actor is in the tree, its text appears at
     * about 1.9 s. The group removes itself at 2 s. The rising texts live on the stage, so they
     * outlive the group.
     */
    private void showBothAnim(final int diamond_quantity, final int holy_bottle_quantity) {
        TopBox.tb.removeDiamondFrame();
        getStage().addActor(TopBox.tb.imgMoney);
        getStage().addActor(TopBox.tb.ibtnMoney);
        Rest.rest.restGroup.ibtnBackPack.setZIndex(getZIndex() + 1);
        Action addRisingDiamond = Actions.run(new Runnable() {
            @Override
            public void run() {
                getStage().addActor(new RisingStuff(RisingStuff.Stuff.DIAMOND, diamond_quantity,
                        TopBox.tb.imgMoney.getX() + 5, TopBox.tb.imgMoney.getY() - 25));
            }
        });
        Action addRisingHolyBottle = Actions.run(new Runnable() {
            @Override
            public void run() {
                getStage().addActor(new RisingStuff(RisingStuff.Stuff.HOLY_BOTTLE, holy_bottle_quantity,
                        Rest.rest.restGroup.ibtnBackPack.getX() + Rest.rest.restGroup.ibtnBackPack.getWidth() / 4,
                        Rest.rest.restGroup.ibtnBackPack.getY() + Rest.rest.restGroup.ibtnBackPack.getHeight()));
            }
        });
        SingleStuff ssDiamond = new SingleStuff(RisingStuff.Stuff.DIAMOND, TopBox.tb.imgMoney.getX(), TopBox.tb.imgMoney.getY(), false);
        ssDiamond.addAction(Actions.delay(0.9f, addRisingDiamond));
        final SingleStuff ssHolyBottle = new SingleStuff(RisingStuff.Stuff.HOLY_BOTTLE, Rest.rest.restGroup.ibtnBackPack.getX(),
                Rest.rest.restGroup.ibtnBackPack.getY() + Rest.rest.restGroup.ibtnBackPack.getHeight() / 2, false);
        ssHolyBottle.addAction(Actions.delay(0.9f, addRisingHolyBottle));
        final Group both = new Group();
        both.addActor(WidgetFactory.getBlankMask());
        both.addActor(ssDiamond);
        Action addHolyBottle = Actions.run(new Runnable() {
            @Override
            public void run() {
                both.addActor(ssHolyBottle);
            }
        });
        Action remove = Actions.run(new Runnable() {
            @Override
            public void run() {
                both.remove();
            }
        });
        both.addAction(Actions.sequence(Actions.delay(1f, addHolyBottle), Actions.delay(1f, remove)));
        both.setPosition(-getX(), -getY());
        addActor(both);
        imgCancel.setZIndex(both.getZIndex() + 1);
        // After the group removes itself it has no parent, so the next cancel tap exits instead of
        // removing it.
        animGroup = both;
    }

    /**
     * The add order sets the draw order: background, cancel, tiles, then marks for the days before
     * today.
     */
    private void addToGroup() {
        addActor(imgBg);
        addActor(imgCancel);
        for (Image imgDay : imgDays) {
            addActor(imgDay);
        }
        for (int i = 0; i < sign_day_index; i++) {
            addActor(imgMarks[i]);
        }
    }

    private void initPosition() {
        // With the origin at the background's top-right corner, the scale animations grow from and
        // shrink toward that corner.
        setOrigin(imgBg.getWidth(), imgBg.getHeight());
        setScale(0);
        setPosition(24, 152);
        imgCancel.setX(imgBg.getWidth() - imgCancel.getWidth() * 1.2f);
        imgCancel.setY(imgBg.getHeight() - imgCancel.getHeight() * 2.2f);
        // Row i, column k holds tile i*4+k. Example: tile 5 is at i=1, k=1, so x = 27 + (14 + w)
        // and y = 377 - (15 + h), where w and h are the first tile's size.
        for (int i = 0, index = 0; i < 4; i++) {
            for (int k = 0; k < 4; k++) {
                imgDays[index++].setPosition(first_day_x + (14.0f + imgDays[0].getWidth()) * k,
                        first_day_y - (15.0f + imgDays[0].getHeight()) * i);
            }
        }
        // Each mark is centred on its tile, using the first tile's and first mark's sizes for
        // every pair.
        float offsetX = imgDays[0].getWidth() / 2 - imgMarks[0].getWidth() / 2;
        float offsetY = imgDays[0].getHeight() / 2 - imgMarks[0].getHeight() / 2;
        for (int i = 0; i < imgMarks.length; i++) {
            imgMarks[i].setPosition(imgDays[i].getX() + offsetX, imgDays[i].getY() + offsetY);
        }
    }

    private void initWidgets() {
        atlasSign = Loader.loader.getLoad("imgs/others/sign.pack");
        imgBg = new Image(atlasSign.findRegion("sign_bg"));
        imgCancel = new Image(atlasSign.findRegion("btn_cancel"));
        // Relies on the atlas having at least 16 regions named sign_day, which createSprites
        // returns ordered by region index.
        spriteDays = atlasSign.createSprites("sign_day");
        imgDays = new Image[CYCLE_DAYS];
        for (int i = 0; i < imgDays.length; i++) {
            imgDays[i] = new Image(spriteDays.get(i));
            // Tiles after today are drawn at 0.6 alpha.
            if (i > sign_day_index) {
                imgDays[i].setColor(1, 1, 1, 0.6f);
            }
        }
        // Marks are created only for today and earlier days, so imgMarks[sign_day_index] always
        // exists.
        imgMarks = new Image[sign_day_index + 1];
        for (int i = 0; i < imgMarks.length; i++) {
            imgMarks[i] = new Image(atlasSign.findRegion("check_mark"));
        }
    }

    /**
     * Called after the panel has shrunk and been removed from its parent.
     */
    public abstract void onCancel();
}
