/*
 * Lists the status files the user has saved, gathered from the chosen save folder, a folder at the
 * storage root and a folder under Downloads, in a two-column grid with the newest first.
 * LoadFilesTask reads the folders off the main thread and merges the result into fileList, which
 * the adapter shows. It is started on becoming visible, on resume, on swipe refresh, after a
 * permission grant and after a deletion. A long press starts a contextual action mode in which
 * taps toggle positions in selectedFiles. The delete and share actions act on those positions.
 * Deletion goes through a MediaStore consent request on Android 11 and newer, and through this
 * fragment's own confirmation dialog on older versions.
 */
package app.statuses;

import app.ads.AdManager;
import app.ads.MediaTypes;
import app.ads.PrefsManager;
import app.ads.RecyclerItemClickListener;
import app.ads.StatusUtils;
import app.ads.WhatsAppConstants;
import app.ui.FileListAdapter;

import com.galrifen.status.saver.R;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrifen.status.saver.util.WrapGridLayoutManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.mobile.ads.banner.BannerAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Reloads through onRefresh, and holds the selection state that the action mode callback, the
 * click listeners and the adapter share.
 */
public class DownloadedStatusFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private FileListAdapter adapter;
    private LinearLayout emptyView;
    private AppCompatActivity activity;
    /**
     * Static, so one action mode is shared by every instance of this fragment; it is null whenever
     * no selection is in progress.
     */
    public static ActionMode actionMode;
    /**
     * Holds adapter positions as Integer values, not files, and is replaced with a new list
     * whenever selection starts or ends.
     */
    private List selectedFiles;
    /**
     * The list the adapter shows; LoadFilesTask edits it in place instead of replacing it, so
     * items that are already listed keep their order.
     */
    private List fileList;
    /**
     * Set only on Android 13 and newer, which is the only case in which requestStoragePermissions
     * passes it to the launcher.
     */
    private String[] storagePermissions;
    private androidx.activity.result.ActivityResultLauncher permissionLauncher;
    private FirebaseAnalytics mfirebaseAnalytics;

    /**
     * Mirrored into adapter.selectionMode each time it changes, so the adapter and the click
     * handlers agree on whether a tap selects.
     */
    boolean selectionMode = false;

    //contextual Action Bar
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning true is what lets the action mode start.
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_delete, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the system the menu was left unchanged.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            List<Intent> sendIntentList = new ArrayList<>();

            switch (item.getItemId()) {
                case R.id.action_delete:
                    //firebase
                    Bundle button =new Bundle();
                    button.putString("Click", "DownloadedStatusFragment Delete Btn");
                    mfirebaseAnalytics.logEvent("Button", button);
                    // On Android 11 and newer, the files are deleted by MediaStore after the user
                    // agrees in a system prompt, instead of directly through File.delete.
                    if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        //list of all the files
                        List<Uri> urisList = new ArrayList<>();
                        if (!selectedFiles.isEmpty()) {
                            for (int i = 0; i < selectedFiles.size(); i++) {
                                //check if file exists and get media object path
                                File file = (File) adapter.items.get((Integer) selectedFiles.get(i));
                                if (file.exists()) {
                                    // A file that MediaStore has no row for gives a null uri, and
                                    // one toast is shown for each such file.
                                    Uri uri = getMediaUri(file.getPath(), activity);
                                    if (uri != null) {
                                        urisList.add(uri);
                                    } else {
                                        Toast.makeText(activity, activity.getString(R.string.cannot_be_deleted), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        try {
                            // The system prompt lists every uri collected above; the user's answer
                            // comes back to onActivityResult.
                            PendingIntent pi = MediaStore.createDeleteRequest(activity.getContentResolver(), urisList);
                            //result arrives in onActivityResult with request code 566
                            startIntentSenderForResult(pi.getIntentSender(), 566, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        } catch (NoSuchElementException e){
                            e.printStackTrace();
                        }

                        // The mode ends at once, before the user answers, so the selection is
                        // cleared whatever the answer turns out to be.
                        actionMode.finish();

                    } else {
                        // Below Android 11, the confirmation dialog deletes the files itself with
                        // File.delete.
                        if (!activity.isFinishing()) {
                            showDeleteConfirmDialog(activity);
                        }
                    }
                    return true;

                case R.id.action_share:
                    // Builds one content uri per selected file for a single multi-item share.
                    ArrayList<Uri> imageUris = new ArrayList<Uri>();
                    Uri imageUri = null;

                    if (!selectedFiles.isEmpty()) {
                        for (int i = 0; i < selectedFiles.size(); i++) {
                            Object object = adapter.items.get((Integer) selectedFiles.get(i));

                            // Only File items get a uri; an item of any other type is skipped.
                            if (object instanceof File) {
                                File file = (File) object;
                                // FileProvider throws IllegalArgumentException if the file lies
                                // outside the paths configured for this authority.
                                imageUri = FileProvider.getUriForFile(activity, "com.galrifen.status.saver.provider", file);
                                imageUris.add(imageUri);
                            }
                        }
                        Intent sendIntents = new Intent();
                        sendIntents.setAction(Intent.ACTION_SEND_MULTIPLE);
                        sendIntents.putExtra(Intent.EXTRA_SUBJECT, "Share Files.");
                        // Falls back to the app title when shareText is empty.
                        sendIntents.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(WhatsAppConstants.shareText) ? StatusUtils.getAppTitle(activity) : WhatsAppConstants.shareText);
                        sendIntents.setType("video/*");
                        sendIntents.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        // The grant lets the receiving app open the content uris without storage
                        // permission of its own.
                        sendIntents.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(sendIntents);

                        // The null check is needed because the action mode may already have been
                        // finished.
                        if (actionMode != null) {
                            actionMode.finish();
                        }

                        //firebase
                        Bundle btn =new Bundle();
                        btn.putString("Click", "DownloadedStatusFragment Share Btn");
                        mfirebaseAnalytics.logEvent("Button", btn);
                    }
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the static field lets the next long press start a fresh mode.
            actionMode = null;
            selectionMode = false;
            adapter.selectionMode = selectionMode;
            selectedFiles = new ArrayList<>();
            // Redraws every item, so the selection marks of the old selection disappear.
            updateAdapterSelection();
        }
    };

    //Request Permissions
    private boolean requestStoragePermissions() {
        // On Android 13 and newer, the launcher asks for the three media permissions, and its
        // callback reloads the list; true is returned at once, without waiting for the user's
        // answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(storagePermissions);
        } else {
            // -1 equals PERMISSION_DENIED, so with no activity both permissions count as missing
            // and are requested.
            int readPermission = -1;
            int writePermission = -1;
            if (activity != null) {
                writePermission = activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                readPermission = activity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            List permissions = new ArrayList();
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (!permissions.isEmpty()) {
                // Request code 12 is the one onRequestPermissionsResult handles.
                requestPermissions((String[]) permissions.toArray(new String[permissions.size()]), 12);
            } else {
                // True only when both permissions were already held and no request was made.
                return true;
            }
            return false;
        }
        return true;
    }

    private boolean hasStoragePermission(){
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                int img = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
                int vid = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_VIDEO);
                int aud = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_AUDIO);
                // All three media permissions must be granted; holding images and videos but not
                // audio still gives false.
                return img == PackageManager.PERMISSION_GRANTED && vid == PackageManager.PERMISSION_GRANTED && aud == PackageManager.PERMISSION_GRANTED;
            } else {
                int readPermission = activity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                // Below Android 13, read access alone is enough for listing the files.
                return readPermission == PackageManager.PERMISSION_GRANTED;
            }
        }
        // A detached fragment, whose activity is null, counts as having no permission.
        return false;
    }

    //Is Storage Writable
    private boolean isStorageWritable() {
        boolean writable = false;
        File file = new File(WhatsAppConstants.saveFolderPath, "temp.jpg");
        // The probe file does not exist yet, so the folder is what must be writable.
        if (file.getParentFile().canWrite()) {
            try {
                // createNewFile returns false when temp.jpg already exists, which leaves the
                // result false.
                if (file.createNewFile()) {
                    file.delete();
                    writable = true;
                }
            } catch (IOException e) {
                writable = false;
                e.printStackTrace();
            }
        }
        return writable;
    }

    private void moveFilesToAppFolder() {

        // For example, Pictures/<downloaded_status_folder> under the public Pictures directory.
        String appFolder =  new StringBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()).append("/")
                .append(activity.getResources().getString(R.string.downloaded_status_folder)).toString();
        String chosenFolder = WhatsAppConstants.saveFolderPath;

        // Copying happens only when the chosen folder cannot be written and is not already the app
        // folder.
        if(!isStorageWritable()) {
            if (!chosenFolder.equals(appFolder)) {
                File file = new File(chosenFolder);
                // listFiles returns null when the path is not a readable directory, and then
                // nothing is copied.
                if (file.listFiles() != null) {
                    //goes through all the files and copies them using the InputStream
                    for (File child : file.listFiles()) {

                        String fileName = child.getName();

                        try {
                            //guard against paths escaping the folder
                            File sourceFile = new File(chosenFolder, fileName);
                            // The canonical path resolves "..", so a name that leads outside
                            // chosenFolder fails the prefix check and that file is skipped by the
                            // catch below.
                            boolean isInSourceFolder = sourceFile.getCanonicalPath().startsWith(chosenFolder);
                            if (!isInSourceFolder) {
                                throw new IllegalArgumentException();
                            }

                            File dir = new File(appFolder);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }

                            // Copies in 1024-byte chunks; the source files are left in place.
                            try (InputStream input = new FileInputStream(chosenFolder + File.separator + fileName);
                                 OutputStream output = new FileOutputStream(appFolder + File.separator + fileName)) {

                                byte[] buffer = new byte[1024];
                                int length;
                                while ((length = input.read(buffer)) != -1) {
                                    output.write(buffer, 0, length);
                                }

                                output.flush();
                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // From here on, new files are saved to the app folder, and the stored preference
                // keeps this choice across restarts.
                WhatsAppConstants.saveFolderPath = appFolder;
                PrefsManager.getInstance(activity)
                        .putString("storage_chooser_path", appFolder);
            }
        }

        // TRANSFER is set even when nothing was copied, so LoadFilesTask calls this method again
        // only if the flag is cleared.
        PrefsManager.getInstance(activity).putBoolean("TRANSFER", true);
    }

    //load onVisible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the page becomes visible, it logs a page view and then either reloads or asks
        // for storage access.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Visible to user
            Bundle params =new Bundle();
            params.putString("PageView", "DownloadedStatusFragment");
            mfirebaseAnalytics.logEvent("Details", params);

            if (hasStoragePermission()) {
                new LoadFilesTask().execute();
            } else {
                showPermissionDialog();
            }
        }

        if (!isVisibleToUser) {
            // Leaving the page releases any video player, so playback does not go on out of sight.
            cn.jzvd.Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 12 comes from requestStoragePermissions, which is used below Android
            // 13.
            case 12:
                // The list reloads whether or not access was granted. Settings opens unless the
                // storage access that the list needs is now held.
                new LoadFilesTask().execute();
                if (hasStoragePermission()) {

                } else {
                    //not granted, show toast to guide user
                    Toast.makeText(activity, getString(R.string.permission_storage_denied), Toast.LENGTH_LONG).show();
                    // Opens this app's system settings page, where the permission can be granted
                    // by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasStoragePermission()) {
            // Reloading on resume picks up files saved or deleted while the fragment was in the
            // background.
            new LoadFilesTask().execute();
        }
    }

    @SuppressLint("NewApi")
    public Uri getMediaUri(String path, Context context) {
        Uri uri = null;
        // Looks up the MediaStore row whose DATA column equals the full file path.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns.DATA + "=?",
                new String[]{path}, null);

        if (cursor != null) {
            // If several rows match, the last one wins; with no match, the uri stays null.
            while (cursor.moveToNext()) {
                // The collection is chosen from the path: an image or audio path gets the images
                // or audio collection, and any other path gets the video collection.
                if (MediaTypes.isImage(path)) {
                    long id = Long.parseLong(cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));
                    uri = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), id);
                } else if (MediaTypes.isAudio(path)) {
                    long id = Long.parseLong(cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));
                    uri = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri("external"), id);
                } else {
                    long id = Long.parseLong(cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));
                    uri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), id);
                }
            }
            cursor.close();
        }
        return uri;
    }

    /**
     * Collects the files in the background and merges them into fileList on the main thread; each
     * call to execute starts a fresh task.
     */
    private class LoadFilesTask extends AsyncTask<Void, Void, List> {
        List<File> result = null;

        @Override
        protected List doInBackground(Void... params) {
            // Read once: the main thread clears the field when the view goes.
            final AppCompatActivity activity = DownloadedStatusFragment.this.activity;
            PrefsManager prefsManager = PrefsManager.getInstance(activity);
            // Before the one-time move has run, a permitted device that uses a document tree
            // copies its files into the app folder first.
            boolean isTransferred = prefsManager.getBoolean("TRANSFER", false);
            if (hasStoragePermission()) {
                if (MediaTypes.usesDocumentTree() && !isTransferred) {
                    moveFilesToAppFolder();
                }
            }

            // A fresh list on every run, so an early return below still gives onPostExecute an
            // empty list rather than null.
            result = new ArrayList<>();

            // When the activity is gone or finishing, no folder is read and the list stays empty.
            if (activity != null && !activity.isFinishing()) {

                // Each file's time is read once into this map, so the comparator gives the same
                // answer for a file however often the sort compares it.
                final Map<File, Long> lastModMap = new HashMap<>();

                //For the chosen storage folder
                File story_dir = new File(WhatsAppConstants.saveFolderPath);
                // Only regular files are listed; subfolders are skipped.
                if (story_dir != null && story_dir.isDirectory()) {
                    File[] files = story_dir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (!file.isDirectory()) {
                                lastModMap.put(file, file.lastModified());
                                result.add(file);
                            }
                        }
                    }
                }

                //For status saver
                File status_dir;
                if (activity != null) {
                    // This folder sits directly under the external storage root, not under
                    // Pictures or Downloads.
                    status_dir = new File(
                            new StringBuilder(Environment.getExternalStorageDirectory().toString()).append("/")
                                    .append(activity.getResources().getString(R.string.downloaded_status_folder)).toString());
                } else {
                    status_dir = new File(
                            new StringBuilder(Environment.getExternalStorageDirectory().toString()).append("/")
                                    .append("Status Saver for Whatsapp").toString());
                }

                if (status_dir != null && status_dir.exists() && status_dir.isDirectory()) {
                    File[] files = status_dir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (!file.isDirectory()) {
                                lastModMap.put(file, file.lastModified());
                                result.add(file);
                            }
                        }
                    }
                }

                //For Download folder
                File downloadPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), activity.getResources().getString(R.string.downloaded_status_folder));
                // The Downloads subfolder is created when missing, so later runs can list it.
                if (!downloadPath.exists()) {
                    downloadPath.mkdirs();
                }
                if (downloadPath != null && downloadPath.exists() && downloadPath.isDirectory()) {
                    File[] files = downloadPath.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // Only in this folder must a file also pass the supported-media check;
                            // the other two folders list every regular file.
                            if (!file.isDirectory() && MediaTypes.isSupportedMedia(file)) {
                                lastModMap.put(file, file.lastModified());
                                result.add(file);
                            }
                        }
                    }
                }

                if (result.size() > 0) {
                    // Sorts newest first: for times 200 and 100, compare is positive, so -1 puts
                    // the 200 file ahead.
                    Collections.sort(result, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            if ((lhs instanceof File) && (rhs instanceof File)) {
                                int compare = lastModMap.get(lhs).compareTo(lastModMap.get(rhs));
                                if (compare > 0) {
                                    return -1;
                                }
                                return compare < 0 ? 1 : 0;
                            }
                            return 0;
                        }
                    });
                }
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work starts.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // Stops the swipe spinner as well, for loads that began as a refresh.
            swipeRefresh.setRefreshing(false);

            //drop files that are no longer present
            fileList.retainAll(result);

            // Files no longer found are dropped, and new files go to the top in sorted order. For
            // example, [B, C] with result [A, B, D] becomes [B] and then [A, D, B].
            int offset = 0;
            for (int i = 0; i < result.size(); i++) {
                Object object = result.get(i);
                // File.equals compares paths, so a file that is found again keeps its place.
                if (!fileList.contains(object)) {
                    // object is not already in the list
                    fileList.add(offset, object);
                    offset++;
                }
            }

            // The adapter is created only on the first load; later loads hand it the same merged
            // list.
            if (adapter == null) {
                adapter = new FileListAdapter(activity, fileList, new FileListAdapter.ItemActionListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onItemLongPress(int position, View view) {
                        // Guards against a stale position left over after the list shrank.
                        if (adapter.items.size() > 0 && position < adapter.items.size()) {
                            if (!selectionMode) {
                                selectedFiles = new ArrayList<>();
                                selectionMode = true;
                                adapter.selectionMode = selectionMode;

                                //start contextual action mode if it is null
                                if (actionMode == null) {
                                    // Uses the same entry steps as onItemLongClick, so starting
                                    // the mode from either place leaves the same state.
                                    actionMode = activity.startActionMode(actionModeCallback);
                                }
                            }
                            toggleSelection(position, view);
                        }
                    }

                    @Override
                    public void onItemSelectionToggle(int position, View view) {
                        toggleSelection(position, view);
                        selectedFiles.size();
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                // setItems gets the same list object every time, so the adapter sees the merged
                // contents.
                adapter.setItems(fileList);
            }

            //show the empty view when there are no files
            if (fileList.size()>0){
                emptyView.setVisibility(View.GONE);
            }else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    //Swipe to Refresh
    @Override
    public void onRefresh() {
        // Shows the spinner at once; onPostExecute hides it when the reload ends.
        swipeRefresh.setRefreshing(true);
        new LoadFilesTask().execute();
    }

    //Toggle selected Items
    public void toggleSelection(int position, View view) {

        // The selection changes only while an action mode exists; without one, only the adapter's
        // reference is refreshed.
        if (actionMode != null) {

            if (selectedFiles.contains(position)) {
                // Integer.valueOf is needed because remove(int) would drop the element at that
                // index instead of the matching position value.
                selectedFiles.remove(Integer.valueOf(position));
                view.findViewById(R.id.ic_selected).setVisibility(View.GONE);
            } else {
                selectedFiles.add(position);
                view.findViewById(R.id.ic_selected).setVisibility(View.VISIBLE);
            }

            if (selectedFiles.size() > 0) {
                // For example, three selected items give the title "3 " followed by the selected
                // string.
                actionMode.setTitle((selectedFiles.size()) + " " + activity.getResources().getString(R.string.selected));
            } else {
                actionMode.setTitle("");
            }
        }

        // Only the reference is passed on; the item's mark was already toggled directly on its
        // view above.
        adapter.selectedPositions = selectedFiles;
    }

    public void updateAdapterSelection() {
        adapter.selectedPositions = selectedFiles;
        // A full redraw, used when the whole selection is reset, unlike toggleSelection, which
        // touches a single view.
        adapter.notifyDataSetChanged();
    }

    //confirmation dialog
    @SuppressLint("NewApi")
    public void showDeleteConfirmDialog(final Context context) {
        //Creating Dialog
        final Dialog dialog = new Dialog(context);

        //Setting Dialog view
        dialog.setContentView(R.layout.dialog_layout);

        //Transparent Background
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //Setting Dialog width
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Can be dismissed with back key
        dialog.setCancelable(true);
        dialog.findViewById(R.id.top_darker).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(context.getResources().getString(R.string.delete_files));
        ((TextView) dialog.findViewById(R.id.dialog_description)).setText(context.getResources().getString(R.string.delete_confirmation));

        //Getting views from dialog
        TextView reject = dialog.findViewById(R.id.reject_dialog_button);
        reject.setText(context.getResources().getString(R.string.cancel));

        TextView accept = dialog.findViewById(R.id.accept_dialog_button);
        accept.setText(context.getResources().getString(R.string.delete));

        // The dialog closes first, and then the selected files are deleted directly from storage.
        accept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                StatusUtils.animateView(activity, view);
                StatusUtils.disableViewTemporarily(view);

                dialog.dismiss();
                //Delete selected files
                if (selectedFiles.size() > 0) {
                    for (int i = 0; i < selectedFiles.size(); i++) {
                        File file = (File) adapter.items.get((Integer) selectedFiles.get(i));
                        file.delete();
                        adapter.items.remove(selectedFiles.get(i));
                        fileList.remove(selectedFiles.get(i));
                    }
                    // A fresh selection and a reload bring the grid back in line with the files
                    // left on disk, and finishing the mode resets the selection state.
                    selectedFiles = new ArrayList<>();
                    new LoadFilesTask().execute();
                    actionMode.finish();
                    if (!activity.isFinishing()) {
                        Toast.makeText(activity, getString(R.string.delete_successful), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Cancel only closes the dialog; the selection and the action mode stay as they were.
        reject.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                StatusUtils.animateView(activity, view);
                StatusUtils.disableViewTemporarily(view);

                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 566 matches the MediaStore delete request; when the user cancels, nothing
        // is reloaded.
        if (requestCode == 566) {
            if (resultCode == Activity.RESULT_OK) {
                selectedFiles = new ArrayList<>();
                new LoadFilesTask().execute();
                Toast.makeText(activity, getString(R.string.delete_successful), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //Show permission dialog
    public void showPermissionDialog() {
        //Creating Dialog
        final Dialog dialog = new Dialog(activity);

        //Setting Dialog view
        dialog.setContentView(R.layout.permission_dialog);

        //Transparent Background
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //Setting Dialog width
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Can't be dismissed with back key
        dialog.setCancelable(false);

        //Getting views from dialog
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(getResources().getString(R.string.app_name));
        // A banner ad is loaded into the dialog's ad holder while the dialog is open.
        BannerAdView bannerAd = dialog.findViewById(R.id.banner_ad);
        AdManager.loadYandexBanner(activity, bannerAd, (ViewGroup) dialog.findViewById(R.id.ad_holder));
        ((TextView) dialog.findViewById(R.id.dialog_description)).setText(getResources().getString(R.string.permission_storage_description));

        TextView allow = dialog.findViewById(R.id.accept_dialog_button);
        allow.setText(getResources().getString(R.string.allow));

        // The dialog cannot be dismissed with the back key, so this button is its only way out.
        allow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                StatusUtils.animateView(activity, view);
                StatusUtils.disableViewTemporarily(view);

                dialog.dismiss();
                //request for storage permission
                requestStoragePermissions();
            }
        });

        dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an AppCompatActivity leaves activity null, which the null checks
        // elsewhere treat as detached.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Builds the views, registers the permission callback, and sets up the grid and the item
        // touch handling.
        View rootView = inflater.inflate(R.layout.fragment_downloaded_status, container, false);

        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.emptyView);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        //Firebase analytics
        mfirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        // Below Android 13, the array stays null, and requestStoragePermissions builds its own
        // list instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storagePermissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO
            };
        }

        // Register the permissions callback, which handles the user's response to the
        // system permissions dialog.
        permissionLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(), new androidx.activity.result.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(Object result) {
                        // The RequestMultiplePermissions contract delivers a map from each
                        // permission name to whether it was granted.
                        onPermissionsResult((Map<String, Boolean>) result);
                    }
                    public void onPermissionsResult(Map<String, Boolean> isGranted) {
                        // A single denied entry makes granted false; an empty map leaves it true
                        // and triggers a reload.
                        boolean granted = true;
                        for(Map.Entry<String, Boolean> entry : isGranted.entrySet())
                            if(!entry.getValue()) granted = false;
                        if (granted) {
                            new LoadFilesTask().execute();
                        } else {
                            //open app detail settings
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                            // When any permission is denied, the user is sent to this app's
                            // settings page.
                            startActivity(intent);
                        }
                    }
                });

        // Two columns per row.
        final WrapGridLayoutManager gridLayoutManager = new WrapGridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Turning splitting off keeps a multi-touch gesture from reaching two grid items at once.
        recyclerView.setMotionEventSplittingEnabled(false);
        // A new list for each view, so the first load after the view is recreated fills it from
        // scratch.
        fileList = new ArrayList<>();

        new RecyclerItemClickListener(activity, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Outside selection mode, a tap does nothing here; inside it, a tap toggles the
                // item.
                if (!adapter.items.isEmpty() && position < adapter.items.size() && position >= 0) {
                    if (selectionMode) {
                        toggleSelection(position, view);
                    }
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onItemLongClick(View view, int position) {
                // Enters selection mode on the first long press; a later long press only toggles
                // the item.
                if (!adapter.items.isEmpty() && position < adapter.items.size()) {
                    if (!selectionMode) {
                        selectedFiles = new ArrayList<>();
                        selectionMode = true;
                        adapter.selectionMode = selectionMode;
                        //start contextual action mode if it is null
                        if (actionMode == null) {
                            actionMode = activity.startActionMode(actionModeCallback);
                        }
                    }
                    toggleSelection(position, view);
                }
            }
        });

        // Both overrides only call super.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        // Clearing activity makes a running LoadFilesTask return an empty list, and any video
        // playing on this page is released.
        super.onDetach();
        activity = null;
        cn.jzvd.Jzvd.releaseAllVideos();
    }
}
