/*
 * Time-limited offer panel that the constructor builds by loading, placing, wiring and adding
 * three images in that order. The group rests at y 850 until addAction slides it in. A successful
 * payment closes the panel, passes 2000 to Properties.setMoney and records isFirstTime as true.
 * The cancel image only closes the panel.
 */
package com.mimeza.single.libao;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.others.Properties;
import com.mimeza.single.base.FatherGroup;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyPreferences;
import com.mimeza.utils.Tools;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.SdkProxy;

public abstract class TimeLimitLiBaoTk extends FatherGroup {
	private Image imgBg;
	private Image imgBuy;
	private Image imgCancel;

	private TextureAtlas atlas;

	public TimeLimitLiBaoTk() {
		initTexture();
		setPosition();
		addListener();
		addToGroup();
	}

	@Override
	public void initTexture() {
		atlas = Loader.loader.getLoad("imgs/others/libao/menutk.pack");
		imgBg = new Image(atlas.findRegion("Timelimit"));
		imgBuy = new Image(atlas.findRegion("buy0"));
		imgCancel = new Image(atlas.findRegion("cancel"));
	}

	@Override
	public void setPosition() {
		setPosition(240 - imgBg.getWidth() / 2, 850);
		// The group's x is 240 - bg width / 2, so subtracting getX() turns a screen-centred x into
		// a local x. With a bg 400 wide and a buy image 200 wide: 240 - 100 - 40 = 100.
		imgBuy.setPosition(240 - imgBuy.getWidth() / 2 - getX(), -25);
		imgCancel.setPosition(321, 253);
	}

	@Override
	public void addListener() {
		imgBuy.addListener(new MyClickListener(imgBuy) {
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(15);
				MyGame.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SdkProxy.pay(MyGame.activity,"50", new OnPayListener() {
							@Override
							public void onPaySuccess() {
								// The buy tap itself never closes the panel. Only a payment
								// success or the cancel image runs exit.
								exit();
								Properties.setMoney(2000);
								MyPreferences.putBoolean("isFirstTime", true);
								MyPreferences.Finish();
								Tools.showToast("支付成功");
							}
							
							@Override
							public void onPayFailure(int errorCode, String message) {
								Tools.showToast("支付失败");
							}
							
							@Override
							public void onPayCanceled() {
								Tools.showToast("用户取消");
							}
						});
					}
				});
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
	public void addToGroup() {
		addActor(imgBg);
		addActor(imgBuy);
		addActor(imgCancel);
	}

	@Override
	public void addAction() {
		Action act = Actions.moveBy(0, -425 - imgBg.getHeight() / 2, 0.3f,
				Interpolation.swingOut);
		addAction(act);
	}

	@Override
	public void exit() {
		Action actRun = Actions.run(new Runnable() {
			@Override
			public void run() {
				onCancel();
				remove();
			}
		});
		// imgBg never moves inside the group, so getY() is 0 and this is a plain 850 upward move.
		// onCancel runs before remove.
		Action act = Actions.moveBy(0, 850 - imgBg.getY(), 0.3f,
				Interpolation.swingIn);
		addAction(Actions.sequence(act, actRun));
	}

	public abstract void onCancel();
}
