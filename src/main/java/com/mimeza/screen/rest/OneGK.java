/*
 * One level marker on the rest map. The constructor computes the level id as index * 10 + offset,
 * then uses it to read the marker's position from XY and its state from Properties.myGk and
 * Properties.everyGkStar. That state picks the button texture, decides whether a tap opens a
 * GameBeforeGkTarget or only plays a sound, and decides whether the current-level effect and
 * bobbing medal are added. draw paints the star badge and the 1-based level number over the
 * children each frame. Static fields record the markers built for the first, last and current
 * levels.
 */
package com.mimeza.screen.rest;

import com.mimeza.util.WidgetFactory;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.others.Guidance;
import com.mimeza.others.Properties;
import com.mimeza.screen.rest.single.GameBeforeGkTarget;
import com.mimeza.utils.Loader;
import com.mimeza.utils.Tools;

public class OneGK extends Group {
    /**
     * Reassigned whenever a matching marker is built, so these end up pointing at the last-built
     * marker for id 0, for Properties.gid and for Properties.getCurrentGQ().
     */
    public static OneGK lastStop;
    public static OneGK firstStop;
    public static OneGK currStop;
    /**
     * Indexed by level id, with 120 entries whose second sixty repeat the first sixty; y drops
     * back near 0 every ten entries. For example index 2 and offset 3 give id 23, and XY[23] =
     * {70, 280}.
     */
    public static int[][] XY = {
            {136, 145},
            {228, 206},
            {330, 260},
            {268, 334},
            {146, 363},
            {95, 440},
            {190, 545},
            {276, 610},
            {328, 693},
            {343, 784},
            {270, 20},
            {170, 66},
            {100, 128},
            {163, 227},
            {250, 307},
            {306, 398},
            {253, 493},
            {166, 573},
            {90, 667},
            {95, 786},
            {280, 50},
            {220, 150},
            {138, 213},
            {70, 280},
            {200, 333},
            {120, 415},
            {210, 487},
            {283, 587},
            {210, 690},
            {240, 780},
            {200, 0},
            {300, 90},
            {290, 240},
            {310, 360},
            {300, 510},
            {160, 540},
            {90, 640},
            {130, 720},
            {250, 725},
            {360, 780},
            {360, 20},
            {240, 80},
            {110, 120},
            {150, 250},
            {170, 380},
            {80, 480},
            {220, 520},
            {325, 600},
            {220, 690},
            {100, 770},
            {130, 10},
            {210, 90},
            {310, 160},
            {315, 280},
            {190, 330},
            {70, 420},
            {180, 460},
            {290, 510},
            {250, 600},
            {160, 660},

            {136, 145},
            {228, 206},
            {330, 260},
            {268, 334},
            {146, 363},
            {95, 440},
            {190, 545},
            {276, 610},
            {328, 693},
            {343, 784},
            {270, 20},
            {170, 66},
            {100, 128},
            {163, 227},
            {250, 307},
            {306, 398},
            {253, 493},
            {166, 573},
            {90, 667},
            {95, 786},
            {280, 50},
            {220, 150},
            {138, 213},
            {70, 280},
            {200, 333},
            {120, 415},
            {210, 487},
            {283, 587},
            {210, 690},
            {240, 780},
            {200, 0},
            {300, 90},
            {290, 240},
            {310, 360},
            {300, 510},
            {160, 540},
            {90, 640},
            {130, 720},
            {250, 725},
            {360, 780},
            {360, 20},
            {240, 80},
            {110, 120},
            {150, 250},
            {170, 380},
            {80, 480},
            {220, 520},
            {325, 600},
            {220, 690},
            {100, 770},
            {130, 10},
            {210, 90},
            {310, 160},
            {315, 280},
            {190, 330},
            {70, 420},
            {180, 460},
            {290, 510},
            {250, 600},
            {160, 660},
    };

    public Group peGroup;

    public Image imgMedal;

    public TextureRegion trCurrStop;

    public ImageButton imgStart;
    public MyClickListener clickListener;

    private int gid;//关卡ID
    TextureRegion trStar;
    private Sprite[] numbers;
    TextureAtlas mapGK;
    int tongID;

