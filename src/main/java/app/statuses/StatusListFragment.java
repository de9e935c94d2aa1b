/*
 * Shows one folder of statuses as a two-column grid and lets the user open, save, share or delete
 * them. The TITLE argument picks the folder, and INDEX picks which media kind to keep: 0 for
 * images, 1 for videos and any other value for the rest. Items reach the shared files list in one
 * of two ways, chosen by MediaTypes.usesDocumentTree(): as File objects listed from statusDirPath,
 * or as document Uris read through a persisted tree grant. Both load tasks merge their result into
 * files and hand it to StatusAdapter. A long press opens a contextual action mode whose callback
 * works on selectedPositions, and a FileObserver on the folder reloads the list when a file is
 * moved in.
 */
package app.statuses;

import app.ads.AdManager;
import app.ads.BackgroundTask;
import app.ads.MediaTypes;
import app.ads.PrefsManager;
import app.ads.StatusUtils;
import app.ads.WhatsAppConstants;
import app.listeners.ItemClickListener;
import app.ui.StatusAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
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
import java.util.Objects;
import java.util.Set;

/**
 * Registers itself as the swipe refresh listener in onCreateView and as the StatusAdapter's click
 * listener when the adapter is built, so taps, long presses and pull-to-refresh all come back into
 * this class. onCreateView must run before any load, since it sets the paths, the launchers and
 * the views the tasks write to.
 */
public class StatusListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener {

