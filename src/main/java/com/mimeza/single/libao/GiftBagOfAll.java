/*
 * Slide-down purchase panel for two gift packs, chosen by giftId. The constructor loads the chosen
 * pack's images, parks the group at y 850 and wires the touches, and the caller later slides it in
 * with addAction. Tapping buy starts an SDK payment on the UI thread, and a success adds money and
 * prop uses to the static Properties. Every closing path removes the group and then calls the
 * subclass's onCancel.
 */
package com.mimeza.single.libao;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.listener.PropClickListener;
import com.mimeza.listener.mm.MMPropClickListener;
import com.mimeza.others.Properties;
import com.mimeza.single.DiamondLuckyDraw;
import com.mimeza.single.base.BaseGroup;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyPreferences;
import com.mimeza.utils.MyRms;
import com.mimeza.utils.Tools;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.SdkProxy;

public abstract class GiftBagOfAll extends BaseGroup {
	/** 礼包背景 */
	private Image imgBg;
	/** 购买 */
	private Image imgBuy;
	/** 关闭 */
	private Image imgCancel;
	
	private TextureAtlas atlas;
	/**
	 * Static, so it is shared by all panels. It is set in the constructor when either prop
	 * listener reports isProp, and cleared on the buy and exit paths.
	 */
	public static boolean isOpenProp;
	
	/**
	 * giftId must be 0 or 1. Any other value leaves imgBg and imgBuy null, and setPosition
	 * dereferences them. The mask only gets a listener here, so the caller must put it on the
	 * stage.
	 */
	public GiftBagOfAll(Image tranImg, final int giftId, final String payId) {
		if (PropClickListener.isProp || MMPropClickListener.isProp) {
			isOpenProp = true;
		}
		// A tap on the mask slides the panel out and calls onCancel. Unlike exit, it plays no
		// sound and leaves isOpenProp and startSwitch unchanged.
		tranImg.addListener(new MyClickListener(tranImg) {
			@Override
			public void onTouchUp() {
				Action actUpDown = Actions.moveTo(240 - imgBg.getWidth() / 2,
						850, 0.3f, Interpolation.swingIn);
				Action actRun = Actions.run(new Runnable() {

					@Override
					public void run() {
						remove();
						onCancel();
					}
				});
				addAction(Actions.sequence(actUpDown, actRun));
			}
		});
		initTexture(giftId);
		setPosition(giftId);
		addToGroup(giftId);
		addListener(giftId, payId);
	}
	
	/** 动作 */
	public void addAction() {
		// The panel starts at y 850 and ends at 425 - bg height / 2, which centres the background
		// at y 425. For example, a 400-high background ends at y 225.
		Action act = Actions.moveBy(0, -425 - imgBg.getHeight() / 2, 0.3f,
				Interpolation.swingOut);
		addAction(act);
	}

	/** 初始化图片 */
	private void initTexture(int giftId) {
		atlas = Loader.loader.getLoad("imgs/others/libao/giftBag.pack");
		switch (giftId) {
		case 0:
			imgBg = new Image(atlas.findRegion("propOfBg"));
			imgBuy = new Image(atlas.findRegion("propOfBuy"));
			break;
		case 1:
			imgBg = new Image(atlas.findRegion("bargainOfBg"));
			imgBuy = new Image(atlas.findRegion("bargainOfBuy"));
			break;
		default:
			break;
		}
		imgCancel = new Image(atlas.findRegion("close_btn"));
	}

	/** 设置坐标 */
	private void setPosition(int giftId) {
		setPosition(240 - imgBg.getWidth() / 2, 850);
		// Positions are local to the group, with imgBg at (0,0). The buy image is centred
		// horizontally, and its centre sits 10 above the background's bottom edge.
		imgBuy.setPosition(imgBg.getX()
				+ (imgBg.getWidth() / 2 - imgBuy.getWidth() / 2), imgBg.getY()
				- imgBuy.getHeight() / 2 + 10);
		switch (giftId) {
		case 0:
			imgCancel.setPosition(imgBg.getX() + imgBg.getWidth()
					- imgCancel.getWidth() - 5, imgBg.getY() + imgBg.getHeight()
					- 100);
			break;
		case 1:
			imgCancel.setPosition(imgBg.getX() + imgBg.getWidth()
					- imgCancel.getWidth() - 5, imgBg.getY() + imgBg.getHeight()
					- 140);
			break;
		default:
			break;
		}
		
	}

