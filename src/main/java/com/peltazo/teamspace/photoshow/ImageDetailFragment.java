/*
 * Shows one local image from an ImageItem in a zoomable view and binds the activity's save and
 * confirm buttons to whichever page is visible; selections are kept in
 * ImagePagerAlbumActivity.selectedImages. newInstance stores the item in the arguments bundle,
 * onCreate reads it back, onCreateView builds the PhotoViewAttacher with its tap listener, and
 * onActivityCreated starts loading from the item's path. The buttons are bound both in
 * onCreateView for a page that is already visible and in setUserVisibleHint for a page that
 * becomes visible later.
 */
package com.peltazo.teamspace.photoshow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.dynamic.model.ImageItem;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {

	PhotoViewAttacher photoView;
	private ImageView imageView;
	ImageItem imageItem;
	boolean saved = false;
	ProgressBar loadingBar;


	public static ImageDetailFragment newInstance(ImageItem imageItem) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putSerializable("ImageItem", imageItem);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// imageItem stays null when no arguments were set, so the fragment must be created through
		// newInstance before onActivityCreated reads its path.
		imageItem = (ImageItem) (getArguments() != null ? getArguments()
				.getSerializable("ImageItem") : null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment,
				container, false);
		imageView = ((ImageView) v.findViewById(R.id.image));

		// The attacher handles zoom and pan on imageView and stays package-visible for the
		// listeners here.
		photoView = new PhotoViewAttacher(imageView);
		photoView.setOnViewTapListener(new ImageDetailTapListener(this));

		loadingBar = (ProgressBar) v.findViewById(R.id.loading);

		// These buttons live in the activity layout, so the page shown binds them to itself.
		if (getUserVisibleHint()) {
			getActivity().findViewById(R.id.save_image).setOnClickListener(new SaveClickListener(this));
			getActivity().findViewById(R.id.ok).setOnClickListener(new ConfirmClickListener(this));
		}

		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// getView() is null before onCreateView runs; in that case onCreateView binds the buttons
		// itself when the hint is already true.
		if (isVisibleToUser && getView() != null) {
			getActivity().findViewById(R.id.save_image).setOnClickListener(new SaveClickListener(this));
			getActivity().findViewById(R.id.ok).setOnClickListener(new ConfirmClickListener(this));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ImageLoader.getInstance().displayImage("file://"+imageItem.path, imageView, new ImageDetailLoadListener(this));
	}

}
