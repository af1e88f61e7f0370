/*
 * Lists the folders held in AlbumActivity.albumFolders, with each row showing the first image, the
 * folder name and a count field. It returns the tapped folder's name and images to the caller,
 * along with the pick list it was given. It reads the static list directly, so it relies on
 * AlbumActivity having loaded it.
 */
package com.peltazo.teamspace.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.util.ImageLoaderHelper;

import java.util.ArrayList;

public class AlbumListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private AlbumFolderAdapter adapter;
	private TitleBar titleBar;
	private ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_list);
		initViews();
		// The list is not changed here; onItemClick passes it back unchanged.
		selectedImages = (ArrayList<ImageItem>) getIntent()
				.getSerializableExtra("extra_select_bitmap");
		adapter = new AlbumFolderAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 初始化操作
	 */
	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		titleBar.setup("相簿", 0, null, null, null, null, null, 0, null,
				"取消", new CancelClickListener(this));
		listView = (ListView) findViewById(R.id.lvAblumList);
		imageLoader = ImageLoaderHelper.getImageLoader();
		displayOptions = ImageLoaderHelper.getDisplayOptions();
	}

	class AlbumFolderAdapter extends BaseAdapter {
		public AlbumFolderAdapter() {
		}

		@Override
		public int getCount() {
			// Rows and count come straight from the static list each time the view asks for them.
			return AlbumActivity.albumFolders.size();
		}

		@Override
		public Object getItem(int position) {
			return AlbumActivity.albumFolders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FolderViewHolder holder;
			if (convertView == null) {
				holder = new FolderViewHolder();
				convertView = LayoutInflater.from(AlbumListActivity.this)
						.inflate(R.layout.item_listview_ablumlist, parent,
								false);
				holder.icon = ((ImageView) convertView
						.findViewById(R.id.ivAlbumListIcon));
				holder.folderName = ((TextView) convertView
						.findViewById(R.id.tvFolderName));
				holder.photoCount = ((TextView) convertView
						.findViewById(R.id.tvPhotoCount));
				convertView.setTag(holder);
			} else {
				holder = (FolderViewHolder) convertView.getTag();
			}
			// The marker stays only when a folder's images list is null. Name and count are set
			// only in the other case.
			String imagePath = "android_hybrid_camera_default";
			if (AlbumActivity.albumFolders.get(position).images != null) {
				imagePath = AlbumActivity.albumFolders.get(position).images
						.get(0).path;
				holder.folderName
						.setText(AlbumActivity.albumFolders.get(position).name);
				holder.photoCount
						.setText(""
								+ AlbumActivity.albumFolders.get(position).selectedIndex);
			}

			if (imagePath.contains("android_hybrid_camera_default")) {
				holder.icon
						.setImageResource(R.drawable.album_camera_no_pictures);
			} else {
				ImageItem f = AlbumActivity.albumFolders.get(position).images
						.get(0);
				holder.icon.setTag(f.path);
				imageLoader.displayImage(
						"file://" + f.path,
						holder.icon, displayOptions);
			}
			return convertView;
		}

		private class FolderViewHolder {
			private ImageView icon;
			private TextView folderName;
			private TextView photoCount;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// AlbumActivity reads these keys when it handles request 2009.
		Intent resultIntent = new Intent();
		// 文件夹名称
		resultIntent.putExtra("extra_album_list_foldername",
				AlbumActivity.albumFolders.get(position).name);
		// 文件夹中的照片
		resultIntent.putExtra("extra_album_list_images",
				(ArrayList<ImageItem>) AlbumActivity.albumFolders
						.get(position).images);
		resultIntent.putExtra("extra_select_bitmap", selectedImages);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}
