/*
 * Screen for the start menu. show clears the shared MyGame stage, loads the gameview pack,
 * initialises HolySource, builds the background and then the menu on that stage, and starts music
 * track 0. render only clears the screen and hands drawing to MyGame.Draw. unLoad releases the
 * pack when Mymune starts the game.
 */
package com.mimeza.screen.start;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.others.Guidance;
import com.mimeza.single.holy.HolySource;
import com.mimeza.utils.Def;
import com.mimeza.utils.Loader;

public class Start implements Screen{

	
	public Mymune mymune;
	public MyMuneBJ mBj;
	public static Start muneM;
	
	@Override
	public void render(float delta) {
		// The clear uses the colour set on the previous frame; the colour set next takes effect
		// from the following frame.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(0f, 0f, 0f,0);
		MyGame.Draw(delta);
    	
	}

	/**
	 * Called from show before open.
	 */
	public void openBJ(){
		mBj = new MyMuneBJ();
		mBj.init(MyGame.myGameStage,MyGame.multiplexerGame);

	}
	/**
	 * 打开菜单
	 * */
	public void open(){
		mymune = new Mymune();
		mymune.init(MyGame.myGameStage,MyGame.multiplexerGame);
		MyMusic.getMusic().PlayMusicForID(0);
	}
	

	
	@Override
	public void show() {
		Guidance.readGuidanceSwitch();
		// Static handle to the current start screen, set each time it is shown.
		muneM = this;
		MyGame.clearStage();
		Loader.loader.loadmore("imgs/screen/game/gameview.pack");
		HolySource.init();
		openBJ();
		open();
	}
	
	private void addTestFa(){
		final TextureAtlas tex = Loader.loader.getTextureAtlas("imgs/month_match/cat.pack");
		final Array<Sprite> spa = tex.createSprites("stay/blink/blink");
		final Animation<Sprite> anim = new Animation<Sprite>(0.2f, spa);
		anim.setPlayMode(Animation.PlayMode.LOOP_RANDOM);
		
		Image imgCat = new Image(){
			float  stateTime ;int index;
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				stateTime += Gdx.graphics.getDeltaTime();
				TextureRegion currFrame = anim.getKeyFrame(stateTime);
				anim.isAnimationFinished(stateTime);
				batch.draw(currFrame, 0,0);
				Sprite sp = spa.get(index);
				sp.setX(240 - sp.getWidth()/2);
				sp.setY(425 - sp.getHeight()/2);
				sp.draw(batch);
				if(Def.Times%10 == 0){
					index++;
					index%=spa.size;
				}
				
			}
		};
		MyGame.myGameStage.addActor(imgCat);
	
	}

	/**
	 * Static so Mymune.startGame can release the pack that show loaded.
	 */
	public static void unLoad(){
		Loader.loader.unload("imgs/screen/game/gameview.pack");
	}
	@Override
	public void resize(int width, int height) {
		// Passing true re-centres the camera on the new viewport.
		MyGame.myGameStage.getViewport().update(width, height, true);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}


	@Override
	public void dispose() {
	}

}
