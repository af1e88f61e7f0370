/*
 * Click handler shared by the album and the editor; the constructor used decides which one is set
 * and so which branch runs. For the editor it only calls composeAndSave. For the album it requires
 * at least one selected image. It then passes the selection under "extra_select_bitmap" along a
 * route chosen by MyApplication.mode and flagD.
 */
package com.peltazo.teamspace.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.show.ShowEditActivity;

/**
 * "下一步": the editor composes and saves the picture; the album passes the picked images on as
 * its camera branch does for MyApplication.mode.
 */
class NextStepListener implements View.OnClickListener {
    private AlbumActivity album;
    private DynamicEditActivity editor;

    NextStepListener(AlbumActivity album) {
        this.album = album;
    }

    NextStepListener(DynamicEditActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        if (editor != null) {
            editor.composeAndSave();
            return;
        }
        if (album.selectedImages == null || album.selectedImages.isEmpty()) {
            Toast.makeText(album, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extra_select_bitmap", album.selectedImages);
        // Mode 1 opens the editor. With flagD set, it waits for result 2006 and leaves the album
        // open.
        if (MyApplication.mode == 1) {
            intent.setClass(album, DynamicEditActivity.class);
            if (MyApplication.flagD) {
                album.startActivityForResult(intent, 2006);
                return;
            }
            album.startActivity(intent);
        } else if (MyApplication.flagD) {
            album.setResult(Activity.RESULT_OK, intent);
        } else if (MyApplication.mode == 2 || MyApplication.mode == 3) {
            intent.setClass(album, ShowEditActivity.class);
            album.startActivity(intent);
        } else {
            return;
        }
        // Reached after mode 1 without flagD, after returning a flagD result, and after opening
        // the show editor for modes 2 and 3.
        album.finish();
    }
}
