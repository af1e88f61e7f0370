/*
 * Shows the PAGES pictures in a view pager whose adapter builds one centre-cropped image view per
 * page. The enter button starts hidden, and a page listener shows it only on the last page.
 * Tapping it opens the main screen when WelcomeActivity.canEnterMain() is true, otherwise
 * BeforeMainActivity, and then closes this screen.
 */
package com.peltazo.teamspace;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * First-run help: the four welcome pictures; "try it now" on the last one goes on as the launch
 * route would.
 */
public class NewersUserHelpActivity extends BaseActivity implements View.OnClickListener {

    private static final int[] PAGES = {R.drawable.welcome_1, R.drawable.welcome_2,
            R.drawable.welcome_3, R.drawable.welcome_4};

    View enterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newers_production_layout);
        ActivityStack.register(this, getClass().getName());
        enterButton = findViewById(R.id.immediately_experience);
        enterButton.setOnClickListener(this);
        // The button is hidden at first because the pager opens on the first page.
        enterButton.setVisibility(View.GONE);
        ViewPager pager = (ViewPager) findViewById(R.id.first_viewpager);
        pager.setAdapter(new HelpPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With four pages only position 3 shows the button, and swiping back to 0, 1 or 2
                // hides it again.
                enterButton.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, WelcomeActivity.canEnterMain() ? MainActivity.class
                : BeforeMainActivity.class));
        // Finishing keeps this help screen out of the back stack once the next screen has started.
        finish();
    }

    class HelpPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own ImageView, so an identity check matches a view to its
            // page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = new ImageView(NewersUserHelpActivity.this);
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setImageResource(PAGES[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
