/*
 * Builds and runs the level-goal panel shown when a level starts. init pauses play through the Def
 * flags and loads the target atlas. judgeTarget then picks images from MapData.conditions for the
 * current Properties.gid: a wood, ice, mushroom or score goal, or up to five element goals.
 * Finally the group adds itself to the stage and schedules timed actions. The goal text scales
 * from 2 s and the icons wiggle from 3 s, after which copies fly off. At 4.3 s thisRemove slides
 * and fades the group out, then guide starts the level's tutorial if it has not been seen and
 * clears the pause flags.
 */
package com.mimeza.screen.game;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.others.Guidance;
import com.mimeza.others.MapData;
import com.mimeza.others.Properties;
import com.mimeza.utils.Def;
import com.mimeza.utils.Loader;

public class LevelTarget extends Group {

	/** 背景 */
	public Image imgBackground;
	public Image[] img_target;
	public Image[] img_bg;
	public Image[] move_img_target;
	public Image move_target_image;
	public Image target_image;
	public Image target_bg;
	public Image target_text;
	public TextureAtlas atlas;
	public TextureRegion trScore;
	int count = 0;

	public void init(Stage stage, InputMultiplexer input) {
		// Both flags stay true until guide runs, after the panel has finished leaving at about 4.6
		// s.
		Def.isGameStop = true;
		Def.isGameTouch = true;
		atlas = Loader.loader.getLoad("imgs/screen/game/single/game_target.pack");
		initTexture();
		addActor(imgBackground);
		// judgeTarget must run before the branch below, which adds the images it creates. In the
		// element-goal case it adds its own actors directly, after imgBackground, so they draw
		// above it.
		judgeTarget();
		// Columns 1, 2 and 3 hold the wood, ice and mushroom goals and column 5 the score goal,
		// with -1 meaning none; judgeTarget tests them in the same order. If all four are -1, only
		// target_text is added here, because judgeTarget has already added the element icons. A
		// score goal gets no target_bg.
		if (MapData.conditions[Properties.gid][1] == -1 && MapData.conditions[Properties.gid][2] == -1 && MapData.conditions[Properties.gid][3] == -1) {
			if (MapData.conditions[Properties.gid][5] != -1) {
				addActor(target_text);
				addActor(target_image);
				addActor(move_target_image);
				// The copy stays hidden until target_image's wiggle ends and the run action
				// reveals it.
				move_target_image.setVisible(false);
			} else {
				addActor(target_text);
			}
		} else {
			addActor(target_bg);
			addActor(target_text);
			addActor(target_image);
			addActor(move_target_image);
			move_target_image.setVisible(false);
		}
		stage.addActor(this);
		// The actions are attached after the group is on the stage, and their delays count from
		// the following stage.act calls.
		addThisTarget_image();
		addThisWindowActions();
		addThisTarget_text();
	}

	private void addThisTarget_image() {
		// target_image is never set in the element-goal case, so this check skips the wiggle
		// there.
		if (target_image != null) {
			addTarget_imageAction(target_image);
		}
	}

	private void addThisTarget_text() {
		// Every judgeTarget branch sets target_text. Centring the origin makes the later scaling
		// stretch the text about its middle rather than its corner.
		target_text.setOrigin(target_text.getWidth() / 2, target_text.getHeight() / 2);
		if (target_text != null) {
			addTarget_textAction(target_text);
		}
	}

	private void addThisWindowActions() {
		Action runAct = Actions.run(new Runnable() {
			@Override
			public void run() {
				thisRemove();
				// The blank button in MyGameView is removed at the same moment the panel starts to
				// leave.
				MyGameView.ibtnBlank.remove();
			}
		});
		addAction(Actions.sequence(Actions.delay(4.3f, runAct)));
	}

	private void addTarget_textAction(Image img) {
		// scaleBy is relative. After the first second the scale is (1.1, 0.9), and after the
		// second it settles at (1.0, 1.2).
		Action actLeftRight = Actions.scaleBy(0.1f, -0.1f, 1f);
		Action actUpDown = Actions.scaleBy(-0.1f, 0.3f, 1f);
		SequenceAction sequence = Actions.sequence(Actions.delay(2f), actLeftRight, actUpDown);
		img.addAction(sequence);
	}

	private void addTarget_imageAction(Image img) {
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		// The rotations add up to 30 - 65 + 35 = 0, so the icon ends upright after 0.8 s.
		RotateByAction rotationRight = Actions.rotateBy(30, 0.3f);
		RotateByAction rotationLeft = Actions.rotateBy(-65, 0.3f);
		RotateByAction rotateBy = Actions.rotateBy(35, 0.2f);
		Action runAct = Actions.run(new Runnable() {
			@Override
			public void run() {
				move_target_image.setVisible(true);
				// This starts at 3.8 s (a 3 s delay plus 0.8 s of rotation). It moves the copy 200
				// left and 390 up over 0.5 s, for example from (230,890) to (30,1280).
				move_target_image.addAction(Actions.moveBy(-200, 390, 0.5f));
			}
		});
		SequenceAction sequence = Actions.sequence(Actions.delay(3f), rotationRight, rotationLeft, rotateBy, runAct);
		img.addAction(sequence);
	}

