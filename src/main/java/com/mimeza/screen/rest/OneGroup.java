/*
 * Builds one 850-pixel-tall section of the level map: a background image, ten OneGK actors, a
 * seasonal particle effect and, where a hidden level is still locked, a bank of clouds with a key
 * lock. The constructor places the section by subtracting getMapOffset from its base height. It
 * then calls initTextureAndAddListener for any lock whose section matches. Tapping the lock with
 * enough keys sets isPlay; from then on the lock image's own draw plays the unlock frames, and
 * when they end addCloudAction slides the clouds sideways and removes them.
 */
package com.mimeza.screen.rest;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.others.Properties;
import com.mimeza.single.mall.Mall;
import com.mimeza.utils.Def;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyPreferences;
import com.mimeza.utils.Tools;
import com.mimeza.util.WidgetFactory;

import java.util.Random;

public class OneGroup extends Group {
	private String mapPathFormat = "imgs/screen/rest/bg/map%d.jpg";
	private Image imgBg;
	private TextureAtlas cloudAtlas;
	private Image[] cloudImg;
	/**
	 * Level numbers that sit behind a cloud lock; number / 10 gives the map section, so 13 belongs
	 * to section 1 and 111 to section 11. The six values give six distinct sections, so one group
	 * builds at most one lock.
	 */
	private int[] cloudGKNum = { 13, 29, 46, 61, 86, 111 };
	int lockId;
	private Image lockImg;

	private Group unlockWaitGroup;
	/**
	 * Set by the constructor for section 0; a later section-0 group replaces it.
	 */
	public static OneGroup firstGroup;
	private Array<Sprite> lockSprite;
	/**
	 * isPlay starts the unlock animation; isDisplay marks it finished so the lock's draw stops
	 * drawing frames.
	 */
	private boolean isPlay;
	private boolean isDisplay;
	private Group fallingSpringGroup;
	private Group fallingAutumnGroup;
	/**
	 * Cloud offsets: x is absolute, y is added to the locked level's row. Clouds 0–4 leave to the
	 * right and 5–10 to the left in addCloudAction.
	 */
	private int[][] oneCloudXY = { { 106, 112 }, { 306, 120 }, { 230, 50 }, { 338, 15 }, { 210, 100 }, { 0, 0 },
			{ 0, 104 }, { 40, 75 }, { -75, 50 }, { 126, 0 }, { 340, 75 } };

	/**
	 * Keys needed for each lock, in the same order as cloudGKNum.
	 */
	private int[] needKey = { 3, 5, 8, 12, 12, 11 };
	int item = 0;

	public OneGroup(int gcl) {
		if (gcl == 0) {
			firstGroup = this;
		}
		imgBg = new Image(WidgetFactory.getTexture(String.format(mapPathFormat, gcl)));
		imgBg.setPosition(getX(), getY());
		addActor(imgBg);
		// Added from 9 down to 0, so the OneGK for index 0 is drawn last, on top of the others.
		for (int i = 9; i >= 0; i--) {
			addActor(new OneGK(gcl, i));
		}
		// 在这里可以设置游戏地图的初始位置。
		setPosition(0, 850 * gcl + 0 - getMapOffset());
		index = 0;
		for (int i = 0; i < cloudGKNum.length; i++) {
			int currentGCL = cloudGKNum[i] / 10;

			// A lock is built only while its hiddenLevel entry is 0; the tap handler sets it to 1,
			// so later constructions skip it.
			if (currentGCL == gcl && Properties.hiddenLevel[i] == 0) {
				initTextureAndAddListener(i);
			}
		}
		createFallingSpringGroup();
		createFallingAutumnGroup();
		// gcl / 2 is 0 only for sections 0 and 1, which get the spring effect; every other section
		// gets autumn. Both effects are created either way.
		if (gcl / 2 == 0) {
			addActor(fallingSpringGroup);
		} else {
			addActor(fallingAutumnGroup);
		}
	}

	public void createUnLockWaitGroup() {
		if (unlockWaitGroup == null) {
			unlockWaitGroup = WidgetFactory.createEffectGroup("imgs/screen/rest/pe/pe_unlock",
					new String[] { "imgs/screen/rest/pe/pe_unlock.jpg" });
			// Centred on the lock image, 10 px below its middle, so lockImg must already be
			// positioned.
			unlockWaitGroup.setPosition(lockImg.getX() + lockImg.getWidth() / 2, lockImg.getY() + lockImg.getHeight() / 2 - 10);
		}
	}
	public void createFallingSpringGroup() {
		if (fallingSpringGroup == null) {
			fallingSpringGroup = WidgetFactory.createEffectGroup("imgs/screen/rest/pe/pe_spring",
					new String[] { "imgs/screen/rest/pe/pe_spring0.png", "imgs/screen/rest/pe/pe_spring1.png",
							"imgs/screen/rest/pe/pe_spring2.png", "imgs/screen/rest/pe/pe_spring3.png",
							"imgs/screen/rest/pe/pe_spring4.png", "imgs/screen/rest/pe/pe_spring5.png" });
			fallingSpringGroup.setPosition(240+ 50,425);
		}
	}
	
	public void createFallingAutumnGroup() {
		if (fallingAutumnGroup == null) {
			fallingAutumnGroup = WidgetFactory.createEffectGroup("imgs/screen/rest/pe/pe_autumn",
					new String[] { "imgs/screen/rest/pe/pe_autumn0.png", "imgs/screen/rest/pe/pe_autumn1.png" });
			fallingAutumnGroup.setPosition(240+ 50,425);
		}
	}

