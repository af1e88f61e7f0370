/*
 * Shows the about screen. It registers the activity with ActivityStack, inflates its layout and
 * sets up the title bar with a close listener. It then writes the app version into a text view and
 * hands taps on the image to AboutPeltazoWebsiteListener.
 */
package com.peltazo.teamspace.mine;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.util.SessionUtils;

/**
 * about page
 */
public class AboutPeltazoActivity extends BaseActivity {
	
	private TitleBar titleBar;
	private ImageView urlView;
	private TextView versionView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	ActivityStack.register(this, getClass().getName());
        setContentView(R.layout.about_peltazo_layout);
        initViews();
    }
	
	private void initViews() {
	    titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        // Only the title, the settings label and its close listener are filled; the other
        // arguments are null or 0.
        titleBar.setup("关于Moonfield", 0, null, null, null, "设置", new AboutPeltazoCloseListener(this), 0, null, null, null);
        
        urlView = (ImageView) findViewById(R.id.about_peltazo_url);
        versionView = (TextView) findViewById(R.id.tv_about_version);
        
        // Puts a "v" in front of the version name, so a version name of 2.3 shows as v2.3.
        versionView.setText("v" + SessionUtils.getVersionNameSafe(this));
        
        urlView.setOnClickListener(new AboutPeltazoWebsiteListener(this));
	}
	
}
