/*
 * Builds the swipe screen from one texture atlas: a background, the rising-image actor, a touch
 * mask over the play area, three buttons and two counters. Each touch on the mask spawns a rising
 * image. Each upward swipe raises the count in RedsData, starts the countdown on the first swipe,
 * and can trigger streak or random praise images. A repeating action takes one from RedsData time
 * each second and opens EndDialog at zero, while draw pulses the start tip until play begins.
 * Other classes share this state through RedsData's static fields and the static redenGroup and
 * redenAction references.
 */
package com.mimeza.screen.reden;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mimeza.listener.MyClickListener;
import com.mimeza.screen.reden.dialogs.EndDialog;
import com.mimeza.screen.reden.dialogs.Exit;
import com.mimeza.screen.reden.dialogs.IntroduceGroup;
import com.mimeza.screen.reden.dialogs.MyReden;
import com.mimeza.screen.reden.dialogs.StartDialog;
import com.mimeza.utils.DrawNum;
import com.mimeza.utils.Loader;
import com.mimeza.util.WidgetFactory;

import java.util.Random;

public class RedenGroup extends Group{
	/**
	 * Points at the most recently constructed group.
	 */
	public static RedenGroup redenGroup;
	private Image imgCancel, imgNote, imgMyReds, imgTimesBg, imgResidualTimeBg, 
				  imgBg, imgStartTip, imgPraise, imgBottom, imgSlideOfCon, imgSlidingRange;
	private TextureRegion trTimesTxt, trResidualTimeTxt;
	private TextureAtlas atlas;
	
	/**
	 * Set by each touchDown and cleared when a streak ends; while it is set, act adds frame time
	 * to both timers.
	 */
	private boolean start_rob_reden;
	/**
	 * continual_state_time counts from the first touch of the streak; once_state_time counts from
	 * the latest touchDown.
	 */
	private float continual_state_time, once_state_time;
	/**
	 * continual_times counts upward swipes in the current streak; displayTimes counts toward the
	 * next random praise.
	 */
	private int continual_times, displayTimes;
	private static final int displayTimesLimit = 10;
	private Random random = new Random();
	/**
	 * Digit sprites indexed by digit value, passed to DrawNum for both counters.
	 */
	private Sprite[] numbers0;
	
	public RedenGroup() {
		redenGroup = this;
		// Widgets must exist before they are positioned, given listeners and added; numbers0 is
		// filled last, which relies on initWidgets having set atlas.
		initWidgets(); 
		initPos();
		setListeners();
		setScrollListener();
		addToGroup();
		numbers0 = new Sprite[10];
		for(int i = 0; i < numbers0.length; i ++) {
			numbers0[i] = new Sprite(atlas.findRegion("numbers/" + i));
		}
	}
	
