/*
 * Actor that, on each addRedenAction call, spawns a sprite at its own position and animates it.
 * Each sprite rises 20 units per drawn frame until its y reaches 532, then loses 0.05 alpha per
 * frame, and is dropped from the list once it is fully faded. RedenImage reads its start position
 * from the static redenAction, so an instance must exist before the first sprite is built.
 */
package com.mimeza.screen.reden;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.mimeza.utils.Loader;

import java.util.ArrayList;

public class RedenAction extends Actor{ //后添加的在前面显示
	private ArrayList<RedenImage> redenList;
	public static RedenAction redenAction;
	public RedenAction() {
		redenAction = this;
		redenList = new ArrayList<RedenImage>();
	}
	
	public void addRedenAction() {
		redenList.add(new RedenImage());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		for(int i = 0; i < redenList.size(); i ++) {
			if(redenList.get(i).isOpen) {
				redenList.get(i).draw(batch, parentAlpha);
			}else {
				// Removing shifts later items down by one, so i is stepped back to visit the item
				// now at i.
				redenList.remove(i);
				i --;
			}
		}
	}
	private class RedenImage {
		private Sprite imgReden;
		private final int redenHigh = 532;
		private float alpha = 1f;
		private boolean isOpen;
		private int num;
		public RedenImage() {
			imgReden = new Sprite(Loader.loader.getTextureAtlas("imgs/screen/reden/main/main.pack").findRegion("reds"));
			imgReden.setPosition(redenAction.getX(), redenAction.getY());
			isOpen = true;
		}
		
		public void draw(Batch batch, float parentAlpha) {
			if(isOpen) {
				imgReden.draw(batch, parentAlpha);
				imgReden.setColor(1, 1, 1, alpha);
				// Example: from y 200 it takes 17 frames to pass 532 (200 + 17 * 20 = 540), then
				// about 20 frames to fade out.
				if(imgReden.getY() < redenHigh) {
					num ++;
					if(num == 1) {
						imgReden.setY(imgReden.getY() + 20);
						num = 0;
					}
				}else {
					alpha = alpha - 0.05f;
					if(alpha <= 0) {
						isOpen = false;
					}
				}
			}
		}
	}
}
