/*
 * Opens the registration screen from the login fragment's title-bar button, starting it through
 * the fragment so that the fragment's activity is the launch context.
 */
package com.peltazo.teamspace;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.mine.RegestMenberActivity;

/**
 * 注册按钮点击。
 *
 * Starts RegestMenberActivity via the fragment reference.
 */
class RegisterClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    RegisterClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), RegestMenberActivity.class);
        fragment.startActivity(intent);
    }
}
