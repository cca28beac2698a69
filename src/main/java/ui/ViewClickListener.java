package ui;

import android.view.View;
import app.download.DownloadProgressDialog;

/**
 * Download dialog: the blocking view lies over the dialog's ad and takes the clicks there, so that
 * none reaches the ad below.
 */
public final class ViewClickListener implements View.OnClickListener {
    public ViewClickListener(DownloadProgressDialog dialog) {
    }

    /**
     * Empty on purpose: taking the click is all that is needed.
     */
    @Override
    public void onClick(View view) {
    }
}
