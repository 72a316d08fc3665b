/*
 * Builds the start screen's settings menu: a gear button, four buttons (volume, music toggle,
 * about, card) that fan out above it, and a volume slider with a pink fill bar. init must run
 * first. It loads the atlas, creates the buttons and then positions them, creates the slider from
 * the volume button's position, wires the listeners and adds everything to the stage. A
 * full-screen blank actor underneath starts the game when tapped, or collapses the fan if it is
 * open. The listeners share state through the static flags isOut and isVolumeOut, and act reads
 * button positions each frame to set visibility.
 */
package com.mimeza.screen.start;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.others.Properties;
import com.mimeza.screen.rest.RestGroup;
import com.mimeza.single.Knob;
import com.mimeza.single.libao.FirstImg;
import com.mimeza.module.setting.AboutUs;
import com.mimeza.single.settings.MyCard;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyPreferences;
import com.mimeza.utils.Tools;
import com.mimeza.util.WidgetFactory;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.SdkProxy;

public class Mymune extends Actor implements InputProcessor {
	/**
	 * True while the fan is out: set by a gear tap, cleared by a gear or blank tap; the about,
	 * card and music buttons only act while it is true.
	 */
	public static boolean isOut;
	/**
	 * Whether the slider and pink bar are shown; the volume button toggles it and act clears it
	 * once the fan is collapsed.
	 */
	public static boolean isVolumeOut;
	public static boolean isAction;
	/**
	 * Static handle to the instance, assigned in init.
	 */
	public static Mymune mymenu;
	private TextureAtlas menuAtlas;
	private ImageButton ibtnSet;
	private ImageButton ibtnVolume;
	public static boolean isIn;
	private ImageButton ibtnAboutUs;
	private ImageButton ibtnMyCard;
	private Slider slider;
	private Image imgSound;
	/**
	 * Shared by every button listener: set on touch down, then zeroed at the start of touchUp
	 * before the bounds test, so that test reduces to 0 < x < width and 0 < y < width.
	 */
	private float downX, downY;
	/**
	 * The overlay behind the open About or Card panel; getGroupMask replaces it each time, and the
	 * panels' onCancel removes whichever one is current.
	 */
	Image imgMask;
	/**
	 * Index passed to getGroupMask to choose which panel a tap on its overlay closes.
	 */
	private final static  int  ABOUT_US = 0;
	private final static  int  MY_CARD = 1;
	private TextureRegion slider_background;
	private TextureRegion slider_knob;
	private TextureRegion trPinkBg;
	public Mymune mune;
	/**
	 * Collapsed spot shared by all four fan buttons: the volume button centred on the gear; act
	 * treats "at this point" as collapsed.
	 */
	private float initY1;
	private float initX1;
	private Group menuGroup;
	private Knob pinkBg;
	/**
	 * Full-screen 480×850 actor added first, so it only gets taps that miss every button above it.
	 */
	private Image ibtnBlank;
	public static AssetManager assetManager;
	static Stage stage2;
	FirstImg first;
	/**
	 * Read from the "isFirstInstall" preference with a default of false; while false, jumpToWhere
	 * opens the privacy panel.
	 */
	boolean isFirst;

	public Mymune() {
		super();
		imgMask = WidgetFactory.getMaskBg();
		isFirst = MyPreferences.getBoolean("isFirstInstall", false);
	}

	@Override
	public void act(float delta) {
		// The fan buttons count as collapsed only while the volume button sits exactly at
		// initX1/initY1, so they stay visible for the whole 0.3 s move-in animation. The slider
		// and pink bar are only hidden here, and marked closed so that the volume button's next
		// tap shows them; only that button shows them.
		if (ibtnVolume.getX() == initX1 && ibtnVolume.getY() == initY1) { // 收起
			ibtnVolume.setVisible(false);
			imgSound.setVisible(false);
			ibtnAboutUs.setVisible(false);
			ibtnMyCard.setVisible(false);
			slider.setVisible(false);
			pinkBg.setVisible(false);
			isVolumeOut = false;
		} else { // 未收起
			ibtnVolume.setVisible(true);
			imgSound.setVisible(true);
			ibtnAboutUs.setVisible(true);
			ibtnMyCard.setVisible(true);
		}
	}

