/*
 * Lists every city from the local CityDao in a ListView that has a header row, a SideBar and a
 * search box. CityLoadTask reads the cities on a background thread and shows them on the UI thread
 * through a CityAdapter that is given checkedCityFrom. A floating TextView is added straight to
 * the WindowManager as the SideBar's overlay and removed again in onDestroy. The list, the side
 * bar and the selected city are static fields, so all instances share them.
 */
package com.peltazo.teamspace.mine;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.cache.CityDao;
import com.peltazo.teamspace.customview.CustomSearchView;
import com.peltazo.teamspace.customview.SideBar;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.mine.adapter.CityAdapter;
import com.peltazo.teamspace.model.AreaInfo;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.ArrayList;

/**
 * 所有的城市列表
 * 
 */
public class ChooseCityActivity extends BaseActivity {

    TitleBar                titleBar;
    /**
     * Static: it holds the last created list view and can be reached without an instance.
     */
    public static ListView  cityList;
    CityDao                 cityData;
    public static String    selectedCity          = null;
    public static SideBar   sideBar;
    int                     selectedPos;
    CustomSearchView        searchView;
    private WindowManager 	windowManager;
    private TextView 		positionView;
    private View 	headerView;
    String                  checkedCityFrom       = "";
    boolean                 isSearching           = false;
    boolean                 isPositioned          = false;
    public String           searchText            = "";
    private static final String TAG               = ChooseCityActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list);

        cityData = new CityDao(this);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        initViews();

        new CityLoadTask().execute();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setup("城市选择", 0, new ChooseCityBackListener(this), null, null, null, null, 0, null, null, null);

        cityList = (ListView) findViewById(R.id.lv_city);
        // The header is inflated with no parent and added before setAdapter, which older Android
        // versions require for header views.
        headerView = LayoutInflater.from(this).inflate(R.layout.city_heard_used, null);
        cityList.addHeaderView(headerView);
        
        sideBar = (SideBar) findViewById(R.id.sideBar);
        positionView = (TextView) LayoutInflater.from(this).inflate(R.layout.city_list_position, null);
        // The overlay window wraps its content, is translucent and takes no focus or touches, so
        // it floats over the screen without blocking taps.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
        			WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
        			WindowManager.LayoutParams.TYPE_APPLICATION, 
        			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        			|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        			PixelFormat.TRANSLUCENT);
		windowManager.addView(positionView, lp);
		sideBar.setOverlay(positionView);
        searchView = (CustomSearchView) findViewById(R.id.ui_search_view);
        
        // Expects the launching intent to carry an extras bundle; checked_city_from and its
        // position are optional and default to "" and 0.
        if(getIntent().getExtras().containsKey("checked_city_from")){
            checkedCityFrom = getIntent().getExtras().getString("checked_city_from");
            selectedPos = getIntent().getExtras().getInt("checked_city_from_pos", 0);
        }
        searchView.setSearchListener(new ChooseCitySearchListener(this));
    }

    
    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    @Override
    protected void onDestroy() {
    	// The overlay was added to the WindowManager directly, so it must be removed before the
    	// activity is destroyed or its window leaks.
    	windowManager.removeView(positionView);
    	super.onDestroy();
    }

    class CityLoadTask extends AsyncTask<Void, Void, ArrayList<AreaInfo>> {
        @Override
        protected ArrayList<AreaInfo> doInBackground(Void... params) {
            // Runs on a background thread, which keeps the database read off the UI thread.
            return loadCities(params);
        }

        @Override
        protected void onPostExecute(ArrayList<AreaInfo> result) {
            showCities(result);
        }

        protected ArrayList<AreaInfo> loadCities(Void... params) {
            return cityData.getAllCities();
        }

        protected void showCities(ArrayList<AreaInfo> result) {
            // A null result from the DAO shows a retry toast and leaves the list empty.
            if (result == null) {
                DialogHelper.showToast(ChooseCityActivity.this, "获取数据失败，请重试！", true);
            } else {
                cityList.setAdapter(new CityAdapter(ChooseCityActivity.this, result, checkedCityFrom, false));
				// The side bar is bound only once the list has its adapter.
				sideBar.setListView(cityList);
                // isSearching is set once loading is done, and a non-empty searchText is written
                // back into the search box.
                isSearching = true;
                if(!"".equals(searchText)){
                    searchView.getEditText().setText(searchText);
                }
            }
        }
    }
}
