/*
 * Shows one remote image, given by URL, in a zoomable view that the user can close or save.
 * newInstance puts the URL in the arguments, onCreate reads it, onCreateView wires the tap and
 * frame listeners and the activity's save button, and onActivityCreated starts the load through
 * MyApplication.imageLoader with a NetworkImageLoadListener. That listener writes back into the
 * package-visible fields loadingBar, saved and errorMessage. A failure message that arrives while
 * the fragment has no activity is kept in errorMessage and shown on the next onAttach.
 */
package com.peltazo.teamspace.photoshow;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 这个fragment用来显示网络图片的
 */
public class NetworkImageFragment extends Fragment {

	PhotoViewAttacher photoView;
	private String url;
	ImageView imageView;
	private FrameLayout frameLayout;
	/**
	 * True only after a successful load; SaveImageClickListener reads it to choose between saving
	 * and showing an error.
	 */
	boolean saved = false;
	ProgressBar loadingBar;
	/**
	 * Empty means no message is waiting; a non-empty value is failure text held for onAttach.
	 */
	String errorMessage = "";


	public static NetworkImageFragment newInstance(String url) {
		final NetworkImageFragment f = new NetworkImageFragment();

		final Bundle args = new Bundle();
		args.putString("url", url);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = (getArguments() != null ? getArguments()
				.getString("url") : null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment,
				container, false);

		frameLayout = (FrameLayout) v.findViewById(R.id.frame_image);
		imageView = ((ImageView) v.findViewById(R.id.image));

		photoView = new PhotoViewAttacher(imageView);
		photoView.setOnViewTapListener(new NetworkImageTapListener(this));

		// A click on the frame around the image also finishes the activity, in addition to taps on
		// the image itself.
		frameLayout.setOnClickListener(new CloseClickListener(this));

		loadingBar = (ProgressBar) v.findViewById(R.id.loading);

		// The save button is in the activity layout; the page shown binds it to itself.
		if (getUserVisibleHint())
			getActivity().findViewById(R.id.save_image).setOnClickListener(new SaveImageClickListener(this));

		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the view exists and the page becomes visible, the save button is rebound so it
		// saves this page's image.
		if (isVisibleToUser && getView() != null)
			getActivity().findViewById(R.id.save_image).setOnClickListener(new SaveImageClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
			MyApplication.imageLoader.displayImage(url, imageView,
					MyApplication.getImageOptions(),
					new NetworkImageLoadListener(this));
	}

	@Override
	public void onAttach(Activity activity) {
		// loadingBar is created in onCreateView, so this branch relies on the view having been
		// built before a later attach.
		if (!TextUtils.isEmpty(errorMessage)) {
			Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
			loadingBar.setVisibility(View.GONE);
			// Clearing the field makes the stored message show only once.
			errorMessage = "";
		}
		super.onAttach(activity);
	}
}
