/*
 * onCreate wires the title bar and the list, then starts LabelListLoader, which calls back into
 * onLabelsLoaded. The list gets its adapter only in that callback. Until the load returns, the
 * list shows nothing and no row can be tapped. The activity closes as soon as one row is chosen.
 */
package com.peltazo.teamspace.dynamic;

import android.app.Activity;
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

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.dynamic.model.Album;
import com.peltazo.teamspace.dynamic.fetch.LabelListLoader;
import com.peltazo.teamspace.util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Label pick: lists the labels from getLabels.do and returns the tapped one under "extra_label".
 */
public class LabelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private ArrayList<Album> labels = new ArrayList<Album>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        TitleBar titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setup("标签", 0, null, "返回", new LabelCloseClickListener(this), null, null, 0, null, null, null);
        listView = (ListView) findViewById(R.id.lvLabel);
        listView.setOnItemClickListener(this);
        new LabelListLoader(this).execute();
    }

    public void onLabelsLoaded(Album album) {
        // The loaded album's item list replaces the initial empty one. A new adapter is set each
        // time instead of notifying an old one.
        labels = album.items;
        listView.setAdapter(new LabelAdapter());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // getItemAtPosition goes through LabelAdapter.getItem, so the result carries the same
        // Album object that the row displays.
        data.putExtra("extra_label", (Album) parent.getItemAtPosition(position));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    class LabelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            return labels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(LabelActivity.this).inflate(R.layout.item_listview_label, parent, false);
                // The select button is hidden once, at inflation. Recycled rows come back with it
                // already gone, and this adapter never makes it visible again.
                convertView.findViewById(R.id.btnSelect).setVisibility(View.GONE);
            }
            Album label = labels.get(position);
            // Every row, recycled or new, is fully rebound: icon from the cover path, title from
            // getName and description from getAlbumTitle. This way no text from an earlier label
            // lingers.
            ImageLoaderHelper.getImageLoader().displayImage(label.getCoverPath(),
                    (ImageView) convertView.findViewById(R.id.ivLabelIcon), ImageLoaderHelper.getDisplayOptions());
            ((TextView) convertView.findViewById(R.id.tvLabelTitle)).setText(label.getName());
            ((TextView) convertView.findViewById(R.id.tvLabelDes)).setText(label.getAlbumTitle());
            return convertView;
        }
    }
}
