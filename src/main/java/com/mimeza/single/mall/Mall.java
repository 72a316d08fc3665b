/*
 * Shop dialog with three tabbed panels that are built once and switched by visibility. They sell
 * diamonds for real money through the SDK proxy, and bottles and keys for diamonds. Each buy
 * button calls buy with its panel and row, which index the parallel tables below. The static mall
 * points to the last one built, and the backpack button opens a MyBackPack with its own mask on
 * the same stage. The dialog drops from y 850 to the centre, and exit slides it back up before
 * onCancel.
 */
package com.mimeza.single.mall;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.others.Properties;
import com.mimeza.single.base.BaseGroup;
import com.mimeza.single.MyBackPack;
import com.mimeza.util.WidgetFactory;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyRms;
import com.mimeza.utils.Tools;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.SdkProxy;

/**
 * 商城：钻石（人民币购买）、圣水瓶和金钥匙（钻石购买）三个面板，以及打开背包的按钮。
 * 调用者先把遮罩放上舞台，关闭后 onCancel 移除遮罩。
 */
public class Mall extends BaseGroup {

	public enum CurrentPanel {
		GIFT, GOLDEN_KEY
	}

	public static Mall mall;

	public MyBackPack myBackpack;

	/** 面板序号：钻石、圣水瓶、金钥匙 */
	private static final int DIAMOND = 0, GIFT = 1, GOLDEN_KEY = 2;
	private static final String[] TABS = {"tab_diamond", "tab_gift", "tab_key"};
	/** 钻石面板每一档的钻石数与计费点 */
	static final int[] DIAMONDS = {2000, 6000, 12000, 30000};
	private static final String[] PAY_IDS = {"51", "52", "53", "54"};
	/** 圣水瓶、金钥匙面板每一档的 {数量, 钻石价格} */
	static final int[][] BOTTLES = {{1, 1000}, {5, 4500}, {10, 8000}};
	static final int[][] KEYS = {{1, 3000}, {3, 8000}};

	private TextureAtlas atlas;
	private Image imgBg, imgBackpack;
	private Image[] imgTabs = new Image[TABS.length];
	private Group[] panels = new Group[TABS.length];

	public Mall() {
		this(DIAMOND);
	}

	public Mall(CurrentPanel panel) {
		// A null panel also opens the key panel, since only GIFT is checked.
		this(panel == CurrentPanel.GIFT ? GIFT : GOLDEN_KEY);
	}

