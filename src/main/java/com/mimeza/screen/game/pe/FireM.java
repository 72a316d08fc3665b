/*
 * Singleton actor that runs a fireworks show over a white full-screen fill. init resets the list
 * and counter, adds the actor to the stage and pauses music. act advances each firework; on ticks
 * where Def.Times is a multiple of 15 it bumps Count and adds a new FireWorks while Count stays
 * below 15, so at most fourteen are added per init. draw paints the fill and then the open
 * fireworks.
 */
package com.mimeza.screen.game.pe;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.mimeza.MyMusic;
import com.mimeza.others.App;
import com.mimeza.utils.Def;

import java.util.ArrayList;

public class FireM extends Actor {

    private int Count; // 烟花计数
    private float sc; // 透明度

    /**
     * 1 单例
     */
    public static FireM fireM;
    ArrayList<FireWorks> fireList;

    public static FireM getFireM() {
        if (fireM == null)
            fireM = new FireM();
        return fireM;
    }

    /**
     * 2,初始化
     *
     * @param stage 舞台
     */
    public void init(Stage stage) {
        // 1,初始化
        Def.isGameTouch = true;
        sc = 0;
        if (fireList == null)
            fireList = new ArrayList<FireWorks>();
        else
            fireList.clear();


        stage.addActor(this);
        Count = 0;
        MyMusic.getMusic().pauseMusic();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(App.White, 0, 0, 480, 850);// 铺满全屏
        sc += 0.05f;
        if (sc >= 1) sc = 1;
        for (int i = 0; i < fireList.size(); i++) {
            if (fireList.get(i).isOpen) {
                fireList.get(i).draw(batch, parentAlpha);
            } else
                fireList.remove(i--);
        }
    }

    @Override
    public void act(float delta) {
        for (int i = 0; i < fireList.size(); i++) {
            fireList.get(i).act(delta);
        }
        if (Def.Times % 15 == 0) {
            Count++;
            if (Count >= 15)
                fireList.isEmpty();
            else
                fireList.add(new FireWorks());
        }
    }

}
