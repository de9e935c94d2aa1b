package app.statuses;

import app.R;
import app.ui.StatusTabsAdapter;

import app.ads.MediaTypes;
import app.ads.PrefsManager;
import app.ads.StatusUtils;
import app.ads.WhatsAppConstants;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.legendmohe.slidingdrawabletablayout.SlidingDrawableTabLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * StatusesFragment
 *
 * This fragment:
 * - Lets the user select which WhatsApp-like app to scan (WhatsApp, Business, etc.)
 * - Keeps track of the current selection through PrefsManager
 * - Initializes the TabLayout + ViewPager with the tab titles for the selected app,
 *   adding an extra tab when the status folder holds other entries
 * - Chooses tab titles & icons based on what the status folder contains
 */
public class StatusesFragment extends Fragment {

    // Activity instance cast to our main UI container
    private AppCompatActivity activity;

    // Last attached instance of this fragment
    public static StatusesFragment instance;

    public static boolean grantDialogShowing = false;

    // UI controls for app selection
    private TextInputLayout ddl_field;
    private AutoCompleteTextView ddl;

    // Swipeable tabs & pager
    private SlidingDrawableTabLayout tabLayout;
    private ViewPager viewPager;

    // Current tab icons
    private Drawable[] tabicons = new Drawable[0];

    // Adapter (recreated after changing platform)
    private StatusTabsAdapter adapter;

    // List of platform directory labels found on device
    private List folders;

    // Preference key of the last selected platform index
    private String selectedIndexKey = "selected";

    // Firebase analytics instance
    private FirebaseAnalytics mFirebaseAnalytics;

    // Simple flag so we do not rebuild the list unnecessarily
    private boolean listCompleted = false;

    // Cancel button
    private ImageView cancelButton;

    // Media permissions requested on Android 13+
    private String[] MEDIA_PERMISSIONS;

    // Launcher for the multiple-permission request
    private ActivityResultLauncher<String[]> permissionLauncher;

    // On Android 13+ launches the media permission request; otherwise requests missing storage
    // permissions and returns false if such a request was started
    private boolean requestPermissions() {
        // MEDIA_PERMISSIONS is set in onCreateView only on this SDK level, so onCreateView must have run before this
        // branch. This path always returns true after launching the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(MEDIA_PERMISSIONS);
        } else {
            // If no activity is attached, both values stay -1, which is not PERMISSION_GRANTED, so
            // both permissions are requested.
            int hasWritePermission = -1, hasReadPermission = -1;
            if (activity != null) {
                hasWritePermission = activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                hasReadPermission = activity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            // Build list of only missing permissions
            List<String> permissions = new ArrayList<>();
            if (hasReadPermission != PackageManager.PERMISSION_GRANTED) permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasWritePermission != PackageManager.PERMISSION_GRANTED) permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (!permissions.isEmpty()) {
                // Request code 12 must match the check in onRequestPermissionsResult, which handles the result.
                requestPermissions(permissions.toArray(new String[permissions.size()]), 12);
                return false;
            }
        }

