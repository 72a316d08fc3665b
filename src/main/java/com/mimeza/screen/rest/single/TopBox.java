/*
 * Builds a top status bar that shows the player's star, golden key and diamond counts, with a
 * background and a "more" button beside each count. The constructor must run its steps in order:
 * first load the atlases and create the images, then position them, add them to the group and
 * attach click listeners, since each later step uses the fields the first one sets. The count
 * images override draw to paint digits from shared static values each frame, so the bar stays
 * current without being rebuilt. The diamond and key buttons open a Mall over a mask, and the star
 * button opens a level target panel only when typeId is 2.
 */
package com.mimeza.screen.rest.single;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.others.Properties;
import com.mimeza.screen.rest.Rest;
import com.mimeza.screen.rest.RestGroup;
import com.mimeza.single.mall.Mall;
import com.mimeza.utils.DrawNum;
import com.mimeza.utils.Loader;
import com.mimeza.utils.Tools;
import com.mimeza.util.WidgetFactory;

/**
 * 用于大转盘界面以及关卡地图界面顶部的星星,金钥匙,钻石显示框
 */

public class TopBox extends Group {
	
	/*	本类资源	*/
	private TextureAtlas atlas;
	private TextureAtlas gkMapAtlas;
	
	private TextureAtlas numbersAtlas;
	/**
	 * Set in the constructor, so it refers to the most recently built bar.
	 */
	public static TopBox tb;
	private TextureRegion trUp;
	private Image imgBg;
	public Image imgKey;
	public Image imgMoney;
	public Image imgStar;
	public Image ibtnKey;
	public Image ibtnMoney;
	public Image ibtnStar;
	/**
	 * One mask shared by both Mall buttons; it goes on the stage under the Mall and leaves when
	 * the Mall's onCancel runs.
	 */
	private Image translucent1 = WidgetFactory.getMaskBg();
	private Sprite numbers[];
	
	/**
	 * addDiamondFrame re-appends these two actors, so after a round trip they draw above the other
	 * children.
	 */
	public void removeDiamondFrame(){
		imgMoney.remove();
		ibtnMoney.remove();
	}
	
	public void addDiamondFrame(){
		addActor(imgMoney);
		addActor(ibtnMoney);
	}
	
	public TopBox(int typeId) {
		tb = this;
		initTexture(typeId);
		setPosition();
		addToGroup();
		addListener(typeId);
	}
	
