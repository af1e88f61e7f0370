/*
 * Lets the user edit a list of images, each with a title and caption, and pick background music
 * before the next step. onCreate builds the views, then loads the image list either from a stored
 * draft (when a draft id is passed) or from the launching intent. It optionally splices in an
 * edited picture, computes each image's orientation and hands the list to PicAdapter. PicAdapter
 * chooses the selected index from MyApplication.mode and MyApplication.currentIndex, writes it
 * back there, and shows that image in the portrait, landscape or square preview. Tapping a title
 * or content view opens an EditTextDialog with a listener for that slot, and showMusicList fills
 * the music strip. One MediaPlayer is shared by prepareMusic and pauseMusic, and a static instance
 * points at the live activity between onCreate and onDestroy.
 */
package com.peltazo.teamspace.show;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.cache.ShowDraftDao;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.dialog.TextDialog;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.show.floatview.FloatViewManager;
import com.peltazo.teamspace.show.music.MusicItem;
import com.peltazo.teamspace.show.request.ShowLoadTask;
import com.peltazo.teamspace.util.BitmapLoader;
import com.peltazo.teamspace.util.DateUtils;
import com.peltazo.teamspace.util.ImageLoaderHelper;
import com.peltazo.teamspace.util.SessionUtils;
import com.peltazo.teamspace.view.EditTextDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 作品编辑类
 */
public class ShowEditActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener {
	/**
	 * Set once, at the end of onCreate, from DateUtils.getCurrentTime().
	 */
	long timestamp;
	/**
	 * Preview containers for portrait, landscape and square images; showCurrentItem makes exactly
	 * one of them visible for the selected image.
	 */
	private RelativeLayout heightLayout;
	private RelativeLayout widthLayout;
	private RelativeLayout squareLayout;
	/** 图片列表 */
	private Collection<ImageItem> mediaList;
	/** 图片列表 */
	public ArrayList<ImageItem> mediaItems = new ArrayList<ImageItem>();
	/** 音乐列表 */
	private ArrayList<MusicItem> musicItems = new ArrayList<MusicItem>();
	/** 加载图片资源的工具类 */
	private ImageLoader imageLoader;
	/** 用于设置图片属性 */
	private DisplayImageOptions picOptions;
	/** 用于设置音乐属性 */
	private DisplayImageOptions musicOptions;
	/**
	 * Horizontal image strip; whenever mediaItems is replaced, a new PicAdapter is set on it
	 * rather than the old one being updated.
	 */
	RecyclerView photoList;
	private RecyclerView musicList;
	PicAdapter picAdapter;
	/**
	 * Set by onClick when a tab is tapped: true for the photo tab, false for the music tab.
	 */
	private boolean photoTab = true;
	private View photoLayout;
	/** 音乐Tab */
	private View musicLayout;
	/** 播放器 */
	private MediaPlayer mediaPlayer;
	/**
	 * Preview images for the three orientations, each inside the matching layout above.
	 */
	private ImageView heightImage;

	private ImageView widthImage;
	private ImageView squareImage;
	/** 当前活动实例 */
	public static ShowEditActivity instance;
	/** 标题栏 */
	private TitleBar titleBar;
	/** 音频是否完毕 */
	boolean musicIdle = true;

	/**
	 * Last dialog opened by onClick; onStop dismisses it so it does not stay up once the activity
	 * is no longer visible.
	 */
	private EditTextDialog dialog;

	/**
	 * Title and content views of the three previews; showCurrentItem fills them from the selected
	 * item's description and caption, or a prompt text when those are empty.
	 */
	TextView widthTitle;
	TextView squareTitle;
	TextView heightContent;
	TextView widthContent;
	TextView squareContent;
	TextView heightTitle;
	/** 当前作品ID */
	String currentTimeId;
	String text;
	TextDialog localStore;