        // true means no storage request was started on this path.
        return true;
    }

    /**
     * resolvePath
     *
     * Determines the platform selected in the dropdown, stores its status path in
     * WhatsAppConstants.selectedStatusPath and returns:
     *   Pair.first  = absolute filesystem path of the status folder
     *   Pair.second = the path stored in WhatsAppConstants.selectedStatusPath
     */
    private Pair resolvePath() {
        // The label text is matched exactly against the constants; any other text, including an
        // empty field, falls through to the final branch.
        String selected = ddl.getText().toString();

        if (selected.equals(WhatsAppConstants.whatsAppLabel)) {
            WhatsAppConstants.selectedStatusPath = "/WhatsApp/Media/.Statuses/";
            return Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/WhatsApp/Media/.Statuses/", WhatsAppConstants.selectedStatusPath);
        } else if (selected.equals(WhatsAppConstants.whatsappLabel)) {
            WhatsAppConstants.selectedStatusPath = "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
            return Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/", WhatsAppConstants.selectedStatusPath);
        } else if (selected.equals(WhatsAppConstants.waBusinessLowerLabel)) {
            WhatsAppConstants.selectedStatusPath = "/WhatsApp Business/Media/.Statuses/";
            return Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/WhatsApp Business/Media/.Statuses/", WhatsAppConstants.selectedStatusPath);
        } else if (selected.equals(WhatsAppConstants.waBusinessLabel)) {
            WhatsAppConstants.selectedStatusPath = "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/";
            return Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/", WhatsAppConstants.selectedStatusPath);
        } else if (selected.equals(WhatsAppConstants.gbWhatsAppLabel)) {
            WhatsAppConstants.selectedStatusPath = "/GBWhatsApp/Media/.Statuses/";
            return Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/GBWhatsApp/Media/.Statuses/", WhatsAppConstants.selectedStatusPath);
        } else if (selected.equals(WhatsAppConstants.parallelLiteLabel)) {
            WhatsAppConstants.selectedStatusPath = "/parallel_lite/0/WhatsApp/Media/.Statuses/";
            return Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/parallel_lite/0/WhatsApp/Media/.Statuses/", WhatsAppConstants.selectedStatusPath);
        } else if (selected.equals(WhatsAppConstants.parallelLiteLowerLabel)) {
            WhatsAppConstants.selectedStatusPath = "/parallel_intl/0/WhatsApp/Media/.Statuses/";
            return Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/parallel_intl/0/WhatsApp/Media/.Statuses/", WhatsAppConstants.selectedStatusPath);
        } else if (selected.equals(WhatsAppConstants.dualWhatsAppSuffixLabel)) {
            WhatsAppConstants.selectedStatusPath = "/DualApp/WhatsApp/Media/.Statuses/";
            return Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/DualApp/WhatsApp/Media/.Statuses/", WhatsAppConstants.selectedStatusPath);
        } else if (selected.equals(WhatsAppConstants.dualWhatsAppLabel)) {
            // For these three labels both halves of the Pair are the same absolute path. For every
            // other label, second is only the suffix appended to the external storage path.
            WhatsAppConstants.selectedStatusPath = "/storage/emulated/999/WhatsApp/Media/.Statuses/";
            return Pair.create("/storage/emulated/999/WhatsApp/Media/.Statuses/",
                    "/storage/emulated/999/WhatsApp/Media/.Statuses/");
        } else if (selected.equals(WhatsAppConstants.dualWhatsappLabelLower)) {
            WhatsAppConstants.selectedStatusPath = "/storage/ace-999/WhatsApp/Media/.Statuses/";
            return Pair.create("/storage/ace-999/WhatsApp/Media/.Statuses/",
                    "/storage/ace-999/WhatsApp/Media/.Statuses/");
        } else if (selected.equals(WhatsAppConstants.dualWhatsappSuffixLabel)) {
            WhatsAppConstants.selectedStatusPath = "/storage/ace-999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
            return Pair.create("/storage/ace-999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/",
                    "/storage/ace-999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/");
        } else if (selected.equals(WhatsAppConstants.duaLWhatsappLabel)) {
            WhatsAppConstants.selectedStatusPath = "/DualApp/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
            return Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/DualApp/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/", WhatsAppConstants.selectedStatusPath);
        } else {
            // This is the default for unmatched text and gives the same result as whatsAppLabel.
            // For example, first is "<external storage>/WhatsApp/Media/.Statuses/" and second is
            // "/WhatsApp/Media/.Statuses/".
            WhatsAppConstants.selectedStatusPath = "/WhatsApp/Media/.Statuses/";
            return Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/WhatsApp/Media/.Statuses/", WhatsAppConstants.selectedStatusPath);
        }
    }

    // Determine whether we already have permissions required (different logic for Android 13+)
    private boolean hasPermission() {
        if (activity != null) {
            // On this SDK level all three media permissions must be granted; any one missing gives
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                int readMediaImages = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
                int readMediaVideo = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_VIDEO);
                int readMediaAudio = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_AUDIO);

                return readMediaImages == PackageManager.PERMISSION_GRANTED &&
                        readMediaVideo == PackageManager.PERMISSION_GRANTED &&
                        readMediaAudio == PackageManager.PERMISSION_GRANTED;
            } else {
                // Below it, only READ_EXTERNAL_STORAGE is required; the write permission is not
                // checked here.
                int readMediaStorage = activity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (readMediaStorage == PackageManager.PERMISSION_GRANTED) return true;
            }
        }
        // A detached fragment, with a null activity, always reports no permission.
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Mirrors this page's visibility into WhatsAppConstants.statusPageVisible
        if (isVisibleToUser) {
            // statusPageVisible always equals the last isVisibleToUser value passed in.
            WhatsAppConstants.statusPageVisible = true;
        } else {
            WhatsAppConstants.statusPageVisible = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                   int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only used for legacy (pre-13) permission flow
        if (requestCode == 12) {
            // The folder list is rebuilt whatever the user answered; when nothing was granted, the
            // listings simply find fewer folders.
            refreshStatusFolders();
            // The toast shows when the read access that the lists need is still missing after
            // the answer, whichever of the two permissions were asked for.
            if (!hasPermission()) {
                Toast.makeText(activity, getString(R.string.failed_to_store_permission), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Builds the folder list once: directly on Android 11+ (document tree access),
    // otherwise after checking or requesting permissions
    @Override
    public void onResume() {
        super.onResume();

        // listCompleted is set only by the two list builders. While permissions are still missing
        // it stays false, so the next onResume call checks again.
        if (!listCompleted) {
            // On Android 11+ (document tree access), the list is built by file existence and the SAF
            // check, without any runtime-permission check.
            if (MediaTypes.usesDocumentTree()) {
                populateStatusFolders();
            } else {
                if (hasPermission()) {
                    refreshStatusFolders();
                } else {
                    // The return value is not used; a granted result arrives later through the
                    // launcher callback or onRequestPermissionsResult.
                    requestPermissions();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * populateStatusFolders
     *
     * Used on Android 11+ (document tree access); scans known paths by file existence.
     * Steps:
     *  - Build a list of labels for all platforms existing on device
     *  - Select previous platform if saved; else fallback to first
     *  - Build tab titles, adding the extra tab when the folder (queried through SAF)
     *    holds entries other than .nomedia
     *  - Pick icons accordingly
     *  - Hook up dropdown selection to recreate the pager adapter
     */
    public void populateStatusFolders() {
        // Collect available platform labels based on .Statuses existence
        folders = new ArrayList();

        // Every probe is relative to getExternalStorageDirectory(), and existence alone is enough.
        // The label order here fixes the indices that the saved "selected" value refers to.
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/WhatsApp Business/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.waBusinessLowerLabel);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.waBusinessLabel);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.whatsappLabel);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.whatsAppLabel);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/parallel_lite/0/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.parallelLiteLabel);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/parallel_intl/0/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.parallelLiteLowerLabel);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/GBWhatsApp/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.gbWhatsAppLabel);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/DualApp/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.dualWhatsAppSuffixLabel);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/DualApp/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.duaLWhatsappLabel);
        }

        listCompleted = true;
        // This guarantees at least one label, so platformsArray[0] below always exists.
        if (folders.size() <= 0) {
            folders.add(WhatsAppConstants.whatsAppLabel);
        }

        // Selected previous platform index
        String[] platformsArray = (String[]) folders.toArray(new String[0]);
        // The saved value is an index, not a label. It is validated only against the current array
        // length, and out-of-range values fall back to index 0.
        final int selectedItem = PrefsManager.getInstance(activity).getInt(selectedIndexKey, 0);

        // Apply selection
        if (selectedItem < platformsArray.length) {
            ddl.setText(platformsArray[selectedItem]);
            PrefsManager.getInstance(activity).putString("SELECTED_WP", platformsArray[selectedItem]);
        } else {
            ddl.setText(platformsArray[0]);
            PrefsManager.getInstance(activity).putString("SELECTED_WP", platformsArray[0]);
        }

        // Show platform dropdown + style it
        if (platformsArray.length > 1) {
            // The dropdown is shown only when there is a choice to make; with a single label it
            // stays GONE but still holds that label.
            ArrayAdapter<String> ddl_adapter = new ArrayAdapter<>(activity, R.layout.dropdown_item, platformsArray);
            ddl.setAdapter(ddl_adapter);
            ddl.setDropDownBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(activity.getResources(), R.drawable.dd_bg, null));
            ddl_field.setVisibility(View.VISIBLE);
        } else {
            ddl_field.setVisibility(View.GONE);
        }

        // TYPE_NULL keeps the field from taking typed text, so its content only comes from setText
        // or the dropdown.
        ddl.setInputType(InputType.TYPE_NULL);

        // Build the tab titles + icons for the currently selected platform
        final List<String> fragmentTitleList = new ArrayList<>();
        fragmentTitleList.add(activity.getString(R.string.label_home_status_tab_fragment_status_tab));
        fragmentTitleList.add(activity.getString(R.string.label_saved_status_tab_fragment));

        // Check through SAF whether `.Statuses` holds entries other than .nomedia
        Uri waStatusDirectoryUri = DocumentsContract.buildDocumentUriUsingTree(
                Uri.parse(StatusUtils.toSafTreeUri((String) resolvePath().second)),
                DocumentsContract.getTreeDocumentId(Uri.parse(StatusUtils.toSafTreeUri((String) resolvePath().second))));

        // The URI built above comes from resolvePath(), which reads ddl's text and overwrites
        // WhatsAppConstants.selectedStatusPath. It must therefore run after the selection is
        // applied to ddl; resolvePath() is also called twice there, setting the same value both
        // times.
        if (hasDocumentStatuses(activity, waStatusDirectoryUri)) {
            fragmentTitleList.add(activity.getString(R.string.old_status_tab_fragment));
            // tabicons must have the same length as the title list: 4 entries with the extra tab,
            // 3 without. The order is downloaded, saved, [old], then recent, matching the titles.
            tabicons = new Drawable[]{
                    activity.getResources().getDrawable(R.drawable.downloaded_tab_ico),
                    activity.getResources().getDrawable(R.drawable.saved_tab_icon),
                    activity.getResources().getDrawable(R.drawable.old_tab_icon),
                    activity.getResources().getDrawable(R.drawable.recent_status_tab_icon)
            };
        } else {
            tabicons = new Drawable[]{
                    activity.getResources().getDrawable(R.drawable.downloaded_tab_ico),
                    activity.getResources().getDrawable(R.drawable.saved_tab_icon),
                    activity.getResources().getDrawable(R.drawable.recent_status_tab_icon)
            };
        }
        // The preferences title is always last, so the extra tab, when present, lands at index 2.
        fragmentTitleList.add(activity.getString(R.string.title_preferences));


        // When user picks a different platform from dropdown, rebuild pager adapter
        ddl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // setSelection(0) moves the text cursor to the start of the selected label.
                ddl.setSelection(0);

                // Open action modes are finished before the adapter is replaced, so no selection
                // mode stays open over pages that are about to be replaced.
                if (StatusListFragment.selectedActionMode != null) {
                    StatusListFragment.selectedActionMode.finish();
                }
                if (DownloadedStatusFragment.actionMode != null) {
                    DownloadedStatusFragment.actionMode.finish();
                }
                if (OldStatusListFragment.actionMode != null) {
                    OldStatusListFragment.actionMode.finish();
                }

                // position indexes the same platformsArray captured when this listener was set, so
                // the saved index matches what getInt(selectedIndexKey, 0) will read next time.
                if (position < platformsArray.length) {
                    // The title list built for the initially selected platform is reused as is;
                    // the extra-tab check is not repeated for the newly picked platform.
                    adapter = new StatusTabsAdapter(getChildFragmentManager(), fragmentTitleList, platformsArray[position]);
                    viewPager.setAdapter(adapter);
                    PrefsManager.getInstance(activity).putInt(selectedIndexKey, position);
                    PrefsManager.getInstance(activity).putString("SELECTED_WP", platformsArray[position]);
                }
            }
        });

        // Initial pager (using previously-saved selection, else first item)
        if (selectedItem < platformsArray.length) {
            adapter = new StatusTabsAdapter(getChildFragmentManager(), fragmentTitleList, platformsArray[selectedItem]);
        } else {
            adapter = new StatusTabsAdapter(getChildFragmentManager(), fragmentTitleList, platformsArray[0]);
        }
        viewPager.setAdapter(adapter);

        // Enable sliding drawable tab layout and sync with ViewPager
        tabLayout.setupWithViewPager(viewPager);

        // When a tab is selected, finish any open action modes and show its pager item
        tabLayout.setOnTabSelectedListener(new SlidingDrawableTabLayout.c_2() {
            @Override
            public void a(SlidingDrawableTabLayout.f_2 tab) {
                // no-op
            }

            @Override
            public void b(SlidingDrawableTabLayout.f_2 tab) {
                if (StatusListFragment.selectedActionMode != null) {
                    StatusListFragment.selectedActionMode.finish();
                }
                if (DownloadedStatusFragment.actionMode != null) {
                    DownloadedStatusFragment.actionMode.finish();
                }
                if (OldStatusListFragment.actionMode != null) {
                    OldStatusListFragment.actionMode.finish();
                }
                viewPager.setCurrentItem(tab.j());
            }

            @Override
            public void c(SlidingDrawableTabLayout.f_2 tab) {
                // no-op
            }
        });
    }

    /**
     * refreshStatusFolders
     *
     * Adds the labels of known status folders found on the device (the main ones only when
     * they have entries), then rebuilds the dropdown + pager using a file-based check for the
     * extra tab. Called once permissions are granted or the legacy request is answered.
     */
    public void refreshStatusFolders() {
        // Labels are appended to whatever folders already holds; folders is only reset in onCreateView and
        // populateStatusFolders.
        File businessDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/WhatsApp Business/Media/.Statuses/");
        if (businessDir.exists()) {
            // For these four paths the folder must also list at least one entry. list() returns
            // null when the directory can't be read, and then the label is not added.
            String[] businessEntries = businessDir.list();
            if (businessEntries != null && businessEntries.length > 0) {
                folders.add(WhatsAppConstants.waBusinessLowerLabel);
            }
        }

        File businessMediaDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/");
        if (businessMediaDir.exists()) {
            String[] businessMediaEntries = businessMediaDir.list();
            if (businessMediaEntries != null && businessMediaEntries.length > 0) {
                folders.add(WhatsAppConstants.waBusinessLabel);
            }
        }

        File whatsAppMediaDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/");
        if (whatsAppMediaDir.exists()) {
            String[] whatsAppMediaEntries = whatsAppMediaDir.list();
            if (whatsAppMediaEntries != null && whatsAppMediaEntries.length > 0) {
                folders.add(WhatsAppConstants.whatsappLabel);
            }
        }

        File whatsAppDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/WhatsApp/Media/.Statuses/");
        if (whatsAppDir.exists()) {
            String[] whatsAppEntries = whatsAppDir.list();
            if (whatsAppEntries != null && whatsAppEntries.length > 0) {
                folders.add(WhatsAppConstants.whatsAppLabel);
            }
        }

        // From here on, existence alone is enough, as in populateStatusFolders.
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/parallel_lite/0/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.parallelLiteLabel);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/parallel_intl/0/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.parallelLiteLowerLabel);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/GBWhatsApp/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.gbWhatsAppLabel);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/DualApp/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.dualWhatsAppSuffixLabel);
        }
        // These three absolute paths do not sit under getExternalStorageDirectory(). They are
        // probed only here, not in populateStatusFolders.
        if (new File("/storage/emulated/999/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.dualWhatsAppLabel);
        }
        if (new File("/storage/ace-999/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.dualWhatsappLabelLower);
        }
        if (new File("/storage/ace-999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.dualWhatsappSuffixLabel);
        }

        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/DualApp/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(WhatsAppConstants.duaLWhatsappLabel);
        }

        listCompleted = true;
        if (folders.size() <= 0) {
            folders.add(WhatsAppConstants.whatsAppLabel);
        }

        // Select stored index (saved by the dropdown listener under the same key)
        String[] platformsArray = (String[]) folders.toArray(new String[0]);
        // This is an index into platformsArray, whose order depends on which folders exist right
        // now. If that set changes, the same saved index can name another label. For example, with
        // 3 saved and only 2 labels, the first label is used.
        final int selectedItem = PrefsManager.getInstance(activity).getInt(selectedIndexKey, 0);

        if (selectedItem < platformsArray.length) {
            ddl.setText(platformsArray[selectedItem]);
            PrefsManager.getInstance(activity).putString("SELECTED_WP", platformsArray[selectedItem]);
        } else {
            ddl.setText(platformsArray[0]);
            PrefsManager.getInstance(activity).putString("SELECTED_WP", platformsArray[0]);
        }

        // Dropdown + style
        if (platformsArray.length > 1) {
            ArrayAdapter<String> ddl_adapter = new ArrayAdapter<>(activity, R.layout.dropdown_item, platformsArray);
            ddl.setAdapter(ddl_adapter);
            ddl.setDropDownBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(activity.getResources(), R.drawable.dd_bg, null));
            ddl_field.setVisibility(View.VISIBLE);
        } else {
            ddl_field.setVisibility(View.GONE);
        }

        // Build tab titles and icons
        final List<String> fragmentTitleList = new ArrayList<>();
        fragmentTitleList.add(activity.getString(R.string.label_home_status_tab_fragment_status_tab));
        fragmentTitleList.add(activity.getString(R.string.label_saved_status_tab_fragment));

        // Unlike populateStatusFolders, this check lists files by path and asks MediaTypes whether
        // any is supported media, instead of querying through SAF.
        if (hasStatusFiles((String) resolvePath().first)) {
            fragmentTitleList.add(activity.getString(R.string.old_status_tab_fragment));
            tabicons = new Drawable[]{
                    activity.getResources().getDrawable(R.drawable.downloaded_tab_ico),
                    activity.getResources().getDrawable(R.drawable.saved_tab_icon),
                    activity.getResources().getDrawable(R.drawable.old_tab_icon),
                    activity.getResources().getDrawable(R.drawable.recent_status_tab_icon)
            };
        } else {
            try {
                fragmentTitleList.remove(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tabicons = new Drawable[]{
                    activity.getResources().getDrawable(R.drawable.downloaded_tab_ico),
                    activity.getResources().getDrawable(R.drawable.saved_tab_icon),
                    activity.getResources().getDrawable(R.drawable.recent_status_tab_icon)
            };
        }
        // The titles now number 3 or 4, the same count as tabicons set just above.
        fragmentTitleList.add(activity.getString(R.string.title_preferences));

        // Rebuild pager/tabs when platform changes
        ddl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ddl.setSelection(0);

                if (StatusListFragment.selectedActionMode != null) {
                    StatusListFragment.selectedActionMode.finish();
                }
                if (DownloadedStatusFragment.actionMode != null) {
                    DownloadedStatusFragment.actionMode.finish();
                }
                if (OldStatusListFragment.actionMode != null) {
                    OldStatusListFragment.actionMode.finish();
                }

                // The saved index and label are written only for a position inside the array
                // captured at build time.
                if (position < platformsArray.length) {
                    adapter = new StatusTabsAdapter(getChildFragmentManager(), fragmentTitleList, platformsArray[position]);
                    viewPager.setAdapter(adapter);
                    // Tabs are re-linked to the pager after each adapter swap, so they reflect the
                    // new adapter.
                    tabLayout.setupWithViewPager(viewPager);
                    PrefsManager.getInstance(activity).putInt(selectedIndexKey, position);
                    PrefsManager.getInstance(activity).putString("SELECTED_WP", platformsArray[position]);
                }
            }
        });

        ddl.setInputType(InputType.TYPE_NULL); // Prevent keyboard popup

        // Initial pager/tabs (saved selection, else first item)
        if (selectedItem < platformsArray.length) {
            adapter = new StatusTabsAdapter(getChildFragmentManager(), fragmentTitleList, platformsArray[selectedItem]);
        } else {
            adapter = new StatusTabsAdapter(getChildFragmentManager(), fragmentTitleList, platformsArray[0]);
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);


        tabLayout.setOnTabSelectedListener(new SlidingDrawableTabLayout.c_2() {
            public void a(SlidingDrawableTabLayout.f_2 tab) {
            }

            public void b(SlidingDrawableTabLayout.f_2 tab) {
                // This listener only switches pages; unlike the one in populateStatusFolders, it
                // leaves open action modes as they are.
                viewPager.setCurrentItem(tab.j());
            }

            public void c(SlidingDrawableTabLayout.f_2 tab) {
            }
        });
    }

    /**
     * SAF variant: check if any entry other than .nomedia exists directly inside the target
     * `.Statuses` folder.
     */
    public boolean hasDocumentStatuses(Activity activity, Uri directoryUri) {
        // The activity parameter shadows the field, so the caller's instance is used here.
        ContentResolver resolver = activity.getContentResolver();
        Uri docsUri = DocumentsContract.buildChildDocumentsUriUsingTree(directoryUri,
                DocumentsContract.getDocumentId(directoryUri));
        try (Cursor cursor = resolver.query(docsUri, new String[]{
                        DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                        DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                        DocumentsContract.Document.COLUMN_MIME_TYPE},
                null, null, null)) {
            // Only direct children of the tree document are listed; entries inside subfolders are
            // not examined.
            while (cursor.moveToNext()) {
                // Column 0 is COLUMN_DOCUMENT_ID, matching the projection order above; a document
                // whose ID ends in ".nomedia" is ignored.
                if (cursor.getString(0).endsWith(".nomedia")) continue;

                // Column 2 is COLUMN_MIME_TYPE. JPEG and MP4 entries count, as does an entry of
                // any other kind.
                if (cursor.getString(2).equals("image/jpeg")) return true;

                if (cursor.getString(2).equals("video/mp4")) return true;

                return true; // found an entry of another kind
            }
        } catch (Exception e) {
            // Any failure makes the result false. This includes a null cursor (moveToNext throws
            // inside the try) and a row whose MIME type is null (equals is called on it).
            return false; // treat as none if query fails
        }
        return false;
    }

    // Check if the folder directly holds any supported media file other than .nomedia (file-based check)
    public boolean hasStatusFiles(String path) {
        File directory = new File(path);

        // A missing path or a plain file gives false, as does a directory whose listing is null.
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Only direct children are checked; a ".nomedia" marker never counts as a
                    // status file.
                    if (file.getAbsolutePath().endsWith(".nomedia")) continue;

                    if (MediaTypes.isSupportedMedia(file)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    // Keep reference to Activity and this fragment
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity and instance are set only when the context is an AppCompatActivity; otherwise activity stays
        // null and the later null checks take effect.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
            instance = this;
        }
    }

    // Inflate main status shell UI and configure platform selector + tabs
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_status_tab, container, false);

        viewPager = (ViewPager) v.findViewById(R.id.viewPager);
        tabLayout = (SlidingDrawableTabLayout) v.findViewById(R.id.tab_layout);
        cancelButton = (ImageView) v.findViewById(R.id.btn_cancel);
        ddl = (AutoCompleteTextView) v.findViewById(R.id.ddl_1);
        ddl_field = (TextInputLayout) v.findViewById(R.id.ddl_01);

        // Keep neighbouring pages in memory
        viewPager.setOffscreenPageLimit(5);

        folders = new ArrayList();
        // These four default icons are replaced once a folder list is built.
        tabicons = new Drawable[]{
                activity.getResources().getDrawable(R.drawable.downloaded_tab_ico),
                activity.getResources().getDrawable(R.drawable.saved_tab_icon),
                activity.getResources().getDrawable(R.drawable.old_tab_icon),
                activity.getResources().getDrawable(R.drawable.recent_status_tab_icon)
        };

        // Cancel button click handling
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusUtils.animateView(activity, v);
                StatusUtils.disableViewTemporarily(v);
            }
        });

        // Firebase analytics init; log open screen
        if (activity != null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle params = new Bundle();

            params.putString("PageView", "HomeStatusTabFragment Screen");
            mFirebaseAnalytics.logEvent("Details", params);
        }

        // Media permissions by SDK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Below this SDK level MEDIA_PERMISSIONS stays null; it is only read on the same SDK
            // branch in requestPermissions.
            MEDIA_PERMISSIONS = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO
            };
        }


        // Multiple-permission request; refresh only when every permission was granted
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions ->
        {
            // An empty result map leaves result true, so it counts as fully granted.
            boolean result = true;
            for (Map.Entry<String, Boolean> entry : permissions.entrySet()) {
                if (!entry.getValue()) {
                    result = false;
                }
            }
            // The folders are rebuilt only when every requested permission was granted; a single
            // denial shows the toast instead.
            if (result) {
                refreshStatusFolders();
            } else {
                Toast.makeText(activity, getString(R.string.failed_to_store_permission), Toast.LENGTH_LONG).show();
            }
        });

        return v;
    }

    // Avoid memory leaks/back references
    @Override
    public void onDetach() {
        super.onDetach();
        // After this, the methods that check activity for null treat the fragment as detached.
        activity = null;
    }
}