    /**
     * Static, so every instance of this fragment sees the same action mode. A long press in one
     * instance finishes the mode of another before starting its own, and onDestroyActionMode sets
     * it back to null.
     */
    public static ActionMode selectedActionMode;
    private TextView headerText;
    private AppCompatActivity activity;
    private StatusAdapter adapter;
    private TextView grantAccessButton;
    private ActivityResultLauncher<String[]> permissionLauncher;
    private ActivityResultLauncher<String[]> downloadPermissionLauncher;
    private View rootView = null;
    private LinearLayout noAccessLayout;
    private LinearLayout emptyLayout;
    private ProgressDialog progressDialog;
    private FirebaseAnalytics analytics;
    /**
     * Raw list of File or Uri items that the adapter is given. Each load task merges its result
     * into this same list in place rather than replacing it, and onItemClick builds the viewer's
     * path list from it.
     */
    private List files;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private String title = "";
    /**
     * Absolute folder watched by the FileObserver and listed by FileLoadTask. It and
     * statusDirRelativePath stay empty when TITLE matches none of the labels in onCreateView.
     */
    private String statusDirPath = "";
    /**
     * Folder path starting and ending with '/', used to match persisted grants and to build the
     * tree and chooser Uris.
     */
    private String statusDirRelativePath = "";
    private FileObserver directoryObserver;
    /**
     * Set from the INDEX argument: 0 keeps images, 1 keeps videos, and any other value keeps the
     * remaining kinds. It also sets the MIME type of a share.
     */
    private int folderIndex = -1;
    /**
     * Clicks and long presses act only on rows whose adapter view type equals this value.
     */
    private int itemViewType = 0;
    /**
     * Filled only on API 33 and above, the only branch where it is passed to a launcher.
     */
    private String[] mediaPermissions;
    /**
     * Set by openTreeChooser and cleared by a successful chooser result. While it is true,
     * loadStatuses does not show the grant dialog, and a cancelled chooser leaves it set.
     */
    private boolean pendingTreeRequest = false;
    private Uri treeUri;
    /**
     * Adapter positions as Integer objects, in the order they were tapped. It is replaced by a new
     * empty list when a selection starts, when the action mode ends and after a delete, and the
     * adapter is given the same list object.
     */
    private List selectedPositions;
    private boolean selectionMode = false;
    /**
     * Serves the contextual bar opened by a long press. Its Download, Share and Delete items act
     * on selectedPositions, and each ends the mode when done.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            // Delete is handled in the outer else branch, Download and Share in the branches
            // above. Any other item returns false, leaving it to the system.
            int itemId = menuItem.getItemId();

            if (itemId != R.id.itemDelete) {
                if (itemId == R.id.itemDownload) {
                    if (StatusListFragment.this.activity == null) {
                        return true;
                    }
                    // Download needs the three media read permissions on API 33 and above, or
                    // write storage access below it. When they are missing, the request is
                    // launched and nothing is copied now; on API 33 and above the
                    // downloadPermissionLauncher callback runs the copy once all are granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (!hasMediaPermission()) {
                            StatusListFragment.this.downloadPermissionLauncher.launch(StatusListFragment.this.mediaPermissions);
                        } else {
                            if (StatusListFragment.this.activity != null) {
                                // The user cannot cancel the dialog, so it stays up until
                                // onPostExecute dismisses it.
                                StatusListFragment.this.progressDialog = new ProgressDialog(StatusListFragment.this.activity, R.style.MyAlertDialogStyle);
                                StatusListFragment.this.progressDialog.setTitle(StatusListFragment.this.activity.getString(R.string.downloading));
                                StatusListFragment.this.progressDialog.setMessage(StatusListFragment.this.activity.getString(R.string.pleasewait));
                                StatusListFragment.this.progressDialog.setIndeterminate(true);
                                StatusListFragment.this.progressDialog.setCancelable(false);
                                StatusListFragment.this.progressDialog.setIndeterminateDrawable(StatusListFragment.this.activity.getResources().getDrawable(R.drawable.custom_progress_bar));
                                StatusListFragment.this.progressDialog.show();
                            }
                            new BackgroundTask() {

                                @Override
                                public void onPreExecute() {
                                }

                                @Override
                                public void doInBackground() {
                                    // Positions at or past the current item count are skipped; for
                                    // example, selected [3, 0] with two items copies only item 0.
                                    // A File goes through copyFileToGallery and a Uri through
                                    // copyUriToGallery. An IOException on one item is only
                                    // printed, so the remaining items are still copied.
                                    for (int i = 0; i < StatusListFragment.this.selectedPositions.size(); i++) {
                                        int position = (Integer) StatusListFragment.this.selectedPositions.get(i);
                                        if (position < StatusListFragment.this.adapter.items.size()) {
                                            Object obj = StatusListFragment.this.adapter.items.get(position);
                                            if (obj instanceof File) {
                                                File file = (File) obj;
                                                try {
                                                    StatusListFragment.this.copyFileToGallery(file);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (obj instanceof Uri) {
                                                Uri uri = (Uri) obj;
                                                try {
                                                    StatusListFragment.this.copyUriToGallery(uri);
                                                } catch (IOException e2) {
                                                    e2.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onPostExecute() {
                                    // Finishing the mode triggers onDestroyActionMode, which
                                    // clears the selection and rebinds the rows, so the badges
                                    // disappear after the copy.
                                    if (StatusListFragment.selectedActionMode != null) {
                                        StatusListFragment.selectedActionMode.finish();
                                    }
                                    if (StatusListFragment.this.progressDialog != null && StatusListFragment.this.progressDialog.isShowing()) {
                                        StatusListFragment.this.progressDialog.dismiss();
                                    }
                                    // The screen may have been left while the copies ran.
                                    if (StatusListFragment.this.activity != null) {
                                        Toast.makeText(StatusListFragment.this.activity, StatusListFragment.this.activity.getString(R.string.msgDownloaded), Toast.LENGTH_LONG).show();
                                        StatusUtils.showRatingDialog(StatusListFragment.this.activity);
                                    }
                                }
                            }.execute();
                            // Logged as soon as the task is started, not when the copy ends.
                            Bundle bundle = new Bundle();
                            bundle.putString("Click", "HomeStatusListFragment Screen Download Btn");
                            analytics.logEvent("Button", bundle);

                        }
                    } else if (ContextCompat.checkSelfPermission(StatusListFragment.this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        ActivityCompat.requestPermissions(StatusListFragment.this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 202);
                    } else {
                        if (StatusListFragment.this.activity != null) {
                            StatusListFragment.this.progressDialog = new ProgressDialog(StatusListFragment.this.activity, R.style.MyAlertDialogStyle);
                            StatusListFragment.this.progressDialog.setTitle(StatusListFragment.this.activity.getString(R.string.downloading));
                            StatusListFragment.this.progressDialog.setMessage(StatusListFragment.this.activity.getString(R.string.pleasewait));
                            StatusListFragment.this.progressDialog.setIndeterminate(true);
                            StatusListFragment.this.progressDialog.setCancelable(false);
                            StatusListFragment.this.progressDialog.setIndeterminateDrawable(StatusListFragment.this.activity.getResources().getDrawable(R.drawable.custom_progress_bar));
                            StatusListFragment.this.progressDialog.show();
                        }
                        // Same copy, cleanup and toast as the API 33 branch above, reached when
                        // write access is already granted.
                        new BackgroundTask() {

                            @Override
                            public void onPreExecute() {
                            }

                            @Override
                            public void doInBackground() {
                                for (int i = 0; i < StatusListFragment.this.selectedPositions.size(); i++) {
                                    int position = (Integer) StatusListFragment.this.selectedPositions.get(i);
                                    if (position < StatusListFragment.this.adapter.items.size()) {
                                        Object obj = StatusListFragment.this.adapter.items.get(position);
                                        if (obj instanceof File) {
                                            File file = (File) obj;
                                            try {
                                                StatusListFragment.this.copyFileToGallery(file);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        } else if (obj instanceof Uri) {
                                            Uri uri = (Uri) obj;
                                            try {
                                                StatusListFragment.this.copyUriToGallery(uri);
                                            } catch (IOException e2) {
                                                e2.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onPostExecute() {
                                if (StatusListFragment.selectedActionMode != null) {
                                    StatusListFragment.selectedActionMode.finish();
                                }
                                if (StatusListFragment.this.progressDialog != null && StatusListFragment.this.progressDialog.isShowing()) {
                                    StatusListFragment.this.progressDialog.dismiss();
                                }
                                if (StatusListFragment.this.activity != null) {
                                    Toast.makeText(StatusListFragment.this.activity, StatusListFragment.this.activity.getString(R.string.msgDownloaded), Toast.LENGTH_LONG).show();
                                    StatusUtils.showRatingDialog(StatusListFragment.this.activity);
                                }
                            }
                        }.execute();
                        Bundle bundle = new Bundle();
                        bundle.putString("Click", "HomeStatusListFragment Screen Download Btn");
                        analytics.logEvent("Button", bundle);
                    }
                    return true;
                } else if (itemId != R.id.itemShare) {
                    return false;
                } else {
                    // Builds the stream list for a multi-item share. A File is wrapped in a
                    // content Uri from FileProvider under this app's authority, since the
                    // receiving app cannot read a raw file path; a tree Uri is passed as it is.
                    // Out-of-range positions are skipped.
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < StatusListFragment.this.selectedPositions.size(); i++) {
                        int position = (Integer) StatusListFragment.this.selectedPositions.get(i);
                        if (position < StatusListFragment.this.adapter.items.size()) {
                            Object obj = StatusListFragment.this.adapter.items.get(position);
                            if (obj instanceof File) {
                                arrayList.add(FileProvider.getUriForFile(StatusListFragment.this.activity, "com.galrifen.status.saver.provider", (File) obj));
                            } else if (obj instanceof Uri) {
                                arrayList.add(obj);
                            }
                        }
                    }

                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND_MULTIPLE");
                    intent.putExtra("android.intent.extra.SUBJECT", "Share Files.");
                    if (StatusListFragment.this.activity != null) {
                        // The extra text falls back to the app title when
                        // WhatsAppConstants.shareText is empty.
                        intent.putExtra("android.intent.extra.TEXT", TextUtils.isEmpty(WhatsAppConstants.shareText) ? StatusUtils.getAppTitle(StatusListFragment.this.activity) : WhatsAppConstants.shareText);
                    }
                    intent.setType(folderIndex == 0 ? "image/*" : folderIndex == 1 ? "video/*" : "audio/*");
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
                    // Lets the receiving app read the content Uris in the stream list.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (StatusListFragment.this.activity != null) {
                        StatusListFragment.this.activity.startActivity(intent);
                    }
                    // Sharing ends the selection right after the share activity is started,
                    // without waiting for a result.
                    if (StatusListFragment.selectedActionMode != null) {
                        StatusListFragment.selectedActionMode.finish();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("Click", "HomeStatusListFragment Screen Share Btn");
                    analytics.logEvent("Button", bundle);
                    return true;
                }
            } else {
                // The event is logged before the dialog, so a cancelled delete is counted too. One
                // listener serves both buttons and tells them apart by the which argument.
                Bundle bundle = new Bundle();
                bundle.putString("Click", "HomeStatusListFragment Screen Delete Btn");
                analytics.logEvent("Button", bundle);
                DialogInterface.OnClickListener deleteConfirmListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The negative button only closes the dialog; the selection and action
                        // mode stay as they are.
                        if (which != DialogInterface.BUTTON_NEGATIVE) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // Only File items are deleted from disk; Uri items read through a
                                // tree grant are left alone. Each position is checked against the
                                // item count as the list changes inside the loop.
                                for (int i = 0; i < StatusListFragment.this.selectedPositions.size(); i++) {
                                    if (((Integer) StatusListFragment.this.selectedPositions.get(i)).intValue() < StatusListFragment.this.adapter.items.size()) {
                                        int position = (Integer) StatusListFragment.this.selectedPositions.get(i);
                                        if (position < StatusListFragment.this.adapter.items.size()) {
                                            Object obj = StatusListFragment.this.adapter.items.get(position);
                                            if (obj instanceof File) {
                                                File file = (File) obj;
                                                file.delete();
                                                StatusListFragment.this.adapter.items.remove(StatusListFragment.this.selectedPositions.get(i));
                                            }
                                        }
                                    }
                                }
                                // After the loop the selection is replaced and a FileLoadTask
                                // re-lists statusDirPath, so the grid shows what is left on disk.
                                StatusListFragment.this.selectedPositions = new ArrayList();
                                new FileLoadTask().execute(new Void[0]);
                                if (StatusListFragment.selectedActionMode != null) {
                                    StatusListFragment.selectedActionMode.finish();
                                }
                                if (StatusListFragment.this.activity != null && !StatusListFragment.this.activity.isFinishing()) {
                                    Toast.makeText(StatusListFragment.this.activity, StatusListFragment.this.activity.getString(R.string.msgdeleted), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            dialogInterface.dismiss();
                        }
                    }
                };
                // The dialog is shown only while the host activity is not finishing. The message
                // is wrapped in a font tag and rendered with Html.fromHtml to force black text.
                if (!StatusListFragment.this.activity.isFinishing()) {
                    new AlertDialog.Builder(StatusListFragment.this.activity).setMessage(Html.fromHtml("<font color='#000000'>" + StatusListFragment.this.getString(R.string.confirmDeletion) + "</font>")).setPositiveButton(StatusListFragment.this.getString(R.string.delete), deleteConfirmListener).setNegativeButton(StatusListFragment.this.getString(R.string.cencel), deleteConfirmListener).show();
                }
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            // Returning true lets the mode start with the menu from status_selected_menu.
            actionMode.getMenuInflater().inflate(R.menu.status_selected_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Nothing in the menu changes after creation, so returning false tells the system no
            // update was made.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Runs however the mode ends: after a download, share or delete, or when the user
            // closes the bar. It resets all selection state and rebinds the adapter so no row
            // keeps its badge.
            StatusListFragment.selectedActionMode = null;
            StatusListFragment.this.selectionMode = false;
            StatusListFragment.this.selectedPositions = new ArrayList();
            StatusListFragment.this.refreshAdapter();
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards to the base class; visibility changes do not reload the list, onResume
        // does.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * At most one of these dialogs is up at a time across instances.
     * StatusesFragment.grantDialogShowing becomes true once it shows, and either button sets it
     * back to false.
     */
    private void showGrantDialog() {
        // The dialog is built from dialog_grant_access and made non-cancelable, so only its two
        // text buttons close it. The grant button calls requestDocumentTree, which does not set
        // pendingTreeRequest. Cancel shows noAccessLayout when tree mode still lacks a grant for
        // this folder.
        if (this.activity != null && !this.activity.isFinishing()) {
            View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_grant_access, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            TextView textView = dialogView.findViewById(R.id.tvGrantAccess);
            textView.setOnClickListener(view -> {
                StatusUtils.animateView(this.activity, view);
                StatusUtils.disableViewTemporarily(view);
                requestDocumentTree(this.statusDirRelativePath);
                Log.e("grant", this.statusDirRelativePath);
                StatusesFragment.grantDialogShowing = false;
                dialog.dismiss();
            });
            ((TextView) dialogView.findViewById(R.id.tvCancelAccess)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    StatusUtils.animateView(StatusListFragment.this.activity, view);
                    StatusUtils.disableViewTemporarily(view);
                    dialog.dismiss();
                    StatusesFragment.grantDialogShowing = false;
                    if (MediaTypes.usesDocumentTree() && !StatusListFragment.this.hasPersistedUriPermission(StatusListFragment.this.statusDirRelativePath)) {
                        StatusListFragment.this.noAccessLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Applies the dialog animation style and a transparent window background so only the
            // custom layout is drawn.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCancelable(false);
            dialog.show();
            StatusesFragment.grantDialogShowing = true;
        }
    }

    /**
     * Starts the full-screen viewer with the path list and the tapped adapter position. The path
     * extra is the absolute path for a File and the Uri path for a Uri. The tapped view is the
     * shared element under the transition name statusTr.
     */
    private void openStatusFullscreen(ArrayList<String> paths, int position, Object item, View view) {
        Intent intent = new Intent(this.activity, FullStatusActivity.class);
        intent.putStringArrayListExtra("FILES_LIST", paths);
        intent.putExtra("POSITION", position);
        if (item instanceof File) {
            intent.putExtra("path", ((File) item).getAbsolutePath());
        } else if (item instanceof Uri) {
            intent.putExtra("path", ((Uri) item).getPath());
        }
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this.activity, view, "statusTr");
        startActivity(intent, options.toBundle());
    }

    /**
     * On API 33 and above it launches permissionLauncher and returns true at once, leaving the
     * outcome to that callback. Below API 33 it checks read and write access; if either is
     * missing, it requests the missing ones with code 12 and returns false.
     */
    private boolean checkStoragePermission() {
        if (this.activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(mediaPermissions);
        } else {
            // checkCallingOrSelfPermission returns 0 for a granted permission; -1 is used when no
            // activity is attached, which the check at the top already excludes.
            int writePermission = (this.activity == null) ? -1 : this.activity.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            int readPermission = (this.activity == null) ? -1 : this.activity.checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
            ArrayList arrayList = new ArrayList();
            if (readPermission != 0) {
                arrayList.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            if (writePermission != 0) {
                arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (!arrayList.isEmpty()) {
                // Request code 12 is the one onRequestPermissionsResult reacts to.
                this.activity.requestPermissions((String[]) arrayList.toArray(new String[arrayList.size()]), 12);
                return false;
            }
        }
        return true;
    }

    /**
     * True when any persisted grant covers exactly relativePath. A grant whose Uri path is
     * /tree/primary:A/B/.S yields "/A/B/.S/", which must equal relativePath with both slashes.
     * Only the text between the first and second ':' is compared.
     */
    private boolean hasPersistedUriPermission(String relativePath) {
        if (this.activity == null) {
            return false;
        }
        // Grants whose Uri path has no ':' are skipped. The text before the first ':' is ignored,
        // so a grant on any volume with the same text after it also matches.
        for (UriPermission uriPermission : this.activity.getContentResolver().getPersistedUriPermissions()) {
            if (uriPermission.getUri().getPath().contains(":")) {
                String[] split = uriPermission.getUri().getPath().split(":");
                if (split.length > 1 && ("/" + split[1] + "/").equals(relativePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false without an attached activity. On API 33 and above all three media read
     * permissions are needed, below it only read storage access, so any one denied makes the
     * result false.
     */
    private boolean hasMediaPermission() {
        if (this.activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return this.activity.checkCallingOrSelfPermission("android.permission.READ_MEDIA_IMAGES") == 0 && this.activity.checkCallingOrSelfPermission("android.permission.READ_MEDIA_VIDEO") == 0 && this.activity.checkCallingOrSelfPermission("android.permission.READ_MEDIA_AUDIO") == 0;
            }
            return this.activity.checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0;
        }
        return false;
    }

    /**
     * Picks the loader by mode: a tree grant when MediaTypes.usesDocumentTree() is true, direct
     * file listing otherwise. Without a grant, the dialog is offered only when none is already up,
     * no chooser is pending and the first run is done (language_selected_first_time).
     */
    private void loadStatuses() {
        // Every call logs an analytics event with this folder's title, and loadStatuses runs on
        // each onResume.
        if (this.activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("Click", "HomeStatusListFragment Screen " + this.title);
            analytics.logEvent("Button", bundle);
            if (MediaTypes.usesDocumentTree()) {
                if (hasPersistedUriPermission(this.statusDirRelativePath)) {
                    // The tree Uri is rebuilt from the relative path rather than taken from the
                    // grant. TreeLoadTask reads it from this field, so it must be set before the
                    // task starts.
                    this.treeUri = Uri.parse(buildTreeUri(this.statusDirRelativePath));
                    new TreeLoadTask().execute(new Void[0]);
                } else if (!StatusesFragment.grantDialogShowing && !this.pendingTreeRequest) {
                    if (PrefsManager.getInstance(activity).getBoolean("language_selected_first_time", false)) {
                        showGrantDialog();
                    }
                }
            } else if (hasMediaPermission()) {
                // Direct file listing needs media or storage read access; without it, only the
                // no-access layout is shown and nothing loads.
                new FileLoadTask().execute(new Void[0]);
            } else {
                noAccessLayout.setVisibility(View.VISIBLE);
            }
        }
        // Runs even when activity is null. Each call replaces the observer over statusDirPath,
        // and onDestroy stops the one stored last.
        startWatchingDirectory();
    }

    /**
     * Stops any observer already running first, so one fragment watches statusDirPath with at most
     * one observer at a time.
     */
    private void startWatchingDirectory() {
        if (directoryObserver != null) {
            directoryObserver.stopWatching();
        }
        directoryObserver = new FileObserver(statusDirPath) {
            @Override
            public void onEvent(int event, String path) {
                // 0x80: a file was moved into the watched folder. A detached fragment has no
                // activity to reload on.
                if (path != null && activity != null && Integer.toHexString(event).equals("80")) {
                    // FileObserver delivers events on its own background thread, so the reload is
                    // posted to the UI thread, where AsyncTask must be started and views touched.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Mirrors the loader choice in loadStatuses but does nothing when
                            // access is missing, showing neither the dialog nor the no-access
                            // layout.
                            if (MediaTypes.usesDocumentTree()) {
                                if (hasPersistedUriPermission(statusDirRelativePath)) {
                                    treeUri = Uri.parse(buildTreeUri(statusDirRelativePath));
                                    new TreeLoadTask().execute(new Void[0]);
                                }
                            } else if (hasMediaPermission()) {
                                new FileLoadTask().execute(new Void[0]);
                            }
                        }
                    });
                }
            }
        };
        directoryObserver.startWatching();
    }

    /**
     * Builds a chooser intent for the primary storage volume, which is only created on Android Q
     * and above, so that it opens at this folder. The relative path loses its first '/' and its
     * other slashes become %2F; for example, "/A/B/" becomes "A%2FB%2F". That text is appended
     * after %3A to the volume's initial Uri, with /root/ changed to /document/.
     */
    private void requestDocumentTree(String relativePath) {
        if (MediaTypes.usesDocumentTree()) {
            StorageManager storageManager = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
            }
            String encodedPath = relativePath.replaceFirst("/", "").replaceAll("/", "%2F");
            Uri uri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI");
            intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(uri.toString().replace("/root/", "/document/") + "%3A" + encodedPath));
            // Asks for read and persistable access so onActivityResult can keep the grant across
            // restarts.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            try {
                // Request code 243 routes the result to onActivityResult, the same code
                // openTreeChooser uses.
                startActivityForResult(intent, 243);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "DOCUMENT TREE ERROR", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies one tree item into the gallery under a new time-based name. Images and videos go to
     * WhatsAppConstants.saveFolderPath, audio to Downloads/<app_name>. An IOException reaches the
     * caller's per-item catch.
     */
    public void copyUriToGallery(Uri uri) throws IOException {
        // An unreadable source is skipped without error. The kind is tested on the Uri path in the
        // order video, image, audio, and the new name is the current time in milliseconds plus
        // .mp4, .jpg or .mp3. A path of none of these kinds gets an empty name, so target becomes
        // the folder itself.
        if (DocumentFile.fromSingleUri(this.activity, uri).canRead()) {
            File folder = new File(WhatsAppConstants.saveFolderPath);
            String fileName;
            if (MediaTypes.isVideo(uri.getPath())) {
                fileName = String.format(Locale.getDefault(), "%d.mp4", Long.valueOf(System.currentTimeMillis()));
            } else if (MediaTypes.isImage(uri.getPath())) {
                fileName = String.format(Locale.getDefault(), "%d.jpg", Long.valueOf(System.currentTimeMillis()));
            } else if (MediaTypes.isAudio(uri.getPath())) {
                // Audio goes to a folder named after the app under the public Downloads directory,
                // created when it does not exist yet.
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.app_name));
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                fileName = String.format(Locale.getDefault(), "%d.mp3", Long.valueOf(System.currentTimeMillis()));
            } else {
                fileName = "";
            }
            // Creates the parent folder first so opening the output stream does not fail on a
            // missing directory.
            File target = new File(folder, fileName);
            if (!target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }
            // The source is opened first, so a source that cannot be opened leaves no file behind.
            InputStream input = MyStatusApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri);
            FileOutputStream fileOutputStream = new FileOutputStream(target);
            try {
                // Copies in 1 KB chunks until read reports no more bytes; read returns -1 at the
                // end of the stream.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = input.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                input.close();
                fileOutputStream.close();
                // The scan runs after both streams are closed, so the media index sees the
                // finished file.
                scanMediaFile(target);
            } catch (Throwable th) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                try {
                    fileOutputStream.close();
                } catch (Throwable th3) {
                    th.addSuppressed(th3);
                }
                throw th;
            }
        }
    }

