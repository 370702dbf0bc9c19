package com.velviVex.balajigroupsalesmen.retrofitSetup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Overlays an indeterminate spinner on the activity's root view. Each instance controls its own
 * activity's bar.
 */
public class ProgressDisplay {
    public ProgressBar mProgressBar;

    @SuppressWarnings("deprecation")
    public ProgressDisplay(Activity context) {
        try {
            // Any failure in this setup is swallowed, which leaves mProgressBar null or without a
            // parent. showProgress and hideProgress then act on that.
            ViewGroup layout = (ViewGroup) context.findViewById(android.R.id.content).getRootView();


            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
            mProgressBar.setIndeterminate(true);
            // FILL_PARENT is the deprecated name for MATCH_PARENT, which is why deprecation
            // warnings are suppressed.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

            RelativeLayout rl = new RelativeLayout(context);

            rl.setGravity(Gravity.CENTER);
            rl.addView(mProgressBar);

            layout.addView(rl, params);

            // Starts hidden, so nothing shows until showProgress is called.
            hideProgress();

        } catch (Exception e) {
        }
    }

    public void showProgress() {
        if (mProgressBar.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }
}
