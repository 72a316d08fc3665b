/*
 * End-of-round dialog that shows the sliding-screen count, drawn with digit sprites over a
 * background, and offers either a reward-times button or a share button depending on RedsData.
 * initWidget builds the widgets from the dialog atlas, initPos places them relative to the
 * background, addToCurrGroup adds them and setWidgetListeners wires the buttons. Closing or
 * pressing back switches to SCREEN_REST and resets RedsData. Drawing the background can also grant
 * one extra entry once the slide count reaches its limit.
 */
package com.mimeza.screen.reden.dialogs;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.listener.MyClickListener;
import com.mimeza.mine.group.MySwingGroup;
import com.mimeza.screen.reden.RedsData;
import com.mimeza.utils.DrawNum;
import com.mimeza.utils.Loader;

public class EndDialog extends MySwingGroup {

	private Sprite[] numbers0;
	private TextureAtlas atlas;
	private Image imgBg;
	private Image imgCancel;
	private Image btnInWallet;	//币存入钱包
	private Image btnRewardTimes;	//奖励次数 
	private Image btnShare;		//微信分享
	private Image imgSlideNum;	//背景下方的滑动数字
	private Image imgIncome;	//收益
	private Image imgNote;		//注释
	/**
	 * Holds the most recently constructed instance; each constructor call overwrites it.
	 */
	public static EndDialog endDialog;
	
	public EndDialog() {
		endDialog = this;
		//设置遮罩的监听禁用
		((MyClickListener)mask_bg.getListeners().get(0)).setDisable(true);
		
		//初始化数字
		numbers0 = new Sprite[10];
		for(int i = 0; i < numbers0.length; i++){
			// Digit sprites indexed by value, so sprite d is the image for digit d; this reads the
			// atlas field, which only initWidget assigns, so atlas must already be set when this
			// loop runs.
			numbers0[i] = new Sprite(atlas.findRegion("numbers/times" + i));
		}
	}

	/**
	 * Same exit as the close button: switch to SCREEN_REST and reset the round data.
	 */
	@Override
	public void onClickKeyBack() {
		MyGame.mg.switchScreen(MyGame.SCREEN_REST);
		RedsData.resetData();
	}

	@Override
	public void setWidgetListeners() {
		//关闭按钮
		imgCancel.addListener(new MyClickListener(imgCancel) {
			@Override
			public void onTouchUp() {
				MyGame.mg.switchScreen(MyGame.SCREEN_REST);
				RedsData.resetData();
			}
		});
		//入钱包按钮
		btnInWallet.addListener(new MyClickListener(btnInWallet) {
			@Override
			public void onTouchUp() {
				
			}
		});
		//奖励次数按钮
		btnRewardTimes.addListener(new MyClickListener(btnRewardTimes) {
			@Override
			public void onTouchUp() {
				// Removes only this dialog without switching screen, then resets the data, sets
				// jishi and spends one entry.
				remove();
				RedsData.resetData();
				RedsData.setJishi(true);
				RedsData.decreaseTimesOfEntries();
			}
		});
	}

	@Override
	public void initWidget() {
		atlas = Loader.loader.getLoad("imgs/screen/reden/dialog/dialog.pack");
		imgBg = new Image(atlas.findRegion("bg")){
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				//返回滑动屏幕次数
				DrawNum.drawIntegerNumberFromMiddle(RedsData.getSlidingScreenNum(), 271, 335, numbers0, batch);		
				// The flag is cleared right after the increase, so although draw runs every frame
				// the extra entry is granted once each time the flag is set.
				if(RedsData.getTimesBySlide()){
					//如果滑动屏幕次数达到了， 并且满足了获取抽奖的条件
					if(RedsData.getSlidingScreenNum() >= RedsData.slidingScreenLimit){
						RedsData.increaseTimesOfEntries();
						RedsData.setGetTimesBySlide(false);
					}
				}
			}
		};
		imgCancel = new Image(atlas.findRegion("btn_close"));
		btnInWallet = new Image(atlas.findRegion("endDialog/deposit"));
		btnRewardTimes = new Image(atlas.findRegion("endDialog/rewardTimes"));
		btnShare = new Image(atlas.findRegion("endDialog/wxShare"));
		imgSlideNum = new Image(atlas.findRegion("endDialog/slideNum"));
		imgIncome = new Image(atlas.findRegion("endDialog/income"));
		imgNote = new Image(atlas.findRegion("text_note"));
	}

	@Override
	public void initPos() {
		//x居中
		float w = imgBg.getWidth();
		float h = imgBg.getHeight();
		float tBtnW = 20.5f;	//两个按钮之间的间隙
		//关闭按钮
		imgCancel.setPosition(imgBg.getX() + w - imgCancel.getWidth(), imgBg.getY() + h - imgCancel.getHeight());
		//入钱包按钮
		btnInWallet.setPosition(imgBg.getWidth()/2 - btnInWallet.getWidth() - tBtnW, 25);
		//奖励次数按钮
		btnRewardTimes.setPosition(imgBg.getWidth()/2 + tBtnW, 25);
		//分享按钮
		btnShare.setPosition(imgBg.getWidth()/2 + tBtnW, 25);
		//背景后滑动数字
		imgSlideNum.setPosition(imgBg.getWidth()/2 - imgSlideNum.getWidth()/2, 330);
		//收益
		imgIncome.setPosition(imgBg.getWidth()/2 - imgIncome.getWidth()/2, 186);
		//注释
		imgNote.setPosition(imgBg.getWidth()/2 - imgNote.getWidth()/2, 120);
		//这一步不可省略, 给group设置大小
		this.setSize(imgBg.getWidth(), imgBg.getHeight());
	}

	/**
	 * btnRewardTimes and btnShare share one position in initPos, and only the one picked by
	 * getViewType is added, so they never overlap.
	 */
	@Override
	public void addToCurrGroup() {
		addActor(imgBg);
		addActor(imgCancel);
		addActor(btnInWallet);
		addActor(imgSlideNum);
		addActor(imgIncome);
		addActor(imgNote);
		//显示的样式类型 0：显示领取次数按钮   1：显示微信分享按钮
		if(getViewType() == 0)
			addActor(btnRewardTimes);
		else if(getViewType() == 1)
			addActor(btnShare);
	}

	@Override
	public String getAtlasPath() {
		// The atlas is loaded directly in initWidget rather than through this path.
		return null;
	}
	
	/**
	 * Returns 0, which shows the reward-times button, when the slide count has reached
	 * slidingScreenLimit and getTimesBySlide is true, otherwise 1; for example, with a limit of
	 * 10, a count of 12 and the flag set it returns 0.
	 */
	private int getViewType(){
		int viewType = 0;
		if(RedsData.getSlidingScreenNum() >= RedsData.slidingScreenLimit && RedsData.getTimesBySlide() && (RedsData.getTimesByShare() || !RedsData.getTimesByShare())){
			viewType = 0;
		}else {
			viewType = 1;
		}
		return viewType;
	}

}
