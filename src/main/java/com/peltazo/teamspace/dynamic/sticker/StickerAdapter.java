/*
 * List adapter that turns a list of StickerGroup entries into rows of the item_hlistvew_sticker
 * layout, each showing the entry's image from stickerUrl and its stickerTitle. The list is kept by
 * reference rather than copied, so changes to it appear after notifyDataSetChanged.
 */
package com.peltazo.teamspace.dynamic.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.util.ImageLoaderHelper;

import java.util.List;

/**
 * Rows of the sticker strip: the sticker image and its title.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final List<StickerGroup> stickers;

    public StickerAdapter(Context context, List<StickerGroup> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than stickerId.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; otherwise the given row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hlistvew_sticker, parent, false);
        }
        StickerGroup sticker = stickers.get(position);
        // Every call sets both the image and the title, so a recycled row never keeps the previous
        // sticker's picture or name.
        ImageLoaderHelper.getImageLoader().displayImage(sticker.stickerUrl,
                (ImageView) convertView.findViewById(R.id.ivSticker), ImageLoaderHelper.getDisplayOptions());
        ((TextView) convertView.findViewById(R.id.tvStickerName)).setText(sticker.stickerTitle);
        return convertView;
    }
}
