/*
 * Builds a share image from regions of the share atlas, writes it as a PNG to a fixed path and
 * broadcasts SHARE_ACTION with the share type. Loading the class registers a receiver for
 * SHARE_RESULT_ACTION, which credits match data when a type 2 share reports code 0. addShareButton
 * builds the on-screen button that starts shareWx. The atlas is fetched once through Loader.loader
 * and cached in a static field, and the image is composed by copying region pixels between
 * Pixmaps.
 */
package com.mimeza.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.util.Log;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mimeza.MyGame;
import com.mimeza.others.Properties;
import com.mimeza.single.match.MatchData;

import java.io.File;

public class ShareUtils {
	
	public static final String SHARE_ACTION = ShareUtils.class.getName();
	public static final String SHARE_RESULT_ACTION = SHARE_ACTION + ".result";
	
	
	static {
		// 接收分享结果，微信分享成功时增加比赛数据
		MyGame.activity.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int type = intent.getIntExtra("type", 0);
				int code = intent.getIntExtra("code", -1);
				Log.e("share", "type=" + type + ", code=" + code);
				if (type == 2 && code == 0) {
					MatchData.increaseMtdByWechat();
				}
			}
		}, new IntentFilter(SHARE_RESULT_ACTION));
	}
	
	
	
	public static void addShareButton(Group group, final int type, float x, float y) {
		// The region name is btn_enjoin followed by the type number, so each type needs its own
		// region in the share atlas.
		final ImageButton btnShare = Tools.createImageButton(getShareAtlas().findRegion("btn_enjoin" + type));
		btnShare.setPosition(x, y);
		btnShare.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				shareWx(type);
				super.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The button is greyed while pressed, and touchUp restores white.
				btnShare.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				btnShare.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		btnShare.setPosition(x, y);
		// A type 0 button goes on the game stage, and the group argument is ignored for that type.
		if (type == 0) {
			MyGame.myGameStage.addActor(btnShare);
		} else {
			group.addActor(btnShare);
		}
	}
	
	
	public static String getShareImagePath() {
		// Uses the .android folder on external storage when it is mounted, otherwise the app's
		// internal files directory.
		String path = (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) ? Environment
				.getExternalStorageDirectory() + "/.android" : MyGame.activity
				.getFilesDir().getAbsolutePath();
		return path + "/imgs/share_wx.png";
	}
	
	private static TextureAtlas atlas = null;
	
	private static TextureAtlas getShareAtlas() {
		if (atlas == null) {
			atlas = Loader.loader.getTextureAtlas("imgs/share/share.pack");
		}
		return atlas;
	}
	private static TextureRegion getTextureRegion(String name) {
		if (atlas == null) {
			getShareAtlas();
		}
		return atlas.findRegion(name);
	}
	
	private static Pixmap getPixmap(TextureRegion textureRegion) {
		TextureData textureData = textureRegion.getTexture().getTextureData();
		// Texture data must be prepared before its pixmap can be consumed.
		if (!textureData.isPrepared()) {
			textureData.prepare();
		}
		return textureData.consumePixmap();
	}
	
	private static void drawPixmap(Pixmap dest, TextureRegion src, int x, int y) {
		Pixmap page = getPixmap(src);
		// Copies only the region's rectangle from its atlas page to x, y in the destination.
		dest.drawPixmap(page,
				x, y, src.getRegionX(), src.getRegionY(),
				src.getRegionWidth(), src.getRegionHeight());
		// The page was read again for this draw; the texture data says whether it is ours to free.
		if (src.getTexture().getTextureData().disposePixmap()) {
			page.dispose();
		}
	}
	
	/**
	 * Indexed by star - 1, so for type 0 the star count must be 1 to 3.
	 */
	private static String[] starNames = {"yixing", "erxing", "sanxing"};
	private static int[][] starPositions = {{355, 444}, {333, 430}, {332, 417}};
	
	public static void shareWx(final int type) {
		// The whole composition and file write run on the Android UI thread.
		MyGame.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Pixmap pixmap = null;
				switch(type) {
					case 0:
					{
						TextureRegion bjRegion = getTextureRegion("bg_xuanyaoyixia");
						pixmap = new Pixmap(bjRegion.getRegionWidth(), bjRegion.getRegionHeight(), Pixmap.Format.RGBA8888);
						ShareUtils.drawPixmap(pixmap, bjRegion, 0, 0);
						
						int gid = Properties.gid;
						int star = Properties.everyGkStar[gid];
						String gidStr = String.valueOf(gid + 1);
						
						// Pads short level numbers: gid 4 gives "5", so posX = 2 * 15 + 374 = 404
						// and posY = 10; "12" gives posX 389 and posY 5.
						int posX = (3 - gidStr.length()) * 15 + 374;
						int posY = (3 - gidStr.length()) * 5;
						
						for (int nId = 0; nId < gidStr.length(); nId ++) {
							TextureRegion digit = getTextureRegion(String.valueOf(gidStr.charAt(nId)));
							// Pixmap y grows downward, so each y is the background height minus an
							// offset minus the region height; each later digit sits 10 pixels
							// lower and overlaps the previous one by 10 pixels.
							drawPixmap(pixmap, digit, posX, bjRegion.getRegionHeight() - (800 - nId * 10) - digit.getRegionHeight() + posY);
							posX += digit.getRegionWidth() - 10;
						}
						
						
						TextureRegion starDigit = getTextureRegion(String.valueOf(star));
						drawPixmap(pixmap, starDigit, 575, bjRegion.getRegionHeight() - 730 - starDigit.getRegionHeight());
						
						TextureRegion starImage = getTextureRegion(starNames[star - 1]);
						drawPixmap(pixmap, starImage, starPositions[star - 1][0], bjRegion.getRegionHeight() - starPositions[star - 1][1] - starImage.getRegionHeight());
					}
					break;
					case 1:
					case 2:
					{
						TextureRegion bjRegion = getTextureRegion("bg_dongjiyuesai");
						pixmap = new Pixmap(bjRegion.getRegionWidth(), bjRegion.getRegionHeight(), Pixmap.Format.RGBA8888);
						ShareUtils.drawPixmap(pixmap, bjRegion, 0, 0);
						
					}
					break;
				}
				// Any type other than 0, 1 or 2 leaves pixmap null, so nothing is written or
				// broadcast.
				if (pixmap != null) {
					File shareFile = new File(getShareImagePath());
					// Parent folders are created only when the file is absent; an existing file is
					// overwritten.
					if (!shareFile.exists()) {
						shareFile.getParentFile().mkdirs();
					}
					PixmapIO.writePNG(new FileHandle(shareFile), pixmap);
					pixmap.dispose();
					Intent intent = new Intent(SHARE_ACTION);
					intent.putExtra("type", type);
					MyGame.activity.sendBroadcast(intent);
				}
			}
		});
	}
}
