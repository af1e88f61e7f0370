/*
 * Toggles selection of the fragment's ImageItem: a selected item is removed from
 * ImagePagerAlbumActivity.selectedImages and an unselected one is added, with the save button
 * showing the new state.
 */
package com.peltazo.teamspace.photoshow;

import android.view.View;

import com.peltazo.teamspace.R;

class SaveClickListener implements View.OnClickListener{

	final ImageDetailFragment fragment;

	SaveClickListener(ImageDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The item's flag and the shared collection change together, so the page listener's button
		// state agrees with what the confirm button returns.
		if (fragment.imageItem.isSelected()) {
			ImagePagerAlbumActivity.selectedImages.remove(fragment.imageItem);
			fragment.imageItem.selected = false;
			fragment.getActivity().findViewById(R.id.save_image).setSelected(false);
		} else {
			ImagePagerAlbumActivity.selectedImages.add(fragment.imageItem);
			fragment.imageItem.selected = true;
			fragment.getActivity().findViewById(R.id.save_image).setSelected(true);
		}
	}
}
