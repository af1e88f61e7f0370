/*
 * Feeds city rows to the chooser's list and answers the side bar's letter lookups. Each row is
 * inflated fresh and shows a check mark when its name equals the chosen city. A group title is
 * shown on the first row of a group, and section starts are recorded as position strings as rows
 * are drawn. A row click is handed to CityItemClickListener, which returns the city to the caller.
 */
package com.peltazo.teamspace.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.model.AreaInfo;
import com.peltazo.teamspace.mine.ChooseCityActivity;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter implements SectionIndexer
{

	ChooseCityActivity activity;
	ArrayList<AreaInfo> cities;
	/**
	 * A group title is appended each time a section-start row is drawn, so titles can repeat.
	 */
	ArrayList<String> headers;
	/**
	 * Holds the positions of section-start rows as decimal strings, filled only as rows are drawn.
	 */
	ArrayList<String> sectionPositions;
	String lastGroup = "";
	String defaultCity = "北京";
	String selectedCity;
	boolean isSearching = false;
	String currentCity = null;

	public CityAdapter(ChooseCityActivity activity, ArrayList<AreaInfo> cityList, String checkedCityName, boolean isSearching)
	{
		this.activity = activity;
		cities = cityList;

		// A null name leaves selectedCity null, so no row shows the check mark.
		if (checkedCityName != null)
		{
			selectedCity = checkedCityName;
			currentCity = checkedCityName;
		}

		this.isSearching = isSearching;

		headers = new ArrayList();
		sectionPositions = new ArrayList();
	}

	@Override
	public int getCount()
	{
		return cities.size();
	}

	@Override
	public Object getItem(int position)
	{
		return cities.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CityViewHolder holder = new CityViewHolder();
		// convertView is not reused; every call inflates a new row and holder.
		View rowView = (View) ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(
				R.layout.areainfo_item, null);
		holder.cityName = (TextView) rowView.findViewById(R.id.tv_areainfo);
		holder.groupTitle = (TextView) rowView.findViewById(R.id.tv_group_title);
		holder.itemLayout = rowView.findViewById(R.id.layout_city_item);
		holder.progressBar = (ProgressBar) rowView.findViewById(R.id.bt_areainfo_GPS);
		holder.checkedView = ((ImageView) rowView.findViewById(R.id.checked_city));
		rowView.setTag(holder);

		AreaInfo area = cities.get(position);
		holder.cityName.setText(area.areaName);
		if ((selectedCity != null) && (selectedCity.equals(area.areaName)))
			holder.checkedView.setVisibility(View.VISIBLE);
		else
		{
			holder.checkedView.setVisibility(View.GONE);
		}

		if (position == 0)
		{
			holder.groupTitle.setVisibility(View.VISIBLE);
			holder.groupTitle.setText(area.groupTitle);
		}

		// The first row of each group in list order records its position as a section start.
		if (!sectionPositions.contains(String.valueOf(position))
				&& (position == 0 || !area.groupTitle.equals(cities.get(position - 1).groupTitle)))
		{
			// For titles "A", "A", "B", positions 0 and 2 are recorded, and rows 0 and 2 show
			// their titles.
			sectionPositions.add(String.valueOf(position));
			headers.add(area.groupTitle);
		}
		if (sectionPositions.contains(String.valueOf(position)))
		{
			lastGroup = area.groupTitle;
			headers.add(area.groupTitle);
			holder.groupTitle.setVisibility(View.VISIBLE);
			holder.groupTitle.setText(area.groupTitle);
		}
		else
		{
			holder.groupTitle.setVisibility(View.GONE);
		}

		// Row 1 never shows a title, even if its group differs from row 0's.
		if (position == 1)
		{
			holder.groupTitle.setVisibility(View.GONE);
			holder.groupTitle.setText(area.groupTitle);
		}
		
		holder.itemLayout.setOnClickListener(new CityItemClickListener(this, area, position));
		return rowView;
	}

	@Override
	public int getSectionForPosition(int section)
	{
		return 0;
	}

	@Override
	public int getPositionForSection(int arg0)
	{
		int ch = arg0;

		// Finds the first city whose uppercased title starts with the given char code and returns
		// one past it; with titles "A", "A", "B", section 66 gives 3. Section 33 gives 0, and no
		// match gives -1.
		if ((arg0 != 33))
		{
			for (int i = 0; i < getCount(); i++)
			{
				if (cities.get(i).groupTitle.toUpperCase().charAt(0) == ch)
				{
					return i + 1;
				}
			}

			return -1;
		}

		return 0;
	}

	@Override
	public Object[] getSections()
	{
		return null;
	}

}
