/*
 * Keeps an adapter row's check mark and the owning activity's selection list in step. Each
 * listener serves one row and holds either the album adapter or the fans adapter. The adapter that
 * is not null picks the branch in onClick. The position indexes that adapter's list at the moment
 * of the click.
 */
package com.peltazo.teamspace.dynamic;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.peltazo.teamspace.dynamic.model.FanUser;
import com.peltazo.teamspace.dynamic.model.ImageItem;

import java.util.Iterator;

/**
 * Check mark of an album cell (ImageItem.selected and AlbumActivity.selectedImages) or of a fans
 * row (FanUser.checked and FansActivity.selectedFans, matched by id).
 */
class CheckedClickListener implements View.OnClickListener {
    private AlbumActivity.ImageGridAdapter albumAdapter;
    private FansActivity.LabelAdapter fansAdapter;
    private final int position;
    private final View button;

    CheckedClickListener(AlbumActivity.ImageGridAdapter adapter, int position, Button button) {
        this.albumAdapter = adapter;
        this.position = position;
        this.button = button;
    }

    CheckedClickListener(FansActivity.LabelAdapter adapter, int position, CheckBox box) {
        this.fansAdapter = adapter;
        this.position = position;
        this.button = box;
    }

    @Override
    public void onClick(View v) {
        if (albumAdapter != null) {
            ImageItem item = albumAdapter.photos.get(position);
            // A plain button does not toggle by itself, so the item's flag is flipped here and the
            // button's selected state then follows it.
            item.selected = !item.selected;
            if (item.selected) {
                albumAdapter.activity.selectedImages.add(item);
            } else {
                albumAdapter.activity.removeSelected(item);
            }
            button.setSelected(item.selected);
            return;
        }
        FanUser user = fansAdapter.items.get(position);
        // The CheckBox has already toggled before this runs, so its state is read, not flipped.
        // Removing every entry with the same id before the conditional add keeps a user in
        // selectedFans at most once.
        user.checked = ((CheckBox) button).isChecked();
        Iterator<FanUser> it = fansAdapter.activity.selectedFans.iterator();
        while (it.hasNext()) {
            if (it.next().getId() == user.getId()) {
                it.remove();
            }
        }
        if (user.checked) {
            fansAdapter.activity.selectedFans.add(user);
        }
    }
}
