/*
 * Draws the whole level map as six stacked 850-pixel backgrounds, with a button for each unlocked
 * level and a lock icon for each locked one. Level state comes from Properties.myGk: -1 is locked
 * and drawn in draw, while any other value gets an Image child in initWidgets whose atlas region
 * is level(state + 2). Tapping a button opens GameBeforeGkTarget for that level. The last state-0
 * level gets an effect group placed behind it.
 */
package com.mimeza.screen.rest;

import com.mimeza.util.WidgetFactory;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.others.Guidance;
import com.mimeza.others.Properties;
import com.mimeza.screen.rest.single.GameBeforeGkTarget;
import com.mimeza.utils.Loader;
import com.mimeza.utils.Tools;

public class RestMap extends Group {
	private static final String MAP_BG_PATH_FORMAT = "gkMap/map%d.jpg";

    private TextureAtlas atlas;

    private TextureRegion trLock;

	private TextureRegion[] trMapBgs = new TextureRegion[6];

	private Image btnGreen;

	private Image btnRed;

	/**
	 * Level positions within a section, ten per section for six sections (60 rows); row i is
	 * lifted by (i / 10) * 850, so level 23 at {70, 280} ends at y 1980. There must be a row for
	 * every entry of Properties.myGk.
	 */
	private static final int[][] pos = {
				{ 136, 145 },{ 228, 206 }, { 330, 260 }, { 268, 334 }, { 146, 363 },	
		{ 95, 440 }, { 190, 545 },{ 276, 610 }, { 328, 693 }, { 343, 784 }, 
		{ 270, 20 }, { 170, 66 }, { 100, 128 }, { 163, 227 }, { 250, 307 },
		{ 306, 398 }, { 253, 493 }, { 166, 573 }, { 90, 667 }, { 95, 786 },
		{ 280, 50 }, { 220, 150 }, { 138, 213 }, { 70, 280 }, { 200, 333 },
		{ 120, 415 }, { 210, 487 },{ 283, 587 }, { 210, 690 }, { 240, 780 },
		{ 200,   0 }, { 300,  90 }, { 290, 240 }, { 310, 360 }, { 300, 510 },
		{ 160, 540 }, { 90, 640 }, { 130, 720 }, { 250, 725 }, { 360, 780 },
		{ 360, 20 }, { 240, 80 }, { 110, 120 }, { 150, 250 }, { 170, 380 },
		{ 80, 480 }, { 220, 520 }, { 325, 600 }, { 220, 690 }, { 100, 770 },
		{ 130, 10 }, { 210, 90 }, { 310, 160 }, { 315, 280 }, { 190, 330 },
		{ 70, 420 }, { 180, 460 }, { 290, 510 }, { 250, 600 }, { 160, 660 },
	};

    public RestMap() {
		initWidgets();
	}

    private void initWidgets() {
        atlas = Loader.loader.getLoad("gkMap/gkMap.pack");

		for (int i = 0; i < trMapBgs.length; i++) {
			trMapBgs[i] = new TextureRegion(WidgetFactory.getTexture(String.format(MAP_BG_PATH_FORMAT, i)));
		}
		// level1 is the locked icon, matching the state + 2 naming for state -1.
		trLock = atlas.findRegion("level1");

		for(int i=0; i < Properties.myGk.length; i++){
			final int id = i;
			if(Properties.myGk[i] != -1){
				//有解锁的关卡
				btnGreen = new Image(atlas.findRegion("level"+(Properties.myGk[i]+2))){
					@Override
					public void draw(Batch batch, float parentAlpha) {
						super.draw(batch, parentAlpha);
					}
				};
				btnGreen.setPosition(pos[i][0]	, pos[i][1] + i / 10 * 850);
				btnGreen.addListener(new MyClickListener(btnGreen) {
					@Override
					public void onTouchUp() {

						Guidance.readGuidanceSwitch();
						GameBeforeGkTarget gkTarget = new GameBeforeGkTarget();
						gkTarget.init(MyGame.myGameStage, id, false);
						MyMusic.getMusic().playSound(0);
						// Only level 0's tap finishes the rest guide, and only when guideRest is
						// false after readGuidanceSwitch.
						if (id == 0&&!Guidance.guideRest) {
							Rest.rest.restGroup.finishRestGuide();
						}
					}
				});
				addActor(btnGreen);

				// The last level with state 0 gets the highlight. With no such level (every
				// level finished) there is none.
				if(Properties.myGk[i] == 0){
					btnRed = btnGreen;
				}
			}
		}
		if(btnRed == null)
			return;
		Group peBtnRed = WidgetFactory.createEffectGroup("gkMap/dtbs",new String[]{"gkMap/pp2.png","gkMap/pp1.png"});
		peBtnRed.setPosition(btnRed.getX()+btnRed.getWidth()/2, btnRed.getY()+btnRed.getHeight()/2);
		addActor(peBtnRed);
		// Raises the button one above the effect so the effect draws beneath it.
		btnRed.setZIndex(peBtnRed.getZIndex()+1);
	}

    @Override
	public void draw(Batch batch, float parentAlpha) {

        //绘地图
        for (int i = 0; i < trMapBgs.length; i++) {
            // Backgrounds and locks go straight to the batch before super.draw, so the level
            // buttons and effect children render on top of them.
            batch.draw(trMapBgs[i], 0, getY() + i * 850);
        }

        //绘锁
        for (int i = 0; i < Properties.myGk.length; i++) {
            if(Properties.myGk[i] == -1){
                //没解锁的关卡
                batch.draw(trLock, pos[i][0], getY() + pos[i][1] + i / 10 * 850);
            }
        }
        super.draw(batch, parentAlpha);
	}
}
