/*
 * Computes the app cache's size on a worker thread, adding the Long first value of
 * StatusUtils.getFolderSizeAndCount for each entry StatusUtils.listSubDirectories returns for the
 * cache directory, then posts the formatted total to the fragment's label.
 */
package app.statuses;

import app.ads.StatusUtils;

import java.io.File;
import java.util.ArrayList;

class CacheSizeTask implements Runnable {
    final SettingsFragment settingsFragment;

    CacheSizeTask(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void run() {
        long calculatedSize = 0;
        ArrayList<File> list = StatusUtils.listSubDirectories(settingsFragment.activity.getCacheDir());
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                calculatedSize = calculatedSize + ((Long) StatusUtils.getFolderSizeAndCount(list.get(i)).first).longValue();

            }
        }
        // Copied into an effectively final local so the UI-thread lambda below can capture it.
        long totalSize = calculatedSize;
        // Views may only be touched on the UI thread, so the label update is posted there.
        settingsFragment.activity.runOnUiThread(() -> CacheSizeTask.this.settingsFragment.cacheSizeText.setText("" + StatusUtils.formatFileSize(totalSize)));

    }
}