	private void move_add_target_elementActions(final Image img, int nums) {
		Action runAct = Actions.run(new Runnable() {
			@Override
			public void run() {
				img.setVisible(true);
			}
		});
		// The x offset depends on the display slot, and each copy starts at nums*80+170, so it
		// ends at x = 20 + 85*nums. Slot 0 goes from 170 to 20, and slot 2 goes from 330 to 190.
		MoveByAction moveBy = Actions.moveBy(nums * 5 - 150, 380, 0.4f);
		SequenceAction sequence = Actions.sequence(Actions.delay(4f), runAct, moveBy);
		img.addAction(sequence);
	}

	private void addTarget_elementActions(Image img, int nums) {
		// This uses the same 3 s delay and net-zero wiggle as addTarget_imageAction but reveals no
		// copy; the element copy's own 4 s delay handles that.
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		RotateByAction rotationRight = Actions.rotateBy(30, 0.3f);
		RotateByAction rotationLeft = Actions.rotateBy(-65, 0.3f);
		RotateByAction rotateBy = Actions.rotateBy(35, 0.2f);
		SequenceAction sequence = Actions.sequence(Actions.delay(3f), rotationRight, rotationLeft, rotateBy);
		img.addAction(sequence);
	}

	/**
	 * Returns a new action on each call: a 525-unit drop with swing-out over 0.3 s, run in
	 * parallel with a 1 s fade-in. Nothing in this class attaches it to an actor.
	 */
	public Action addAction() {
		Action moveDown = Actions.moveBy(0, -525, 0.3f, Interpolation.swingOut);
		Action fadeIn = Actions.fadeIn(1f);
		ParallelAction parallel = Actions.parallel(moveDown, fadeIn);
		return parallel;
	}

	private void initTexture() {
		trScore = new TextureRegion(atlas.findRegion("score"));
		imgBackground = new Image(atlas.findRegion("bg"));
		// This centres the background on the 480-wide world and puts its bottom edge at y = 850,
		// the top of the game world.
		imgBackground.setPosition(240 - imgBackground.getWidth() / 2, 850);
	}

	/**
	 * 判断
	 */
	private void judgeTarget() {
		// Only the first goal column, checked in the order 1, 2, 3, 5, that is not -1 is shown. A
		// level with both wood and ice goals shows only wood.
		if (MapData.conditions[Properties.gid][1] != -1) {
			target_bg = new Image(atlas.findRegion("ele_bg"));
			target_bg.setPosition(220, 880);
			target_text = new Image(atlas.findRegion("allOfWood"));
			target_text.setPosition(200, 970);
			target_image = new Image(atlas.findRegion("target_wood"));
			target_image.setPosition(230, 890);
			move_target_image = new Image(atlas.findRegion("target_wood"));
			move_target_image.setPosition(230, 890);
		} else if (MapData.conditions[Properties.gid][2] != -1) {
			target_bg = new Image(atlas.findRegion("ele_bg"));
			target_bg.setPosition(220, 880);
			target_text = new Image(atlas.findRegion("allOfIce"));
			target_text.setPosition(200, 970);
			target_image = new Image(atlas.findRegion("target_ice"));
			target_image.setPosition(230, 890);
			move_target_image = new Image(atlas.findRegion("target_ice"));
			move_target_image.setPosition(230, 890);
		} else if (MapData.conditions[Properties.gid][3] != -1) {
			target_bg = new Image(atlas.findRegion("ele_bg"));
			target_bg.setPosition(220, 880);
			target_text = new Image(atlas.findRegion("allOfMushroom"));
			target_text.setPosition(200, 970);
			target_image = new Image(atlas.findRegion("target_mushroom"));
			target_image.setPosition(230, 890);
			move_target_image = new Image(atlas.findRegion("target_mushroom"));
			move_target_image.setPosition(230, 890);
		} else if (MapData.conditions[Properties.gid][5] != -1) {// 判断分数
			target_text = new Image(atlas.findRegion("allOfScore"));
			target_text.setPosition(180, 970);
			target_image = new Image(atlas.findRegion("target_score"));
			target_image.setPosition(300, 875);
			move_target_image = new Image(atlas.findRegion("target_score"));
			move_target_image.setPosition(300, 875);
		} else {
			target_text = new Image(atlas.findRegion("allOfEll"));
			target_text.setPosition(165, 970);
			// Element goals sit in columns 6 to 10, one for each element type 0 to 4. Each array
			// keeps a fixed index per type and leaves null any type the level does not require.
			img_target = new Image[5];
			img_bg = new Image[5];
			move_img_target = new Image[5];
			int num = 0;
			for (int i = 0; i < 5; i++) {
				if (MapData.conditions[Properties.gid][i + 6] == -1) {
					num++;
				}
				if (MapData.conditions[Properties.gid][i + 6] != -1) {
					// num counts the skipped types so far, so nums is the packed display slot.
					// With only types 1 and 3 required, type 1 gets slot 0 (x=170) and type 3 gets
					// slot 1 (x=250).
					int nums = i - num;
					img_target[i] = new Image(atlas.findRegion("ele" + i));
					move_img_target[i] = new Image(atlas.findRegion("ele" + i));
					img_bg[i] = new Image(atlas.findRegion("ele_bg"));
					img_target[i].setPosition(nums * 80 + 170, 885);
					// The background sits 10 units left of and 10 units below the icon, so it
					// frames the icon.
					img_bg[i].setPosition(nums * 80 + 170 - 10, 875);
					move_img_target[i].setPosition(nums * 80 + 170, 885);
					addActor(img_bg[i]);
					addActor(img_target[i]);
					addActor(move_img_target[i]);
					move_img_target[i].setVisible(false);
					if (move_img_target[i] != null) {
						move_add_target_elementActions(move_img_target[i], nums);
					}
					if (img_target[i] != null) {
						addTarget_elementActions(img_target[i], nums);
					}
				}
			}
		}
	}

