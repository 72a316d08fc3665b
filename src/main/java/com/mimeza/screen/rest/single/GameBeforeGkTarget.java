/*
 * Shows the panel before a level starts: it reads the level's row in MapData.conditions to pick
 * the goal art and prop images, lets the player buy up to three props, and starts the level once
 * holy water or a bottle is spent. init builds the actors through initTexture, selectProp and
 * judgeTarget, puts a full-screen mask under the panel and slides the panel down. exit, or a tap
 * on the mask, slides it away. Prop purchases change Properties.myMoney and
 * PropClickListener.temp_use_times slots 3 to 5 without saving them, and init saves the money
 * first, so exit can undo them. The start button pays inside an action sequence and then hands
 * over to the game screen.
 */
package com.mimeza.screen.rest.single;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.listener.PropClickListener;
import com.mimeza.others.MapData;
import com.mimeza.others.Properties;
import com.mimeza.screen.rest.Rest;
import com.mimeza.screen.rest.RestGroup;
import com.mimeza.single.base.BaseGroup;
import com.mimeza.single.holy.HolySource;
import com.mimeza.single.mall.Mall;
import com.mimeza.single.match.MatchData;
import com.mimeza.utils.Def;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyPreferences;
import com.mimeza.utils.Tools;
import com.mimeza.util.WidgetFactory;

import java.util.Arrays;
import java.util.Date;

/**
 * 关卡游戏前的准备
 * 显示关卡的目标、道具选择
 */
public class GameBeforeGkTarget extends BaseGroup {

    public Image imgBackground;
    public Image imgCancel;
    public Image imgTran;
    public Image ibtnStartGame;
    public Image imgHoly;
    private TextureRegion trDeductHoly;
    public TextureAtlas atlas, gkMapAtlas;
    /**
     * One bubble image per prop slot; each new tap on a buy button replaces that slot's old one.
     */
    private Image imgBubble[];
    /**
     * isBubble[i] turns true once slot i's bubble has shown every frame, which stops it drawing.
     */
    private boolean isBubble[];
    /**
     * Each slot gets its own sprite array from the "bubble" regions, so placing one slot's frame
     * does not move another slot's.
     */
    private Array<Sprite> sp_bubble[];
    public Image img_target[];
    public Image ibtn_selectedProp[], ibtn_notSelectedProp[];
    /**
     * Step levels and time levels (column 5 of the level's conditions set) differ only in the
     * third prop image.
     */
    private String stepSelectedImgPath[] = {"prop11", "prop22", "prop33"},
            stepNotSelectedImgPath[] = {"prop1", "prop2", "prop3"};
    private String timeSelectedImgPath[] = {"prop11", "prop22", "prop44"},
            timeNotSelectedImgPath[] = {"prop1", "prop2", "prop4"};
    public TextureRegion target_text, target_image;
    /**
     * Price of the prop in each slot, matched by index to the buttons and to temp_use_times slots
     * 3 to 5.
     */
    public int money[] = {1000, 1500, 2500};
    /**
     * Mask placed under the gift mall that the start button opens when the level cannot be paid
     * for.
     */
    private Image translucent1 = new Image(WidgetFactory.getTexture("imgs/translucent.png"));
    /**
     * Digit sprites 0 to 9: numbers0 draws the level number and numbers1 the goal counts. Both are
     * static and rebuilt on every init.
     */
    public static Sprite numbers0[], numbers1[];
    int guankaId;
    /**
     * Frame counter shared by all three bubble animations.
     */
    int index;
    /**
     * True when there were at least 5 holy water as the panel was built. It picks the start button
     * and flying icon art then and is not updated later.
     */
    boolean isHolyOrBottle;

