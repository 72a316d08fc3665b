/*
 * Runs the month match game screen on libGDX. show builds a fresh 480 by 850 stage and input
 * multiplexer, clears MyGame's stage and queues every pack. render acts and draws the stage and
 * calls MyGame.Draw; when the loader reports done, it calls removeLoad and then open. open builds
 * the background, map, icon manager, effects, view and score recorder, adds the top bar, hands
 * input to the multiplexer with the stage last, and starts one of three tracks at random. The top
 * bar's numbers are rows of digit images named by field, and the update methods replace them.
 */
package com.mimeza.screen.mmgame;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.screen.mmgame.icon.MMIconM;
import com.mimeza.screen.mmgame.pe.MyEff;
import com.mimeza.screen.mmgame.pe.ScoreRecorder;
import com.mimeza.screen.mmgame.pe.Zhuan;
import com.mimeza.single.match.MatchData;
import com.mimeza.utils.Loader;
import com.mimeza.utils.Tools;

public class MMGameScreen implements Screen {

    public static InputMultiplexer multiplexerGame;
    /**
     * Set in show to the current instance; like stage and multiplexerGame, it is static, so other
     * code can reach it without a reference.
     */
    public static MMGameScreen gs;
    public static Stage stage;
    public MMIconM iconM;
    public MyEff myEff;
    public Zhuan zhuan;
    public MMMap myMap;
    public MMGameView mView;
    public ScoreRecorder scoreRecorder;
    private Group topGroup;
    /**
     * The top bar starts at y 850, just above the 850-high world, and addTop slides it down by
     * this height in 0.3 s, so the band from 724 to 850 shows it.
     */
    private float TOP_HEIGHT = 126;

    // 执行 准备
    @Override
    public void show() {
        gs = this;
        // Each visit gets a new stage; the stretch viewport fixes the 480 by 850 world that every
        // coordinate in this class uses.
        stage = new Stage(new StretchViewport(480, 850));
        // A new multiplexer each visit means processors registered on an earlier visit are not
        // carried over.
        multiplexerGame = new InputMultiplexer();
        MyGame.clearStage();
        // 加载界面 资源
        loadAssets();
    }

    // 游戏界面 资源
    private void loadAssets() {
        // Load, which also takes the stage, goes first; the other packs are queued with loadmore,
        // and render polls for the finish.
        Loader.loader.Load("imgs/screen/game/pe/icon/tl/icon.pack", stage);
        Loader.loader.loadmore("imgs/screen/game/frame_anim/fa_eliminate1.pack");
        Loader.loader.loadmore("imgs/screen/game/gameview.pack");
        Loader.loader.loadmore("imgs/screen/game/frame_anim/fa_eliminate.pack");
        Loader.loader.loadmore("imgs/screen/game/praise.pack");
        Loader.loader.loadmore("imgs/others/numbers.pack");
        Loader.loader.loadmore("imgs/others/prop/prop.pack");
        Loader.loader.loadmore("imgs/others/prop/frame_anim/fa_mallet.pack");
        Loader.loader.loadmore("imgs/others/prop/frame_anim/fa_revoke.pack");
        Loader.loader.loadmore("imgs/others/prop/frame_anim/fa_shuffle.pack");
        Loader.loader.loadmore("imgs/others/prop/frame_anim/fa_exchange.pack");
        Loader.loader.loadmore("imgs/others/prop/frame_anim/fa_vary.pack");
        Loader.loader.loadmore("imgs/screen/game/single/game_target.pack");
        Loader.loader.loadmore("imgs/screen/game/single/game_win.pack");
        Loader.loader.loadmore("imgs/screen/game/single/pause.pack");
        Loader.loader.loadmore("imgs/screen/game/single/help.pack");
        Loader.loader.loadmore("imgs/screen/game/frame_anim/fa_victory.pack");
        Loader.loader.loadmore("imgs/screen/game/single/game_fail.pack");
        Loader.loader.loadmore("imgs/others/prop/prop_help.pack");
        Loader.loader.loadmore("imgs/screen/rest/single/rest_target.pack");
        Loader.loader.loadmore("imgs/others/prop/frame_anim/fa_add_steps.pack");
        Loader.loader.loadmore("imgs/others/prop/frame_anim/fa_add_steps1.pack");
        Loader.loader.loadmore("imgs/others/score_numbers.pack");
        Loader.loader.loadmore("imgs/screen/game/frame_anim/warp_gate.pack");
        Loader.loader.loadmore("imgs/month_match/cat.pack");
        Loader.loader.loadmore("imgs/month_match/frame_anim/fa_cat_vanish.pack");
        Loader.loader.loadmore("imgs/month_match/reel.pack");
        // The top bar packs join the same queue, since addTop looks them up once loading ends.
        loadTopRes();
    }


