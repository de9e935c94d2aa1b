/*
 * Saves the selected entries once the media permissions are granted, in the same way as the
 * fragment's download action. In the background, each selected position still inside the adapter's
 * entries is copied through copyFile for files or saveUri for URIs, and failures are only logged.
 * Afterwards it finishes the shared action mode, which clears the selection. Unlike the inline
 * save, it shows no toast or rating dialog.
 */
package app.statuses;

import app.ads.BackgroundTask;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

class SaveSelectedTask extends BackgroundTask {
    /**
     * The task reads selectedPositions and adapter from this fragment while running, so both must
     * still be set.
     */
    final OldStatusListFragment fragment;

    SaveSelectedTask(OldStatusListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doInBackground() {

        for (int i = 0; i < fragment.selectedPositions.size(); i++) {
            int p = (int) fragment.selectedPositions.get(i);
            if (p < fragment.adapter.entries.size()) {
                Object object = fragment.adapter.entries.get(p);
                if (object instanceof File) {
                    File item = (File) object;
                    try {
                        fragment.copyFile(item);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (object instanceof Uri) {
                    Uri item = (Uri) object;
                    try {
                        fragment.saveUri(item);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute() {
        // actionMode is static, so it can be finished here without going through the fragment
        // instance.
        if (OldStatusListFragment.actionMode != null) {
            OldStatusListFragment.actionMode.finish();
        }
    }
}