	private Mall(int panel) {
		mall = this;
		atlas = Loader.loader.getLoad("imgs/others/mall/mall.pack");
		imgBg = new Image(atlas.findRegion("bg"));
		addActor(imgBg);
		// The size is set before the panels are built, because their rows are placed from
		// getHeight.
		setSize(imgBg.getWidth(), imgBg.getHeight());
		for (int i = 0; i < TABS.length; i++) {
			final int index = i;
			imgTabs[i] = new Image(atlas.findRegion(TABS[i]));
			imgTabs[i].setPosition(15 + i * 140, getHeight() - 140);
			imgTabs[i].addListener(new MyClickListener(imgTabs[i], false) {
				@Override
				public void onTouchUp() {
					MyMusic.getMusic().playSound(15);
					showPanel(index);
				}
			});
			addActor(imgTabs[i]);
		}
		// Panels are added after the tabs and before the close and backpack buttons, so they draw
		// between them. All panels stay visible until showPanel runs below.
		panels[DIAMOND] = createPanel(DIAMOND, "diamond", DIAMONDS.length);
		panels[GIFT] = createPanel(GIFT, "bottle", BOTTLES.length);
		panels[GOLDEN_KEY] = createPanel(GOLDEN_KEY, "key", KEYS.length);
		addCloseButton(atlas);
		imgBackpack = new Image(atlas.findRegion("btn_backpack"));
		imgBackpack.setPosition(getWidth() / 2 - imgBackpack.getWidth() / 2, 30);
		imgBackpack.addListener(new MyClickListener(imgBackpack) {
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(15);
				openBackpack();
			}
		});
		addActor(imgBackpack);
		showPanel(panel);
		// 从屏幕上方落下
		setPosition(240 - getWidth() / 2, 850);
		addAction(Actions.moveTo(getX(), 425 - getHeight() / 2, 0.3f, Interpolation.swingOut));
	}

	/** 一个面板：每一档一行，行图与购买按钮 */
	private Group createPanel(final int panel, String name, int rows) {
		Group group = new Group();
		for (int i = 0; i < rows; i++) {
			final int row = i;
			// Row regions are looked up as name plus row, for example "bottle2" for the third
			// bottle row. Each row sits 95 lower than the one before, so row 1 is at the height
			// minus 335.
			Image imgRow = new Image(atlas.findRegion(name + i));
			imgRow.setPosition(20, getHeight() - 240 - i * 95);
			group.addActor(imgRow);
			Image imgBuy = new Image(atlas.findRegion("btn_buy"));
			imgBuy.setPosition(imgRow.getX() + imgRow.getWidth() + 10, imgRow.getY() + 10);
			imgBuy.addListener(new MyClickListener(imgBuy) {
				@Override
				public void onTouchUp() {
					MyMusic.getMusic().playSound(15);
					buy(panel, row);
				}
			});
			group.addActor(imgBuy);
		}
		addActor(group);
		return group;
	}

	private void showPanel(int panel) {
		for (int i = 0; i < panels.length; i++) {
			panels[i].setVisible(i == panel);
			imgTabs[i].setColor(1, 1, 1, i == panel ? 1 : 0.5f);
		}
	}

	private void buy(int panel, final int row) {
		if (panel == DIAMOND) {
			// The SDK pay call is posted to the Android UI thread through MyGame.activity.
			// Diamonds are added and saved only in onPaySuccess.
			MyGame.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SdkProxy.pay(MyGame.activity, PAY_IDS[row], new OnPayListener() {
						@Override
						public void onPaySuccess() {
							Properties.setMoney(DIAMONDS[row]);
							MyRms.rms.saveData();
							Tools.showToast("购买成功");
						}

						@Override
						public void onPayFailure(int errorCode, String message) {
							Tools.showToast("购买失败");
						}

						@Override
						public void onPayCanceled() {
							Tools.showToast("用户取消");
						}
					});
				}
			});
			return;
		}
		// For example, bottle row 1 sells 5 bottles for 4500 diamonds; with 4000 diamonds the
		// toast shows and the diamond tab opens instead.
		int[] item = panel == GIFT ? BOTTLES[row] : KEYS[row];
		if (Properties.myMoney < item[1]) {
			Tools.showToast("钻石不足");
			showPanel(DIAMOND);
			return;
		}
		MyMusic.getMusic().playSound(12);
		Properties.setMoney(-item[1]);
		if (panel == GIFT) {
			Properties.setHolyWaterBottle(item[0]);
		} else {
			Properties.setKey(item[0]);
		}
		MyRms.rms.saveData();
		Tools.showToast("购买成功");
	}

	private void openBackpack() {
		// The mask goes on the stage before the backpack, so it lies beneath it. A tap on the mask
		// and the backpack's close button both end in onClose, which removes the mask.
		final Image backpackMask = WidgetFactory.getMaskBg();
		backpackMask.addListener(new MyClickListener(backpackMask, false) {
			@Override
			public void onTouchUp() {
				myBackpack.exit();
			}
		});
		getStage().addActor(backpackMask);
		myBackpack = new MyBackPack() {
			@Override
			public void onClose() {
				backpackMask.remove();
			}
		};
		getStage().addActor(myBackpack);
	}

	/** 关闭动画结束、商城移除后调用 */
	public void onCancel() {
	}

	@Override
	public void exit() {
		leave(Actions.moveTo(getX(), 850, 0.3f, Interpolation.swingIn), this::onCancel);
	}
}