	/**
	 * Vertical scroll applied to every section. When the stored level gid has state 0,
	 * getCurrentGQ supplies the level instead. Example: level 23 with OneGK.XY[23][1] = 600 gives
	 * 2*850 + (600 - 425) = 1875, so section 2 sits at 1700 - 1875 and the level lands at y 425.
	 * The result is clamped to 0..9350 (11 sections of 850).
	 */
	private float getMapOffset() {
		int gid;
		if (Properties.myGk[Properties.gid] == 0) {
			gid = Properties.getCurrentGQ();
		} else {
			gid = Properties.gid;
		}

		float sectionOffset = (gid / 10) * 850;
		final float mid = OneGK.XY[gid][1] - 425;
		float result = sectionOffset + mid;

		result = Math.max(0, result);
		result = Math.min(9350, result);

		return result;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	private int index;

	private void initTextureAndAddListener(final int id) {
		lockId = id;
		cloudAtlas = Loader.loader.getLoad("imgs/screen/rest/lock.pack");
		cloudImg = new Image[11];
		lockSprite = cloudAtlas.createSprites("unlock");
		lockImg = new Image(cloudAtlas.findRegion("unlock_lock")) {

			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				if (!isPlay) {
					return;
				}
				if (isDisplay) {
					return;
				}
				// Drawn 33 px left of and 72 px below the lock's origin. index advances on every
				// fifth Def.Times tick; frames 0..8 are drawn, and when index reaches 9 the clouds
				// are sent away and the lock is removed.
				lockSprite.get(index).setPosition(lockImg.getX() - 33, lockImg.getY() - 72);
				lockSprite.get(index).draw(batch, parentAlpha);
				if (Def.Times % 5 == 0) {
					index = index + 1;
					if (index >= 9) {
						isDisplay = true;
						addCloudAction();
						lockImg.remove();
					}
				}
			}
		};
		// Centred on x 240 and placed 90 px above the row of the locked level, read from OneGK.XY
		// at index number - 1.
		lockImg.setPosition(240 - lockImg.getWidth() / 2, OneGK.XY[cloudGKNum[id] - 1][1] + 90);
		lockImg.setVisible(false);
		// Eleven clouds, matching the 11 rows of oneCloudXY and the regions cloud0..cloud10.
		for (int i = 0; i < cloudImg.length; i++) {
			cloudImg[i] = new Image(cloudAtlas.findRegion("cloud" + i));
			cloudImg[i].setPosition(oneCloudXY[i][0], OneGK.XY[cloudGKNum[id] - 1][1] + oneCloudXY[i][1]);
			addActor(cloudImg[i]);
		}
		addActor(lockImg);
		// Index cloudGKNum - 2 is the level just before the locked one. Until its state is 1, the
		// clouds show but the lock stays hidden and unclickable.
		if (Properties.myGk[cloudGKNum[id] - 2] == 1) {
			lockImg.setVisible(true);
			createUnLockWaitGroup();
			addActor(unlockWaitGroup);
			lockImg.addListener(new MyClickListener(lockImg) {
				@Override
				public void onTouchUp() {
					MyMusic.getMusic().playSound(41);
					// needKey[id] and hiddenLevel[lockId] refer to the same lock, since lockId was
					// set to id on entry.
					if (Properties.myKey >= needKey[id]) {
						Properties.hiddenLevel[lockId] = 1;
						Properties.myKey -= needKey[id];
						unlockWaitGroup.remove();
						// The lock is paid once: taps during the unlock frames do nothing.
						lockImg.clearListeners();
						isPlay = true;
					} else {
						// Not enough keys: the toast reports the shortfall (needing 8 with 5 held
						// reports 3), then the Mall opens over a mask that its onCancel removes.
						Tools.showToast("您的金钥匙不够，还需要收集" + (needKey[id] - Properties.myKey) + "把哟！");
						 final Image translucent=WidgetFactory.getMaskBg();
						 getStage().addActor( translucent);
						 Mall mall = new Mall(){
							 @Override
							public void onCancel() {
								 translucent.remove();
							}
						 };
						 // Registered as restGroup.baseGroup, which needs Rest.rest.restGroup to
						 // exist.
						 Rest.rest.restGroup.baseGroup = mall;
						 getStage().addActor(mall);
						
						 
					}
					// The key count is saved after every tap, even when nothing was spent.
					MyPreferences.putInt("金钥匙", Properties.myKey);
					MyPreferences.Finish();
				}
			});
		}
	}

	/**
	 * Each cloud gets one random duration between 1 and 2 seconds, moves 480 px sideways, then
	 * removes itself.
	 */
	private void addCloudAction() {
		Random random = new Random();
		for (int i = 0; i < cloudImg.length; i++) {
			final Image img = cloudImg[i];
			float f = random.nextFloat();
			Action moveRight = Actions.moveBy(480, 0, 1 + f);
			Action moveLeft = Actions.moveBy(-480, 0, 1 + f);
			Action removeCloud = Actions.run(new Runnable() {
				@Override
				public void run() {
					img.remove();

				}

			});
			if (i > 4) {
				img.addAction(Actions.sequence(moveLeft, removeCloud));

			} else {
				img.addAction(Actions.sequence(moveRight, removeCloud));
			}
		}

	}
}