	/**
	 * Draws nothing itself; the visible parts are separate stage actors.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
	}

	public void init(Stage stage,InputMultiplexer input) {
		mymenu = this;
		stage2 = stage;
		
		//检查当前未通关的最低关卡
		for(int i = Properties.myGk.length-1;i>=0;i--){
			if(Properties.myGk[i]==0){
				Properties.gid = i;
			}
		}
		assetManager = new AssetManager();
		// The atlas must be loaded before createButton, which takes every region from it.
		menuAtlas = Loader.loader.getLoad("imgs/screen/start/setting_btns.pack");
		createButton();
		// Needs the button sizes from createButton to compute the collapsed spot.
		setButtonPosition();
		addBtnListener();

		stage.addActor(this);

		menuGroup = WidgetFactory.createEffectGroup("imgs/screen/start/pe/pe_menu",
				new String[] { "imgs/screen/start/pe/pe_menu0.png",
						"imgs/screen/start/pe/pe_menu1.png", "imgs/screen/start/pe/pe_menu2.png",
						"imgs/screen/start/pe/pe_menu3.png", "imgs/screen/start/pe/pe_menu4.jpg", "imgs/screen/start/pe/pe_menu5.jpg" });
		// 240,425 is half of the 480×850 area used by the blank mask.
		menuGroup.setPosition(240,425);
		isOut = false;
		// Must follow setButtonPosition, because the slider and bar are placed from the volume
		// button's position.
		createVolumeSlider();
		addedToStage(stage);
		jumpToWhere();

		MyGame.multiplexerGame.addProcessor(this);
		
		addAction(Actions.sequence(Actions.delay(0.3f),Actions.run(new Runnable() {
			@Override
			public void run() {
				jumpToWhere();
			}
		})));
		
		
		input.addProcessor(this);
		MyGame.setInput();
	}

	/**
	 * Actors added later draw on top and are hit first: the blank mask at the bottom, the gear on
	 * top, and the volume button above sound, about and card where they overlap.
	 */
	private void addedToStage(Stage stage) {
		
		stage.addActor(ibtnBlank);
		stage.addActor(menuGroup);
		stage.addActor(pinkBg);
		stage.addActor(slider);
		stage.addActor(ibtnMyCard);
		stage.addActor(ibtnAboutUs);
		stage.addActor(imgSound);
		stage.addActor(ibtnVolume);
		stage.addActor(ibtnSet);
	}