    public OneGK(int index, int offset) {
        int id = index * 10 + offset;
        gid = id;
        if (id == 0) {
            firstStop = this;
        }
        if (id == Properties.gid) {
            lastStop = this;
        }
        if (id == Properties.getCurrentGQ()) {
            currStop = this;
        }

        mapGK = Loader.loader.getLoad("imgs/screen/rest/rest.pack");
        // A myGk of 1 gives level3 and 0 gives level2; any other value falls to level1.
        if (Properties.myGk[id] == 1) {//已过
            imgStart = Tools.createImageButton(new TextureRegion(mapGK.findRegion("level3")));
        } else if (Properties.myGk[id] == 0) {//正在做的关卡
                trCurrStop = new TextureRegion(mapGK.findRegion("level2"));
                imgStart = Tools.createImageButton(trCurrStop);
                // When both RestGroup flags are set, the current level uses the level1 texture
                // instead, matching the hidden effect, medal and number below.
                if (RestGroup.isStartLatestGq && RestGroup.isOpenTarget) {
                    imgStart = Tools.createImageButton(new TextureRegion(mapGK.findRegion("level1")));
                }

        } else { //没过的关卡
            imgStart = Tools.createImageButton(new TextureRegion(mapGK.findRegion("level1")));
        }
        // peGroup and imgMedal are placed from the button, so all three follow this table entry.
        imgStart.setPosition(XY[id][0], XY[id][1]);

        tongID = 0;

        // Any value of 0 or more opens the pre-level target for gid; lower values get only the
        // sound-45 listener below.
        if (Properties.myGk[id] >= 0) {//已过或正在做的关卡
            clickListener = new MyClickListener(imgStart) {
                @Override
                public void onTouchUp() {
                    MyMusic.getMusic().playSound(44);
                    Guidance.readGuidanceSwitch();
                    // Each tap builds a new GameBeforeGkTarget, stores it on Rest.rest.target,
                    // initialises it for this gid on the game stage and makes it the rest group's
                    // baseGroup.
                    Rest.rest.target = new GameBeforeGkTarget();
                    Rest.rest.target.init(MyGame.myGameStage, gid, false);
                    Rest.rest.restGroup.baseGroup = Rest.rest.target;//设置筛选关卡的容器
                    // Tapping level 0 while guideRest, read just above, is false ends the
                    // rest-screen guide.
                    if (gid == 0 && !Guidance.guideRest) {
                        Rest.rest.restGroup.finishRestGuide();
                    }

                }
            };
            imgStart.addListener(clickListener);
        } else {
            imgStart.addListener(new MyClickListener(imgStart) {
                @Override
                public void onTouchUp() {
                    MyMusic.getMusic().playSound(45);
                }
            });
        }

        //当前关卡我的形象
        if (Properties.myGk[id] == 0) {
            String path = "imgs/screen/rest/pe/pe_btn_red";
            String[] fileNames = { "imgs/screen/rest/pe/pe_btn_red1.png",
                    "imgs/screen/rest/pe/pe_btn_red0.png" };

            // Added before imgStart, so the effect is drawn under the button, positioned at its
            // centre.
            peGroup = WidgetFactory.createEffectGroup(path, fileNames);

            peGroup.setPosition(imgStart.getX() + imgStart.getWidth() / 2,
                    imgStart.getY() + imgStart.getHeight() /2f);
            addActor(peGroup);

            if (RestGroup.isStartLatestGq && RestGroup.isOpenTarget) {
                peGroup.setVisible(false);
            }
        }

        addActor(imgStart);

        //当前关卡我的标识
        if (Properties.myGk[id] == 0) {
            imgMedal = new Image(mapGK.findRegion("map_my"));
            imgMedal.setPosition(imgStart.getX(), imgStart.getY() + imgStart.getHeight() + 5);
            // Moves up 5 and down 5 in 0.5 s each, a 1 s bob, and forever around repeat(2) keeps
            // it looping.
            Action up = Actions.moveBy(0, 5, 0.5f);
            Action down = Actions.moveBy(0, -5, 0.5f);
            SequenceAction sequenceAction = Actions.sequence(up, down);
            RepeatAction repeatAction = Actions.repeat(2, sequenceAction);
            imgMedal.addAction(Actions.forever(repeatAction));
            addActor(imgMedal);

            if (RestGroup.isStartLatestGq && RestGroup.isOpenTarget) {
                imgMedal.setVisible(false);
            }
        }

        // The star region follows a count of 1 to 3, and draw uses it only when the count is above
        // 0.
        if (Properties.everyGkStar[id] == 1) {//获得的星星
            trStar = new TextureRegion(mapGK.findRegion("Star1"));
        } else if (Properties.everyGkStar[id] == 2) {
            trStar = new TextureRegion(mapGK.findRegion("Star2"));
        } else if (Properties.everyGkStar[id] == 3) {
            trStar = new TextureRegion(mapGK.findRegion("Star3"));
        }

        // One sprite per digit, map_number0 to map_number9, handed to the number drawer in draw.
        numbers = new Sprite[10];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = new Sprite(mapGK.findRegion("map_number" + i));
        }


    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Children are drawn first, so the star and number appear over the button.
        super.draw(batch, parentAlpha);

        if (Properties.myGk[gid] >= 1 && Properties.everyGkStar[gid] > 0) {//绘制星星
            // Centred on the button and set at its top edge less 5; for a 100-wide button and a
            // 40-wide star, x = XY x + 30.
            batch.draw(trStar,
                    XY[gid][0] + (imgStart.getWidth() / 2 - trStar.getRegionWidth() / 2),
                    XY[gid][1] + imgStart.getHeight() - 5);
        }

        // Drawn for every state but -1, except the current level while both RestGroup flags hide
        // its marker; gid + 1 turns id 23 into the label 24, centred on the button, 3 below its
        // middle.
        if (Properties.myGk[gid] != -1 && !(gid == Properties.getCurrentGQ()
                && RestGroup.isStartLatestGq && RestGroup.isOpenTarget)) {//绘制关卡序号
            Tools.DrawNumbForMiddleNoBit2(batch, parentAlpha, numbers, gid + 1,
                    XY[gid][0] + imgStart.getWidth() / 2,
                    XY[gid][1] + (imgStart.getHeight() / 2) - 3);
        }
    }
}