    /**
     * Builds the pre-level panel for level guankaId and slides it onto the stage. It raises
     * Def.isGameStop and Def.isGameTouch until the panel is closed. isFlag is not read.
     */
    public void init(Stage stg, int guankaId, boolean isFlag) {
        this.guankaId = guankaId;
        index = 0;
        // The money on opening is saved, so that closing the panel can go back to it.
        MyPreferences.putInt("金钱", Properties.myMoney);
        MyPreferences.Finish();
        Def.isGameStop = true;
        Def.isGameTouch = true;
        atlas = Loader.loader.getLoad("imgs/screen/rest/single/rest_target.pack");//关卡内背景资源加载
        gkMapAtlas = Loader.loader.getLoad("imgs/screen/rest/rest.pack");
        // initTexture has to run after both atlases load and before the adds below, because it
        // creates the images they add.
        initTexture();

        this.addActor(imgBackground);
        this.addActor(imgCancel);
        this.addActor(ibtnStartGame);
        // selectProp and judgeTarget add their actors after the background, so they draw over it.
        selectProp();
        judgeTarget();

        // A slot's bought and not-bought images start the wobble in opposite order (ids 0 and 1).
        for (int i = 0; i < ibtn_notSelectedProp.length; i++) {
            this.addBubblesAction(ibtn_notSelectedProp[i], 1);
            this.addBubblesAction(ibtn_selectedProp[i], 0);
        }

        imgBackground.setZIndex(0);
        if (img_target != null && img_target[0] != null)
            img_target[0].setZIndex(1);
        ibtnStartGame.setZIndex(1);

        this.addActor(imgHoly);
        // The digit arrays are filled after the actors exist, but they are read only inside draw,
        // which runs after init returns.
        numbers0 = new Sprite[10];
        numbers1 = new Sprite[10];
        for (int i = 0; i < numbers0.length; i++) {
            numbers0[i] = new Sprite(atlas.findRegion("gk" + i));
            numbers1[i] = new Sprite(atlas.findRegion("text" + i));
        }
        // The mask goes on the stage before the panel so it lies beneath it. topBox is lifted one
        // step above the mask so it stays visible.
        stg.addActor(imgTran);
        Rest.rest.restGroup.topBox.setZIndex(imgTran.getZIndex() + 1);
        stg.addActor(this);
        // The panel is built at y 850 and slides down by 425 plus half its background height. For
        // example, a 500-high background moves it by 675 over 0.3 seconds.
        this.addAction(Actions.moveBy(0, -425 - imgBackground.getHeight() / 2, 0.3f, Interpolation.swingOut));
    }

    /**
     * Sets an endless wobble: x scale grows 0.05 while y shrinks 0.05 over one second, then the
     * reverse, so each pair ends at the starting scale. id picks which half comes first, and only
     * 0 and 1 are handled.
     */
    private void addBubblesAction(Image img, int id) {
        img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
        SequenceAction sequenceAction = null;
        Action actLeftRight = Actions.scaleBy(0.05f, -0.05f, 1),
                actUpDown = Actions.scaleBy(-0.05f, 0.05f, 1);
        switch (id) {
            case 0:
                sequenceAction = Actions.sequence(actLeftRight, actUpDown);
                break;
            case 1:
                sequenceAction = Actions.sequence(actUpDown, actLeftRight);
                break;
        }

        RepeatAction repeat = Actions.repeat(2, sequenceAction);
        img.addAction(Actions.forever(repeat));
    }

