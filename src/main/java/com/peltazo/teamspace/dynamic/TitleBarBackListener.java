package com.peltazo.teamspace.dynamic;

import android.content.Intent;
import android.view.View;

/**
 * Left title button: "相簿" in the album opens the folder chooser (result 2009), "返回" in the
 * editor closes it.
 */
class TitleBarBackListener implements View.OnClickListener {
    private AlbumActivity album;
    private DynamicEditActivity editor;

    TitleBarBackListener(AlbumActivity album) {
        this.album = album;
    }

    TitleBarBackListener(DynamicEditActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        if (editor != null) {
            editor.finish();
            return;
        }
        Intent intent = new Intent(album, AlbumListActivity.class);
        // Passes the current selection along. The chooser's answer comes back to onActivityResult
        // with request 2009.
        intent.putExtra("extra_select_bitmap", album.selectedImages);
        album.startActivityForResult(intent, 2009);
    }
}
