/*
 * Text watcher on the comment input that shows the activity's clear button only while the box
 * holds text; the other two callbacks do nothing.
 */
package com.peltazo.teamspace.home;

import android.text.Editable;
import android.view.View;

class CommentTextWatcher implements android.text.TextWatcher {

    final DynamicDetailAcitity activity;

    CommentTextWatcher(DynamicDetailAcitity dynamicDetailActivity) {
        activity = dynamicDetailActivity;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Length 0 hides the button with GONE, so it takes no layout space; any single character
        // or more makes it visible again.
        if (editable.length() < 1) {
            activity.btnDelMessage.setVisibility(View.GONE);
        } else {
            activity.btnDelMessage.setVisibility(View.VISIBLE);
        }
        if (editable.toString().equals("")) {
        }
    }
}