    private void initTexture() {
        sp_bubble = new Array[3];
        isBubble = new boolean[3];
        imgBubble = new Image[3];
        for (int i = 0; i < 3; i++)
            sp_bubble[i] = atlas.createSprites("bubble");

        imgBackground = new Image(atlas.findRegion("bg")) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // The level number is guankaId + 1, drawn at x 240 near the top of the background.
                // numbers0 must be filled before the first draw.
                Tools.DrawNumbForMiddleNoBit2(batch, parentAlpha, numbers0, guankaId + 1, 240, 850 + imgBackground.getHeight() - 45);
                // A single goal line is drawn only for wood, ice, mushroom or score levels.
                // Collection levels show their element icons from judgeTarget instead.
                if (MapData.conditions[guankaId][1] != -1 || MapData.conditions[guankaId][2] != -1 || MapData.conditions[guankaId][3] != -1 || MapData.conditions[guankaId][5] != -1) {
                    batch.draw(target_text, 130, 1217);
                    batch.draw(target_image, 303, 1200);
                }
            }
        };
        imgBackground.setPosition(240 - imgBackground.getWidth() / 2, 850);

        imgCancel = new Image(WidgetFactory.getTexture("imgs/others/settings/btn_close.png"));
        // The close button sits at the background's top-right corner, 10 below its top edge.
        imgCancel.setPosition(imgBackground.getX() + imgBackground.getWidth() - imgCancel.getWidth(),
                imgBackground.getY() + imgBackground.getHeight() - imgCancel.getHeight() - 10);
        imgCancel.addListener(new MyClickListener(imgCancel) {
            @Override
            public void onTouchUp() {
                GameBeforeGkTarget.this.exit();
            }
        });

		/*
         * 透明图像，使用户无法操作底下的图层，例如用户不得在调整整备界面提升道具时打开游戏菜单
		 */
        imgTran = new Image(WidgetFactory.getTexture("imgs/translucent.png"));
        imgTran.setPosition(0, 0);
        // Tapping the mask outside the panel closes it like the close button.
        imgTran.addListener(new MyClickListener(imgTran) {
            @Override
            public void onTouchUp() {
                GameBeforeGkTarget.this.exit();
            }
        });

        if (HolySource.myHolyWater >= 5)
            isHolyOrBottle = true;

        trDeductHoly = atlas.findRegion("deductHoly");
        // The art chosen here, and for imgHoly below, depends on isHolyOrBottle, which is fixed
        // once per panel.
        ibtnStartGame = new Image(Tools.ForDrawable(atlas.findRegion(isHolyOrBottle ? "gameBegin" : "gameBeginOfHolyHotter"))) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // The deduction tag is drawn at a fixed spot over the button on every frame.
                batch.draw(trDeductHoly, 280, 913);
            }
        };

        imgHoly = new Image(atlas.findRegion(isHolyOrBottle ? "holy" : "holyBottle"));
        imgHoly.setPosition(42, 1407);
        // imgHoly stays hidden until addHolyAction shows it and flies it to the start button.
        imgHoly.setVisible(false);
        ibtnStartGame.setPosition(240 - ibtnStartGame.getWidth() / 2, 895);
        ibtnStartGame.addListener(new MyClickListener(ibtnStartGame, false) {
            @Override
            public void onTouchUp() {
                PropClickListener.reset();
                MyMusic.getMusic().playSound(0);//点击音效

                // A full 30 (or more) is checked before the 5 is deducted. The restore timer
                // starts from this tap.
                if (HolySource.myHolyWater >= 30) {//倒计时开始
                    MyPreferences.putLong("restore_time", new Date().getTime());
                    MyPreferences.Finish();
                }
                //判断是否进入游戏
                if (HolySource.myHolyWater < 5 && Properties.myHolyWaterBottle <= 0) {
                    GameBeforeGkTarget.this.getStage().addActor(translucent1);//商城
                    Mall mall = new Mall(Mall.CurrentPanel.GIFT) {
                        @Override
                        public void onCancel() {
                            translucent1.remove();//关闭商城时移除遮罩
                        }
                    };
                    Rest.rest.restGroup.baseGroup1 = mall;
                    GameBeforeGkTarget.this.getStage().addActor(mall);
                } else {
                    //开始游戏动画
                    ibtnStartGame.clearListeners();
                    addHolyAction(imgHoly);
                }
            }
        });
    }

    /**
     * 添加开始游戏时，判断圣水和圣水瓶是否充足的动画，以及根据条件控制是否开始游戏
     */
    private void addHolyAction(final Image holy) {
        // Sequence: show the icon, move it to (240, 910) over 0.5 s, wait 0.5 s, then pay.
        Action moveToButton = Actions.moveTo(240, 910, 0.5f);
        Action show = Actions.run(new Runnable() {
            @Override
            public void run() {
                holy.setVisible(true);
            }
        });
        Action pause = Actions.delay(0.5f);

        Action payAndStart = Actions.run(new Runnable() {
            @Override
            public void run() {
                //判断圣水是否充足
                if (HolySource.myHolyWater >= 5) {
                    HolySource.myHolyWater -= 5;
                    startGameByGid(guankaId);

                } else if (Properties.myHolyWaterBottle > 0) {
                    Properties.myHolyWaterBottle--;
                    startGameByGid(guankaId);
                }
                MyPreferences.putInt("圣水瓶", Properties.myHolyWaterBottle);
                MyPreferences.putInt("my_holy_water", HolySource.myHolyWater);
                MyPreferences.Finish();
            }
        });

        holy.addAction(Actions.sequence(show, moveToButton, pause, payAndStart));
    }

    /**
     * 关卡游戏开始前的提示
     */
    private void judgeTarget() {
        // Columns are checked in this order, so a level with several goals shows only the first: 1
        // wood, 2 ice, 3 mushrooms (art exists only for the values 3 and 5), 5 score.
        if (MapData.conditions[guankaId][1] != -1) {
            target_text = new TextureRegion(atlas.findRegion("allOfWood"));
            target_image = new TextureRegion(atlas.findRegion("target_wood"));
        } else if (MapData.conditions[guankaId][2] != -1) {
            target_text = new TextureRegion(atlas.findRegion("allOfIce"));
            target_image = new TextureRegion(atlas.findRegion("target_ice"));
        } else if (MapData.conditions[guankaId][3] == 3) {
            target_text = new TextureRegion(atlas.findRegion("mushroomOfThree"));
            target_image = new TextureRegion(atlas.findRegion("target_mushroom"));
        } else if (MapData.conditions[guankaId][3] == 5) {
            target_text = new TextureRegion(atlas.findRegion("mushroomOfFive"));
            target_image = new TextureRegion(atlas.findRegion("target_mushroom"));
        } else if (MapData.conditions[guankaId][5] != -1) {
            target_text = new TextureRegion(atlas.findRegion("allOfScore"));
            target_image = new TextureRegion(atlas.findRegion("target_score"));
        } else {
            // Otherwise columns 6 to 10 hold the count needed for elements 0 to 4, with -1 meaning
            // none.
            img_target = new Image[5];
            int skipped = 0;
            for (int i = 0; i < 5; i++) {
                if (MapData.conditions[guankaId][i + 6] == -1)
                    skipped++;//图素为-1即无效
                if (MapData.conditions[guankaId][i + 6] != -1) {
                    // skipped packs the shown icons to the left. For example, if columns 6 to 10
                    // are -1, 12, -1, 8, -1, element 1 takes slot 0 with its count at x 144, and
                    // element 3 takes slot 1 with its count at x 255.
                    final int slot = i - skipped;//图标实际绘制位置的序号
                    final int eleNum = MapData.conditions[guankaId][i + 6];
                    final float x = slot * 111 + 144;
                    // img_target entries stay null for elements marked -1, which is why init
                    // checks img_target[0] for null.
                    img_target[i] = new Image(atlas.findRegion("ele" + i)) {
                        @Override
                        public void draw(Batch batch, float parentAlpha) {
                            super.draw(batch, parentAlpha);
                            Tools.DrawNumbForMiddleNoBit2(batch, parentAlpha, numbers1, eleNum, x, 1210);
                        }
                    };
                    // Icons start at x 99 and are spaced by their own width plus 56.
                    img_target[i].setPosition(99 + slot * (56 + img_target[i].getWidth()), 1210);
                    addActor(img_target[i]);
                }
            }
        }
    }

    /**
     * Builds three prop buttons, with two images stacked at the same spot. ibtn_notSelectedProp is
     * the one shown at first, and tapping it buys the prop. ibtn_selectedProp replaces it once
     * bought, and tapping that refunds. Time levels (column 5 set) use prop4 in the third slot
     * instead of prop3.
     */
    private void selectProp() {

        ibtn_selectedProp = new Image[3];
        ibtn_notSelectedProp = new Image[3];
        for (int i = 0; i < ibtn_notSelectedProp.length; i++) {
            final int item = i;
            if (MapData.conditions[guankaId][5] != -1) {
                ibtn_selectedProp[i] = new Image(Tools.ForDrawable(atlas.findRegion(timeSelectedImgPath[i])));
                ibtn_notSelectedProp[i] = new Image(Tools.ForDrawable(atlas.findRegion(timeNotSelectedImgPath[i])));
            } else {
                ibtn_selectedProp[i] = new Image(Tools.ForDrawable(atlas.findRegion(stepSelectedImgPath[i])));
                ibtn_notSelectedProp[i] = new Image(Tools.ForDrawable(atlas.findRegion(stepNotSelectedImgPath[i])));
            }
            // Both images share one spot and only one is visible at a time, so each tap switches
            // between buying and refunding.
            ibtn_selectedProp[i].setPosition(i * 120 + 70, 1015);
            ibtn_selectedProp[i].setVisible(false);
            this.addActor(ibtn_selectedProp[i]);

            ibtn_notSelectedProp[i].setOrigin(ibtn_notSelectedProp[i].getWidth() / 2, ibtn_notSelectedProp[i].getHeight() / 2);
            ibtn_notSelectedProp[i].setPosition(i * 120 + 70, 1015);
            ibtn_notSelectedProp[i].addListener(new MyClickListener(ibtn_notSelectedProp[i]) {

                @Override
                public void onTouchUp() {
                    MyMusic.getMusic().playSound(15);
                    // The bubble plays on every tap, even when the purchase fails for lack of
                    // money. The slot's earlier bubble goes first, so one bubble advances index.
                    if (imgBubble[item] != null)
                        imgBubble[item].remove();
                    imgBubble[item] = new Image() {
                        @Override
                        public void draw(Batch batch, float parentAlpha) {
                            super.draw(batch, parentAlpha);
                            if (!isBubble[item]) {
                                // The frame at index is drawn at this image's spot. index advances
                                // only when Def.Times is a multiple of 5. After the last frame,
                                // index returns to 0 and this slot stops drawing.
                                sp_bubble[item].get(index).setPosition(getX(), getY());
                                sp_bubble[item].get(index).draw(batch, parentAlpha);
                                if (Def.Times % 5 == 0) {
                                    index++;
                                    if (index >= sp_bubble[item].size) {
                                        index = 0;// 气泡动画播放完毕
                                        isBubble[item] = true;
                                    }
                                }
                            }
                        }
                    };

                    imgBubble[item].setPosition(item * 120 + 70, 1015);
                    GameBeforeGkTarget.this.addActor(imgBubble[item]);
                    isBubble[item] = false;
                    // For example, slot 1 costs 1500: with 2000 money it leaves 500 and raises
                    // temp_use_times[4]; with 1000 the mall opens and nothing is bought.
                    if (Properties.myMoney >= money[item]) {
                        Properties.myMoney -= money[item];
                        PropClickListener.temp_use_times[item + 3]++;
                        ibtn_notSelectedProp[item].setVisible(false);
                        ibtn_selectedProp[item].setVisible(true);
                    } else {
                        // Each failed tap adds a fresh mask, which only this mall's cancel
                        // removes.
                        final Image translucent = WidgetFactory.getMaskBg();
                        GameBeforeGkTarget.this.getStage().addActor(translucent);//商城
                        Mall mall = new Mall() {
                            @Override
                            public void onCancel() {
                                translucent.remove();
                            }
                        };
                        Rest.rest.restGroup.baseGroup1 = mall;
                        GameBeforeGkTarget.this.getStage().addActor(mall);
                    }
                }
            });
            ibtn_selectedProp[i].addListener(new MyClickListener(ibtn_selectedProp[i]) {
                @Override
                public void onTouchUp() {
                    // Refund path: it gives back the slot's price and lowers its temp_use_times
                    // count, so buying and refunding cancel out.
                    MyMusic.getMusic().playSound(3);
                    if (imgBubble[item] != null) {
                        imgBubble[item].remove();
                    }
                    // Unsaved like the charge, so closing the panel still goes back to the saved money.
                    Properties.myMoney += money[item];
                    PropClickListener.temp_use_times[item + 3]--;
                    ibtn_notSelectedProp[item].setVisible(true);
                    ibtn_selectedProp[item].setVisible(false);
                }
            });
            this.addActor(ibtn_notSelectedProp[i]);
        }
    }

    /**
     * Records the play in MatchData, marks whether the chosen level is the latest current one,
     * sets Properties.gid, switches to the game screen, then unloads the rest screen.
     */
    private void startGameByGid(int gid) {
        // Every start counts a play of the day, paid with holy water or a bottle.
        MatchData.increasePnt();
        // addMtd(2) is given only on the start for which isPntJustReachLimit reports true.
        if (MatchData.isPntJustReachLimit()) {
            MatchData.addMtd(2);
        }

        RestGroup.isStartLatestGq = Properties.getCurrentGQ() == gid;
        Properties.gid = gid;
        MyGame.mg.switchScreen(MyGame.SCREEN_GAME);
        Rest.unLoad();
    }

    @Override
    public void exit() {
        MyMusic.getMusic().playSound(3);
        Def.isGameStop = false;
        Def.isGameTouch = false;
        // Restores the last saved money, dropping prop charges that were never saved, and the
        // props they bought.
        Properties.myMoney = MyPreferences.getInt("金钱", Properties.myMoney);
        // Arrays.fill zeroes indices 3, 4 and 5, the three prop slots; the end index 6 is
        // exclusive.
        Arrays.fill(PropClickListener.temp_use_times, 3, 6, 0);
        Action removePanel = Actions.run(new Runnable() {

            @Override
            public void run() {
                // The panel and mask are removed only after the slide finishes.
                GameBeforeGkTarget.this.remove();
                imgTran.remove();
            }
        });
        addAction(Actions.sequence(
                Actions.moveBy(0, 425 - imgBackground.getHeight() / 2, 0.3f, Interpolation.swingIn), removePanel));
    }
}
