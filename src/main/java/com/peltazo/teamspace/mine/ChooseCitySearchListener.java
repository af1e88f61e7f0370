/*
 * Rebuilds the city list for each search query. While the activity is in search mode, it asks the
 * city data for matches and puts a new CityAdapter on the shared list, marked as searching when
 * the query is not blank. It then reconnects the side bar and the keyboard-hiding touch listener.
 */
package com.peltazo.teamspace.mine;

import com.peltazo.teamspace.customview.CustomSearchView;
import com.peltazo.teamspace.mine.adapter.CityAdapter;
import com.peltazo.teamspace.model.AreaInfo;

import java.util.ArrayList;

class ChooseCitySearchListener implements CustomSearchView.OnSearchListener
{

	final ChooseCityActivity activity;

	ChooseCitySearchListener(ChooseCityActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSearch(String s)
	{
		ArrayList<AreaInfo> areaInfos = null;
		if (activity.isSearching)
		{
			areaInfos = activity.cityData.searchCities(s);
			if (areaInfos.size() == 0)
			{
				// An empty result becomes a single placeholder row, and CityItemClickListener
				// ignores clicks on a row with this name.
				areaInfos.add(new AreaInfo("0", "请选择其他城市", ""));
			}
		}

		// Outside search mode, areaInfos stays null and the list is left as it was.
		if (areaInfos != null)
		{
			CityAdapter adapter = null;
			if (s.trim().equals(""))
			{
				adapter = new CityAdapter(activity, areaInfos, activity.checkedCityFrom, false);
			}
			else
				adapter = new CityAdapter(activity, areaInfos, activity.checkedCityFrom, true);
			ChooseCityActivity.cityList.setAdapter(adapter);
			ChooseCityActivity.sideBar.setListView(ChooseCityActivity.cityList);
			ChooseCityActivity.cityList.setOnTouchListener(new ChooseCityTouchListener(this));
		}
	}
}
