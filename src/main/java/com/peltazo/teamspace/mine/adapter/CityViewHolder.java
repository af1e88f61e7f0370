/*
 * Holds the views of one city row as found by CityAdapter, which attaches the holder to the row as
 * its tag.
 */
package com.peltazo.teamspace.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class CityViewHolder
{
	public TextView cityName;

	public TextView groupTitle;

	public View itemLayout;

	public ProgressBar progressBar;

	public ImageView checkedView;
}
