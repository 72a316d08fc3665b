/*
 * Red-packet record dialog with a total-amount label, a framed list of records, a close button and
 * a cash button. When RedsData has records, initWidget fills two fixed RedenItem entries and
 * builds a clipped items_group of ingot icons, and each icon draws its item's money and date
 * beside it. With no records, it shows a pulsing no-record label instead. initPos places
 * everything in the background's space, and setWidgetListeners adds a drag listener on the frame
 * that scrolls items_group between two bounds and springs it back past either one.
 */
package com.mimeza.screen.reden.dialogs;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mimeza.listener.MyClickListener;
import com.mimeza.mine.group.MySwingGroup;
import com.mimeza.screen.reden.RedenItem;
import com.mimeza.screen.reden.RedsData;
import com.mimeza.util.MyNumber;

import java.util.ArrayList;
import java.util.List;

public class MyReden extends MySwingGroup {

	private Image img_bg;
	private Image btn_close;
	private Image btn_get_cash, frame_bg; 
	private Group items_group;
	private Image[] icon_ingots;
	private List<RedenItem> reden_items;

	/**
	 * Gap between rows, set from the first icon in initIconIngots; it stays 0 when there are no
	 * records.
	 */
	private float item_vertical_distance;
	private Image text_amount, text_title, text_note, text_no_record;
	
	private final String zero_amount = "00.00";
	private final String path = "my_reden/";
	private final float item_offset_from_left = 14;
	
	public MyReden() {
	}

	public MyReden(boolean add_mask_bg) {
		super(add_mask_bg);
	}