    // 循环
    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); // 清屏
        // 清除屏幕用的颜色值, 记住要添加 Gdx.
        Gdx.gl.glClearColor(0, 0, 0, 0); // 参数 RGBA

        stage.act(delta);
        stage.draw();

        MyGame.Draw(delta);

        // 管理素材 结束的地方
        // removeLoad clears Def.isGameTouch, so it goes first: the banner open() shows keeps the
        // board untouched for its whole life.
        if (Loader.loader.getLoadFinish()) {
            Loader.loader.removeLoad();
            open();
        }
    }

    /**
     * Releases the packs that loadAssets queued through loadmore, then the top bar packs.
     */
    public void unLoad() {
        Loader.loader.unload("imgs/screen/game/frame_anim/fa_eliminate1.pack");
        Loader.loader.unload("imgs/screen/game/gameview.pack");
        Loader.loader.unload("imgs/screen/game/frame_anim/fa_eliminate.pack");
        Loader.loader.unload("imgs/screen/game/praise.pack");
        Loader.loader.unload("imgs/screen/game/single/game_target.pack");
        Loader.loader.unload("imgs/screen/game/single/game_win.pack");
        Loader.loader.unload("imgs/screen/game/single/pause.pack");
        Loader.loader.unload("imgs/screen/game/single/help.pack");
        Loader.loader.unload("imgs/screen/game/frame_anim/fa_victory.pack");
        Loader.loader.unload("imgs/screen/game/single/game_fail.pack");
        Loader.loader.unload("imgs/others/prop/prop_help.pack");
        Loader.loader.unload("imgs/screen/rest/single/rest_target.pack");
        Loader.loader.unload("imgs/others/prop/frame_anim/fa_add_steps.pack");
        Loader.loader.unload("imgs/others/prop/prop.pack");
        Loader.loader.unload("imgs/others/prop/frame_anim/fa_mallet.pack");
        Loader.loader.unload("imgs/others/prop/frame_anim/fa_revoke.pack");
        Loader.loader.unload("imgs/others/prop/frame_anim/fa_shuffle.pack");
        Loader.loader.unload("imgs/others/prop/frame_anim/fa_exchange.pack");
        Loader.loader.unload("imgs/others/prop/frame_anim/fa_vary.pack");
        Loader.loader.unload("imgs/others/prop/frame_anim/fa_add_steps1.pack");
        Loader.loader.unload("imgs/others/numbers.pack");
        Loader.loader.unload("imgs/others/score_numbers.pack");
        Loader.loader.unload("imgs/screen/game/frame_anim/warp_gate.pack");
        Loader.loader.unload("imgs/month_match/cat.pack");
        Loader.loader.unload("imgs/month_match/frame_anim/fa_cat_vanish.pack");
        Loader.loader.unload("imgs/month_match/reel.pack");
        unloadTopRes();
    }

    private void open() {
        // The background is added first so it is drawn beneath the board. addTop runs after the
        // inits, so the top bar is drawn over actors added before it.
        Image bg = new Image(Loader.loader.getTexture("imgs/month_match/mm_bg.png"));
        stage.addActor(bg);
        myMap = new MMMap();
        iconM = new MMIconM();
        zhuan = new Zhuan();
        myEff = new MyEff();
        mView = new MMGameView();
        scoreRecorder = new ScoreRecorder();
        myMap.init(stage);
        iconM.init(stage, multiplexerGame);
        zhuan.init(stage);
        myEff.init(stage, multiplexerGame);
        mView.init(stage, multiplexerGame);
        scoreRecorder.init(stage, multiplexerGame);
        addTop();
        // The stage is added after the inits that received the multiplexer, so any processors they
        // registered see input first, because InputMultiplexer offers events in the order
        // processors were added.
        multiplexerGame.addProcessor(stage);
        Gdx.input.setInputProcessor(multiplexerGame);

        // Results 0, 1 and 2 pick tracks 2, 3 and 4; any other value plays nothing.
        switch (Tools.getRandom(3)) {
            case 0:
                MyMusic.getMusic().PlayMusicForID(2);
                break;
            case 1:
                MyMusic.getMusic().PlayMusicForID(3);
                break;
            case 2:
                MyMusic.getMusic().PlayMusicForID(4);
                break;
            default:
                break;
        }
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera on the 480 by 850 world.
        stage.getViewport().update(width, height, true);
    }

    // 看不到时
    @Override
    public void hide() {
        // show builds a new stage for the next visit; this one and its batch are done with.
        stage.dispose();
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

    private void addTop() {
        // Dropping an earlier bar keeps repeat calls from stacking two bars.
        if (topGroup != null) topGroup.remove();
        topGroup = new Group();
        TextureAtlas publicAtlas = Loader.loader.getTextureAtlas("imgs/month_match/public.pack");

        topGroup.setPosition(0, 850);
        Image bg = new Image(publicAtlas.findRegion("bg_top_all"));
        bg.setPosition(0, 0);
        topGroup.addActor(bg);

        Image target = new Image(publicAtlas.findRegion("bg_target"));
        target.setPosition(213, 24);
        topGroup.addActor(target);

        Image hongbao = new Image(publicAtlas.findRegion("icon_hongbao"));
        hongbao.setPosition(217, 34);
        topGroup.addActor(hongbao);

        // The level shows MatchData.mid plus one; the four fields are filled from MMGameView.score
        // and the map before the bar slides in.
        updateLevel(MatchData.mid + 1);
        updateScore(MMGameView.score);
        updateStep(MMMap.myMap.getSteps());
        updateTarget(myMap.getCollectedReds());


        // The button turns grey on press and back to white on release; a click opens the menu
        // through mView.
        final ImageButton pause = Tools.createImageButton(publicAtlas.findRegion("btn_suspended"));
        pause.setPosition(411, 4);
        pause.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mView.openMenu();
                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                pause.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                pause.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        topGroup.addActor(pause);
        // The slide runs as stage.act advances each frame in render.
        topGroup.addAction(Actions.moveBy(0, -TOP_HEIGHT, 0.3f));
        stage.addActor(topGroup);


    }

    public void updateLevel(int level) {
        updateTopNum("level_num", level, 425, 91, 15, Loader.loader.getTextureAtlas("imgs/month_match/level_num.pack"));
    }

    public void updateScore(int score) {
        updateTopNum("score_num", score, 425, 44, 12, Loader.loader.getTextureAtlas("imgs/month_match/score_num.pack"));
    }

    /**
     * Maps progress 0..100 to frames 35..0, truncated: progress 50 gives 35 - 17.5 = 17.5, so
     * frame 17. If that frame is already in the bar, the method returns early; earlier frames are
     * not removed, so each new frame is added on top of them.
     */
    public void updateProgress(float progress) {
        int id = (int) (35 - progress / 100 * 35);
        String name = "progress" + id;
        for (Actor actor : topGroup.getChildren()) {
            if (actor instanceof Image && name.equals(actor.getName()))
                return;
        }
        Log.e("mm", "progres " + id);
        TextureAtlas atlas = Loader.loader.getTextureAtlas("imgs/month_match/progress.pack");
        // The region is looked up by the name login and the index id in the progress pack.
        Image img = new Image(atlas.findRegion("login", id));
        img.setName(name);
        img.setPosition(0, 39);
        topGroup.addActor(img);
    }

    public void updateStep(int step) {
        updateTopNum("step_num", step, 33, 76, 28, Loader.loader.getTextureAtlas("imgs/month_match/step_num.pack"));
    }

    public void updateTarget(int target) {
        updateTopNum("target_num", target, 240, 1, 15, Loader.loader.getTextureAtlas("imgs/month_match/level_num.pack"));
    }

    /**
     * Spaces the digits by the width of the glyph for 1.
     */
    private void updateTopNum(String name, int num, float x, float y, TextureAtlas atlas) {
        updateTopNum(name, num, x, y, atlas.findRegion("1").getRegionWidth(), atlas);
    }

    private void updateTopNum(String name, int num, float x, float y, int size, TextureAtlas atlas) {
        // Negative numbers show as 0, so no minus sign needs a glyph.
        num = Math.max(num, 0);
        // Digits carry the field name, so only this field's old digits are cleared before the
        // redraw; a copy of the children is walked, as removing shifts the rest.
        for (Actor actor : topGroup.getChildren().toArray(Actor.class)) {
            if (actor instanceof Image && name.equals(actor.getName())) {
                actor.remove();
            }
        }

        String sl = String.valueOf(num);
        // Centres the digits on x using integer half width: level 123 at size 15 gives -(45 / 2) =
        // -22, so the glyphs start at 403, 418 and 433.
        float offx = -(sl.length() * size / 2);
        for (int i = 0; i < sl.length(); i++) {
            // Each character names its own region, so the atlas needs regions 0 through 9.
            Image img = new Image(atlas.findRegion(String.valueOf(sl.charAt(i))));
            img.setPosition(x + offx, y);
            // The name ties each glyph to its field for the next clear.
            img.setName(name);
            offx += size;
            topGroup.addActor(img);
        }
    }

    /**
     * These are the packs the top bar reads: the public pack for its frame and button, plus one
     * pack each for progress, level (also used for target), score and step digits.
     */
    private void loadTopRes() {
        Loader.loader.loadmore("imgs/month_match/public.pack");
        Loader.loader.loadmore("imgs/month_match/progress.pack");
        Loader.loader.loadmore("imgs/month_match/level_num.pack");
        Loader.loader.loadmore("imgs/month_match/score_num.pack");
        Loader.loader.loadmore("imgs/month_match/step_num.pack");
    }

    /**
     * Matches loadTopRes pack for pack.
     */
    private void unloadTopRes() {
        Loader.loader.unload("imgs/month_match/public.pack");
        Loader.loader.unload("imgs/month_match/progress.pack");
        Loader.loader.unload("imgs/month_match/level_num.pack");
        Loader.loader.unload("imgs/month_match/score_num.pack");
        Loader.loader.unload("imgs/month_match/step_num.pack");
    }
}
