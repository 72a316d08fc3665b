/*
 * Introduction panel with a background, a close button and a clipped strip of five stacked pages
 * that the user drags vertically. initWidget builds the images and the clipping group, and initPos
 * records the strip's rest position in ig_x and ig_y. The drag listener moves the strip and
 * springs it back to that rest position on release. Closing with the button or the back key also
 * calls RedsData.setStop(false).
 */
package com.mimeza.screen.reden.dialogs;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mimeza.listener.MyClickListener;
import com.mimeza.mine.group.MySwingGroup;
import com.mimeza.screen.reden.RedsData;
import com.mimeza.utils.Loader;

public class IntroduceGroup extends MySwingGroup{
	private TextureAtlas atlas;
	private Image imgBg;
	private Image imgCancel;
	private Image[] imgItem;
	private Group itemsGroup;
	private float ig_x, ig_y;
	public static IntroduceGroup introduceGroup;

	public IntroduceGroup(){
		this(true);
	}
	
	public IntroduceGroup(boolean add_mask_bg){
		super(add_mask_bg);
		introduceGroup = this;
		setScrollListener();
	}
	
	
	private void setScrollListener(){
		//多指监听会中断
		addListener(new ClickListener(){
			int exponent;
			float baseNum = 0.95f, dynamicY, back_duration = 0.1f;
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Only the first pointer scrolls; returning false keeps this listener out of that
				// finger's later events.
				if(pointer > 0) return false;
				dynamicY = y;
				exponent = 1;
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				super.touchDragged(event, x, y, pointer);
				if(pointer > 0) return;
				float move_distance = (y - dynamicY) * 1.2f;
				// The move shrinks by 0.95 raised to an exponent that rises with each drag event,
				// so a long drag slows down: a 10 px finger move gives 12 × 0.95 = 11.4 px on the
				// first event and about 10.83 px on the second.
				move_distance = (float) (move_distance * Math.pow(baseNum, exponent ++));
				itemsGroup.setY(itemsGroup.getY() + move_distance);
				dynamicY = y;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				if(pointer > 0) return;
				System.out.println("itemsGroup的Y值：" + itemsGroup.getY());
				// The rest Y is 60, so on release the strip is moved back to (ig_x, ig_y) over 0.1
				// s unless its Y is exactly 0.
				if(itemsGroup.getY() < 0){
					itemsGroup.addAction(Actions.moveTo(ig_x, ig_y, back_duration));
				}else if(itemsGroup.getY() > 0){
					itemsGroup.addAction(Actions.moveTo(ig_x, ig_y, back_duration));
				}
			}
		});
	}
	
	@Override
	public void onClickKeyBack() {
		// Matches the close button: leaves through the base back handling and clears RedsData's
		// stop flag.
		super.onClickKeyBack();
		RedsData.setStop(false);
	}
	

	@Override
	public void setWidgetListeners() {
		//关闭按钮
		imgCancel.addListener(new MyClickListener(imgCancel) {
			@Override
			public void onTouchUp() {
				remove();
				RedsData.setStop(false);
			}
		});
		
	}

	@Override
	public void initWidget() {
		atlas = Loader.loader.getLoad("imgs/screen/reden/dialog/dialog.pack");
		imgBg = new Image(atlas.findRegion("introduce/bg"));
		imgCancel = new Image(atlas.findRegion("btn_close"));
		imgItem = new Image[5];
		for(int i = 0; i < imgItem.length; i++){
			imgItem[i] = new Image(atlas.findRegion("introduce/introduce" + i));
			// Pages stack upward from page 0 at Y 0, each at page 0's height times its index, so
			// every page is taken to have page 0's height.
			if(i > 0)
				imgItem[i].setY(imgItem[0].getHeight()*i);
		}
		itemsGroup = new Group(){
			@Override
			public void draw(Batch batch, float parentAlpha) {
				// The batch is flushed around the scissor change so that only the strip's children
				// are clipped; the clip box stays at the rest position, so content dragged out of
				// it is hidden.
				batch.end();
				clipBegin(ig_x, ig_y,
						getWidth(), getHeight());
				batch.begin();

				super.draw(batch, parentAlpha);
				
				batch.end();
				clipEnd();
				batch.begin();
			}
		};
		itemsGroup.setWidth(imgItem[0].getWidth());
		itemsGroup.setHeight(imgItem[0].getHeight() * imgItem.length);
		this.setSize(imgBg.getWidth(), imgBg.getHeight());
	}

	@Override
	public void initPos() {
		//x居中
		imgCancel.setPosition(imgBg.getX() + imgBg.getWidth() - imgCancel.getWidth(), imgBg.getY() + imgBg.getHeight() - imgCancel.getHeight());
		// Uses the widths set in initWidget, so initWidget must run first.
		ig_x = this.getWidth()/2 - itemsGroup.getWidth()/2;
		ig_y = 60;
		itemsGroup.setPosition(ig_x, ig_y);
		
	}

	@Override
	public void addToCurrGroup() {
		addActor(imgBg);
		addActor(imgCancel);
		for(int i = 0; i < imgItem.length; i++){
			itemsGroup.addActor(imgItem[i]);
		}
		addActor(itemsGroup);
	}

	@Override
	public String getAtlasPath() {
		return null;
	}

}