    /**
     * Copies a listed status file into WhatsAppConstants.saveFolderPath under its own name,
     * whatever its kind. Saving the same file twice therefore writes to the same target, and the
     * newer copy replaces the older one. FileChannel.transferFrom copies the whole source size in
     * one call, and the copy is then scanned into the media index.
     */
    public void copyFileToGallery(File file) throws IOException {
        File folder = new File(WhatsAppConstants.saveFolderPath);
        File target = new File(folder, file.getName());
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        if (!target.exists()) {
            target.createNewFile();
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(file).getChannel();
            destination = new FileOutputStream(target).getChannel();
            destination.transferFrom(source, 0, source.size());
            // Both channels are closed before the scan. The finally block closes them again, which
            // has no effect on a channel that is already closed.
            source.close();
            destination.close();
            scanMediaFile(target);
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 12 from checkStoragePermission is handled. It loads the list when read
        // access now holds and shows noAccessLayout in tree mode without a grant. It opens this
        // app's settings page when there are fewer than two results or the second was not granted.
        if (requestCode == 12) {
            if (hasMediaPermission()) {
                new FileLoadTask().execute(new Void[0]);
            }
            if (MediaTypes.usesDocumentTree() && !hasPersistedUriPermission(statusDirRelativePath)) {
                noAccessLayout.setVisibility(View.VISIBLE);
            }
            if (grantResults.length <= 1 || grantResults[1] != 0) {
                Toast.makeText(activity, getString(R.string.msgpermissiondenied), Toast.LENGTH_LONG).show();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri fromParts = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(fromParts);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume and replaces the directory observer, so the list picks up
        // changes made while the screen was hidden.
        loadStatuses();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores taps on an empty list, on out-of-range positions and on rows of another view
        // type. In selection mode a tap toggles the row instead of opening it.
        boolean isEmpty = adapter.items.isEmpty();

        if (!isEmpty && position < adapter.items.size() && position >= 0 && adapter.getItemViewType(position) == itemViewType) {
            if (selectionMode) {
                toggleSelection(position, view);
            } else {
                Object item = adapter.items.get(position);
                if (item instanceof File) {
                    // The player gets the paths of only the File entries in files, in list order,
                    // while position is the tapped adapter position.
                    ArrayList paths = new ArrayList();
                    for (int j = 0; j < files.size(); j++) {
                        Object entry = files.get(j);
                        if (entry instanceof File) {
                            paths.add(((File) entry).getAbsolutePath());
                        }
                    }
                    if (MediaTypes.isAudio((File) item)) {
                        Intent intent;
                        try {
                            intent = new Intent(getContext(), AudioActivity.class);
                            intent.putStringArrayListExtra("FILES_LIST", paths);
                            intent.putExtra("IS_URI", false);
                            // If position equals the size of files, the last index is sent
                            // instead.
                            intent.putExtra("POSITION", files.size() == position ? position - 1 : position);
                            intent.putExtra("IS_OLDER", false);
                            intent.putExtra("IS_FROM_DOWNLOAD", false);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        openStatusFullscreen(paths, position, item, view);
                    }
                } else if (item instanceof Uri) {
                    ArrayList paths = new ArrayList();
                    for (int j = 0; j < files.size(); j++) {
                        Object entry = files.get(j);
                        if (entry instanceof Uri) {
                            paths.add(((Uri) entry).getPath());
                        }
                    }
                    Uri uri = (Uri) item;
                    String path = uri.getPath();
                    // A Uri without a path throws NullPointerException here, before either
                    // activity is started.
                    Objects.requireNonNull(path);
                    // Any Uri that is neither an image nor a video goes to the audio player with
                    // IS_URI true; images and videos open the full-screen viewer.
                    if (!MediaTypes.isImage(path) && !MediaTypes.isVideo(uri.getPath())) {
                        try {
                            Intent intent = new Intent(getContext(), AudioActivity.class);
                            intent.putStringArrayListExtra("FILES_LIST", paths);
                            intent.putExtra("IS_URI", true);
                            intent.putExtra("POSITION", position);
                            intent.putExtra("IS_OLDER", false);
                            intent.putExtra("IS_FROM_DOWNLOAD", false);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        openStatusFullscreen(paths, position, item, view);
                    }
                }
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int i) {
        boolean isEmpty = adapter.items.isEmpty();

        // A long press starts selection mode with an empty list, plus a new action mode. It then
        // toggles the pressed row the way a click would.
        if (!isEmpty && i < adapter.items.size() && adapter.getItemViewType(i) == itemViewType) {
            if (!selectionMode) {
                selectedPositions = new ArrayList();

                selectionMode = true;
                // An action mode still open in the other tab is ended, so this one acts on this
                // tab's own items.
                if (selectedActionMode != null) {
                    selectedActionMode.finish();
                }
                // The action mode is started on the host activity with actionModeCallback, and its
                // reference is kept static so other instances can end it.
                selectedActionMode = activity.startActionMode(actionModeCallback);
            }
            toggleSelection(i, view);
        }
    }

    @Override
    public void onRefresh() {
        // The toast shows even when no loader starts for lack of access. A load task's
        // onPostExecute switches the refresh spinner off, or it goes off at once when none starts.
        if (this.activity != null) {
            this.swipeRefreshLayout.setRefreshing(true);
            if (MediaTypes.usesDocumentTree()) {
                if (hasPersistedUriPermission(this.statusDirRelativePath)) {
                    this.treeUri = Uri.parse(buildTreeUri(this.statusDirRelativePath));
                    new TreeLoadTask().execute(new Void[0]);
                } else {
                    this.swipeRefreshLayout.setRefreshing(false);
                }
            } else if (hasMediaPermission()) {
                new FileLoadTask().execute(new Void[0]);
            } else {
                this.swipeRefreshLayout.setRefreshing(false);
            }
            // A custom toast from status_toast_layout that shows the refreshed message with the
            // title, placed 90 dp above the bottom edge.
            Toast toast = new Toast(this.activity);
            toast.setDuration(Toast.LENGTH_LONG);
            View toastView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.status_toast_layout, null);
            ((TextView) toastView.findViewById(R.id.toast_msg)).setText(getString(R.string.statusRefreshed) + " " + this.title + " " + getString(R.string.statuses));
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, StatusUtils.dpToPx(this.activity, 90));
            toast.setView(toastView);
            toast.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result for request code 243 is handled; any other code, or a cancelled
        // chooser, does nothing here.
        if (requestCode == 243 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                this.treeUri = intent.getData();
                try {
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so only read access is persisted
                    // for the chosen tree.
                    this.activity.getContentResolver().takePersistableUriPermission(this.treeUri, 1);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    // If persisting fails, read and persistable access are granted to this app's
                    // own package. The grant is then taken again with only the read and write bits
                    // (mask 3) from the result intent's flags.
                    try {
                        this.activity.grantUriPermission(getActivity().getPackageName(), this.treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    } catch (IllegalArgumentException unused) {
                        this.activity.grantUriPermission(getActivity().getPackageName(), this.treeUri, 1);
                    }
                    this.activity.getContentResolver().takePersistableUriPermission(this.treeUri, intent.getFlags() & 3);
                }
                // Clears the pending flag so loadStatuses may offer the dialog again, then calls
                // populateStatusFolders on StatusesFragment.instance.
                this.pendingTreeRequest = false;
                StatusesFragment.instance.populateStatusFolders();
                new Handler().postDelayed(() -> {
                }, 1000);
                return;
            }
            // A successful result with no data shows a short toast and records a Crashlytics key.
            Toast.makeText(this.activity, "Result Null", Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().setCustomKey("HomeStatusListFragment", "Result Null");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an AppCompatActivity host is kept. onDetach sets it back to null, and most methods
        // check for null before using it.
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The arguments must be present and carry TITLE and INDEX; a missing bundle throws here.
        title = getArguments().getString("TITLE");
        folderIndex = getArguments().getInt("INDEX");
        analytics = FirebaseAnalytics.getInstance(this.activity);
        this.rootView = inflater.inflate(R.layout.fragment_status_list, parent, false);
        this.progressBar = this.rootView.findViewById(R.id.prog_files);
        this.recyclerView = this.rootView.findViewById(R.id.gv_downloads);
        this.swipeRefreshLayout = this.rootView.findViewById(R.id.sw_status_list);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.emptyLayout = this.rootView.findViewById(R.id.emptyLayout);
        this.noAccessLayout = this.rootView.findViewById(R.id.noAccessLayout);
        this.headerText = this.rootView.findViewById(R.id.tvNoStatus);
        this.grantAccessButton = this.rootView.findViewById(R.id.tvGrantAccess);
        // Appends the folder title to the empty-state text.
        headerText.append(" " + title);
        AdManager.applyEdgeToEdgeInsets(this.activity);
        // Lays the rows out as a two-column grid.
        recyclerView.setLayoutManager(new WrapGridLayoutManager(this.activity, 2));
        // Turns off splitting touches across child rows, so two fingers cannot tap two rows at the
        // same moment.
        recyclerView.setMotionEventSplittingEnabled(false);
        // In tree mode the button opens the folder chooser. Otherwise it checks storage access and
        // shows a toast when checkStoragePermission returns true.
        this.grantAccessButton.setOnClickListener(view -> {
            StatusUtils.animateView(this.activity, view);
            StatusUtils.disableViewTemporarily(view);
            if (MediaTypes.usesDocumentTree()) {
                openTreeChooser(this.statusDirRelativePath);
            } else if (checkStoragePermission()) {
                Toast.makeText(this.activity, this.activity.getString(R.string.permissionalreadygranted), Toast.LENGTH_SHORT).show();
            }
        });
        this.files = new ArrayList();
        // Each known title label maps to one status folder. Most absolute paths are the external
        // storage root followed by the relative path; for example, root "/R" and "/X/.Statuses/"
        // give "/R/X/.Statuses/". The three labels with fixed /storage paths hold the same string
        // in both fields.
        if (this.title.equals(WhatsAppConstants.whatsAppLabel)) {
            this.statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";
            this.statusDirRelativePath = "/WhatsApp/Media/.Statuses/";
        } else if (this.title.equals(WhatsAppConstants.whatsappLabel)) {
            this.statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
            this.statusDirRelativePath = "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
        } else if (this.title.equals(WhatsAppConstants.waBusinessLowerLabel)) {
            this.statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses/";
            this.statusDirRelativePath = "/WhatsApp Business/Media/.Statuses/";
        } else if (this.title.equals(WhatsAppConstants.waBusinessLabel)) {
            this.statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/";
            this.statusDirRelativePath = "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/";
        } else if (this.title.equals(WhatsAppConstants.gbWhatsAppLabel)) {
            this.statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GBWhatsApp/Media/.Statuses/";
            this.statusDirRelativePath = "/GBWhatsApp/Media/.Statuses/";
        } else if (this.title.equals(WhatsAppConstants.parallelLiteLabel)) {
            this.statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/parallel_lite/0/WhatsApp/Media/.Statuses/";
            this.statusDirRelativePath = "/parallel_lite/0/WhatsApp/Media/.Statuses/";
        } else if (this.title.equals(WhatsAppConstants.parallelLiteLowerLabel)) {
            this.statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/parallel_intl/0/WhatsApp/Media/.Statuses/";
            this.statusDirRelativePath = "/parallel_intl/0/WhatsApp/Media/.Statuses/";
        } else if (this.title.equals(WhatsAppConstants.dualWhatsAppSuffixLabel)) {
            this.statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DualApp/WhatsApp/Media/.Statuses/";
            this.statusDirRelativePath = "/DualApp/WhatsApp/Media/.Statuses/";
        } else if (this.title.equals(WhatsAppConstants.dualWhatsAppLabel)) {
            this.statusDirPath = "/storage/emulated/999/WhatsApp/Media/.Statuses/";
            this.statusDirRelativePath = "/storage/emulated/999/WhatsApp/Media/.Statuses/";
        } else if (this.title.equals(WhatsAppConstants.dualWhatsappLabelLower)) {
            this.statusDirPath = "/storage/ace-999/WhatsApp/Media/.Statuses/";
            this.statusDirRelativePath = "/storage/ace-999/WhatsApp/Media/.Statuses/";
        } else if (this.title.equals(WhatsAppConstants.dualWhatsappSuffixLabel)) {
            this.statusDirPath = "/storage/ace-999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
            this.statusDirRelativePath = "/storage/ace-999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
        } else if (this.title.equals(WhatsAppConstants.duaLWhatsappLabel)) {
            this.statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DualApp/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
            this.statusDirRelativePath = "/DualApp/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.mediaPermissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"};
        }
        // When every value in the map is true, the list reloads if read access holds, and
        // noAccessLayout is shown in tree mode without a grant; an empty map counts as all
        // granted. Any false value shows a toast and opens this app's settings page.
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            boolean allGranted = true;
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) result).entrySet()) {
                if (!(Boolean) entry.getValue()) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                if (hasMediaPermission()) {
                    new FileLoadTask().execute(new Void[0]);
                }
                if (MediaTypes.usesDocumentTree() && !hasPersistedUriPermission(statusDirRelativePath)) {
                    noAccessLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            Toast.makeText(activity, getString(R.string.msgpermissiondenied), Toast.LENGTH_LONG).show();
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri fromParts = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(fromParts);
            startActivity(intent);
        });
        // Used by Download when media access is missing on API 33 and above. Once every permission
        // is granted it runs the same copy flow as the Download item; otherwise it opens this
        // app's settings page.
        this.downloadPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback() {

            @Override
            public void onActivityResult(Object obj) {
                handleResult((Map) obj);
            }

            private void handleResult(Map map) {
                boolean allGranted = true;
                for (Map.Entry value : (Set<Map.Entry>) map.entrySet()) {
                    if (!(Boolean) value.getValue()) {
                        allGranted = false;
                    }
                }
                if (allGranted) {
                    if (activity != null) {
                        progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
                        progressDialog.setTitle(activity.getString(R.string.downloading));
                        progressDialog.setMessage(activity.getString(R.string.pleasewait));
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setIndeterminateDrawable(activity.getResources().getDrawable(R.drawable.custom_progress_bar));
                        progressDialog.show();
                    }
                    new BackgroundTask() {

                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void doInBackground() {
                            // Copies whatever selectedPositions holds when the loop runs, so the
                            // selection made before the permission prompt must still be in place.
                            for (int i = 0; i < selectedPositions.size(); i++) {
                                int position = (Integer) selectedPositions.get(i);
                                if (position < adapter.items.size()) {
                                    Object obj = adapter.items.get(position);
                                    if (obj instanceof File) {
                                        File file = (File) obj;
                                        try {
                                            copyFileToGallery(file);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else if (obj instanceof Uri) {
                                        Uri uri = (Uri) obj;
                                        try {
                                            copyUriToGallery(uri);
                                        } catch (IOException e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onPostExecute() {
                            if (selectedActionMode != null) {
                                selectedActionMode.finish();
                            }
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (activity != null) {
                                Toast.makeText(activity, activity.getString(R.string.msgDownloaded), Toast.LENGTH_LONG).show();
                                StatusUtils.showRatingDialog(activity);
                            }
                        }
                    }.execute();
                    Bundle bundle = new Bundle();
                    bundle.putString("Click", "HomeStatusListFragment Screen Download Btn");
                    analytics.logEvent("Button", bundle);
                    return;
                }
                Toast.makeText(activity, getString(R.string.msgpermissiondenied), Toast.LENGTH_LONG).show();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                startActivity(intent);
            }
        });
        return this.rootView;
    }

    /**
     * Lists the children of the given tree document with three columns, read by index: 0 is the
     * document id, 1 the last-modified time and 2 the MIME type. Index 0 keeps JPEG and PNG, 1
     * keeps MP4, and any other index keeps every item whose MIME type is none of those three. Ids
     * ending in .nomedia are always skipped, and the result is sorted newest first.
     */
    public ArrayList queryTreeFiles(Activity activity, Uri uri) {
        ContentResolver contentResolver = activity.getContentResolver();
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        final ArrayList arrayList = new ArrayList();
        final HashMap map = new HashMap();
        try {
            Cursor cursorQuery = contentResolver.query(childrenUri, new String[]{"document_id", "last_modified", "mime_type"}, null, null, null);
            if (cursorQuery != null) {
                try {
                    while (cursorQuery.moveToNext()) {
                        String documentId = cursorQuery.getString(0);
                        // The child Uri is built under the same tree so the grant on the tree also
                        // covers reading it.
                        Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
                        if (!documentId.endsWith(".nomedia")) {
                            if (folderIndex == 0) {
                                if (cursorQuery.getString(2).equals("image/jpeg") || cursorQuery.getString(2).equals("image/png")) {
                                    arrayList.add(documentUri);
                                    map.put(documentUri, Long.valueOf(cursorQuery.getLong(1)));
                                }
                            } else if (folderIndex == 1) {
                                if (cursorQuery.getString(2).equals("video/mp4")) {
                                    arrayList.add(documentUri);
                                    map.put(documentUri, Long.valueOf(cursorQuery.getLong(1)));
                                }
                            } else if (!cursorQuery.getString(2).equals("image/jpeg") && !cursorQuery.getString(2).equals("image/png") && !cursorQuery.getString(2).equals("video/mp4")) {
                                arrayList.add(documentUri);
                                map.put(documentUri, Long.valueOf(cursorQuery.getLong(1)));
                            }
                        }
                    }
                } catch (Throwable th) {
                    try {
                        cursorQuery.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            }
            // On the normal path the cursor is closed after the loop.
            if (cursorQuery != null) {
                cursorQuery.close();
            }
        } catch (Exception exception) {
            // a failed query leaves the list as collected so far
        }
        // Sorts newest first: with times A=200 and B=100, compare(A, B) sees a positive compareTo
        // and returns -1, so A comes first. A null Uri, or one missing from the map, compares
        // equal.
        Comparator<Uri> comparator = new Comparator<Uri>() {

            public int compareByLastModified(Uri uri1, Uri uri2) {
                if (uri1 != null && uri2 != null) {
                    try {
                        Long l = (Long) map.get(uri1);
                        Long l2 = (Long) map.get(uri2);
                        if (!(l == null || l2 == null)) {
                            int iCompareTo = l.compareTo(l2);
                            if (iCompareTo > 0) {
                                return -1;
                            }
                            if (iCompareTo < 0) {
                                return 1;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return 0;
            }

            @Override
            public int compare(Uri uri1, Uri uri2) {
                return compareByLastModified(uri1, uri2);
            }
        };
        try {
            arrayList.sort(comparator);
        } catch (IllegalArgumentException e2) {
            FirebaseCrashlytics.getInstance().setCustomKey("Sorting", e2.getMessage() + "");
            e2.printStackTrace();
        }
        return arrayList;
    }

    @Override
    public void onDestroy() {
        // Stops the observer so no more reloads are posted after the fragment is destroyed.
        FileObserver directoryObserver = this.directoryObserver;
        if (directoryObserver != null) {
            directoryObserver.stopWatching();
        }
        super.onDestroy();
    }

    /**
     * Toggles i in selectedPositions and the row's selection badge, and shows the count as the action
     * mode title. With no action mode active the list is left unchanged, but it is still handed to
     * the adapter.
     */
    public void toggleSelection(int i, View view) {
        if (selectedActionMode != null) {
            if (selectedPositions.contains(i)) {
                // Integer.valueOf makes this remove the value i; remove(int) would remove the
                // element at index i instead.
                selectedPositions.remove(Integer.valueOf(i));
                view.findViewById(R.id.selected_badge).setVisibility(View.GONE);
            } else {
                selectedPositions.add(Integer.valueOf(i));
                view.findViewById(R.id.selected_badge).setVisibility(View.VISIBLE);
            }
            if (!selectedPositions.isEmpty()) {
                // The title shows how many rows are selected, or nothing once the last row is
                // unselected.
                selectedActionMode.setTitle(selectedPositions.size() + "");
            } else {
                selectedActionMode.setTitle("");
            }
        }
        // Runs even without an action mode, so the adapter always holds the current list object.
        adapter.selectedPositions = selectedPositions;
    }

    public void openTreeChooser(String relativePath) {
        // Starts the standard tree chooser at the folder given by buildSafUriForPath and marks the
        // request pending once it is launched; the result returns to onActivityResult under code
        // 243.
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        Uri uri = Uri.parse(buildSafUriForPath(relativePath));
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.putExtra("android.provider.extra.INITIAL_URI", uri);
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        startActivityForResult(intent, 243);
        this.pendingTreeRequest = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so callbacks that run after detach skip their UI work.
        activity = null;
    }

    /**
     * Adds each path part with a trailing %2F after the primary volume prefix. For example,
     * "/A/B/" splits into "", "A" and "B" (split drops trailing empty parts), giving
     * primary%3A%2FA%2FB%2F.
     */
    public String buildSafUriForPath(String relativePath) {
        String encoded = "content://com.android.externalstorage.documents/document/primary%3A";
        String[] parts = relativePath.split("/");
        for (String part : parts) {
            encoded += part + "%2F"; // %2F = /
        }
        return encoded;
    }

    /**
     * Joins the parts with %2F between them after the tree prefix. For example, "/A/B/" splits
     * into "", "A" and "B"; the empty first part adds nothing, giving primary%3A%2FA%2FB, which
     * the final replace turns into primary%3AA%2FB. That decodes to /tree/primary:A/B, the form
     * hasPersistedUriPermission matches against "/A/B/".
     */
    public String buildTreeUri(String relativePath) {
        String encoded = "content://com.android.externalstorage.documents/tree/primary%3A";

        String[] parts = relativePath.split("/");
        for (int i = 0; i < parts.length; i++) {
            if (i == 0) encoded += parts[i];
            else encoded += "%2F" + parts[i]; // %2F => "/" in hex encoded
        }

        // Drop the separator that directly follows the volume prefix
        return encoded.replaceAll("%3A%2F", "%3A");
    }

    public void refreshAdapter() {
        // Hands the current selection to the adapter and rebinds every row, so the selection
        // badges follow selectedPositions.
        adapter.selectedPositions = selectedPositions;
        adapter.notifyDataSetChanged();
    }

    public void scanMediaFile(File file) {
        // Asks the media scanner to index the saved file so gallery apps list it. A null MIME type
        // lets the scanner infer it, and no completion callback is used.
        MediaScannerConnection.scanFile(this.activity, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * AsyncTask runs doInBackground on a worker thread and runs onPreExecute and onPostExecute on
     * the UI thread. The folder listing therefore happens off the UI thread, and only the last
     * step touches views and files.
     */
    private class FileLoadTask extends AsyncTask<Void, Void, List> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress bar shows until onPostExecute hides it.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public List doInBackground(Void... voids) {

            File folder = new File(statusDirPath);
            List arrayList = new ArrayList();
            final Map map = new HashMap();
            // A path that is not a directory, or a listing that returns null, yields an empty
            // list.
            if (folder.isDirectory()) {
                File[] listFiles = folder.listFiles();
                if (listFiles != null) {

                    for (File file : listFiles) {
                        if (!file.getAbsolutePath().endsWith(".nomedia")) {
                            if (folderIndex == 0) {
                                if (MediaTypes.isImage(file)) {
                                    // lastModified is read once per file into the map, so every
                                    // comparison during the sort sees the same value even if a
                                    // file changes meanwhile.
                                    map.put(file, file.lastModified());
                                    arrayList.add(file);
                                }
                            } else if (folderIndex == 1) {
                                if (MediaTypes.isVideo(file)) {
                                    map.put(file, file.lastModified());
                                    arrayList.add(file);
                                }
                            } else if (MediaTypes.isAudio(file)) {
                                map.put(file, file.lastModified());
                                arrayList.add(file);
                            }
                        }
                    }
                }
            }
            Comparator<File> comparator = new Comparator<File>() {

                public int compareByLastModified(File file1, File file2) {
                    if (file1 != null && file2 != null) {
                        try {
                            // Sorts newest first: a later time returns -1, so that file goes
                            // ahead. A file missing from the map throws inside the try and
                            // compares equal.
                            int comparison = ((Long) map.get(file1)).compareTo((Long) map.get(file2));
                            if (comparison > 0) {
                                return -1;
                            }
                            if (comparison < 0) {
                                return 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return 0;
                }

                @Override
                public int compare(File file1, File file2) {
                    return compareByLastModified(file1, file2);
                }
            };

            try {
                // If the comparator breaks its contract, the sort throws IllegalArgumentException;
                // the message is recorded in Crashlytics and the list is returned in whatever
                // order it then holds.
                Collections.sort(arrayList, comparator);
            } catch (IllegalArgumentException e) {

                FirebaseCrashlytics.getInstance().setCustomKey("Sorting", e.getMessage() + "");
                e.printStackTrace();
            }
            return arrayList;
        }

        @Override
        public void onPostExecute(List list) {
            super.onPostExecute(list);
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            // Merge example: files [B, C] and a result [A, B, D] give [B] after retainAll. A is
            // then inserted at 0 and D at 1, leaving [A, D, B]. Items gone from disk drop out, new
            // ones go to the front in result order, and kept ones stay in place. An empty result
            // empties files and the adapter.
            if (list.isEmpty() && adapter != null) {
                files.clear();
                adapter.setItems(files);
            }
            if (!list.isEmpty()) {

                files.retainAll(list);
                int insertAt = 0;
                for (int i = 0; i < list.size(); i++) {
                    Object item = list.get(i);
                    if (!files.contains(item)) {
                        files.add(insertAt, item);
                        insertAt++;
                    }
                }
                // The adapter is created on the first non-empty load with files as its list, and
                // after that it is only handed the merged list.
                if (adapter == null) {
                    adapter = new StatusAdapter(activity, files, StatusListFragment.this);
                    recyclerView.setAdapter(adapter);

                } else {
                    adapter.setItems(files);
                }
                emptyLayout.setVisibility(View.GONE);
                noAccessLayout.setVisibility(View.GONE);
            } else if (hasMediaPermission()) {
                emptyLayout.setVisibility(View.VISIBLE);
                noAccessLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                noAccessLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the folder through the persisted tree grant; treeUri must be set before execute.
     */
    private class TreeLoadTask extends AsyncTask<Void, Void, List> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public List doInBackground(Void... voids) {
            ArrayList arrayList = new ArrayList();
            try {
                if (activity != null) {
                    // Builds the document Uri of the tree's root and lists its children. A
                    // detached fragment or a revoked grant gives an empty list.
                    return queryTreeFiles(activity, DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri)));
                }
                return arrayList;
            } catch (SecurityException e) {
                e.printStackTrace();
                return arrayList;
            }
        }

        @Override
        public void onPostExecute(List list) {
            super.onPostExecute(list);
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            // Same merge as FileLoadTask: an empty result clears files, and otherwise new items
            // are inserted at the front.
            if (list.isEmpty() && adapter != null) {
                files.clear();
                adapter.setItems(files);
            }
            if (!list.isEmpty()) {
                files.retainAll(list);
                int insertAt = 0;
                for (int i = 0; i < list.size(); i++) {
                    Object item = list.get(i);
                    if (!files.contains(item)) {
                        files.add(insertAt, item);
                        insertAt++;
                    }
                }
                if (adapter == null) {
                    adapter = new StatusAdapter(activity, files, StatusListFragment.this);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setItems(files);
                }
                emptyLayout.setVisibility(View.GONE);
                noAccessLayout.setVisibility(View.GONE);
            } else if (hasMediaPermission()) {
                emptyLayout.setVisibility(View.VISIBLE);
                noAccessLayout.setVisibility(View.GONE);
            } else {
                noAccessLayout.setVisibility(View.GONE);

                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
