/*
 * Shows the first of three overlay pages and hides the other two, then wires seven buttons to
 * listener objects that are each built with this activity. Registering under the class name lets
 * ActivityStack.finishActivity close this overlay from another screen.
 */
package com.peltazo.teamspace;

import android.os.Bundle;
import android.view.View;

/**
 * First-run overlay of the main screen: three pages, each with its back/next/close buttons.
 */
public class NewUserHomeFristActivity extends BaseActivity {

    View rlHomeOne;
    View rlHomeTwo;
    View rlHomeThree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_home_first);
        ActivityStack.register(this, getClass().getName());
        rlHomeOne = findViewById(R.id.rl_new_home_one);
        rlHomeTwo = findViewById(R.id.rl_new_home_two);
        rlHomeThree = findViewById(R.id.rl_new_home_thire);
        // The first page is forced visible and the other two gone, whatever the layout declares,
        // so the overlay always opens on page one.
        rlHomeOne.setVisibility(View.VISIBLE);
        rlHomeTwo.setVisibility(View.GONE);
        rlHomeThree.setVisibility(View.GONE);

        findViewById(R.id.btn_home_one).setOnClickListener(new HomeShowSecondListener(this));
        findViewById(R.id.btn_home_one2).setOnClickListener(new HomeCloseListener(this));
        findViewById(R.id.btn_home_two).setOnClickListener(new HomeShowFirstListener(this));
        findViewById(R.id.btn_home_two2).setOnClickListener(new HomeShowThirdListener(this));
        findViewById(R.id.btn_home_two3).setOnClickListener(new HomeDismissListener(this));
        findViewById(R.id.btn_home_thire).setOnClickListener(new HomeReturnSecondListener(this));
        findViewById(R.id.btn_home_thire2).setOnClickListener(new HomeBackListener(this));
    }
}
