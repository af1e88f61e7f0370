/*
 * Shows the first-photo tutorial as a partly transparent overlay with two pages. The first button
 * switches to the second page, and the second button records the tutorial as seen and closes it.
 * The page layouts are package-visible fields so the two listeners can change them.
 */
package com.peltazo.teamspace;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * New-user first camera tutorial — overlay with two tutorial pages
 * (rl_new_map_one → rl_new_map_two).
 *
 * Internal listeners: PhotoFirstToggleListener
 * (page toggling), PhotoFirstSkipListener (SP_IS_SHOW_PHOTO marker).
 */
public class newUserPhotoFirstActivity extends BaseActivity {

    Button firstButton;
    Button secondButton;
    RelativeLayout firstMapLayout;
    RelativeLayout secondMapLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_photo_first);
        ActivityStack.register(this, getClass().getName());

        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.roomtype_first);
        firstMapLayout = (RelativeLayout) findViewById(R.id.rl_new_map_one);
        secondMapLayout = (RelativeLayout) findViewById(R.id.rl_new_map_two);
        firstButton = (Button) findViewById(R.id.btn_new_one);
        secondButton = (Button) findViewById(R.id.btn_new_two);

        // Sets the root background alpha to 178 out of 255, about 70 percent opaque.
        rootLayout.getBackground().setAlpha(178);
        firstButton.setOnClickListener(new PhotoFirstToggleListener(this));
        secondButton.setOnClickListener(new PhotoFirstSkipListener(this));
    }

    /**
     * onResume, onPause and onKeyDown only call through to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
