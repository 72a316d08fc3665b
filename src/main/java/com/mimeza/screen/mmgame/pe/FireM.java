/*
 * Runs a fireworks show as one shared actor: init resets it, adds it to a stage and pauses music,
 * act advances each FireWorks and spawns new ones on a Def.Times beat, and draw paints a backdrop
 * and then each open firework.
 */
package com.mimeza.screen.mmgame.pe;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.mimeza.MyMusic;
import com.mimeza.others.App;
import com.mimeza.utils.Def;

import java.util.ArrayList;

public class FireM  extends Actor{
	public static FireM fireM;
	
	ArrayList<FireWorks> fireList;
	
	private int Count;
	private float sc;
	
	public static FireM getFireM() {
		if (fireM == null) {
			fireM =new FireM();
		}
		return fireM;
	}
	
	/**
	 * Must be called before the actor acts or draws, since fireList stays null until here.
	 */
	public void init(Stage stage){
		Def.isGameTouch=true;
		sc=0;
		// 清理烟花
		if (fireList == null) {
			fireList = new ArrayList<FireWorks>();
		} else {
			fireList.clear();
		}
		stage.addActor(this);
		Count = 0;
		MyMusic.getMusic().pauseMusic();
		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {

		batch.draw(App.White,0,0,480,850);
		sc+=0.05f;
		if (sc>=1) {
			sc=1;
		}
		for (int i = 0; i < fireList.size(); i++) {
			if (fireList.get(i).isOpen) {
				fireList.get(i).draw(batch, parentAlpha);
			} else {
				// Finished fireworks are dropped here in draw, not in act; i steps back so the
				// next one, now at i, is drawn too.
				fireList.remove(i--);
			}
		}
	}
	
	@Override
	public void act(float delta) {

		for (int i = 0; i < fireList.size(); i++)
			fireList.get(i).act(delta);
		if (Def.Times % 15 == 0) {
			Count++;
			// Count rises from 1 on each beat, so only the first 14 beats add a firework per init.
			if (Count >= 15)
				fireList.isEmpty();
			else
				fireList.add(new FireWorks());
		}
		
	}
	
	
}
