package com.BrareRio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class MoreAppsClickListener implements View.OnClickListener {

    final MainActivity activity;

    MoreAppsClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens moreAppsLink only after the intro and when connected. No connection shows a toast,
        // even during the intro; a connected tap during the intro does nothing.
        if (!activity.introRunning && activity.isNetworkConnected()) {
            Intent intentMoreApps = new Intent(Intent.ACTION_VIEW);
            intentMoreApps.setData(Uri.parse(activity.getString(R.string.moreAppsLink)));
            activity.startActivity(intentMoreApps);
        } else if (!activity.isNetworkConnected()) {
            Toast.makeText(activity.context, "Internet connection error, please try again later", Toast.LENGTH_SHORT).show();
        }
    }
}
