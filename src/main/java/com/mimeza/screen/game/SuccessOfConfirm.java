/*
 * Shows the victory overlay. Building it plays a sound, sets the game stop and touch flags, and
 * adds a hidden light image that spins forever and a text effect group at (240, 695). Each draw
 * paints one frame of the sprite sequence from the victory atlas, stepping only on draws where
 * Def.Times is a multiple of 5; past frame 10 the light appears. Once every frame has shown, the
 * next draw removes this group and the given translucent mask and opens MyWin on the game stage.
 */
package com.mimeza.screen.game;

import com.mimeza.util.WidgetFactory;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.utils.Def;
import com.mimeza.utils.Loader;
import com.mimeza.utils.Tools;

public class SuccessOfConfirm extends Group {
    private Image imgEffect;//光效

    private Array<Sprite> pigSprite;//猪酷酷眼睛眨动帧动画

    private boolean isPigDone;
    private boolean isDisplayEffect;//是否要显示光效

    private TextureAtlas atlas;
    Image thisTranslucent;//面板的透明控件

    private Group successOfConfirmForTextGroup;//胜利文字特效

    private int index;//帧动画下标

    public SuccessOfConfirm(Image translucent) {

        MyMusic.getMusic().playSound(43);
        index = 0;
        Def.isGameStop = true;
        Def.isGameTouch = true;
        thisTranslucent = translucent;
        initTexture();//初始化纹理
        setPosition();//设置位置

        addToGroup();//加入到组

        addEffectAction(imgEffect);//添加光效特效

        successOfConfirmForTextGroup = WidgetFactory.createEffectGroup("imgs/screen/game/pe/pe_victory",
                new String[]{"imgs/screen/game/pe/pe_victory.png",
                        "imgs/screen/game/pe/pe_star.png"});
        successOfConfirmForTextGroup.setPosition(240, 695);
        addActor(successOfConfirmForTextGroup);

    }

    private void initTexture() {
        atlas = Loader.loader.getLoad("imgs/screen/game/frame_anim/fa_victory.pack");
        imgEffect = new Image(atlas.findRegion("guang21"));
        pigSprite = atlas.createSprites("success");
    }

    private void setPosition() {
        imgEffect.setPosition(135, 302);
    }

    private void addToGroup() {
        addActor(imgEffect);

        imgEffect.setVisible(false);
    }

    /**
     * The origin goes to the centre so the image spins in place; one 360 degree turn over 5
     * seconds, wrapped in forever, repeats without end.
     */
    private void addEffectAction(Image img) {
        img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
        RotateByAction rotateBy = Actions.rotateBy(360, 5);
        RepeatAction repeat = Actions.repeat(1, rotateBy);
        img.addAction(Actions.forever(repeat));
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Children (the light and the text group) draw first, so the sprite frame lands over them.
        super.draw(batch, parentAlpha);

        if (!isPigDone) {
            // The position uses frame 0's size for every frame, so all frames share one anchor,
            // centred on (240, 425) when sizes match.
            pigSprite.get(index).setPosition(240 - pigSprite.get(0).getWidth() / 2, 425 - pigSprite.get(0).getHeight() / 2);
            pigSprite.get(index).draw(batch, parentAlpha);

            if (Def.Times % 5 == 0) {
                index++;

                // The light switches on once index reaches 11, and nothing here hides it again.
                if (index > 10) {
                    isDisplayEffect = true;
                }
                // Resetting index keeps it in range, and isPigDone sends the next draw to the else
                // branch.
                if (index >= pigSprite.size) {
                    index = 0;
                    isPigDone = true;// 当循环完成一次，则显示第二个界面
                }
            }
            if (isDisplayEffect) {
                imgEffect.setVisible(true);
            }
        } else {
            //切换胜利了面板
            remove();
            // Once remove() above detaches this group, the stage stops drawing it, so this branch
            // runs once and builds a single MyWin.
            thisTranslucent.remove();//删除半透明遮罩
            MyWin mWin = new MyWin();
            mWin.init(MyGame.myGameStage);
        }
    }
}