	private void createVolumeSlider() {
		trPinkBg = new TextureRegion(menuAtlas.findRegion("plan"));
		pinkBg = new Knob(trPinkBg);
		// Bar and slider sit 17 px right of the volume button's collapsed x.
		pinkBg.setPosition(ibtnVolume.getX() + ibtnVolume.getWidth() + 17, 149);
		int width = trPinkBg.getRegionWidth();
		System.out.println("width:"+width);
		// Starts empty, matching the slider's initial value of 0.
		pinkBg.setKnobWidth(0);

		slider_background = new TextureRegion(menuAtlas.findRegion("bg_plan"));
		slider_knob = new TextureRegion(menuAtlas.findRegion("drag"));
		Slider.SliderStyle ss = new Slider.SliderStyle();
		ss.background = new TextureRegionDrawable(slider_background);
		ss.knob = new TextureRegionDrawable(slider_knob);
		// Range 0 to 1 in steps of 0.1, giving 11 positions.
		slider = new Slider(0, 1, 0.1f, false, ss);
		slider.setPosition(ibtnVolume.getX() + ibtnVolume.getWidth() + 17, 144);
		slider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MyMusic.getMusic().setVolume(slider.getValue());
				// Fill width is the region width times the value; e.g. a 200 px region at 0.3
				// gives 60 px.
				pinkBg.setKnobWidth(width * slider.getValue());
			}
		});
	}

	/**
	 * 开始游戏
	 * */
	private void startGame() {
			// Leaves the start screen; unLoad releases the gameview pack that Start.show loaded.
			MyMusic.getMusic().playSound(0);
			RestGroup.isOpenTarget = false;
			RestGroup.isOpenLibao = true;
			MyGame.mg.switchScreen(MyGame.SCREEN_REST);
			Start.unLoad();
	}
	
	/**
	 * Creates a fresh overlay on every call and stores it in imgMask, so the panel's onCancel
	 * removes this newest one. A tap on it closes the About panel, or the Card panel only while
	 * its y is below 425.
	 */
	private  Image getGroupMask(final int index){
		
		imgMask = WidgetFactory.getMaskBg();
		imgMask.addListener(new MyClickListener(imgMask,false) {
			
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(15);
				switch (index) {
				case ABOUT_US://关于我们
					AboutUs.aboutUs.exit();
					break;
				case MY_CARD://我的卡
					if(MyCard.myCard.getY()<425)
						MyCard.myCard.exit();
					break;
				default:
					break;
				}

			}
		});
		
		return imgMask;
		
	}
	

	private void addBtnListener() {
		
		// Listeners for the four fan buttons share the downX/downY bounds test and play sound 15
		// on a hit.
		ibtnMyCard.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				downX = x;
				downY = y;
				return super.touchDown(event, x, y, pointer, button);
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				downX = 0;
				downY = 0;
				if (x > 0 && y > 0 && x - downX < ibtnMyCard.getWidth() - downX
						&& y - downY < ibtnMyCard.getWidth() - downY) {
					MyMusic.getMusic().playSound(15);
					if (isOut) {
						
						// The overlay is added before the panel so the panel draws above it.
						getStage().addActor(getGroupMask(MY_CARD));
						getStage().addActor(new MyCard() {
							public void onCancel() {
								imgMask.remove();
							}
						});
					}
					
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});

		ibtnAboutUs.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				downX = x;
				downY = y;
				return super.touchDown(event, x, y, pointer, button);
			}
			
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				downX = 0;
				downY = 0;
				if (x > 0 && y > 0 && x - downX < ibtnAboutUs.getWidth() - downX
						&& y - downY < ibtnAboutUs.getWidth() - downY) {
					MyMusic.getMusic().playSound(15);
					if (isOut) {
						getStage().addActor(getGroupMask(ABOUT_US));
						getStage().addActor(new AboutUs() {
							public void onCancel() {
								imgMask.remove();
							}
						});
					}
					
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});

		imgSound.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				downX = x;
				downY = y;
				return super.touchDown(event, x, y, pointer, button);
			}
			
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				downX = 0;
				downY = 0;
				if (x > 0 && y > 0 && x - downX < imgSound.getWidth() - downX
						&& y - downY < imgSound.getWidth() - downY) {
					MyMusic.getMusic().playSound(15);
					if (isOut) {
						// Flips the music state and swaps the icon to match; the region names are
						// the same ones createButton picks from.
						if (MyMusic.getMusic().getIsOpen()) {
							MyMusic.getMusic().setPlayMusic(false);
							imgSound.setDrawable(Tools.ForDrawable(menuAtlas.findRegion("music_btn_zhuye1")));
						} else {
							MyMusic.getMusic().setPlayMusic(true);
							imgSound.setDrawable(Tools.ForDrawable(menuAtlas.findRegion("music_btn_zhuye")));
						}
					}
					
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});

		ibtnVolume.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				downX = x;
				downY = y;
				return super.touchDown(event, x, y, pointer, button);
			}
			
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				downX = 0;
				downY = 0;
				if (x > 0 && y > 0 && x - downX < ibtnVolume.getWidth() - downX
						&& y - downY < ibtnVolume.getWidth() - downY) {
					MyMusic.getMusic().playSound(15);
					// Toggles the slider and bar; act also hides them when the fan collapses.
					if (!isVolumeOut) {
						isVolumeOut = true;
						slider.setVisible(true);
						pinkBg.setVisible(true);
					} else {
						isVolumeOut = false;
						slider.setVisible(false);
						pinkBg.setVisible(false);
					}
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});

		ibtnBlank.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Collapses the fan if it is out; otherwise a tap anywhere else starts the game.
				if (isOut) {
					isOut = false;
					ibtnVolume.addAction(Actions.moveTo(initX1, initY1, 0.3f, Interpolation.swingIn));
					imgSound.addAction(Actions.moveTo(initX1, initY1, 0.3f, Interpolation.swingIn));
					ibtnAboutUs.addAction(Actions.moveTo(initX1, initY1, 0.3f, Interpolation.swingIn));
					ibtnMyCard.addAction(Actions.moveTo(initX1, initY1, 0.3f, Interpolation.swingIn));
				} else {
					startGame();
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});
		ibtnSet.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				downX = x;
				downY = y;
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				downX = 0;
				downY = 0;
				if (x > 0 && y > 0 && x - downX < ibtnSet.getWidth() - downX
						&& y - downY < ibtnSet.getWidth() - downY) {
					MyMusic.getMusic().playSound(15);
					// Fans the buttons up from the gear at x + 15, each at gear y + h·n + 50 +
					// 10n, where h is the volume button's height; e.g. gear y 20 and h 60 give
					// 140, 210, 280 and 350.
					if (!isOut) {
						isOut = true;
						ibtnVolume.addAction(Actions.moveTo(ibtnSet.getX() + 15,
								ibtnSet.getY() + ibtnVolume.getHeight() + 60, 0.3f, Interpolation.swingOut));
						imgSound.addAction(Actions.moveTo(ibtnSet.getX() + 15,
								ibtnSet.getY() + ibtnVolume.getHeight() * 2 + 70, 0.3f, Interpolation.swingOut));
						ibtnAboutUs.addAction(Actions.moveTo(ibtnSet.getX() + 15,
								ibtnSet.getY() + ibtnVolume.getHeight() * 3 + 80, 0.3f, Interpolation.swingOut));
						ibtnMyCard.addAction(Actions.moveTo(ibtnSet.getX() + 15,
								ibtnSet.getY() + ibtnVolume.getHeight() * 4 + 90, 0.3f, Interpolation.swingOut));
					} else {
						// Moves all four buttons back to the collapsed spot; act hides them once
						// they arrive.
						isOut = false;
						ibtnVolume.addAction(Actions.moveTo(initX1, initY1, 0.3f, Interpolation.swingIn));
						imgSound.addAction(Actions.moveTo(initX1, initY1, 0.3f, Interpolation.swingIn));
						ibtnAboutUs.addAction(Actions.moveTo(initX1, initY1, 0.3f, Interpolation.swingIn));
						ibtnMyCard.addAction(Actions.moveTo(initX1, initY1, 0.3f, Interpolation.swingIn));
					}
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	private void createButton() {
		ibtnBlank = WidgetFactory.getBlankMask();
		ibtnBlank.setSize(480, 850);
		ibtnSet = new ImageButton(Tools.ForDrawable(menuAtlas.findRegion("settings_btn_zhuye")));
		ibtnVolume = new ImageButton(Tools.ForDrawable(menuAtlas.findRegion("voice")));
		imgSound = new Image(
				menuAtlas.findRegion((MyMusic.getMusic().getIsOpen() ? "music_btn_zhuye" : "music_btn_zhuye1")));
		ibtnAboutUs = new ImageButton(Tools.ForDrawable(menuAtlas.findRegion("service")));
		ibtnMyCard = new ImageButton(Tools.ForDrawable(menuAtlas.findRegion("info_btn_zhuye")));
	}

	private void setButtonPosition() {
		ibtnSet.setPosition(15, 20);
		// Centres the volume button on the gear; the other three use the same point whatever their
		// own sizes.
		initX1 = ibtnSet.getX() + (ibtnSet.getWidth() / 2 - ibtnVolume.getWidth() / 2);
		initY1 = ibtnSet.getY() + (ibtnSet.getHeight() / 2 - ibtnVolume.getHeight() / 2);
		ibtnVolume.setPosition(initX1, initY1);
		imgSound.setPosition(initX1, initY1);
		ibtnAboutUs.setPosition(initX1, initY1);
		ibtnMyCard.setPosition(initX1, initY1);
	}

	/**
	 * 打开隐私条款
	 * */
	private void openPriviTK() {
		first = new FirstImg();
		first.init(MyGame.myGameStage,MyGame.multiplexerGame);
	}

	/**判断首次加载*/
	public void jumpToWhere() {
		// Opens the privacy panel unless the preference shows the first install was already
		// handled.
		if(!isFirst){
			openPriviTK();
		}
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// The back key opens the SDK's exit prompt; confirming exits the game, and cancelling does
		// nothing.
		if (keycode == Keys.BACK) {
            SdkProxy.onExit(MyGame.activity, new OnExitListener() {
                @Override
                public void onExitConfirm() {
                	MyGame.mg.exit();
                }
 
                @Override
                public void onExitCancel() {
 
                }
            });
        }
		// Returns true for every key, so processors after this one in the multiplexer never
		// receive keyDown.
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		// The other input callbacks return false, so those events pass on to the rest of the
		// multiplexer.
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
