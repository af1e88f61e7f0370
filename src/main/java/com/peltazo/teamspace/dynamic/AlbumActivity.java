/*
 * Shows images from the albums that AlbumRepository reports in a four-per-row-sized grid, and lets
 * the user take a camera photo to add to the pick list. The album list is loaded on a background
 * task, and each grid cell decodes its thumbnail on its own task through a shared memory and disk
 * cache. albumFolders is a static list that AlbumListActivity reads to list folders; the folder
 * picked there comes back under request 2009 and replaces the grid's data. After a camera shot,
 * MyApplication.mode and MyApplication.flagD decide whether the pick list goes to an editor screen
 * or back to the caller.
 */
package com.peltazo.teamspace.dynamic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.dynamic.model.ImageGroup;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.dynamic.cache.BitmapSampler;
import com.peltazo.teamspace.dynamic.cache.CacheManager;
import com.peltazo.teamspace.show.ShowEditActivity;
import com.peltazo.teamspace.util.AlbumRepository;
import com.peltazo.teamspace.util.BitmapLoader;
import com.peltazo.teamspace.util.ImageLoaderHelper;
import com.peltazo.teamspace.util.LoadTracker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumActivity extends BaseActivity implements View.OnClickListener {
	private GridView gridView;
	private Button cancelButton;
	private Button cameraButton;
	private ImageGridAdapter adapter;
	private TextView emptyView;
	private TitleBar titleBar;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private AlbumRepository albumRepository;
	/**
	 * Assigned only by loadAllPhotos on the background task, and read directly by
	 * AlbumListActivity's adapter.
	 */
	public static List<ImageGroup> albumFolders;
	private String folderName;
	private ArrayList<ImageItem> allPhotos = new ArrayList<ImageItem>();
	private ArrayList<ImageItem> folderPhotos = new ArrayList<ImageItem>();
	/**
	 * Travels in and out under the "extra_select_bitmap" extra, and is replaced by the list from
	 * several returning results.
	 */
	ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>(); // 选中的图片
	ArrayList<ImageItem> pendingImages = new ArrayList<ImageItem>();
	private String title;
	private CacheManager bitmapCache;
	/**
	 * Set when the camera is launched and read under request 2000 to build the new ImageItem.
	 */
	private String cameraImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		title = "所有图片";
		initViews();
		if (MyApplication.flagD) {
			// When opened from an editor, earlier picks come in through the intent, and camera
			// shots are appended to them. The extra may be absent, in which case selectedImages
			// starts as an empty list.
			selectedImages = (ArrayList<ImageItem>) getIntent()
					.getSerializableExtra("extra_select_bitmap");
			if (selectedImages == null) {
				selectedImages = new ArrayList<ImageItem>();
			}
		}

		// 加载数据
		LoadTracker.showProgress(this, "请稍候");
		// Until the task finishes, the grid uses the empty adapter made in initViews.
		new LoadAllPhotosTask().execute();
		gridView.setEmptyView(emptyView);
		imageLoader = ImageLoaderHelper.getImageLoader();
		displayOptions = ImageLoaderHelper.getDisplayOptions();
		bindClickListeners();
	}

	/**
	 * Fills allPhotos off the main thread, then installs a new adapter and closes the progress
	 * dialog opened in onCreate, both on the main thread.
	 */
	private class LoadAllPhotosTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			loadAllPhotos();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// A new adapter is needed because loadAllPhotos assigns a new list object to
			// allPhotos, so the adapter from initViews still holds the old, empty list.
			adapter = new ImageGridAdapter(allPhotos); // 将照片传到适配器，便于图片的浏览
			gridView.setAdapter(adapter);// 为gridview设置适配器

			LoadTracker.dismissProgress();
		}

	}

	/**
	 * 初始化操作
	 */
	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		titleBar.setup(title, 0, null, "相簿", new TitleBarBackListener(
				this), null, null, 0, null, "下一步",
				new NextStepListener(this));
		cancelButton = (Button) findViewById(R.id.btnCancel);
		cameraButton = (Button) findViewById(R.id.btnCamera);
		// gridView must be found before any ImageGridAdapter is built, because the adapter's
		// constructor scrolls it.
		gridView = (GridView) findViewById(R.id.gvAlbum);
		emptyView = (TextView) findViewById(R.id.tvNoPhoto);
		adapter = new ImageGridAdapter(allPhotos);
		gridView.setAdapter(adapter);
	}

	/**
	 * Flattens every folder's images into one list in folder order; folders with 3 and 2 images
	 * give 5 entries. The entries are the same objects as in albumFolders, so clearing selected
	 * affects both.
	 */
	private void loadAllPhotos() {
		this.albumRepository = AlbumRepository.getInstance();
		this.albumRepository.init(getApplicationContext());
		albumFolders = this.albumRepository.getAlbums(false);
		allPhotos = new ArrayList<ImageItem>();
		for (int i = 0; i < albumFolders.size(); i++) {
			allPhotos.addAll(albumFolders.get(i).images);
		}
		// The selected flag drives the check button in getView, so every item starts unchecked.
		Iterator<ImageItem> it = allPhotos.iterator();
		while (it.hasNext()) {
			it.next().selected = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			finish();
			break;
		case R.id.btnCamera:
			// The camera writes the full image to this file, so onActivityResult can use the path
			// directly.
			cameraImagePath = BitmapLoader.createTempImagePath();
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("android.intent.extra.videoQuality", 1);
			intent.putExtra("output", Uri.fromFile(new File(cameraImagePath)));
			// Request code 2000 is matched in onActivityResult.
			startActivityForResult(intent, 2000);
			break;
		}
	}

	class ImageGridAdapter extends BaseAdapter {
		ArrayList<ImageItem> photos;
		final AlbumActivity activity = AlbumActivity.this;
		/**
		 * A single holder field is shared by all getView calls, and each call reassigns it before
		 * use.
		 */
		AlbumActivity.ImageGridAdapter.ViewHolder holder;

		public ImageGridAdapter(ArrayList<ImageItem> photos) {
			this.photos = photos;
			// Sets the activity's cache, which ThumbnailTask reads on its background thread.
			bitmapCache = CacheManager.getInstance(AlbumActivity.this);
			// Moves the grid toward the end of the list as soon as the adapter is built.
			gridView.smoothScrollToPositionFromTop(photos.size(), 10);
			gridView.setSelection(photos.size());
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				holder = new AlbumActivity.ImageGridAdapter.ViewHolder();
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(
						R.layout.item_gridview_album, parent, false);
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.ivPhoto);
				holder.checkBox = (Button) convertView
						.findViewById(R.id.btnChecked);

				// Cell height is a quarter of the screen width; a 1080-pixel-wide display gives
				// 270-pixel-tall thumbnails.
				int i = AlbumActivity.this.getWindowManager()
						.getDefaultDisplay().getWidth();
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.thumbnail
						.getLayoutParams();
				layoutParams.height = (i / 4);
				holder.thumbnail.setLayoutParams(layoutParams);
				convertView.setTag(holder);
			} else {
				holder = (AlbumActivity.ImageGridAdapter.ViewHolder) convertView
						.getTag();
			}

			// Keeps the marker for a position past the list end, which then shows the camera
			// placeholder.
			String url = "camera_default";
			if ((photos != null) && (photos.size() > position))
				url = photos.get(position).path;

			if (url.contains("camera_default")) {
				holder.thumbnail.setImageResource(R.drawable.album_camera_no_pictures);
			} else {

				// A task starts only if the cell is not already loading this path. The
				// AsyncDrawable placeholder ties the view to its task, so later getView calls and
				// setBitmap can find it.
				if ((shouldReload(photos.get(position).path, holder.thumbnail))) {
					ThumbnailTask task = new ThumbnailTask(holder.thumbnail);
					holder.thumbnail.setImageDrawable(new AsyncDrawable(task));
					task.execute(new String[] { url });
				}

				// Check state is set only for real images, not for the placeholder cell.
				if (photos.get(position).selected) {
					holder.checkBox.setSelected(true);
				} else {
					holder.checkBox.setSelected(false);
				}
			}

			// Listeners are rebuilt on each call, because a recycled view would otherwise keep its
			// old position.
			holder.checkBox
					.setOnClickListener(new CheckedClickListener(this,
							position, holder.checkBox));
			convertView.setOnClickListener(new ItemClickListener(this, position));
			return convertView;
		}

		/**
		 * Returns false only when the view already has a task for the same path. A task for
		 * another path, such as a recycled cell moving from a.jpg to b.jpg, is cancelled and true
		 * is returned. A task that is still queued has a null path, so it is also cancelled and
		 * replaced.
		 */
		private boolean shouldReload(String url, ImageView imageView) {
			boolean result = true;
			ThumbnailTask task = getLoadingTask(imageView);
			if (task != null) {
				String taskUrl = task.path;
				if ((taskUrl == null) || (!(taskUrl.equals(url)))) {
					task.cancel(true);
				} else {
					result = false;
				}
			}
			return result;
		}

		/**
		 * Returns null for a null view, for a drawable that is not an AsyncDrawable, or once the
		 * weakly held task has been collected.
		 */
		private ThumbnailTask getLoadingTask(ImageView imageView) {
			if (imageView != null) {
				Drawable drawable = imageView.getDrawable();
				if (drawable instanceof AlbumActivity.ImageGridAdapter.AsyncDrawable) {
					AlbumActivity.ImageGridAdapter.AsyncDrawable asyncDrawable = (AlbumActivity.ImageGridAdapter.AsyncDrawable) drawable;
					return asyncDrawable.getTask();
				}
			}
			return null;
		}

		/**
		 * Holds the view weakly, so a pending decode does not keep the view alive.
		 */
		class ThumbnailTask extends AsyncTask<String, Integer, Bitmap> {
			private String path = null;
			private final WeakReference<ImageView> imageViewRef;

			public ThumbnailTask(ImageView imageView) {
				imageViewRef = new WeakReference<ImageView>(imageView);
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				return decodeThumbnail(params);
			}

			/**
			 * Tries memory, then disk, then a sampled decode with a 100 by 100 target. A disk hit
			 * is copied into memory, and a fresh decode is stored in both caches. The result is
			 * null if every step fails.
			 */
			protected Bitmap decodeThumbnail(String... params) {
				path = params[0];
				Bitmap b = bitmapCache.getFromMemory(path);
				if (b == null) {
					b = bitmapCache.getFromDisk(path);
					if (b != null) {
						bitmapCache.putToMemory(path, b);
					} else {
						b = BitmapSampler.decodeSampledBitmap(path, 100, 100);
						if (b != null) {
							bitmapCache.putToMemory(path, b);
							bitmapCache.putToDisk(path, b);
						}
					}
				}

				return b;
			}

			protected void setBitmap(Bitmap bitmap) {
				if (isCancelled()) {
					bitmap = null;
				}
				if (imageViewRef != null) {
					ImageView imageView = imageViewRef.get();
					ThumbnailTask task = getLoadingTask(imageView);
					// Writes only if the view's drawable still points to this task, so a recycled
					// cell never gets another path's image. If the view was collected,
					// getLoadingTask returns null and this check fails.
					if (this == task) {
						imageView.setImageDrawable(null);
						imageView.setImageBitmap(bitmap);
					}
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				setBitmap(bitmap);
				super.onPostExecute(bitmap);
			}
		}

		private class ViewHolder {
			private ImageView thumbnail;
			private Button checkBox;
		}

		/**
		 * A plain color placeholder whose only job is to carry a weak link to the task loading its
		 * view.
		 */
		class AsyncDrawable extends ColorDrawable {
			private final WeakReference<ThumbnailTask> taskRef;

			public AsyncDrawable(ThumbnailTask task) {
				taskRef = new WeakReference<ThumbnailTask>(task);
			}

			public ThumbnailTask getTask() {
				return taskRef.get();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other results are ignored. The cases on MyApplication.mode only differ in where the
		// camera photo is sent next.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2000) {
				switch (MyApplication.mode) {
				// Opens DynamicEditActivity. With flagD it waits for that screen's result under
				// request 2006; otherwise this screen finishes.
				case 1:
					ImageItem photo1 = new ImageItem();
					photo1.path = cameraImagePath;
					selectedImages.add(photo1);
					if (MyApplication.flagD) {
						// 动态编辑发图片
						Intent i = new Intent(this, DynamicEditActivity.class);
						i.putExtra("extra_select_bitmap", selectedImages);
						startActivityForResult(i, 2006);
					} else {
						// 动态编辑发图片
						Intent i = new Intent(this, DynamicEditActivity.class);
						i.putExtra("extra_select_bitmap", selectedImages);
						startActivity(i);
						finish();
					}
					break;
				// Modes 2 and 3 do the same thing: return the list to the caller with flagD, or
				// otherwise hand it to ShowEditActivity and finish.
				case 2:
					ImageItem photo = new ImageItem();
					photo.path = cameraImagePath;
					selectedImages.add(photo);
					if (MyApplication.flagD) {
						Intent i = new Intent();
						i.putExtra("extra_select_bitmap", selectedImages);
						setResult(RESULT_OK, i);
						finish();
					} else {
						Intent i = new Intent(this, ShowEditActivity.class);
						i.putExtra("extra_select_bitmap", selectedImages);
						startActivity(i);
						finish();
					}
					break;
				case 3:
					ImageItem photo3 = new ImageItem();
					photo3.path = cameraImagePath;
					selectedImages.add(photo3);
					if (MyApplication.flagD) {
						Intent i = new Intent();
						i.putExtra("extra_select_bitmap", selectedImages);
						setResult(RESULT_OK, i);
						finish();
					} else {
						Intent i = new Intent(this, ShowEditActivity.class);
						i.putExtra("extra_select_bitmap", selectedImages);
						startActivity(i);
						finish();
					}
					break;
				// Mode 5 acts only with flagD; otherwise the photo is added but this screen stays
				// open.
				case 5:
					ImageItem photo4 = new ImageItem();
					photo4.path = cameraImagePath;
					selectedImages.add(photo4);
					if (MyApplication.flagD) {
						Intent i = new Intent();
						i.putExtra("extra_select_bitmap", selectedImages);
						setResult(RESULT_OK, i);
						finish();
					} 
					break;
				}
			} else if (requestCode == 2006) {
				// Passes the list returned by the editor straight back to this screen's caller.
				selectedImages = (ArrayList<ImageItem>) data
						.getSerializableExtra("extra_select_bitmap");
				Intent i = new Intent();
				i.putExtra("extra_select_bitmap", selectedImages);
				setResult(RESULT_OK, i);
				finish();

			} else if (requestCode == 2009) {
				// These are the keys that AlbumListActivity sets in onItemClick. The grid and
				// title switch to the chosen folder.
				folderName = data.getStringExtra("extra_album_list_foldername");
				folderPhotos = (ArrayList<ImageItem>) data
						.getSerializableExtra("extra_album_list_images");
				title = folderName;
				titleBar.setup(title, 0, null, "相簿", new TitleBarBackListener(this), null, null, 0, null,
						"下一步", new NextStepListener(this));
				adapter = new ImageGridAdapter(folderPhotos);
				gridView.setAdapter(adapter);
				gridView.setEmptyView(emptyView);

			} else if (requestCode == 2013) {
				// Request 2013 only updates the pick list, while 2014 also returns it and
				// finishes.
				selectedImages = (ArrayList<ImageItem>) data
						.getSerializableExtra("extra_select_bitmap");
			} else if (requestCode == 2014) {
				selectedImages = (ArrayList<ImageItem>) data
						.getSerializableExtra("extra_select_bitmap");
				Intent i = new Intent();
				i.putExtra("extra_select_bitmap", selectedImages);
				setResult(RESULT_OK, i);
				finish();
			}
		}
	}

	/**
	 * Reports whether the item was present; contains and remove both compare with equals.
	 */
	final boolean removeSelected(ImageItem photo) {
		boolean isContainItem = selectedImages.contains(photo);
		if (isContainItem == true) {
			this.selectedImages.remove(photo);
			return true;
		}
		return false;
	}

	private void bindClickListeners() {
		this.cancelButton.setOnClickListener(this);
		this.cameraButton.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// The pick list is cleared after super, which finishes the screen by default, so the next
		// use starts empty.
		super.onBackPressed();
		if (selectedImages.size() > 0) {
			selectedImages.clear();
		}
	}
}