	/** 添加到组 */
	private void addToGroup(int giftId) {
		addActor(imgBg);
		addActor(imgBuy);
		addActor(imgCancel);
		setBuyOrigin();
		addBubblesActionSmall(imgBuy);
	}

	/** 设置中心点 */
	private void setBuyOrigin() {
		// A centre origin makes the wobble in addBubblesActionSmall scale around the middle of the
		// image rather than its corner.
		imgBuy.setOrigin(imgBuy.getWidth() / 2, imgBuy.getHeight() / 2);
	}

	/** 添加监听 */
	private void addListener(final int giftId, final String payId) {
		imgBuy.addListener(new MyClickListener(imgBuy) {
			@Override
			public void onTouchUp() {
				DiamondLuckyDraw.startSwitch = false;
				MyMusic.getMusic().playSound(15);
				MyGame.activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						SdkProxy.pay(MyGame.activity, payId,
								new OnPayListener() {
									
									@Override
									public void onPaySuccess() {
										// Pack 0 adds 80000 money and 10 uses to every prop; pack
										// 1 adds 30000 money and 5 uses. For example, uses {3, 0}
										// become {13, 10} with pack 0.
										switch (giftId) {
										case 0:
											Properties.myMoney += 80000;
											for (int i = 0; i < Properties.props_use_times.length; i++) {
												Properties.props_use_times[i] += 10;
											}
											break;
										case 1:
											Properties.myMoney += 30000;
											for (int i = 0; i < Properties.props_use_times.length; i++) {
												Properties.props_use_times[i] += 5;
											}
											break;
										default:
											break;
										}
										MyPreferences.putInt("金钱", Properties.myMoney);
										MyPreferences.Finish();
										MyRms.rms.saveData();
										Tools.showToast("购买成功");
									}
									
									@Override
									public void onPayCanceled() {
										Tools.showToast("用户取消");
									}
									
									@Override
									public void onPayFailure(int errorCode,
											String message) {
										Tools.showToast("购买失败");
									}
								});
					}
				});
				// The slide-out is queued at once, without waiting for the payment result. The
				// success callback touches only static state, so the grant still applies after the
				// group is removed.
				Action actUpDown = Actions.moveTo(240 - imgBg.getWidth() / 2,
						850, 0.3f, Interpolation.swingIn);
				Action actRun = Actions.run(new Runnable() {
					
					@Override
					public void run() {
						remove();
						isOpenProp = false;
						onCancel();
					}
				});
				addAction(Actions.sequence(actUpDown, actRun));
			}
		});
		
		imgCancel.addListener(new MyClickListener(imgCancel) {
			@Override
			public void onTouchUp() {
				exit();
			}
		});
	}

	@Override
	public void exit() {
		DiamondLuckyDraw.startSwitch = false;
		MyMusic.getMusic().playSound(3);
		Action actUpDown = Actions.moveTo(240 - imgBg.getWidth() / 2,
				850, 0.3f, Interpolation.swingIn);
		Action actRun = Actions.run(new Runnable() {
			
			@Override
			public void run() {
				remove();
				isOpenProp = false;
				onCancel();
			}
		});
		addAction(Actions.sequence(actUpDown, actRun));
	}
	
	/** 动作 */
	private void addBubblesActionSmall(Image img) {
		// Each pair of steps scales x up by 0.05 and y down by 0.05 over 1 s, then reverses. The
		// scale therefore returns to its start every 2 s and never drifts.
		Action actLeftRight = Actions.scaleBy(0.05f, -0.05f, 1.0f);
		Action actUpDown = Actions.scaleBy(-0.05f, 0.05f, 1.0f);
		SequenceAction sequence = Actions.sequence(actLeftRight, actUpDown);
		final RepeatAction repeatedAction = Actions.repeat(2, sequence);
		img.addAction(Actions.forever(repeatedAction));
	}
	
	public abstract void onCancel();
}
