/*
 * Shows statuses kept in the app's own "Statues" folder as a two-column grid of one media kind,
 * chosen by the INDEX argument: 0 images, 1 videos, any other value audio. LoadFilesTask scans
 * that folder off the main thread, sorts the result newest first, merges it into files and
 * installs a fresh DateGroupedAdapter. A tap opens the full viewer or the audio player. A long
 * press starts a contextual action mode, and its selectedPositions drive saving, sharing and
 * deleting. Saving copies entries out through copyFile or saveUri; on Android 13 and later it may
 * first pass through the permission launcher and SaveSelectedTask.
 */
package app.statuses;

import app.ads.BackgroundTask;
import app.ads.MediaTypes;
import app.ads.PrefsManager;
import app.ads.StatusUtils;
import app.ads.WhatsAppConstants;
import app.listeners.ItemClickListener;
import app.ui.DateGroupedAdapter;
import androidx.documentfile.provider.DocumentFile;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrifen.status.saver.MyActivity.AudioActivity;
import com.galrifen.status.saver.MyActivity.FullStatusActivity;
import com.galrifen.status.saver.R;
import com.galrifen.status.saver.util.MyStatusApp;
import com.galrifen.status.saver.util.WrapGridLayoutManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own pull-to-refresh listener and as the item click listener handed to each
 * DateGroupedAdapter it creates.
 */