	public void initTexture(int typeId){
		gkMapAtlas = Loader.loader.getLoad("imgs/screen/rest/rest.pack");
		atlas = Loader.loader.getLoad("imgs/screen/rest/single/rest_target.pack");
		numbersAtlas = Loader.loader.getLoad("imgs/others/numbers.pack");
		// typeId 1 and 2 pick different background and button regions from the same atlas, and all
		// three buttons share one region.
		if(typeId == 1){
			trUp = new TextureRegion(gkMapAtlas.findRegion("dazhuanpan_bg"));
			ibtnStar = new Image(gkMapAtlas.findRegion("dazhuanpan_more"));
			ibtnKey = new Image(gkMapAtlas.findRegion("dazhuanpan_more"));
			ibtnMoney = new Image(gkMapAtlas.findRegion("dazhuanpan_more"));
		}else if(typeId == 2){
			trUp = new TextureRegion(gkMapAtlas.findRegion("ditu_bg"));
			ibtnStar = new Image(gkMapAtlas.findRegion("ditu_more"));
			ibtnKey = new Image(gkMapAtlas.findRegion("ditu_more"));
			ibtnMoney = new Image(gkMapAtlas.findRegion("ditu_more"));
		}
		imgBg = new Image(trUp);
		// setPosition later replaces this, anchoring the bar's top edge at y 850.
		imgBg.setPosition(0, 785);
		imgStar = new Image(gkMapAtlas.findRegion("star")){
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				Tools.DrawNumbForMiddleNoBit2(batch, parentAlpha, numbers,RestGroup.myStar, 373, 809);
			}
		};
		// Centring the origin makes any scale or rotation act about the button's middle.
		ibtnStar.setOrigin(ibtnStar.getWidth()/2,ibtnStar.getHeight()/2);
		ibtnKey.setOrigin(ibtnKey.getWidth()/2,ibtnKey.getHeight()/2);
		imgMoney = new Image(gkMapAtlas.findRegion("diamond")){
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				// From 10000 up, only whole ten-thousands are drawn (25300 gives 2), followed by
				// the trWan image; the digits are centred at 94 minus half that image's width and
				// the image starts at their right edge, so the pair is centred at 94.
				if(Properties.myMoney<10000){
					Tools.DrawNumbForMiddleNoBit2(batch, parentAlpha, numbers,Properties.myMoney, 104, 810);
				}else{
					int moneyInWan = Properties.myMoney / 10000;
					DrawNum.drawIntegerNumberFromMiddle(moneyInWan, 94-RestGroup.trWan.getRegionWidth()/2, 810, numbers, batch);
					batch.draw(RestGroup.trWan,94-RestGroup.trWan.getRegionWidth()/2+DrawNum.getIntegerNumberWidth(moneyInWan, 0, numbers)/2.0f,810);
				}
			}
		};
		ibtnMoney.setOrigin(ibtnMoney.getWidth()/2,ibtnMoney.getHeight()/2);
		imgKey = new Image(atlas.findRegion("jinyaoshi")){
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				// With no keys, the trWaitReview image is drawn in place of a zero.
				if(Properties.myKey==0){
					batch.draw(RestGroup.trWaitReview, 210, 808);
				}else{
					Tools.DrawNumbForMiddleNoBit2(batch, parentAlpha, numbers,Properties.myKey, 240, 810);
				}
			}
		};
		
		// Filled after the draw overrides are defined, which is fine because they only read it at
		// draw time; the regions are named "0" to "9".
		numbers = new Sprite[10];
		for(int i = 0;i < numbers.length;i++){
			numbers[i] = new Sprite(numbersAtlas.findRegion(i+""));
		}
	}
	
	private void setPosition() {
		imgBg.setPosition(0, 850-imgBg.getHeight());
		imgStar.setPosition(310, 795);
		ibtnStar.setPosition(400, 805);
		ibtnKey.setPosition(262, 802);
		imgMoney.setPosition(24, 796);
		ibtnMoney.setPosition(128, 805);
		imgKey.setPosition(170,796);
	}

	private void addToGroup(){
		addActor(imgBg);
		addActor(imgKey);
		addActor(imgMoney);
		addActor(imgStar);
		addActor(ibtnKey);
		addActor(ibtnMoney);
		addActor(ibtnStar);
	}
	
	private void addListener(final int typeId){
		ibtnMoney.addListener(new MyClickListener(ibtnMoney){
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(15);
				// Added before the Mall so the Mall draws on top of the mask.
				getStage().addActor(translucent1);
				Mall mall = new Mall(){
					@Override
					public void onCancel() {
						translucent1.remove();
					}
				};
				Rest.rest.restGroup.baseGroup2 = mall;
				getStage().addActor(mall);
			}
		});
		
		ibtnKey.addListener(new MyClickListener(ibtnKey){
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(15);
				getStage().addActor(translucent1);
				// Same as the diamond button, except the Mall opens on its golden key panel.
				Mall mall = new Mall(Mall.CurrentPanel.GOLDEN_KEY){
					@Override
					public void onCancel() {
						translucent1.remove();
					}
				};
				Rest.rest.restGroup.baseGroup2 = mall;
				getStage().addActor(mall);
			}
		});
		
		ibtnStar.addListener(new MyClickListener(ibtnStar){
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(15);
				// With typeId 1 the star button only plays its sound.
				if(typeId == 2){
					// A new target panel is built when there is none or the old one has left the
					// stage; one still shown is kept, so repeated taps do not stack panels.
					if(Rest.rest.target == null){
						Rest.rest.target = new GameBeforeGkTarget();
						Rest.rest.target.init(MyGame.myGameStage,Properties.getCurrentGQ(),false);
						Rest.rest.restGroup.baseGroup = Rest.rest.target;
					}else if(!Rest.rest.target.hasParent()){
						Rest.rest.target = new GameBeforeGkTarget();
						Rest.rest.target.init(MyGame.myGameStage,Properties.getCurrentGQ(),false);
						Rest.rest.restGroup.baseGroup = Rest.rest.target;
					}
				}
			}
		});
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
