package com.peltazo.teamspace;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Abstract fragment that lets the host activity route back presses to it.
 *
 * Lifecycle:
 *   - onCreate(): cast the host activity to BackHandledHost (throws ClassCastException
 *     if the host doesn't implement the interface).
 *   - onStart(): hostCallback.registerBackFragment(this) — host stores this as
 *     the currently-active back-handler.
 */
public abstract class BackHandledFragment extends Fragment {

    protected BackHandledHost hostCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fails at creation rather than in onStart, where hostCallback would otherwise still
        // be null.
        if (!(getActivity() instanceof BackHandledHost)) {
            throw new ClassCastException(
                    "Hosting Activity must implement BackHandledInterface");
        }
        this.hostCallback = (BackHandledHost) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment registers on every start, so the most recently started fragment becomes the
        // host's handler.
        hostCallback.registerBackFragment(this);
    }

    protected abstract boolean handleBackPressed();
}
