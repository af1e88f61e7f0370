/*
 * Returns the tapped city to the chooser's caller: the AreaInfo and its row position go into the
 * result intent with RESULT_OK, and the chooser closes.
 */
package com.peltazo.teamspace.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.model.AreaInfo;

class CityItemClickListener implements View.OnClickListener
{

	final CityAdapter adapter;

	private final AreaInfo city;

	private final int position;

	CityItemClickListener(CityAdapter adapter, AreaInfo area, int position)
	{
		this.adapter = adapter;
		this.city = area;
		this.position = position;
	}

	@Override
	public void onClick(View arg0)
	{

		Intent intent = new Intent();
		// The placeholder row shown for an empty search is ignored, so the chooser stays open.
		if (!this.city.areaName.equals("请选择其他城市"))
		{
			intent.putExtra("intent_key_choose_city", city);
			intent.putExtra("position", position);
			adapter.activity.setResult(Activity.RESULT_OK, intent);
			adapter.activity.finish();
		}

	}
}