	/** 编辑图片路径 */
	private String showPicPath;
	/**
	 * Stays null until showMusicList receives a non-empty list, which is why pauseMusic checks it.
	 */
	private MusicAdapter musicAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_show_edit);
		imageLoader = ImageLoaderHelper.getImageLoader();
		picOptions = ImageLoaderHelper.getPicOptions();
		musicOptions = ImageLoaderHelper.getMusicOptions();
		// Optional extra; a missing extra gives null, which initData treats like an empty id.
		currentTimeId = getIntent().getStringExtra("dbCurrentTimeId");
		// Order matters: initData sets the adapter on photoList, and the PicAdapter constructor
		// calls showCurrentItem, which uses imageLoader, picOptions and the preview views. All of
		// these must already exist.
		initViews();
		initData();
		showPhotoTab();
		new ShowLoadTask(this).execute();
		timestamp = DateUtils.getCurrentTime();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatViewManager.hide();
		pauseMusic();
		// Paused first, then released; the player is not used again after this point.
		mediaPlayer.release();
		// Cleared so code reaching the activity through the static field does not keep a destroyed
		// activity.
		instance = null;
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		titleBar.setup("编辑", 0, null, "返回", new EditSaveClickListener(this), null, null,
				0, null, "下一步", new EditNextClickListener(this));
		photoList = (RecyclerView) findViewById(R.id.recyclerview_horizontal_photo);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		photoList.setLayoutManager(layoutManager);

		musicList = (RecyclerView) findViewById(R.id.recyclerview_horizontal_music);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		musicList.setLayoutManager(layoutManager);

		heightImage = (ImageView) findViewById(R.id.ivPicHeight);
		widthImage = (ImageView) findViewById(R.id.ivPicWidth);
		squareImage = (ImageView) findViewById(R.id.ivPicSquare);

		photoLayout = findViewById(R.id.layoutPhoto);
		musicLayout = findViewById(R.id.layoutMusic);

		mediaPlayer = new MediaPlayer();
		// One player is created here and reused for every track through reset() in prepareMusic.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		heightTitle = (TextView) findViewById(R.id.tvHeightTitle);
		widthTitle = (TextView) findViewById(R.id.tvWidthTitle);
		squareTitle = (TextView) findViewById(R.id.tvSquareTitle);

		heightContent = (TextView) findViewById(R.id.tvHeightContent);
		widthContent = (TextView) findViewById(R.id.tvWidthContent);
		squareContent = (TextView) findViewById(R.id.tvSquareContent);

		heightContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		widthContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		squareContent.setMovementMethod(ScrollingMovementMethod.getInstance());

		heightLayout = (RelativeLayout) findViewById(R.id.layoutHeight);
		widthLayout = (RelativeLayout) findViewById(R.id.layoutWidth);
		squareLayout = (RelativeLayout) findViewById(R.id.layoutSquare);

		// No completion listener is registered, so onCompletion is not called for this player.
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);

		photoLayout.setOnClickListener(this);
		musicLayout.setOnClickListener(this);

		heightTitle.setOnClickListener(this);
		widthTitle.setOnClickListener(this);
		squareTitle.setOnClickListener(this);

		heightContent.setOnClickListener(this);
		widthContent.setOnClickListener(this);
		squareContent.setOnClickListener(this);
	}

	private void initData() {
		if (!TextUtils.isEmpty(currentTimeId)) {
			MyApplication application = MyApplication.getInstance();
			// The draft query is keyed by the logged-in user id (0 if none is stored) and the
			// app's version name.
			int userId = application.getSharedPreferences("SP_LOGIN_SP", Context.MODE_PRIVATE)
					.getInt("SP_LOGIN_USERID", 0);
			String version = SessionUtils.getVersionName(this);
			mediaItems = new ShowDraftDao(this).findDraftsByTime(currentTimeId, userId + "", version);
		} else {
			mediaItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_select_bitmap");
		}
		// Replaces the list with one holding item.copy() of each entry, so later edits work on the
		// copies.
		mediaList = new ArrayList<ImageItem>(mediaItems.size());

		for (ImageItem item : mediaItems) {
			mediaList.add(item.copy());
		}
		mediaItems = (ArrayList<ImageItem>) mediaList;

		showPicPath = getIntent().getStringExtra("extra_show_pic_path");
		// An edited picture comes back through this extra. In mode 3 it replaces the item at
		// currentIndex; in other modes it is appended. Example: [a,b,c] with currentIndex 1
		// becomes [a,e,c] in mode 3 and [a,b,c,e] otherwise.
		if (!TextUtils.isEmpty(showPicPath)) {
			ImageItem imageItem = new ImageItem();
			imageItem.path = showPicPath;

			if (MyApplication.mode == 3) {
				// When called from onCreate, picAdapter is still null at this point, so the guard
				// skips the clear.
				if (picAdapter != null && picAdapter.pictureViewMaps != null) {
					picAdapter.pictureViewMaps.clear();
				}
				mediaItems.remove(MyApplication.currentIndex);
				mediaItems.add(MyApplication.currentIndex, imageItem);
			} else {
				mediaItems.add(imageItem);
			}

		}
		// Clears any leftover selection and computes each item's orientation, which decides the
		// preview layout used by showCurrentItem.
		for (ImageItem item : mediaItems) {
			item.selected = false;
			item.position = BitmapLoader.getImageOrientation(item.path);
		}
		// The constructor picks the selected item and immediately renders the preview.
		picAdapter = new PicAdapter(mediaItems);
		photoList.setAdapter(picAdapter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The floating view is shown in onStart/onRestart and hidden in onPause/onStop/onDestroy,
		// and music is paused whenever the activity leaves the foreground.
		FloatViewManager.hide();
		pauseMusic();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FloatViewManager.hide();
		pauseMusic();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FloatViewManager.show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		FloatViewManager.show();
	}

	@Override
	public void onClick(View v) {
		// Title and caption of the selected image become the dialogs' starting text; with no
		// selection (-1) both are empty strings.
		String title = picAdapter != null && picAdapter.getSelectedIndex() != -1 ? mediaItems.get(
				picAdapter.getSelectedIndex()).description : "";
		String content = picAdapter != null && picAdapter.getSelectedIndex() != -1 ? mediaItems.get(
				picAdapter.getSelectedIndex()).caption : "";
		switch (v.getId()) {
		case R.id.tvHeightTitle:
			// Each orientation has its own listener class for title and content. The numeric
			// argument is 10 for every title, 80 for portrait and square content, and 64 for
			// landscape content.
			dialog = new EditTextDialog(this, title, true, 10, new FirstTitleInputListener(this));

			// Gravity is set before show() so the dialog opens at the bottom of the screen.
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.show();
			break;
		case R.id.tvHeightContent:
			dialog = new EditTextDialog(this, content, true, 80, new FirstContentInputListener(this));

			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.show();
			break;
		case R.id.tvWidthTitle:
			dialog = new EditTextDialog(this, title, true, 10, new SecondTitleInputListener(this));

			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.show();
			break;
		case R.id.tvWidthContent:
			dialog = new EditTextDialog(this, content, true, 64, new SecondContentInputListener(this));

			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.show();
			break;
		case R.id.tvSquareTitle:
			dialog = new EditTextDialog(this, title, true, 10, new ThirdTitleInputListener(this));

			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.show();
			break;
		case R.id.tvSquareContent:
			dialog = new EditTextDialog(this, content, true, 80, new ThirdContentInputListener(this));

			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.show();
			break;
		case R.id.layoutPhoto:
			photoTab = true;
			showPhotoTab();
			break;
		case R.id.layoutMusic:
			photoTab = false;
			showMusicTab();
			break;
		default:
			break;
		}

	}

	/**
	 * 显示照片页面
	 */
	private void showPhotoTab() {
		// The two tab methods mirror each other: they swap the selected state of the tab headers
		// and show only the matching strip.
		photoLayout.setSelected(true);
		musicLayout.setSelected(false);
		photoList.setVisibility(View.VISIBLE);
		musicList.setVisibility(View.GONE);
	}

	/** 显示音乐列表 */
	private void showMusicTab() {
		musicLayout.setSelected(true);
		photoLayout.setSelected(false);
		photoList.setVisibility(View.GONE);
		musicList.setVisibility(View.VISIBLE);
	}

	/** 显示音乐列表 */
	public void showMusicList(MusicItem musicModel) {
		// A null model or an empty list is ignored, so the previous music list and adapter stay in
		// place.
		if (musicModel != null && musicModel.musicList.size() > 0) {
			musicItems = musicModel.musicList;
			musicAdapter = new MusicAdapter(musicItems);
			musicList.setAdapter(musicAdapter);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback starts as soon as the player reports it is prepared.
		mp.start();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	public void prepareMusic(String path) {
		try {
			// Marked busy before loading. If any exception is caught, only its stack trace is
			// printed and musicIdle stays false.
			musicIdle = false;
			// reset() returns the player to its idle state so a new data source can be set,
			// whatever it was playing before.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			// Synchronous prepare, run on the calling thread.
			mediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void pauseMusic() {
		// Also stops the animation on the music adapter's current view, if one is recorded.
		musicIdle = true;
		mediaPlayer.pause();
		if (musicAdapter != null && musicAdapter.getCurrentView() != null) {
			musicAdapter.getCurrentView().clearAnimation();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from other request codes, and any non-OK result, are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2010) {
				// 用返回列表的最后一张图片替换当前选中的图片
				mediaItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_select_bitmap");
				// The newly picked image is the last entry of the returned list. Example: returned
				// [a,b,c,n] with selected index 1 becomes [a,c,n] after removing index 1, then
				// [a,c] after removing n, then [a,n,c] after reinserting n at index 1.
				ImageItem imageItem = mediaItems.get(mediaItems.size() - 1);
				imageItem.position = BitmapLoader.getImageOrientation(imageItem.path);
				// The old adapter's per-position view map is cleared before the adapter is
				// replaced.
				picAdapter.pictureViewMaps.clear();
				mediaItems.remove(picAdapter.getSelectedIndex());
				mediaItems.remove(mediaItems.get(mediaItems.size() - 1));
				mediaItems.add(picAdapter.getSelectedIndex(), imageItem);
				// The new adapter reads its selection from MyApplication.mode and currentIndex,
				// not from the old adapter.
				picAdapter = new PicAdapter(mediaItems);
				photoList.setAdapter(picAdapter);
			} else if (requestCode == 2004) {
				// The whole list is replaced, processed the same way as in initData (copies,
				// selection reset, orientation) but without the draft or edited-picture steps.
				mediaItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_select_bitmap");
				mediaList = new ArrayList<ImageItem>(mediaItems.size());
				for (ImageItem item : mediaItems) {
					mediaList.add(item.copy());
				}
				mediaItems = (ArrayList<ImageItem>) mediaList;
				for (ImageItem item : mediaItems) {
					item.selected = false;
					item.position = BitmapLoader.getImageOrientation(item.path);
				}
				picAdapter = new PicAdapter(mediaItems);
				photoList.setAdapter(picAdapter);
				return;
			}
		}
	}

	/**
	 * Feeds the image strip: one cell per image plus a trailing add cell. It also owns the
	 * selected index and renders the large preview of the selected image.
	 */
	class PicAdapter extends RecyclerView.Adapter {

		List<ImageItem> picItems;
		final ShowEditActivity activity = ShowEditActivity.this;
		/** 放置图片的view的集合 */
		public ArrayList<HashMap<Integer, View>> pictureViewMaps = new ArrayList<HashMap<Integer, View>>();
		/**
		 * Cancel-button-to-picture pairs, added on every bind without a duplicate check.
		 */
		public ArrayList<HashMap<View, View>> imageViewPairs = new ArrayList<HashMap<View, View>>();
		private View currentView;
		private HashMap<String, Boolean> checkedState = new HashMap<String, Boolean>();
		/**
		 * -1 means no image is selected.
		 */
		private int selectedIndex = -1;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return inflateItem(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((PicViewHolder) holder, position);
		}

		public void showCurrentItem() {
			// With an empty list, all three previews are given an empty URI.
			if (picItems.size() == 0) {
				imageLoader.displayImage("", widthImage, picOptions);
				imageLoader.displayImage("", heightImage, picOptions);
				imageLoader.displayImage("", squareImage, picOptions);
			}

			if (picItems == null || getSelectedIndex() == -1 || picItems.size() <= 0) {
				return;
			}
			// The selected image's orientation decides which of the three layouts is shown. A file
			// that no longer exists on disk gets the missing-picture background instead of a
			// loaded image.
			if (picItems.get(getSelectedIndex()).position == BitmapLoader.ORIENTATION_PORTRAIT) {// 长图
				heightLayout.setVisibility(View.VISIBLE);
				widthLayout.setVisibility(View.GONE);
				squareLayout.setVisibility(View.GONE);

				if (new File(picItems.get(getSelectedIndex()).path).exists()) {
					imageLoader.displayImage("file://" + picItems.get(getSelectedIndex()).path, heightImage, picOptions);
				} else {
					heightImage.setBackgroundResource(R.drawable.show_draft_pic_miss);
				}

				if (!TextUtils.isEmpty(mediaItems.get(getSelectedIndex()).caption)) {
					heightContent.setText(mediaItems.get(getSelectedIndex()).caption);
				} else {
					heightContent.setText("点击输入文字");
				}

				if (!TextUtils.isEmpty(mediaItems.get(getSelectedIndex()).description)) {
					heightTitle.setText(mediaItems.get(getSelectedIndex()).description);
				} else {
					heightTitle.setText("点击输入文字");
				}

			} else if (picItems.get(getSelectedIndex()).position == BitmapLoader.ORIENTATION_LANDSCAPE) {// 宽图
				heightLayout.setVisibility(View.GONE);
				widthLayout.setVisibility(View.VISIBLE);
				squareLayout.setVisibility(View.GONE);

				if (new File(picItems.get(getSelectedIndex()).path).exists()) {
					imageLoader.displayImage("file://" + picItems.get(getSelectedIndex()).path, widthImage, picOptions);
				} else {
					widthImage.setBackgroundResource(R.drawable.show_draft_pic_miss);
				}

				if (!TextUtils.isEmpty(mediaItems.get(getSelectedIndex()).description)) {
					widthTitle.setText(mediaItems.get(getSelectedIndex()).description);
				} else {
					widthTitle.setText("点击输入文字");
				}

				if (!TextUtils.isEmpty(mediaItems.get(getSelectedIndex()).caption)) {
					widthContent.setText(mediaItems.get(getSelectedIndex()).caption);
				} else {
					widthContent.setText("点击输入文字");
				}
			} else if (picItems.get(getSelectedIndex()).position == BitmapLoader.ORIENTATION_SQUARE) {// 方形图
				heightLayout.setVisibility(View.GONE);
				widthLayout.setVisibility(View.GONE);
				squareLayout.setVisibility(View.VISIBLE);

				if (new File(picItems.get(getSelectedIndex()).path).exists()) {
					imageLoader.displayImage("file://" + picItems.get(getSelectedIndex()).path, squareImage, picOptions);
				} else {
					squareImage.setBackgroundResource(R.drawable.show_draft_pic_miss);
				}

				if (!TextUtils.isEmpty(mediaItems.get(getSelectedIndex()).caption)) {
					squareContent.setText(mediaItems.get(getSelectedIndex()).caption);
				} else {
					squareContent.setText("点击输入文字");
				}

				if (!TextUtils.isEmpty(mediaItems.get(getSelectedIndex()).description)) {
					squareTitle.setText(mediaItems.get(getSelectedIndex()).description);
				} else {
					squareTitle.setText("点击输入文字");
				}
			}
		}

		/**
		 * Selection rules by mode. Mode 3 keeps currentIndex. Mode 4 keeps it unless it equals the
		 * list size, in which case it steps back one (currentIndex 3 with 3 items gives 2; 0 with
		 * 0 items stays 0). Any other mode selects the last item.
		 */
		public PicAdapter(List<ImageItem> picItems) {
			super();
			this.picItems = picItems;
			if (MyApplication.mode == 3) {
				this.setSelectedIndex(MyApplication.currentIndex);
			} else if (MyApplication.mode == 4) {
				if (MyApplication.currentIndex == picItems.size()) {
					if (MyApplication.currentIndex == 0)// 列表中没有图片时保持位置0
						this.setSelectedIndex(MyApplication.currentIndex);
					else
						this.setSelectedIndex(MyApplication.currentIndex - 1);
				} else {
					this.setSelectedIndex(MyApplication.currentIndex);
				}
			} else {
				// This is always true during construction because the field starts at -1. An empty
				// list then gives size-1 = -1, meaning no selection.
				if (getSelectedIndex() == -1) {
					this.setSelectedIndex(picItems.size() - 1);
				}
			}
			showCurrentItem();
		}

		public int getSelectedIndex() {
			return selectedIndex;
		}

		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
			// Written through to the application so the next adapter built can restore the same
			// selection in modes 3 and 4.
			MyApplication.currentIndex = selectedIndex;
		}

		public View getCurrentView() {
			return currentView;
		}

		public void setCurrentView(View currentView) {
			this.currentView = currentView;
		}

		public PicViewHolder inflateItem(ViewGroup parent, int viewType) {
			View view = View.inflate(parent.getContext(), R.layout.item_hlistvew_show_pic, null);
			return new PicViewHolder(view);
		}

		public class PicViewHolder extends RecyclerView.ViewHolder {
			public ImageView picture;
			public ImageView cancelButton;

			public PicViewHolder(View itemView) {
				super(itemView);
				picture = (ImageView) itemView.findViewById(R.id.ivShowPic);
				cancelButton = (ImageView) itemView.findViewById(R.id.ivShowCancel);
			}
		}

		public void bindItem(PicViewHolder holder, final int position) {
			if (picItems != null && getSelectedIndex() != -1 && picItems.size() > 0) {
				// Re-marks the selected item on every bind so its cancel button is visible.
				picItems.get(getSelectedIndex()).selected = true;
			}
			// The position one past the last image is the add cell: it shows the add icon and has
			// no cancel button.
			if (position == picItems.size()) {
				holder.picture.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.item_add_icon));
				holder.cancelButton.setVisibility(View.GONE);

				if (position == 30) {
					holder.picture.setVisibility(View.GONE);
				}
			} else {
				imageLoader.displayImage("file://" + picItems.get(position).path, holder.picture, picOptions);
				// Only the selected cell shows its cancel button, and that button becomes the
				// current view.
				if (picItems.get(position).selected) {
					holder.cancelButton.setVisibility(View.VISIBLE);
					setCurrentView(holder.cancelButton);
				} else {
					holder.cancelButton.setVisibility(View.GONE);
				}

				HashMap<Integer, View> mapView = new HashMap<Integer, View>();
				mapView.put(position, holder.cancelButton);
				if (!pictureViewMaps.contains(mapView)) {
					pictureViewMaps.add(mapView);
				}

				HashMap<View, View> mapViewImageView = new HashMap<View, View>();
				mapViewImageView.put(holder.cancelButton, holder.picture);
				imageViewPairs.add(mapViewImageView);

			}
			// Both listeners are attached to every cell, including the add cell, and receive its
			// position.
			holder.picture.setOnClickListener(new PhotoItemClickListener(this, position));

			holder.cancelButton.setOnClickListener(new PhotoDeleteClickListener(this, position));
		}

		@Override
		public int getItemCount() {
			// With 5 images this returns 6 cells, the last being the add cell. At 30 images it
			// returns 30, so no add cell is shown.
			return mediaItems.size() != 30 ? mediaItems.size() + 1 : 30;
		}
	}

	/**
	 * Feeds the music strip with one cell per track, showing the cover and title; selected tracks
	 * are highlighted.
	 */
	class MusicAdapter extends RecyclerView.Adapter {
		List<MusicItem> musicItems;
		final ShowEditActivity activity = ShowEditActivity.this;
		private View currentView;
		Animation animation;
		/**
		 * Starts at 0 and is changed only through setSelectedPosition.
		 */
		private int selectedPosition = 0;
		public ArrayList<HashMap<Integer, View>> viewMaps = new ArrayList<HashMap<Integer, View>>();

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return inflateItem(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((MusicViewHolder) holder, position);
		}

		public View getCurrentView() {
			return currentView;
		}

		public void setCurrentView(View currentView) {
			this.currentView = currentView;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}

		public MusicAdapter(List<MusicItem> musicItems) {
			super();
			this.musicItems = musicItems;
		}

		public MusicViewHolder inflateItem(ViewGroup parent, int viewType) {
			View view = View.inflate(parent.getContext(), R.layout.item_hlistvew_show_music, null);
			return new MusicViewHolder(view);
		}

		public class MusicViewHolder extends RecyclerView.ViewHolder {
			public ImageView cover;
			public TextView titleView;

			public MusicViewHolder(View itemView) {
				super(itemView);
				cover = (ImageView) itemView.findViewById(R.id.ivMusic);
				titleView = (TextView) itemView.findViewById(R.id.tvMusicName);
			}
		}

		public void bindItem(MusicViewHolder holder, final int position) {
			imageLoader.displayImage(musicItems.get(position).musicPicUrl, holder.cover, musicOptions);
			holder.titleView.setText(musicItems.get(position).musicTitle);
			// A selected track gets the light circle background and the animation; every other
			// track gets the dark circle and its animation cleared.
			if (musicItems.get(position).selected) {// 正常
				holder.cover.setBackgroundResource(R.drawable.circle);
				holder.cover.startAnimation(animation);
			} else {// 黑色
				holder.cover.setBackgroundResource(R.drawable.circle_dark);
				holder.cover.clearAnimation();
			}

			HashMap<Integer, View> mapView = new HashMap<Integer, View>();
			mapView.put(position, holder.cover);
			if (!viewMaps.contains(mapView)) {
				viewMaps.add(mapView);
			}

			// Each cover gets a listener bound to this adapter and the cell's position.
			holder.cover.setOnClickListener(new TabClickListener(this, position));
		}

		@Override
		public int getItemCount() {
			return musicItems.size();
		}
	}

}