	@Override
	public void setWidgetListeners() {
		//关闭按钮
		btn_close.addListener(new MyClickListener(btn_close) {
			@Override
			public void onTouchUp() {
				disappear();
			}
		});
		//体现按钮
		btn_get_cash.addListener(new MyClickListener(btn_get_cash) {
			@Override
			public void onTouchUp() {
				
			}
		});
		//加载了红包纪录才能滑动
		if(!RedsData.hasNoRecord())
		frame_bg.addListener(new ClickListener(){
			int exponent;
			// up_distance_amount is how far the list may rise: the rows beyond the four that fit
			// in the frame, times the row pitch, and never below 0. With 6 rows, a 50 px icon and
			// a 20 px gap it is 2 × 70 = 140; with the two fixed rows it is 0.
			float base_number = 0.95f, dynamic_y,
					up_distance_amount = Math.max((reden_items.size() - 4) * (icon_ingots[0].getHeight() + item_vertical_distance), 0);
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				super.touchDragged(event, x, y, pointer);
				if (pointer > 0) return;
				float move_distance = Math.abs(y - dynamic_y) * 1.2f;
				// Moves follow the finger at 1.2× until the group passes a bound, after which each
				// event is damped by 0.95 raised to a rising power; the exponent grows only while
				// damping, and touchDown resets it to 1.
				if (y > dynamic_y) {
					//上滑
					if(items_group.getY() >= frame_bg.getY() + up_distance_amount){
						move_distance = (float) (move_distance * Math.pow(base_number, exponent++));
					}
					items_group.setY(items_group.getY() + move_distance);
				} else {
					//下滑, 手指在下方底边时产生阻尼效果
					if(items_group.getY() <= frame_bg.getY()){
						move_distance = (float) (move_distance * Math.pow(base_number, exponent++));
					}
					items_group.setY(items_group.getY() - move_distance);
				}
				dynamic_y = y;
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (pointer > 0) return false;
				dynamic_y = y;
				exponent = 1;
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				if (pointer > 0) return;
				// On release the group glides back over 0.12 s, to the frame's Y if it is below
				// it, or to frame Y plus up_distance_amount if it is above that.
				if (items_group.getY() < frame_bg.getY()) {
					items_group.addAction(Actions.moveTo(frame_bg.getX(), frame_bg.getY(), 0.12f));
				} else if(items_group.getY() > frame_bg.getY() + up_distance_amount){
					items_group.addAction(Actions.moveTo(frame_bg.getX(), frame_bg.getY() + up_distance_amount, 0.12f));
				}
			}
		});
	}
	
	@Override
	public void initWidget() {
		
		img_bg = new Image(atlas.findRegion("bg"));
		btn_close = new Image(atlas.findRegion("btn_close"));
		btn_get_cash = new Image(atlas.findRegion(path + "btn_get_cash"));
		frame_bg = new Image(atlas.findRegion(path + "frame_bg"));
		text_amount = new Image(atlas.findRegion(path + "text_amount")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				drawAmount(zero_amount, getX() + getWidth() + 20, getY() + 4, batch);
			}
		};
		text_title = new Image(atlas.findRegion(path + "text_title"));
		text_note = new Image(atlas.findRegion("text_note"));
		if(RedsData.hasNoRecord()) setTextNoRecord();
		initRedenItems();
		setSize(img_bg.getWidth(), img_bg.getHeight());
	}
	
	private void setTextNoRecord(){
		text_no_record = new Image(atlas.findRegion(path + "text_no_record"));
		// Shrinks the label to 70% and loops a 2 s fade-out and a 2 s fade-in forever.
		text_no_record.setSize(text_no_record.getWidth() * 0.7f, text_no_record.getHeight() * 0.7f);
		Action fade_out, fade_in, seq_fade;
		fade_out = Actions.fadeOut(2);
		fade_in = Actions.fadeIn(2);
		seq_fade = Actions.sequence(fade_out, fade_in);
		text_no_record.addAction(Actions.forever(seq_fade));
	}
	
	private void initRedenItems(){
		if(!RedsData.hasNoRecord()){
			reden_items = new ArrayList<RedenItem>();
			reden_items.add(new RedenItem(10.01f, "01-16"));
			reden_items.add(new RedenItem(12.41f, "01-16"));
			// items_group must exist before initIconIngots, because each icon is added to it.
			initItemsGroup();
			initIconIngots();
		}
	}
	
	private void initIconIngots(){
		icon_ingots = new Image[reden_items.size()];
		float height = frame_bg.getHeight();
		for (int i = 0; i < icon_ingots.length; i++) {
			final int fi = i;
			icon_ingots[i] = new Image(atlas.findRegion("my_reden/icon_ingot")) {
				@Override
				public void draw(Batch batch, float parentAlpha) {
					super.draw(batch, parentAlpha);
					// fi captures the loop index, so each icon draws its own item's money and
					// date, 2.8 and 6.3 icon widths to its right and level with its vertical
					// middle.
					drawRedenMoney(reden_items.get(fi).money, getX() + getWidth() * 2.8f, getY() + getHeight() / 2, batch);
					drawDate(reden_items.get(fi).date, getX() + getWidth() * 6.3f, getY() + getHeight() / 2, batch);
				}
			};
			
			//计算距离
			if(item_vertical_distance == 0)
				item_vertical_distance = (height - icon_ingots[i].getHeight() * 4) / 5; 
			icon_ingots[i].setX(item_offset_from_left);
			// The frame holds four rows with five equal gaps, gap = (H − 4 × iconH) / 5, and rows
			// run down from the top: with H 300 and a 50 px icon the gap is 20, row 0 sits at 230
			// and row 1 at 160. Rows after the fourth get negative Y and come into view by
			// dragging up.
			icon_ingots[i].setY(height - (icon_ingots[i].getHeight() + item_vertical_distance) * (i+1));
			items_group.addActor(icon_ingots[i]);
		}
	}
	
	private void initItemsGroup(){
		items_group = new Group() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.end();
				// Clips children to the frame with 2 px trimmed at top and bottom; the batch is
				// ended and restarted around the scissor so drawing outside this group is not
				// clipped.
				clipBegin(frame_bg.getX(), frame_bg.getY() + 2, frame_bg.getWidth(),
						frame_bg.getHeight() - 4);
				batch.begin();

				super.draw(batch, parentAlpha);
				
				batch.end();
				clipEnd();
				batch.begin();
			}
		};
		
	}
	
	private void drawRedenMoney(float money, float x, float y, Batch batch){
		float num_space = 2, symbol_space = 3;
		// symbol_rmb is centred vertically on y, and the number starts 3 px after it; money + ""
		// turns, for example, 10.01f into "10.01".
		batch.draw(MyNumber.symbol_rmb, x, y - MyNumber.symbol_rmb.getHeight() / 2);
		MyNumber.drawFloat(money + "", MyNumber.symbol_rmb.getWidth() + x + symbol_space, y, MyNumber.Origin.center_left, num_space, symbol_space, MyNumber.white_20_bold, MyNumber.dot_4_white, batch);
	}
	
	private void drawDate(String date, float x, float y, Batch batch){
		float num_space = 2;
		MyNumber.draw(date, x, y, MyNumber.Origin.center_left, 0, num_space, true, MyNumber.white_19_bold, MyNumber.hyphen_3_white, batch);
	}
	
	//最终在显示在界面上的金额
	private void drawAmount(String amount, float x, float y, Batch batch){
		float num_space = 2, symbol_space = 3;
		MyNumber.drawFloat(amount, x, y, MyNumber.Origin.bottom_left, num_space, symbol_space, MyNumber.white_38_bold, MyNumber.dot_8_white, batch);
	}
	
	@Override
	public void initPos() {
		//x居中
		float width = img_bg.getWidth();
		btn_close.setX(width - btn_close.getWidth() * 1.7f);
		btn_close.setY(img_bg.getHeight() - btn_close.getHeight() * 1.5f);
		btn_get_cash.setX(width / 2 - btn_get_cash.getWidth() / 2);
		btn_get_cash.setY(btn_get_cash.getHeight() / 4);
		frame_bg.setX(width / 2 - frame_bg.getWidth() / 2);
		// items_group is then placed on the frame's corner, so icon Y values count from the
		// frame's bottom and the drag bounds start at this Y.
		frame_bg.setY(125);
		//设置滚动group的位置
		if(items_group != null)
			items_group.setPosition(frame_bg.getX(), frame_bg.getY());
		text_amount.setPosition(91, 515);
		text_title.setX(width / 2 - text_title.getWidth() / 2);
		text_title.setY(360);
		text_note.setX(width / 2 - text_note.getWidth() / 2);
		text_note.setY(93);
		// text_no_record exists only when there are no records; it is centred on the frame's area
		// even though the frame itself is not added in that case.
		if(text_no_record != null){
			text_no_record.setX(frame_bg.getX() + frame_bg.getWidth() / 2 - text_no_record.getWidth() / 2);
			text_no_record.setY(frame_bg.getY() + frame_bg.getHeight() / 2 - text_no_record.getHeight() / 2);
		}
	}

	@Override
	public void addToCurrGroup() {
		// Add order sets draw order: the background first, then the frame and the list, with
		// buttons and labels on top.
		addActor(img_bg);
		if(!RedsData.hasNoRecord())
		addActor(frame_bg);
		if(items_group != null)
			addActor(items_group);
		addActor(btn_close);
		addActor(btn_get_cash);
		addActor(text_amount);
		addActor(text_title);
		addActor(text_note);
		if(text_no_record != null){
			addActor(text_no_record);
		}

	}

	@Override
	public String getAtlasPath() {
		return "imgs/screen/reden/dialog/dialog.pack";
	}

}
