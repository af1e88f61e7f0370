package com.peltazo.teamspace.dynamic;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.photoshow.ImagePagerAlbumActivity;

/**
 * A tap on an album cell opens the album pager at that cell; its OK comes back as request 2013.
 */
class ItemClickListener implements View.OnClickListener {
    final AlbumActivity.ImageGridAdapter adapter;
    private final int position;

    ItemClickListener(AlbumActivity.ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, ImagePagerAlbumActivity.class);
        // Passes the whole photo list and the tapped index. The pager's answer arrives in
        // onActivityResult with request code 2013.
        intent.putExtra("extra_select_bitmap", adapter.photos);
        intent.putExtra("image_index", position);
        adapter.activity.startActivityForResult(intent, 2013);
    }
}