	/**
	 * 消除自己
	 */
	public void thisRemove() {
		// The group moves up by 425 minus half the background height while fading out, both over
		// 0.3 s, and only then does the removal step run.
		Action moveUp = Actions.moveBy(0, 425 - (imgBackground.getHeight() / 2), 0.3f, Interpolation.swingIn);
		AlphaAction fadeOut = Actions.fadeOut(0.3f);
		Action remove = Actions.run(new Runnable() {
			@Override
			public void run() {
				// The removal step clears MyGameView.isClick, starts any tutorial and then
				// detaches the group from the stage.
				MyGameView.isClick = false;
				guide();
				LevelTarget.this.remove();
			}
		});
		ParallelAction parallel = Actions.parallel(moveUp, fadeOut);
		addAction(Actions.sequence(parallel, remove));
	}

	/**
	 * 根据关卡绘制所需要的引导
	 */
	private void guide() {
		// Only gid 0-8, 11-13 and 15-16 have a tutorial, each gated by its own Guidance flag. gid
		// 1-7 share guideEliminate, and 15 and 16 call guide23Snow with 2 and 3; any other gid
		// gets no tutorial.
		switch (Properties.gid) { 
		case 0:
			if (!Guidance.guideGame1) {
				MyGameView.mView.guideGame1();
			}
			break;
		case 1:
			if (!Guidance.guideGame2) {
				MyGameView.mView.guideEliminate(); // 消除引导
			}
			break;
		case 2:
			if (!Guidance.guideGame3) {
				MyGameView.mView.guideEliminate(); // 消除引导
			}
			break;
		case 3:
			if (!Guidance.guideGame4) {
				MyGameView.mView.guideEliminate(); // 消除引导
			}
			break;
		case 4:
			if (!Guidance.guideGame5) {
				MyGameView.mView.guideEliminate(); // 消除引导
			}
			break;
		case 5:
			if (!Guidance.guideGame6) {
				MyGameView.mView.guideEliminate(); // 消除引导
			}
			break;
		case 6:
			if (!Guidance.guideGame7) {
				MyGameView.mView.guideEliminate(); // 消除引导
			}
			break;
		case 7:
			if (!Guidance.guideGame8) {
				MyGameView.mView.guideEliminate(); // 消除引导
			}
			break;
		case 8:
			if (!Guidance.guideGame9) {//绘制锁头引导
				MyGameView.mView.guideRock();
			}
			break;
		case 11:
			if (!Guidance.guideGame12) {
				MyGameView.mView.guideTime();
			}
			break;
		case 12:
			if (!Guidance.guideGame13) {
				MyGameView.mView.guideDoubleIce();
			}
			break;
		case 13:// 加载雪块
			if (!Guidance.guideGame14) {
				MyGameView.mView.guideSnow();
			}
			break;
		case 15:
			if (!Guidance.guideGame16) {
				MyGameView.mView.guide23Snow(2);
			}
			break;
		case 16:
			if (!Guidance.guideGame17) {
				MyGameView.mView.guide23Snow(3);
			}
			break;
		}
		// These lines run for every gid, whether or not a tutorial started. They resume play
		// paused in init and clear the temp_switch flag that GameScreen.open set.
		Def.isGameStop = false;
		Def.isGameTouch = false;
		Def.temp_switch = false;
	}
}