public class OldStatusListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private AppCompatActivity activity;
    private RelativeLayout emptyView;
    /**
     * Media kind shown here, set from the INDEX argument in onCreateView: 0 images, 1 videos, any
     * other value audio; it also picks the MIME type when sharing.
     */
    private int statusType = 0;
    /**
     * True from the first long press until onDestroyActionMode; while it is true, taps toggle
     * selection instead of opening items.
     */
    private boolean selectionMode = false;
    /**
     * Adapter view type of media cells; only cells of this type can be opened or selected.
     */
    private int fileViewType = 0;
    /**
     * Entries from the latest load, in the newest-first order left by the merge in
     * LoadFilesTask.onPostExecute, and handed to each new adapter.
     */
    private List files;

    /**
     * statusDirPath is the folder LoadFilesTask scans; selectedWp is the stored SELECTED_WP
     * preference that isAlreadySaved passes to StatusUtils.
     */
    private String statusDirPath, selectedWp;
    /**
     * Static so SaveSelectedTask can finish it; onDestroyActionMode sets it back to null, so it is
     * null whenever no action mode is showing.
     */
    public static ActionMode actionMode;
    /**
     * Adapter positions of the selected cells, boxed as Integer; package-private because
     * SaveSelectedTask reads it too.
     */
    List selectedPositions;
    private FirebaseAnalytics analytics;
    DateGroupedAdapter adapter;
    /**
     * Filled only on Android 13 and later, which is the only case in which the download action
     * launches permissionLauncher.
     */
    private String[] mediaPermissions;
    /**
     * Requests the media permissions and, once every one is granted, saves the selection through
     * SaveSelectedTask.
     */
    private ActivityResultLauncher permissionLauncher;

    /**
     * Checks whether a file with the same name already exists in the status path of the selected app
     */
    private boolean isAlreadySaved(File statusItem) {
        String dir = StatusUtils.getWhatsAppStatusPath(selectedWp);
        File file = new File(dir, statusItem.getName());
        return file.exists();
    }

    /**
     * Uses the app-specific external files folder when external storage is mounted and the
     * internal files folder otherwise, then appends the Statues subfolder; the folder itself is
     * not created here.
     */
    private static File getStatusDir(Context context) {
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = context.getExternalFilesDir(null).getAbsolutePath();
        } else {
            path = context.getFilesDir().getAbsolutePath();
        }
        path = path + File.separator + "Statues";
        return new File(path);
    }

    /**
     * Called only on Android 13 and later; saving needs all three media read permissions, so a
     * single denial makes this false.
     */
    private boolean hasMediaPermissions() {
        int images = activity.checkCallingOrSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES);
        int videos = activity.checkCallingOrSelfPermission(android.Manifest.permission.READ_MEDIA_VIDEO);
        int audio = activity.checkCallingOrSelfPermission(android.Manifest.permission.READ_MEDIA_AUDIO);
        return images == PackageManager.PERMISSION_GRANTED
                && videos == PackageManager.PERMISSION_GRANTED
                && (audio == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Drives the contextual bar shown during multi-select. Each action works on selectedPositions
     * and ends the mode through actionMode.finish, which leads to onDestroyActionMode.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.contextual_action_mode, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed, so the items inflated
            // on creation stay as they are.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            // Filled only by the share action below.
            ArrayList uris = new ArrayList();
            switch (item.getItemId()) {

                case R.id.downloadSelected:
                    // Download selected items
                    if (activity == null) return true;
                    // Android 13 and later grant media access through the three READ_MEDIA
                    // permissions; older versions check WRITE_EXTERNAL_STORAGE instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (hasMediaPermissions()) {

                            new BackgroundTask() {
                                @Override
                                public void doInBackground() {
                                    // Positions at or past the end of the entries are skipped. A
                                    // failed copy is only logged, so the rest of the selection is
                                    // still saved.
                                    for (int i = 0; i < selectedPositions.size(); i++) {
                                        int p = (int) selectedPositions.get(i);
                                        if (p < adapter.entries.size()) {
                                            Object object = adapter.entries.get(p);
                                            // File entries keep their own name through copyFile,
                                            // while Uri entries get a time-based name through
                                            // saveUri.
                                            if (object instanceof File) {
                                                File item = (File) object;
                                                try {
                                                    copyFile(item);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (object instanceof Uri) {
                                                Uri item = (Uri) object;
                                                try {
                                                    saveUri(item);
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
                                    // Finishing the mode runs onDestroyActionMode, which clears
                                    // the selection and redraws the cells.
                                    if (actionMode != null) {
                                        actionMode.finish();
                                    }
                                    Toast.makeText(activity, activity.getString(R.string.files_saved), Toast.LENGTH_LONG).show();
                                    StatusUtils.showRatingDialog(activity);
                                }
                            }.execute();
                            // The analytics event is logged as soon as the task is started, not
                            // when it completes.
                            Bundle params = new Bundle();
                            params.putString("Click", "7 Days OldStatusListFragment Download Btn");
                            analytics.logEvent("Button", params);

                        } else {
                            // Without the permissions the launcher asks for them; its callback in
                            // onCreateView runs the save through SaveSelectedTask only if all of
                            // them are granted.
                            permissionLauncher.launch(mediaPermissions);
                        }

                    } else {
                        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                            new BackgroundTask() {
                                @Override
                                public void doInBackground() {
                                    // Same loop as the Android 13 branch: skip out-of-range
                                    // positions, copy files, save URIs, log failures and continue.
                                    for (int i = 0; i < selectedPositions.size(); i++) {
                                        int p = (int) selectedPositions.get(i);
                                        if (p < adapter.entries.size()) {
                                            Object object = adapter.entries.get(p);
                                            if (object instanceof File) {
                                                File item = (File) object;
                                                try {
                                                    copyFile(item);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (object instanceof Uri) {
                                                Uri item = (Uri) object;
                                                try {
                                                    saveUri(item);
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
                                    if (actionMode != null) {
                                        actionMode.finish();
                                    }
                                    Toast.makeText(activity, activity.getString(R.string.files_saved), Toast.LENGTH_LONG).show();
                                    StatusUtils.showRatingDialog(activity);
                                }
                            }.execute();
                            Bundle params = new Bundle();
                            params.putString("Click", "7 Days OldStatusListFragment Download Btn");
                            analytics.logEvent("Button", params);

                        } else {
                            // Apply for WRITE_EXTERNAL_STORAGE for devices below android 13
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 202);

                        }
                    }
                    // The click counts as handled whether a save started or a permission request
                    // was made instead.
                    return true;

                case R.id.deleteSelected:
                    // Nothing is removed here; deletion waits for the user to confirm, and the
                    // dialog's delete button then finishes the action mode.
                    Bundle params = new Bundle();
                    params.putString("Click", "7 Days OldStatusListFragment Delete Btn");
                    analytics.logEvent("Button", params);
                    // A dialog needs a live window, so none is shown while the activity is
                    // finishing.
                    if (!activity.isFinishing())
                        showDeleteDialog(activity);
                    // Falls through to return false below; the mode stays open until the dialog
                    // finishes it.
                    break;

                case R.id.shareSelected:
                    // Share selected items
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        int p = (int) selectedPositions.get(i);
                        if (p < adapter.entries.size()) {
                            Object object = adapter.entries.get(p);
                            if (object instanceof File) {
                                File file = (File) object;
                                // Plain files go out through the app's FileProvider authority, so
                                // the receiving app gets a content URI instead of a file path; Uri
                                // entries are added unchanged.
                                uris.add(FileProvider.getUriForFile(activity, "com.galrifen.status.saver.provider", file));
                            } else if (object instanceof Uri) {
                                uris.add(object);
                            }
                        }
                    }

                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Files.");
                    if (activity != null) {

                        // Uses the configured share text when it is set, otherwise the app title.
                        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                                TextUtils.isEmpty(WhatsAppConstants.shareText)
                                        ? StatusUtils.getAppTitle(activity) : WhatsAppConstants.shareText);
                    }

                    // Each list holds one kind of media, so its type is set for the whole batch.
                    sharingIntent.setType(statusType == 0 ? "image/*" : statusType == 1 ? "video/*" : "audio/*");
                    sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    // Lets the receiving app read the content URIs without holding storage
                    // permission of its own.
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (activity != null) {
                        activity.startActivity(sharingIntent);
                    }

                    // Ends selection after the share is launched, so the cells lose their marks.
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    Bundle share = new Bundle();
                    share.putString("Click", "7 Days OldStatusListFragment Share Btn");
                    analytics.logEvent("Button", share);
                    return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            selectionMode = false;
            selectedPositions = new ArrayList();
            // Hands the empty list to the adapter and redraws every cell, so no selection marks
            // remain.
            updateAdapterSelection();

        }
    };

    /**
     * Opens FullStatusActivity with the list of paths to page through, the tapped position, the
     * tapped entry's path and IS_OLDER set. The tapped view becomes the shared element named
     * statusTr for the transition.
     */
    private void openFullStatus(ArrayList entries, int position, Object entry, View view) {
        Intent intent = new Intent(activity, FullStatusActivity.class);
        intent.putStringArrayListExtra("FILES_LIST", entries);
        intent.putExtra("POSITION", position);
        if (entry instanceof File) {
            intent.putExtra("path", ((File) entry).getAbsolutePath());
        } else if (entry instanceof Uri) {
            // For a Uri only its path part is sent, not the whole URI string.
            intent.putExtra("path", ((Uri) entry).getPath());
        }
        intent.putExtra("IS_OLDER", true);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "statusTr");
        startActivity(intent, options.toBundle());
    }

    /**
     * Taps outside the entry range, and taps on cells of any other view type, are ignored.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Item clicked in recyclerView
        if (adapter.entries.size() > 0 && position < adapter.entries.size() && position >= 0) {
            if (adapter.getItemViewType(position) == fileViewType) {
                // In selection mode a tap toggles the cell; deselecting the last cell ends the
                // action mode, since nothing is left to act on.
                if (selectionMode) {
                    toggleSelection(position, view);
                    if (selectedPositions.size() == 0) {
                        actionMode.finish();
                        return;
                    }
                } else {

                    Object entry = adapter.entries.get(position);
                    if (entry instanceof File) {
                        // Builds the viewer's paging list from the File entries of files only; any
                        // Uri entries are left out.
                        ArrayList<String> localStatusesPaths = new ArrayList<>();
                        for (int i = 0; i < files.size(); i++) {
                            Object o1 = files.get(i);
                            if (o1 instanceof File) {
                                File status = (File) o1;
                                localStatusesPaths.add(status.getAbsolutePath());
                            }
                        }

                        File item = (File) entry;
                        // Audio files go to AudioActivity with the same path list, and every other
                        // file goes to the full viewer.
                        if (MediaTypes.isAudio(item)) {

                            try {
                                ArrayList<String> paths = new ArrayList<>();
                                for (int i = 0; i < files.size(); i++) {
                                    Object o1 = files.get(i);
                                    if (o1 instanceof File) {
                                        File x = (File) o1;
                                        paths.add(x.getAbsolutePath());
                                    }
                                }

                                Intent intent = new Intent(getContext(), AudioActivity.class);
                                intent.putStringArrayListExtra("FILES_LIST", paths);
                                // IS_URI false tells the player that the list holds file paths.
                                intent.putExtra("IS_URI", false);
                                intent.putExtra("POSITION", position);
                                intent.putExtra("IS_OLDER", true);
                                intent.putExtra("IS_FROM_DOWNLOAD", false);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            openFullStatus(localStatusesPaths, position, entry, view);

                        }
                    } else if (entry instanceof Uri) {
                        // For a Uri entry, the paging list holds the path parts of the Uri entries
                        // only.
                        ArrayList<String> localStatusesPaths = new ArrayList<>();
                        for (int i = 0; i < files.size(); i++) {
                            Object o1 = files.get(i);
                            if (o1 instanceof Uri) {
                                Uri status = (Uri) o1;
                                localStatusesPaths.add(status.getPath());
                            }
                        }

                        Uri uri = (Uri) entry;
                        // The kind is judged from the URI path; anything that is neither an image
                        // nor a video goes to the audio player.
                        if (MediaTypes.isImage(uri.getPath()) || MediaTypes.isVideo(uri.getPath())) {

                            openFullStatus(localStatusesPaths, position, entry, view);

                        } else {
                            try {
                                ArrayList<String> paths = new ArrayList<>();
                                // The player gets a one-item list, so POSITION is 0 rather than
                                // the adapter position.
                                paths.add(uri.getPath());
                                Intent intent = new Intent(getContext(), AudioActivity.class);
                                intent.putStringArrayListExtra("FILES_LIST", paths);
                                intent.putExtra("IS_URI", true);
                                intent.putExtra("POSITION", 0);
                                intent.putExtra("IS_OLDER", true);
                                intent.putExtra("IS_FROM_DOWNLOAD", false);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        }

    }

    /**
     * The first long press on a media cell starts selection mode and the action mode. Every long
     * press, including that first one, then toggles the pressed cell.
     */
    @Override
    public void onItemLongClick(View view, int position) {

        if (adapter.entries.size() > 0 && position < adapter.entries.size()) {
            if (adapter.getItemViewType(position) == fileViewType) {
                if (!selectionMode) {
                    // A fresh list, so no positions from an earlier selection carry over.
                    selectedPositions = new ArrayList();
                    selectionMode = true;
                    if (actionMode == null) {
                        actionMode = activity.startActionMode(actionModeCallback);
                    }
                }
                toggleSelection(position, view);
            }
        }
    }

    /**
     * A refresh is refused while items are selected, since a reload replaces the adapter whose
     * positions the selection refers to; the spinner is stopped at once.
     */
    @Override
    public void onRefresh() {

        if (selectedPositions != null && selectedPositions.size() > 0) {
            swipeRefresh.setRefreshing(false);
            return;
        }

        // Refresh items
        files = new ArrayList<>();
        // The reload merges into this empty list, so the refreshed list is built wholly from the
        // new scan.
        new LoadFilesTask().execute();
    }

    /**
     * Adds or removes the position and shows or hides the cell's imageStatusSaver mark; the action
     * mode title shows the count and is blank at zero. Nothing changes without an action mode,
     * though the adapter still receives the current list.
     */
    public void toggleSelection(int position, View parentView) {

        if (actionMode != null) {
            if (selectedPositions.contains(position)) {
                // The Integer cast makes remove drop the matching value; with a plain int it would
                // remove by index instead.
                selectedPositions.remove((Integer) position);
                parentView.findViewById(R.id.imageStatusSaver).setVisibility(View.GONE);
            } else {
                selectedPositions.add(position);
                parentView.findViewById(R.id.imageStatusSaver).setVisibility(View.VISIBLE);
            }
            if (selectedPositions.size() > 0) {
                actionMode.setTitle("" + selectedPositions.size());
            } else {
                actionMode.setTitle("");
            }
        }
        adapter.selectedPositions = selectedPositions;
    }

    /**
     * Gives the adapter the current selection and redraws every cell, because any number of marks
     * may have changed.
     */
    public void updateAdapterSelection() {
        adapter.selectedPositions = selectedPositions;
        adapter.notifyDataSetChanged();
    }

    /**
     * Scans statusDirPath in the background, then on the main thread merges the sorted result into
     * files and installs a new adapter. onPreExecute ends any action mode first, so no selection
     * survives a reload.
     */
    private class LoadFilesTask extends AsyncTask<Void, Void, List> {

        @Override
        protected List doInBackground(Void... params) {

            // return all status files from statusDirPath
            final List files = new ArrayList<File>();
            File statusDir = new File(statusDirPath);
            // sort files based on latest status
            final HashMap<File, Long> modified = new HashMap<>();
            if (statusDir.isDirectory()) {

                // listFiles returns null when the folder cannot be read, which leaves the result
                // empty.
                File[] statusFiles = statusDir.listFiles();
                if (statusFiles != null) {
                    for (File statusFile : statusFiles) {
                        // Skips the .nomedia marker file.
                        if (!statusFile.getAbsolutePath().endsWith(".nomedia")) {

                            // check for Image Files or Videos
                            if (statusType == 0) {

                                // Images and videos already present in the selected app's status
                                // folder are left out; audio is listed without that check.
                                if (!isAlreadySaved(statusFile) && MediaTypes.isImage(statusFile)) {
                                    // Each kept file's lastModified is read once here, so the sort
                                    // compares these stored values rather than reading the file
                                    // system again.
                                    modified.put(statusFile, statusFile.lastModified());

                                    files.add(statusFile);
                                }
                            } else if (statusType == 1) {

                                if (!isAlreadySaved(statusFile) && MediaTypes.isVideo(statusFile)) {
                                    modified.put(statusFile, statusFile.lastModified());

                                    files.add(statusFile);
                                }
                            } else {
                                if (MediaTypes.isAudio(statusFile)) {
                                    modified.put(statusFile, statusFile.lastModified());

                                    files.add(statusFile);
                                }
                            }


                        }
                    }

                    // Orders newest first. For lastModified values 200 and 100, compareTo is
                    // positive, so the 200 file returns -1 and sorts ahead. A missing time or any
                    // exception counts as equal.
                    Comparator<File> c = new Comparator<File>() {
                        @Override
                        public int compare(File lhs, File rhs) {
                            if (lhs == null || rhs == null) {
                                return 0;
                            }
                            try {
                                long a = modified.get(lhs);
                                long b = modified.get(rhs);
                                int l = Long.valueOf(a).compareTo(b);
                                if (l > 0) {
                                    return -1;
                                } else if (l < 0) {
                                    return 1;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return 0;
                        }
                    };
                    try {
                        // If the sort throws IllegalArgumentException, the message is stored on
                        // crash reports under the Sorting key and the list is returned in whatever
                        // order it has.
                        Collections.sort(files, c);
                    } catch (IllegalArgumentException e) {
                        FirebaseCrashlytics.getInstance().setCustomKey("Sorting", e.getMessage() + "");
                        e.printStackTrace();
                    }
                }
            }

            return files;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Ending the action mode before the reload clears the selection, whose positions would
            // not match the new adapter.
            if (actionMode != null) {
                actionMode.finish();
            }
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(final List newFiles) {
            super.onPostExecute(newFiles);
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            // Keeps only the old entries that are still present, then inserts each new one at the
            // front in scan order. With files [A, B] and newFiles [C, A], retainAll leaves [A] and
            // C goes to index 0, giving [C, A].
            if (newFiles.size() > 0) {
                files.retainAll(newFiles);

                int insertIndex = 0;
                for (int i = 0; i < newFiles.size(); i++) {
                    Object entry = newFiles.get(i);
                    if (!files.contains(entry)) {
                        files.add(insertIndex, entry);
                        insertIndex++;
                    }
                }

                // A new adapter is made on every load, so it works from the merged list.
                adapter = new DateGroupedAdapter(activity, files, OldStatusListFragment.this);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
            } else {
                // An empty result empties the list and shows the empty view.
                files.clear();
                adapter = new DateGroupedAdapter(activity, files, OldStatusListFragment.this);
                recyclerView.setAdapter(adapter);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks the media scanner to index the new copy so it shows up in other media apps.
     */
    public void scanMedia(File file) {
        String[] allFiles = {file.getAbsolutePath()};
        MediaScannerConnection.scanFile(activity, allFiles, null, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an AppCompatActivity host is kept; with any other host, activity stays null.
        if (context instanceof AppCompatActivity) activity = (AppCompatActivity) context;
    }

    /**
     * Copies readable URI content into a new file named after the current time in milliseconds.
     * The extension comes from the URI path: .mp4 for video, .jpg for image, .mp3 for audio. An
     * unreadable URI is skipped without an error.
     */
    public void saveUri(Uri uri) throws IOException {

        DocumentFile checker = DocumentFile.fromSingleUri(activity, uri);
        boolean permission = checker.canRead();
        if (permission) {

            // Images and videos are saved under WhatsAppConstants.saveFolderPath; only audio is
            // redirected below.
            File mediaStorageDir = new File(WhatsAppConstants.saveFolderPath);

            String fileName = "";
            if (MediaTypes.isVideo(uri.getPath())) {
                fileName = String.format(Locale.getDefault(), "%d.mp4", System.currentTimeMillis());
            } else if (MediaTypes.isImage(uri.getPath())) {
                fileName = String.format(Locale.getDefault(), "%d.jpg", System.currentTimeMillis());
            } else if (MediaTypes.isAudio(uri.getPath())) {
                // Audio goes to a folder named after the app inside the public Downloads folder,
                // created here if missing.
                mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.app_name));
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }

                fileName = String.format(Locale.getDefault(), "%d.mp3", System.currentTimeMillis());
            }

            final File dest = new File(mediaStorageDir, fileName);
            // Creates the destination folder when it is missing.
            if (!dest.getParentFile().exists()) {
                dest.getParentFile().mkdirs();
            }
            FileOutputStream outputStream = new FileOutputStream(dest);
            ContentResolver cr = MyStatusApp.getInstance().getApplicationContext().getContentResolver();
            InputStream inputStream = cr.openInputStream(uri);
            try {
                int read = 0;
                byte[] bytes = new byte[1024];
                // Copies in 1024-byte chunks until read reports no more data.
                while ((read = inputStream.read(bytes)) > 0) { //Read from Input Stream
                    outputStream.write(bytes, 0, read);      //write to file
                }
                inputStream.close();
            } catch (Throwable t) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Throwable t2) {
                    t.addSuppressed(t2);
                }
                throw t;
            } finally {
                outputStream.close();
            }
            inputStream.close();
            // Indexes the saved file so it shows up in media apps.
            scanMedia(dest);
        }
    }

    /**
     * Copies a status file under its own name, so saving the same file again overwrites the
     * earlier copy. Audio goes to Downloads under the app name; everything else goes to
     * WhatsAppConstants.saveFolderPath.
     */
    public void copyFile(File source) throws IOException {
        String fileName = source.getName();

        File mediaStorageDir;

        if (MediaTypes.isAudio(source)) {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.app_name));
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
        } else {
            mediaStorageDir = new File(WhatsAppConstants.saveFolderPath);

        }


        final File dest = new File(mediaStorageDir, fileName);
        // Creates the destination folder when it is missing.
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }


        // An empty file is created first; FileOutputStream then truncates it and writes the copy.
        if (!dest.exists()) {
            dest.createNewFile();
        }

        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            // Copies the whole source in one channel transfer, from offset 0 for its full size.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
            inputChannel.close();
            outputChannel.close();
            scanMedia(dest);

        } finally {
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (outputChannel != null) {
                outputChannel.close();
            }
        }


    }

    /**
     * Reuses the exit dialog layout with its icon hidden and delete texts set; only a press on the
     * delete button removes anything.
     */
    public void showDeleteDialog(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.exit_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        dialog.findViewById(R.id.iconHeader).setVisibility(View.GONE);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText(context.getResources().getString(R.string.are_you_sure));
        TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
        message.setText(context.getResources().getString(R.string.delete_message));

        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_no);
        cancel.setText(context.getResources().getString(R.string.cancel));

        TextView deletePermanently = (TextView) dialog.findViewById(R.id.dialog_yes);
        deletePermanently.setText(context.getResources().getString(R.string.delete_dialog));

        deletePermanently.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusUtils.animateView(activity, v);
                StatusUtils.disableViewTemporarily(v);
                dialog.dismiss();

                // Only File entries are deleted from disk and from the adapter list; Uri entries
                // are kept.
                for (int i = 0; i < selectedPositions.size(); i++) {
                    // try to delete
                    if ((int) selectedPositions.get(i) < adapter.entries.size()) {
                        int p = (int) selectedPositions.get(i);
                        if (p < adapter.entries.size()) {
                            Object object = adapter.entries.get(p);
                            if (object instanceof File) {
                                File item = (File) object;
                                item.delete();
                                adapter.entries.remove(selectedPositions.get(i));
                            }
                        }
                    }
                }

                // delete files and load again
                selectedPositions = new ArrayList();
                // The reload rebuilds the list from the folder, so the removed files drop out of
                // it.
                new LoadFilesTask().execute();
                // Finish contextual mode after delete
                if (actionMode != null) {
                    actionMode.finish();
                }
                // The toast is skipped once the fragment is detached or the activity is finishing.
                if (activity != null)
                    if (!activity.isFinishing())
                        Toast.makeText(activity, activity.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusUtils.animateView(activity, v);
                StatusUtils.disableViewTemporarily(v);

                // A failure to dismiss is only logged.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }

    /**
     * Reads the media kind, wires the views, registers the permission launcher and starts the
     * first load. The arguments must hold INDEX, because a null bundle makes the getInt call
     * throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_status, container, false);
        statusType = getArguments().getInt("INDEX");
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.emptyView);

        WrapGridLayoutManager gridLayoutManager = new WrapGridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Turns off split touches, so two cells cannot receive separate touches at the same time.
        recyclerView.setMotionEventSplittingEnabled(false);
        // Cells of view type 4 span both grid columns; every other cell takes one column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = adapter.getItemViewType(position);
                return itemViewType == 4 ? 2 : 1;
            }
        });
        analytics = FirebaseAnalytics.getInstance(activity);
        Bundle params = new Bundle();
        params.putString("PageView", "7 Days OldStatusListFragment Screen");
        analytics.logEvent("Details", params);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mediaPermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES
                    , Manifest.permission.READ_MEDIA_VIDEO
                    , Manifest.permission.READ_MEDIA_AUDIO};
        }
        // Registered during view creation, before the fragment starts, as the activity result API
        // requires.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                results -> {
                    // Handle Permission granted/rejected
                    boolean permissionGranted = true;
                    // The request counts as granted only if every returned permission is true.
                    for (Map.Entry<String, Boolean> entry : results.entrySet()) {
                        if (!entry.getValue()) {
                            permissionGranted = false;
                        }
                    }

                    if (permissionGranted) {
                        new SaveSelectedTask(OldStatusListFragment.this).execute();
                        Bundle params1 = new Bundle();
                        params1.putString("Click", "7 Days OldStatusListFragment Download Btn");
                        analytics.logEvent("Button", params1);
                    } else {
                        Toast.makeText(activity, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
                        // On denial, the app's system settings page opens so the user can grant
                        // the permissions there.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });


        // The stored selected-app preference decides which status folder isAlreadySaved checks.
        selectedWp = PrefsManager.getInstance(activity).getString("SELECTED_WP", "");
        files = new ArrayList<>();
        // The folder path is set before the first load, which reads it on a background thread.
        statusDirPath = getStatusDir(activity).getAbsolutePath();
        new LoadFilesTask().execute();


        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the host reference; code that checks activity for null uses this to skip UI work
        // after detach.
        activity = null;
    }

}