	private float alpha;
	private int state;
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Pulses the start tip's alpha between 0 and 1 by 0.01 per frame, about 100 frames each
		// way.
		switch (state) {
			case 0:
				alpha += 0.01f;
				if(alpha >= 1) {
					state = 1;
				}
				break;
			case 1:
				alpha -= 0.01f;
				if(alpha <= 0) {
					state = 0;
				}
				break;
		}
		imgStartTip.setColor(1, 1, 1, alpha);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Drops the start tip once a swipe has started play; calling remove again on a detached
		// actor just returns false.
		if(RedsData.getStart() && imgStartTip != null) {
			imgStartTip.remove();
		}
		if(start_rob_reden) {
			continual_state_time += Gdx.graphics.getDeltaTime();
			once_state_time += Gdx.graphics.getDeltaTime();
		}
	}
	private void setScrollListener(){
		imgSlidingRange.addListener(new ClickListener() {
			float OFFy;
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer > 0) { //避免多点触控
					return false;
				}

				// Start y of the touch, compared at touchUp to tell an upward swipe.
				OFFy = y;
				start_rob_reden = true;
				once_state_time = 0;
				// Every touch spawns a rising image, even if the finger then moves down.
				RedenAction.redenAction.addRedenAction();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer > 0) { //避免多点触控
					return ;
				}
				
				// Scene2d y grows upward, so a release above the start point counts as an upward
				// swipe.
				if(y > OFFy) {
					continual_times ++;
					
					displayPraiseByContinualTimes();
					RedsData.increaseSlidingScreenNum();
					displayTimes ++;
					// Every tenth upward swipe shows one of praise0 to praise5, picked at random.
					if(displayTimes >= displayTimesLimit){
						int praiseIdx = random.nextInt(6);
						displayTimes = 0;
						addRandomPraiseToGroup(praiseIdx);
					}
					RedsData.setStart(true);
					RedsData.setStop(false);
					// Only the first upward swipe after a reset starts the countdown and spends
					// one entry.
					if(!RedsData.getJishi()) {
						RedsData.setJishi(true);
						RedsData.decreaseTimesOfEntries();
					}
				}
				
				 super.touchUp(event, x, y, pointer, button);
			}
		});
	}
	
	/**
	 * Streak rules, with time measured from the streak's first touch: a 3rd swipe within 1 s shows
	 * slide3, otherwise the streak ends. At the 4th swipe, if more than 1 s has passed, the count
	 * restarts at 1 using the current swipe's time. A 5th swipe within 1 s shows slide5 and ends
	 * the streak. Example: swipes at 0.2, 0.4, 0.6, 0.8 and 0.95 s show slide3 and then slide5.
	 */
	private void displayPraiseByContinualTimes() {
		if(continual_times >= 3) {
			if(continual_times == 3) {
				if(continual_state_time <= 1) {
					addSlideOfConToGroup(3);
				}else {
					continual_state_time = 0;
					continual_times = 0;
					start_rob_reden = false;
				}
				
			}else if (continual_times == 4) {
				if(continual_state_time > 1) {
					continual_state_time = once_state_time;
					continual_times = 1;
				}
			}else if (continual_times == 5) {
				if(continual_state_time <= 1) {
					addSlideOfConToGroup(5);
					continual_state_time = 0;
					continual_times = 0;
					start_rob_reden = false;
				}else {
					continual_state_time = once_state_time;
					continual_times = 1;
				}
			}
		}
	}
	
	private void setListeners() {
		// Close and note pause the countdown with setStop(true); imgMyReds opens its dialog
		// without pausing.
		imgCancel.addListener(new MyClickListener(imgCancel) {
			@Override
			public void onTouchUp() {
				getStage().addActor(new Exit());
				RedsData.setStop(true);
			}
		});		
		imgNote.addListener(new MyClickListener(imgNote) {
			@Override
			public void onTouchUp() {
				getStage().addActor(new IntroduceGroup());
				RedsData.setStop(true);
			}
		});
		imgMyReds.addListener(new MyClickListener(imgMyReds) {
			@Override
			public void onTouchUp() {
				getStage().addActor(new MyReden());
			}
		});
	}
	
	private void initWidgets() {
		atlas = Loader.loader.getTextureAtlas("imgs/screen/reden/main/main.pack");
		imgBg = new Image(atlas.findRegion("bg"));
		imgBottom = new Image(atlas.findRegion("bottom"));
		imgCancel = new Image(atlas.findRegion("btn_close"));
		trTimesTxt = new TextureRegion(atlas.findRegion("numbers/times"));
		trResidualTimeTxt = new TextureRegion(atlas.findRegion("numbers/seconds"));
		imgTimesBg = new Image(atlas.findRegion("times")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				// Draws the swipe count with the digit sprites at (115, 793), then the times label
				// shifted right by the width of the digits.
				DrawNum.drawIntegerNumberFromMiddle(RedsData.getSlidingScreenNum(), 47 + 68, 92 + 701, numbers0, batch);
				batch.draw(trTimesTxt, DrawNum.getIntegerNumberWidth(RedsData.getSlidingScreenNum(),
					0, numbers0) + 47 + 68, 92 + 698);
			}
		};
		imgResidualTimeBg = new Image(atlas.findRegion("residualTime")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				// A negative time is written back as 0 before drawing.
				if(RedsData.getTime() <= 0) {
					RedsData.setTime(0);
				}
				DrawNum.drawIntegerNumberFromMiddle(RedsData.getTime(), 270 + 70, 90 + 703, numbers0, batch);
				batch.draw(trResidualTimeTxt, DrawNum.getIntegerNumberWidth(RedsData.getTime(), 
					0, numbers0) + 270 + 70, 87 + 703);
			}
		};
		
		// counts the remaining time down once per second while running and not paused
		Action runAct = Actions.run(new Runnable() {
			
			@Override
			public void run() {
				// Ticks only after the first swipe has set jishi, and only while no dialog has
				// paused it.
				if(RedsData.getJishi() && !RedsData.getStop()) {
					RedsData.decreaseTime();
					if(RedsData.getStart() && RedsData.getTime() == 0) {
						RedsData.setTime(0);
						getStage().addActor(new EndDialog());
					}
				}
			}
		});
		
		// The outer 1 s delay plus the inner one puts the first tick 2 s after the group is built,
		// then one tick each second.
		imgResidualTimeBg.addAction(Actions.delay(1, Actions.forever(Actions.delay(1, runAct))));
		
		imgNote = new Image(atlas.findRegion("btn_note"));
		imgMyReds = new Image(atlas.findRegion("btn_myReds"));
		imgStartTip = new Image(atlas.findRegion("immediate"));
		// A blank mask from WidgetFactory serves as the swipe area.
		imgSlidingRange = WidgetFactory.getBlankMask();
	}
	
	private void initPos() {
		imgCancel.setPosition(370 + 68, 742 + 63);
		imgTimesBg.setPosition(48, 782);
		imgResidualTimeBg.setPosition(270, 780);
		imgNote.setPosition(17, 649 - 0);
		imgMyReds.setPosition(406, 649 - 0);
		imgStartTip.setPosition(162, 275 - 0);
	}
	
	private void addToGroup() {
		// Add order sets draw order, and scene2d hit-tests the last-added child first, so the
		// buttons added after the mask get their touches before it does.
		addActor(imgBg);
		// Constructing RedenAction here sets RedenAction.redenAction before any touch can call it;
		// rising images start from 112, 200.
		RedenAction redenAction = new RedenAction();
		redenAction.setPosition(112, 68 + 132);
		addActor(redenAction);
		addActor(imgBottom);
		addActor(imgSlidingRange);
		addActor(imgCancel);
		addActor(imgTimesBg);
		addActor(imgResidualTimeBg);
		addActor(imgNote);
		addActor(imgMyReds);
		// The tip is only added while play has not yet started.
		if(!RedsData.getStart()) {
			addActor(imgStartTip);
		}
		// StartDialog goes last so it draws above everything else.
		addActor(new StartDialog());
	}
	private void addRandomPraiseToGroup(int praiseIdx) {
		imgPraise = new Image(atlas.findRegion("praise" + praiseIdx)) ;
		// Centred on x 240, the image rises from y 442 to 615 over 1 s, fades for 0.5 s, then is
		// removed.
		imgPraise.setPosition(240 - imgPraise.getWidth() / 2,  374 + 68);
		addActor(imgPraise);
		Action moveTo = Actions.moveTo(240 - imgPraise.getWidth() / 2, 547 + 68, 1);
		Action fadeOut = Actions.fadeOut(0.5f);
		Action runAct = Actions.run(new Runnable() {
			
			@Override
			public void run() {
				imgPraise.remove();
			}
		});
		imgPraise.addAction(Actions.sequence(moveTo, fadeOut, runAct));
	}
	
	/**
	 * Called with 3 or 5 to show slide3 or slide5 along the same rise-and-fade path as the praise
	 * images.
	 */
	private void addSlideOfConToGroup(int continualTimes) {
		imgSlideOfCon = new Image(atlas.findRegion("slide" + continualTimes)) ;
		imgSlideOfCon.setPosition(240 - imgSlideOfCon.getWidth() / 2,  374 + 68);
		addActor(imgSlideOfCon);
		Action moveTo = Actions.moveTo(240 - imgSlideOfCon.getWidth() / 2, 547 + 68, 1);
		Action fadeOut = Actions.fadeOut(0.5f);
		// Removes this slide, not whichever one the field holds by then.
		final Image slide = imgSlideOfCon;
		Action runAct = Actions.run(new Runnable() {
			
			@Override
			public void run() {
				slide.remove();
			}
		});
		imgSlideOfCon.addAction(Actions.sequence(moveTo, fadeOut, runAct));
	}
}
