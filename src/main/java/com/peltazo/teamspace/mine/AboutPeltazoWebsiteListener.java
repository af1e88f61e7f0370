/*
 * Opens the site's web address in whichever app handles a view intent for it, started from the
 * AboutPeltazoActivity given to the constructor when the bound view is clicked.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AboutPeltazoWebsiteListener implements View.OnClickListener {
    final AboutPeltazoActivity activity;

    AboutPeltazoWebsiteListener(AboutPeltazoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("http://www.site.example");
        // If no installed app can handle this intent, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
