/*
 * This screen shows one label: a header with title, description, cover and background image, a
 * follow button, up to five participant avatars, and a three-column picture grid. Intent extras
 * fill the header straight away, then a runnable is posted to the root view. onDetailLoaded
 * refreshes the header and participants from the server result and starts LabelImageTask for page
 * 1. onPicturesLoaded keeps each batch, adds it to allPictures, and calls addPictures, which
 * spreads the images over the columns and advances page. The label, page, hasMore and the picture
 * lists are the state these methods share.
 */
package com.peltazo.teamspace.mine;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.customview.CustomRoundImageView;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.mine.adapter.JoinHeadAdapter;
import com.peltazo.teamspace.mine.result.LabelDetailResult;
import com.peltazo.teamspace.mine.result.LabelListResult;
import com.peltazo.teamspace.mine.task.LabelImageTask;
import com.peltazo.teamspace.model.ImageInfo;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.model.UserBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LabelDetailActivity extends BaseActivity implements JoinHeadAdapter.OnJoinHeadClickListener {

	private RelativeLayout headerLayout;

	private GridView usersGrid;
	
	private ScrollView scrollView;
	
	public TextView nameView,sayView,countView,labelNameView,userCountView;
	
	public CustomRoundImageView avatarView;
	public ImageView avatarBgView;
	
	public Button addButton;
	
 	public LinearLayout moreLayout;

	private Intent intent;
	LabelBean label;

	private LinearLayout column1;
	private LinearLayout column2;
	private LinearLayout column3;
	private JoinHeadAdapter usersAdapter;
	
	private int columnWidth;
	/**
	 * pageSize goes into each picture request. page begins at 1 and addPictures increments it once
	 * per batch.
	 */
	int pageSize = 12;
	int page = 1;
	private int pageCount = 1;
	
	/**
	 * initColumns fills this array, and addPictures picks a column by image index modulo 3.
	 */
	private LinearLayout[] columns = new LinearLayout[3];
	public int status = 0;
	
	boolean hasMore = false;



	/**
	 * pictures holds only the latest batch, while allPictures keeps every batch received.
	 */
	ArrayList<ImageInfo> pictures = new ArrayList<ImageInfo>();
	ArrayList<ImageInfo> allPictures = new ArrayList<ImageInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.register(this,this.getClass().getName());

		setContentView(R.layout.label_detail_layout);

		intent = getIntent();
		// Without this extra and without "js_data", label stays null and the header block below is
		// skipped.
		if (intent.hasExtra("label")) {
			label = (LabelBean) intent.getSerializableExtra("label");
		}
		// A "js_data" JSON extra takes priority over the "label" extra and replaces it completely;
		// labelDes is filled from labelTitle as well.
		String data = intent.getStringExtra("js_data");
		if (!TextUtils.isEmpty(data)) {
			label = new LabelBean();
			try {
				JSONObject jsonObject = new JSONObject(data);
				JSONObject jsonObject2 = jsonObject;
				// optInt gives 0 and optString gives "" for missing keys. If the JSON cannot be
				// parsed, label stays the fresh empty bean.
				label.labelId = Integer.valueOf(jsonObject2.optInt("labelId"));
				label.labelTitle = jsonObject2.optString("labelTitle");
				label.labelDes = jsonObject2.optString("labelTitle");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The views must be looked up before the header is filled and before the columns are used.
		this.initViews();
		this.initColumns();
		
		if (label != null) {
			nameView.setText(label.labelTitle);
			sayView.setText(label.labelDes);
			MyApplication.imageLoader.displayImage(label.labelImg, avatarView, MyApplication.getEmojiOptions());
			MyApplication.imageLoader.displayImage(label.labelBgImg, avatarBgView);
			if (label.ifFavorite) {
				addButton.setBackgroundResource(R.drawable.cancel_attention);
			} else {
				addButton.setBackgroundResource(R.drawable.add_attention);
			}
			// An alpha of 80 out of 255 makes the header background mostly transparent.
			headerLayout.getBackground().setAlpha(80);
			
			avatarView.setOnClickListener(new LabelCoverPreviewListener(LabelDetailActivity.this));
			avatarBgView.setOnClickListener(new LabelThirdImagePreviewListener(LabelDetailActivity.this));
			
		}
		
		findViewById(R.id.label_detail_root).post(new LabelDetailLoadRunnable(LabelDetailActivity.this));
	}

	public void initViews() {
		
		((TitleBar)findViewById(R.id.layout_title_bar)).setup("标签", 0, null, "返回",new LabelDetailCloseListener(this), 
	    		null, null, 0, null, null, null);
		
		nameView = (TextView) findViewById(R.id.label_detail_tv_name);
		labelNameView = (TextView) findViewById(R.id.label_detail_labelname);
		sayView = (TextView) findViewById(R.id.label_detail_tv_say);
		avatarView = (CustomRoundImageView) this.findViewById(R.id.label_detail_iv_heard);
		avatarBgView = (ImageView) this.findViewById(R.id.label_detail_iv_heard_bg);
		
		userCountView = (TextView) findViewById(R.id.label_detail_user_count);
		countView = (TextView) findViewById(R.id.label_detail_iv_count);
		usersGrid = (GridView) findViewById(R.id.label_gv_users);

		headerLayout = (RelativeLayout) findViewById(R.id.label_detail_rl_heard);
		
		moreLayout = (LinearLayout) findViewById(R.id.ly_label_detai_more);
		
		moreLayout.setOnClickListener(new LabelJoinClickListener(LabelDetailActivity.this));

		addButton = (Button) findViewById(R.id.label_detail_bt_add);
		
		addButton.setOnClickListener(new LabelAttentionClickListener(LabelDetailActivity.this));
	}
	

	private void initColumns() {
		
		//三列瀑布流，每列宽度为屏幕的三分之一
		scrollView = (ScrollView) findViewById(R.id.sv);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		// On a 1080-pixel-wide screen this gives 1080 / 3 - 2 = 358. Each image is then 358 by 356
		// pixels (columnWidth - 2).
		columnWidth = width / 3 - 2;
		column1 = (LinearLayout) findViewById(R.id.ll1);
		column2 = (LinearLayout) findViewById(R.id.ll2);
		column3 = (LinearLayout) findViewById(R.id.ll3);
		columns[0] = column1;
		columns[1] = column2;
		columns[2] = column3;
		
		scrollView.setOnTouchListener(new LabelScrollTouchListener(LabelDetailActivity.this));
	}
	

	/**
	 * The loop covers only the current batch, and i restarts at 0, so every batch begins in the
	 * first column: indexes 0, 3, 6 go to column1, 1, 4, 7 to column2, and so on. page advances
	 * even when the batch is empty.
	 */
	private void addPictures() {

		for (int i = 0; i < pictures.size(); i++) {

			ImageView iImageView = new ImageView(LabelDetailActivity.this);
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(
					columnWidth, columnWidth - 2);
			
	
			// A 2-pixel left margin separates neighbouring columns.
			params.setMargins(2, 0, 0, 0);
			iImageView.setBackgroundResource(R.drawable.default_pic);
			iImageView.setAdjustViewBounds(true);
			iImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// Each image view's id is set to its picture's dynamicId.
			iImageView.setId(pictures.get(i).dynamicId);
			iImageView.setLayoutParams(params);

			// Each picture gets its own thread through ImageLoadThread.
			LabelDetailImageLoader.loadImage(LabelDetailActivity.this,
					pictures.get(i).middleImage, iImageView);

			columns[i % 3].addView(iImageView);
			
			iImageView.setOnClickListener(new DynamicClickListener(LabelDetailActivity.this,iImageView));


		}
		page++;
	}
	
	
	@Override
	public void onJoinHeadClick(int pos, UserBean user) {
		Intent intent = new Intent(LabelDetailActivity.this,
				LabelJoinUserActivity.class);
		// pos and user are ignored; tapping any avatar opens the full participant list for this
		// label.
		intent.putExtra("labelId", String.valueOf(label.labelId));
		this.startActivity(intent);

	}

	public void onPicturesLoaded(LabelDetailResult result){
		// A non-zero nextPage from the server means more pages exist.
		this.hasMore = result.nextPage == 0 ? false : true;
	
		// The field is replaced rather than appended, so addPictures draws only the new images.
		pictures = result.images;
		allPictures.addAll(pictures);
		addPictures();

	}
	
	public void onDetailLoaded(LabelDetailResult result){
		
		nameView.setText(result.labelTitle);
		sayView.setText(result.labelDes);
		// Here the default image options are used, where onCreate used the emoji options for the
		// same view.
		MyApplication.imageLoader.displayImage(result.labelImg, avatarView, MyApplication.getDefaultImageOptions());
		MyApplication.imageLoader.displayImage(result.labelBgImg, avatarBgView);
		// This sets the background image to alpha 150 of 255.
		avatarBgView.setAlpha(150);
		 
		countView.setText(result.imageNum+"张");
		userCountView.setText(String.valueOf(result.userNum)+"人");
		labelNameView.setText(result.labelTitle);
		
		// The server's favorite flag overrides the one from the intent, and the button image is
		// chosen to match.
		label.ifFavorite = result.favorite;
		if (result.favorite) {
			addButton.setBackgroundResource(R.drawable.cancel_attention);
		} else {
			addButton.setBackgroundResource(R.drawable.add_attention);
		}
		
		label.labelImg = result.labelImg;
		label.labelBgImg = result.labelBgImg;
		this.avatarView.setOnClickListener(new LabelCoverZoomListener(LabelDetailActivity.this));
		avatarBgView.setOnClickListener(new LabelExtraImagePreviewListener(LabelDetailActivity.this));

		//最多显示5个参与者
		ArrayList<UserBean> adaptList = new ArrayList<UserBean> ();
		// With 8 participants only the first 5 are copied; with 3, the server list itself goes to
		// the adapter.
		if(result.userList.size() > 5) {
			for(int index = 0; index < 5; index ++) {
				
				adaptList.add(result.userList.get(index));
			}
		} else adaptList = result.userList;
		
		usersAdapter = new JoinHeadAdapter(this,adaptList);
		usersAdapter.setListener(this);
		usersGrid.setAdapter(usersAdapter);
		// A separate bean carries the request parameters. It always asks for page "1" with
		// pageSize "12", whatever the page field holds.
		LabelBean label1 = new LabelBean();
		label1.labelId = label.labelId;
		label1.page = "1";
		label1.pageSize = String.valueOf(pageSize);
		new LabelImageTask(LabelDetailActivity.this, false).execute(label1);

	}

	public void onLabelListLoaded(LabelListResult quests) {
	}

	/**
	 * 在新线程中加载图片
	 *
	 */
	public static class LabelDetailImageLoader {
		
		/**
		 * Each call starts a new thread for a single image.
		 */
		public static void loadImage(final Activity activity, final String url,
				final ImageView iv) {

			ImageLoadThread imageLoadThread = new ImageLoadThread(
					activity, url, iv);
			imageLoadThread.start();
		}
	}


}
