/*
 * Shows one status item, either an image or a video, and lets the user share it, send it to a
 * single fixed app package or save a copy into the save folder. The fragment arguments give a path
 * and two flags. The path becomes either a plain File or, in document-tree mode for newer items, a
 * content URI built by uriFromPath. Images go to a zoomable view and videos to an embedded player,
 * which in URI mode first needs a temp-file copy made off the main thread. Saving runs in one of
 * two AsyncTasks: each copies the item to a timestamped file, asks the media scanner to index it
 * and then calls the ViewReadyListener, while the activity reference is held only from onAttach to
 * onDetach.
 */
package app.statuses;

import app.ads.MediaTypes;
import app.ads.PrefsManager;
import app.ads.StatusUtils;
import app.ads.WhatsAppConstants;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import cn.jzvd.JzvdStd;

import com.galrifen.status.saver.R;
import com.galrifen.status.saver.util.MyStatusApp;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.activity.result.ActivityResultLauncher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaViewerFragment extends Fragment {
    private PhotoView photoView;
    private JzvdStd videoPlayer;
    private ImageView shareButton;
    private ImageView downloadButton;
    private ImageView whatsAppButton;
    /**
     * Set only in file mode, that is when the tree API is off or the item is older; a non-null
     * value selects file-based display, sharing through shareMedia and SaveFileTask.
     */
    private File mediaFile;
    /**
     * Set only when mediaFile stayed null, from uriFromPath(mediaPath); the tree-mode share and
     * save paths read it, and the share helpers build a URI from the path when it is null.
     */
    private Uri mediaUri;
    /**
     * Held between onAttach and onDetach and null otherwise, so background callbacks test it
     * before using resources or showing UI.
     */
    private AppCompatActivity activity;
    private ViewGroup rootView;
    /**
     * Called with rootView after each save task finishes, but only while the activity is attached
     * and not finishing.
     */
    public
    ViewReadyListener listener;
    /**
     * Used only on Android 13 and later to ask for the media read permissions; its callback starts
     * SaveUriTask once every permission is granted.
     */
    private ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Filled with the three READ_MEDIA permissions only on Android 13 and later; below that it
     * stays null, and the branch that uses the launcher is never reached.
     */
    private String[] permissions;
    /**
     * Starts empty and is replaced by the "path" argument, which can be null when that argument is
     * missing.
     */
    public String mediaPath = "";
    private boolean isOlder = false;
    /**
     * From IS_CURRENT; consumed once by startPendingVideo, so a setup starts playback at most
     * once.
     */
    private boolean autoPlay = false;

    private FirebaseAnalytics analytics;

    /**
     * Copy of the "TRANSFER" preference taken in onCreateView; SaveUriTask skips the folder move
     * when it is true.
     */
    private boolean transferred = false;

    /**
     * On Android 13 and later all three media read permissions must be granted, audio included;
     * below that both external storage read and write are needed. Returns false while detached.
     */
    private boolean hasStoragePermission() {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                int perm1 = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
                int perm2 = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_VIDEO);
                int perm3 = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_AUDIO);
                return (perm1 == PackageManager.PERMISSION_GRANTED
                        && perm2 == PackageManager.PERMISSION_GRANTED
                        && perm3 == PackageManager.PERMISSION_GRANTED);
            } else {
                int perm1 = activity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                int perm2 = activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return perm1 == PackageManager.PERMISSION_GRANTED
                        && perm2 == PackageManager.PERMISSION_GRANTED;
            }

        }
        return false;
    }

    /**
     * Probes by creating and then deleting temp.jpg in the current save folder, when canWrite
     * allows it; returns true only if createNewFile made a new file.
     */
    private boolean isStorageWritable() {
        // Probe file named inside the current save folder; the folder itself is not created here.
        File probeFile = new File(WhatsAppConstants.saveFolderPath, "temp.jpg");
        if (probeFile.canWrite()) {
            try {
                if (probeFile.createNewFile()) {
                    // initializes the file which also will be deleted right after
                    probeFile.delete();
                    return true;
                } else {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Copies every entry of the current save folder into the app folder under Pictures, then
     * points saveFolderPath and the "storage_chooser_path" preference at the new folder. Originals
     * are left in place. A failed copy is logged and skipped, and the path still switches.
     * "TRANSFER" is set to true whether or not anything was copied.
     */
    private void moveFilesToAppFolder() {
        // The activity is needed for the app_dir string and the preferences, so a detached
        // fragment does nothing, not even set the flag.
        if (activity == null) {
            return;
        }
        // Target is the app_dir string resource appended to the public Pictures directory; for
        // app_dir "X" it ends in "/Pictures/X".
        String newPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString() + "/" + activity.getString(R.string.app_dir);
        String oldPath = WhatsAppConstants.saveFolderPath;

        // The copy runs only when the probe returns false and the current folder is not already
        // the target; a call after the switch finds both paths equal and only sets the flag.
        if (!isStorageWritable() && !oldPath.equals(newPath)) {

            File dir = new File(oldPath);

            // A missing or unreadable folder makes listFiles return null, which skips both the
            // copy and the path switch.
            if (dir.listFiles() != null) {
                File[] fileArray = dir.listFiles();

                for (File file : fileArray) {
                    String fileName = file.getName();
                    try {
                        // reject names that resolve outside the source folder
                        if (!(new File(oldPath, fileName).getCanonicalPath().startsWith(oldPath))) {
                            // Caught by the generic handler below, which logs it and goes on with
                            // the next entry.
                            throw new IllegalArgumentException();
                        }
                        File newDir = new File(newPath);
                        // Created inside the loop, so the target folder appears only when at least
                        // one entry passes the name check.
                        if (!newDir.exists()) {
                            newDir.mkdirs();
                        }

                        // The name is kept in the target, so a file of the same name already there
                        // is overwritten.
                        try (InputStream is = new FileInputStream(oldPath + File.separator + fileName);
                             OutputStream os = new FileOutputStream(newPath + File.separator + fileName)) {
                            byte[] buffer = new byte[1024];
                            // Copies in 1 KiB chunks until read returns -1; a 2,500-byte file
                            // takes reads of 1024, 1024 and 452 bytes.
                            for (int len; (len = is.read(buffer)) != -1; ) {
                                os.write(buffer, 0, len);
                            }
                            os.flush();
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The static path and the stored preference switch together, so later saves in
                // this run and later launches both use the new folder.
                WhatsAppConstants.saveFolderPath = newPath;
                PrefsManager.getInstance(activity).putString("storage_chooser_path", newPath);
            }
        }
        // Marks the move as done in preferences; the transferred field of this fragment is not
        // refreshed by it.
        PrefsManager.getInstance(activity).putBoolean("TRANSFER", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.media_viewer_fragment, container, false);
        // Uses the activity set in onAttach, which runs before onCreateView.
        analytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        bundle.putString("PageView", "ShowPlayMediaFragment MixMediaSlide Screen");
        // Logs a page-view event each time the view is built, including rebuilds of the same
        // fragment.
        analytics.logEvent("Details", bundle);

        if (getArguments() != null) {
            mediaPath = getArguments().getString("path");
            autoPlay = getArguments().getBoolean("IS_CURRENT");
            isOlder = getArguments().getBoolean("IS_OLDER");
            // A File is built when the tree API is off or, by the next check, when the item is
            // older; a null or empty path leaves mediaFile null.
            if (mediaPath != null && !MediaTypes.usesDocumentTree() && !mediaPath.equals("")) {
                mediaFile = new File(mediaPath);
            }
            if (isOlder && mediaPath != null && !mediaPath.equals("")) {
                mediaFile = new File(mediaPath);
            }
        }

        photoView = rootView.findViewById(R.id.videoPhoto);
        videoPlayer = rootView.findViewById(R.id.videoPlayer);
        shareButton = rootView.findViewById(R.id.item_share);
        whatsAppButton = rootView.findViewById(R.id.item_wa);
        downloadButton = rootView.findViewById(R.id.item_save);

        // File mode: the media type is taken from the File itself.
        if (mediaFile != null) {
            if (MediaTypes.isImage(mediaFile)) {
                photoView.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // Full pixel decode; RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so
                // a 1080×1920 image takes about 4.1 MB instead of about 8.3 MB, with no alpha
                // channel.
                bmOptions.inJustDecodeBounds = false;
                bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                bmOptions.inDither = true;
                // Decoded on the main thread; a file that cannot be decoded gives null, which
                // leaves the view without an image.
                final Bitmap mediaBitmap = BitmapFactory.decodeFile(mediaFile.getPath(), bmOptions);
                photoView.setImageBitmap(mediaBitmap);
            } else if (MediaTypes.isVideo(mediaFile)) {
                photoView.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.setUp(mediaFile.getPath(), "");
                videoPlayer.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                com.bumptech.glide.Glide.with(activity).load(Uri.fromFile(mediaFile)).into(videoPlayer.posterImageView);
                // Starts playback only when IS_CURRENT was set.
                startPendingVideo();
            }
        } else if (mediaPath != null) {
            // The path is turned into a tree document URI, while the type checks below still use
            // the path string.
            mediaUri = Uri.parse(uriFromPath(mediaPath));
            if (MediaTypes.isImage(mediaPath)) {
                photoView.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                com.bumptech.glide.Glide.with(activity).load(mediaUri).into(photoView);
            } else if (MediaTypes.isVideo(mediaPath)) {
                photoView.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                // The player needs a local file, so the content is copied on a one-thread executor
                // to keep the main thread free, and the result is posted back to the main looper
                // because views are set up on the UI thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null) {
                            String playPath = copyUriToTempFile(mediaUri);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null path means the URI could not be read or the copy
                                    // failed; the player then stays unset and only the poster
                                    // shows.
                                    if (playPath != null) {
                                        videoPlayer.setUp(playPath, "");
                                        startPendingVideo();
                                    }
                                }
                            });
                        }
                    }
                });
                // The thread ends once the copy is done.
                executor.shutdown();
                // The poster is set at once, while the copy may still be running.
                videoPlayer.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                com.bumptech.glide.Glide.with(activity).load(mediaUri).into(videoPlayer.posterImageView);
            }
        }
        // Read once here; later changes to the preference are not seen by this fragment.
        transferred = PrefsManager.getInstance(activity).getBoolean("TRANSFER", false);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusUtils.animateView(activity, view);
                StatusUtils.disableViewTemporarily(view);
                // Newer items in tree mode share the content URI through a chooser only when it
                // can be read; other items are scanned by path and then shared.
                if (MediaTypes.usesDocumentTree() && !isOlder) {
                    if (DocumentFile.fromSingleUri(activity, mediaUri).canRead()) {
                        shareWithChooser();
                    }
                } else {
                    shareMedia();
                }

            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusUtils.animateView(activity, view);
                StatusUtils.disableViewTemporarily(view);
                // Newer items in tree mode need storage permissions before SaveUriTask; every
                // other case saves straight from the File.
                if (MediaTypes.usesDocumentTree() && !isOlder) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (hasStoragePermission()) {
                            if (DocumentFile.fromSingleUri(activity, mediaUri).canRead()) {
                                new SaveUriTask().execute();
                            }
                        } else {
                            // The launcher callback starts the save once all requested permissions
                            // come back granted.
                            permissionLauncher.launch(permissions);
                        }
                    } else {
                        int perm1 = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                        int perm2 = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (perm1 == PackageManager.PERMISSION_GRANTED
                                && perm2 == PackageManager.PERMISSION_GRANTED) {
                            if (DocumentFile.fromSingleUri(activity, mediaUri).canRead()) {
                                new SaveUriTask().execute();
                            }
                        } else {
                            // Request code 202 is matched in onRequestPermissionsResult, which
                            // starts the save when both are granted.
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 202);
                        }
                    }
                } else {
                    new SaveFileTask().execute();
                }

                // Pauses the player when a video item is saved; the save itself keeps running in
                // the background.
                if (videoPlayer != null && MediaTypes.isVideo(mediaPath)) {
                    cn.jzvd.Jzvd.goOnPlayOnPause();
                }
            }
        });


        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusUtils.animateView(activity, view);
                StatusUtils.disableViewTemporarily(view);
                try {
                    // Tree mode sends mediaUri or a path-built URI at once; file mode scans the
                    // path first and sends the URI the scanner returns.
                    if (MediaTypes.usesDocumentTree()) {
                        shareVideoToWhatsApp();
                    } else {
                        shareVideoFileToWhatsApp();
                    }
                    Bundle bundle = new Bundle();
                    if (isOlder) {
                        bundle.putString("Click", "MixMediaSlide OldDataWhatsAppShare");
                    } else {
                        bundle.putString("Click", "MixMediaSlide NewDataWhatsAppShare");
                    }
                    // Logged only when the send call returned without ActivityNotFoundException.
                    analytics.logEvent("Button", bundle);
                } catch (ActivityNotFoundException ex) {
                    // Shown when no installed app handles the targeted intent.
                    Toast.makeText(activity, "" + activity.getResources().getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only Android 13 and later get a permission array, matching the only branch that calls
        // the launcher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_MEDIA_VIDEO,
                    android.Manifest.permission.READ_MEDIA_AUDIO
            };
        }

        // Registered each time the view is created; the callback receives a map from permission
        // name to grant result.
        permissionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(),
                new androidx.activity.result.ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        handleResult(result);
                    }

                    public void handleResult(Map<String, Boolean> grants) {
                        // Starts true, so an empty map counts as all granted; {IMAGES: true,
                        // VIDEO: false} ends false and nothing is saved.
                        boolean allAreGranted = true;
                        for (boolean granted : grants.values()) {
                            allAreGranted = allAreGranted && granted;
                        }

                        if (allAreGranted) {
                            // The save starts only if the URI can still be read when the callback
                            // runs.
                            if (DocumentFile.fromSingleUri(activity, mediaUri).canRead()) {
                                new SaveUriTask().execute();
                            }
                        }
                    }
                });

        return rootView;
    }

    /**
     * The first call after setup starts playback and clears the flag, so any later call does
     * nothing.
     */
    private void startPendingVideo() {
        if (autoPlay) {
            videoPlayer.startVideo();
            autoPlay = false;
        }
    }

    private void shareVideoToWhatsApp() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("video/*");
        i.setPackage("com.whatsapp");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (mediaUri != null) {
            i.putExtra(Intent.EXTRA_STREAM, mediaUri);
        } else {
            if (isOlder) {
                i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.galrifen.status.saver.provider", new File(mediaPath)));
            } else {
                i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mediaPath)));
            }
        }
        // Falls back to the app title when shareText is null or empty, since TextUtils.isEmpty
        // treats both as empty.
        i.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(WhatsAppConstants.shareText) ? StatusUtils.getAppTitle(activity) : WhatsAppConstants.shareText);
        // Throws ActivityNotFoundException when no activity in that package handles the intent;
        // the click handler catches it.
        startActivity(i);
    }

    /**
     * Chooses by the File's type and does nothing for other types. The event is logged as soon as
     * the scan has been started, before the chooser opens.
     */
    private void shareMedia() {
        if (MediaTypes.isVideo(mediaFile)) {
            shareVideoFile("Status Saver ", mediaPath);

            Bundle bundle = new Bundle();
            if (isOlder) {
                bundle.putString("Click", "MixMediaSlide OldDataShare");
            } else {
                bundle.putString("Click", "MixMediaSlide NewDataShare");
            }
            analytics.logEvent("Button", bundle);
        } else if (MediaTypes.isImage(mediaFile)) {
            shareImageFile("Status Saver", mediaPath);
            Bundle bundle = new Bundle();
            if (isOlder) {
                bundle.putString("Click", "MixMediaSlide OldDataShare");
            } else {
                bundle.putString("Click", "MixMediaSlide NewDataShare");
            }
            analytics.logEvent("Button", bundle);
        }
    }

    /**
     * Sets the MIME type from the path and leaves it unset when the path is neither image nor
     * video. Sends mediaUri when present, otherwise a URI built from the path, and
     * FLAG_ACTIVITY_NEW_DOCUMENT opens the share target as its own recents entry.
     */
    private void shareWithChooser() {
        Intent i = new Intent(Intent.ACTION_SEND);
        if (MediaTypes.isVideo(mediaPath)) {
            Bundle bundle = new Bundle();
            if (isOlder) {
                bundle.putString("Click", "MixMediaSlide OldDataShare");
            } else {
                bundle.putString("Click", "MixMediaSlide NewDataShare");
            }
            analytics.logEvent("Button", bundle);
            i.setType("video/*");
        } else if (MediaTypes.isImage(mediaPath)) {
            Bundle bundle = new Bundle();
            if (isOlder) {
                bundle.putString("Click", "MixMediaSlide OldDataShare");
            } else {
                bundle.putString("Click", "MixMediaSlide NewDataShare");
            }
            analytics.logEvent("Button", bundle);
            i.setType("image/*");
        }
        i.putExtra(Intent.EXTRA_SUBJECT, "Status Saver");
        i.putExtra(Intent.EXTRA_TITLE, "Status Saver");
        if (mediaUri != null) {
            i.putExtra(Intent.EXTRA_STREAM, mediaUri);
        } else {
            if (isOlder) {
                i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.galrifen.status.saver.provider", new File(mediaPath)));
            } else {
                i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mediaPath)));
            }
        }
        i.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(WhatsAppConstants.shareText) ? StatusUtils.getAppTitle(activity) : WhatsAppConstants.shareText);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivity(Intent.createChooser(i, "Share Video"));

    }

    @Override

    public void onPause() {
        super.onPause();
        // Resets the player whenever the fragment pauses, so paging away from a video stops it; an
        // IndexOutOfBoundsException from the player is logged and ignored.
        if (videoPlayer != null && MediaTypes.isVideo(mediaPath)) {
            try {
                videoPlayer.reset();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made by the download click is handled.
        if (requestCode == 202) {
            // Both storage permissions must be granted; an empty result, as when the request is
            // cancelled, takes the else branch and opens the settings page.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                // Checks the current grant state again before saving.
                int perm1 = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                int perm2 = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (perm1 == PackageManager.PERMISSION_GRANTED
                        && perm2 == PackageManager.PERMISSION_GRANTED) {
                    if (DocumentFile.fromSingleUri(activity, mediaUri).canRead()) {
                        new SaveUriTask().execute();
                    }
                }
            } else {
                Toast.makeText(activity, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
                // Opens the system details page for this package so the user can grant the
                // permissions there.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }

    /**
     * Called on the background executor from onCreateView. It copies the content at dataUri into a
     * new file in the default temp directory and returns that file's absolute path, or null when
     * the URI is not readable, the fragment is detached or the copy fails.
     */
    public String copyUriToTempFile(Uri dataUri) {
        String result = null;
        if (DocumentFile.fromSingleUri(this.activity, dataUri).canRead()) {
            if (activity != null) {
                ContentResolver cr = this.activity.getApplicationContext().getContentResolver();
                InputStream stream = null;
                try {
                    stream = cr.openInputStream(dataUri);
                    try (InputStream inputStream = stream) {
                        if (inputStream == null) {
                            throw new RuntimeException("stream is null");
                        }
                        // deleteOnExit asks the VM to remove the file at normal VM shutdown, not
                        // when playback ends.
                        File file = File.createTempFile("mediaplayertmp", "dat");
                        file.deleteOnExit();
                        // The path is recorded before copying, and the inner catch resets it to
                        // null so a partial copy is not returned.
                        result = file.getAbsolutePath();
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            byte[] buff = new byte[128];
                            // 128-byte buffer; the loop stops when read returns 0 or -1.
                            for (int bytesRead = 0; (bytesRead = inputStream.read(buff)) > 0; ) {
                                out.write(buff, 0, bytesRead);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    // A SecurityException from the resolver leaves the result null and is reported
                    // with a toast posted to the main looper, since this code runs on a background
                    // thread.
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Security Exception", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                }
            }
        }
        return result;
    }

    // builds a tree document URI of the external storage provider from the stored path
    public String uriFromPath(String path) {
        // The path must contain at least two colons: split[1] and split[2] are encoded into the
        // tree segment, and anything after a third colon is dropped.
        // "p:WA/Media:x/document/primary" gives
        // "...tree/primary%3AWA%2FMedia%3Ax%2Fdocument%2Fprimary" before the last step.
        String[] split = path.split(":");
        StringBuilder sb = new StringBuilder();
        sb.append("content://com.android.externalstorage.documents/tree/primary%3A");
        sb.append(split[1].replaceAll("/", "%2F"));
        sb.append("%3A");
        sb.append(split[2].replaceAll("/", "%2F"));
        // Restores the slashes of the document part; the example above ends in
        // "%3Ax/document/primary".
        return sb.toString().replace("%2Fdocument%2Fprimary", "/document/primary");
    }

    /**
     * Asks the system media scanner to index one file so gallery apps list it, and does nothing
     * for a null file or a detached fragment. MIME types are passed as null, so the scanner infers
     * them from the file.
     */
    public void scanMediaFile(File file) {
        if (file == null || activity == null) {
            return;
        }
        String[] toBeScanned = {file.getAbsolutePath()};
        MediaScannerConnection.scanFile(activity, toBeScanned, null, null);

    }

    public void setListener(ViewReadyListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the host; onReady receives this fragment's root view after a save task
     * finishes.
     */
    public interface ViewReadyListener {
        void onReady(ViewGroup rootView);
    }


    /**
     * Saves in file mode by copying mediaFile into saveFolderPath under a name from the current
     * time in milliseconds: 123456 gives "123456.jpg" for an image or "123456.mp4" for a video,
     * whatever the source extension. It returns the new File, or null when there is no File, and
     * the result goes to onPostExecute on the main thread.
     */
    private class SaveFileTask extends AsyncTask<Void, Void, File> {
        @Override
        protected File doInBackground(Void... voids) {
            File copy = null;
            FileOutputStream os = null;
            try {
                if (mediaFile == null) {
                    return null;
                }
                if (MediaTypes.isImage(mediaFile)) {
                    File dir = new File(WhatsAppConstants.saveFolderPath);
                    // Creates the save folder and any missing parents; the return value is
                    // ignored, so an existing folder is fine.
                    dir.mkdirs();
                    // reject a source that resolves outside its parent folder
                    if (!(new File(mediaFile.getParent(), mediaFile.getName()).getCanonicalPath().startsWith(mediaFile.getParent()))) {
                        throw new IllegalArgumentException();
                    }
                    String name = String.format(Locale.getDefault(), "%d.jpg", System.currentTimeMillis());
                    // copy is set before the stream opens, so after a failed write the File is
                    // still returned and handed to the scanner.
                    copy = new File(
                            dir,
                            name
                    );

                    os = new FileOutputStream(copy);
                    try (FileInputStream is = new FileInputStream(mediaFile)) {
                        byte[] data = new byte[1024];
                        // 1 KiB chunks until read returns -1; the input is closed by
                        // try-with-resources and the output in the finally block.
                        for (int len; (len = is.read(data)) > 0; ) {
                            os.write(data, 0, len);
                        }
                    }
                    Bundle bundle = new Bundle();
                    if (isOlder) {
                        bundle.putString("Click", "MixMediaSlide OldDataDownload");
                    } else {
                        bundle.putString("Click", "MixMediaSlide NewDataDownload");
                    }
                    // Logged only when the copy loop finished without an exception.
                    analytics.logEvent("Button", bundle);
                } else if (MediaTypes.isVideo(mediaFile)) {
                    File dir = new File(WhatsAppConstants.saveFolderPath);
                    dir.mkdirs();
                    // reject a source that resolves outside its parent folder
                    if (!(new File(mediaFile.getParent(), mediaFile.getName()).getCanonicalPath().startsWith(mediaFile.getParent()))) {
                        throw new IllegalArgumentException();
                    }
                    String name = String.format(Locale.getDefault(), "%d.mp4", System.currentTimeMillis());
                    copy = new File(
                            dir,
                            name
                    );

                    os = new FileOutputStream(copy);
                    try (FileInputStream is = new FileInputStream(mediaFile)) {
                        byte[] data = new byte[1024];
                        for (int len; (len = is.read(data)) > 0; ) {
                            os.write(data, 0, len);
                        }
                    }

                    Bundle bundle = new Bundle();
                    if (isOlder) {
                        bundle.putString("Click", "MixMediaSlide OldDataDownload");
                    } else {
                        bundle.putString("Click", "MixMediaSlide NewDataDownload");
                    }
                    analytics.logEvent("Button", bundle);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Flush and close run even after a failed copy, so the output handle is always
                // released.
                if (os != null) {
                    try {
                        os.flush();
                        os.close();
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return copy;
        }

        @Override
        protected void onPostExecute(File copy) {
            // Scans only when a target File was produced.
            if (copy != null) {
                scanMediaFile(copy);
            }

            if (activity != null
                    && !activity.isFinishing()
                    && listener != null) {
                listener.onReady(rootView);
            }
        }
    }

    /**
     * Saves in tree mode: it may first run the one-time folder move, then copies the content at
     * mediaUri into saveFolderPath under a time-based .jpg or .mp4 name. It returns the target
     * File, or null when mediaPath is null.
     */
    private class SaveUriTask extends AsyncTask<Void, Void, File> {

        @Override
        protected File doInBackground(Void... voids) {
            // The one-time move runs before the save so the new file lands in whatever folder
            // saveFolderPath points to after the move. transferred is read only once, when the view
            // is built, so within one fragment it can still be false after a move. A repeat call
            // then finds the old and new paths equal and copies nothing.
            if (hasStoragePermission() &&
                    MediaTypes.usesDocumentTree()
                    && !transferred) {
                moveFilesToAppFolder();
            }
            File target = null;
            FileOutputStream os = null;
            try {
                if (mediaPath == null) {
                    return null;
                }
                if (MediaTypes.isImage(mediaPath)) {
                    File newDir = new File(WhatsAppConstants.saveFolderPath);
                    newDir.mkdirs();
                    String name = String.format(Locale.getDefault(), "%d.jpg", System.currentTimeMillis());
                    target = new File(
                            newDir,
                            name
                    );
                    os = new FileOutputStream(target);
                    // Reads through the resolver of the application context from MyStatusApp
                    // rather than the activity field.
                    InputStream is = MyStatusApp.getInstance().getApplicationContext().getContentResolver().openInputStream(mediaUri);
                    try (InputStream source = is) {
                        byte[] data = new byte[1024];
                        // Same 1 KiB loop; an IOException while reading is logged here, and the
                        // partly written target is still returned.
                        for (int len; (len = source.read(data)) > 0; ) {
                            os.write(data, 0, len);
                        }
                        source.close();

                        Bundle bundle = new Bundle();
                        if (isOlder) {
                            bundle.putString("Click", "MixMediaSlide OldDataDownload");
                        } else {
                            bundle.putString("Click", "MixMediaSlide NewDataDownload");
                        }
                        analytics.logEvent("Button", bundle);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (MediaTypes.isVideo(mediaPath)) {
                    File newDir = new File(WhatsAppConstants.saveFolderPath);
                    newDir.mkdirs();
                    String name = String.format(Locale.getDefault(), "%d.mp4", System.currentTimeMillis());
                    target = new File(
                            newDir,
                            name
                    );
                    os = new FileOutputStream(target);

                    InputStream is = MyStatusApp.getInstance().getApplicationContext().getContentResolver().openInputStream(mediaUri);
                    try (InputStream source = is) {
                        byte[] data = new byte[1024];
                        for (int len; (len = source.read(data)) > 0; ) {
                            os.write(data, 0, len);
                        }
                        source.close();

                        Bundle bundle = new Bundle();
                        if (isOlder) {
                            bundle.putString("Click", "MixMediaSlide OldDataDownload");
                        } else {
                            bundle.putString("Click", "MixMediaSlide NewDataDownload");
                        }
                        analytics.logEvent("Button", bundle);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                // Catches FileNotFoundException from opening either the target file or the URI;
                // target stays null only if the output stream was never created.
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.flush();
                        os.close();
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return target;
        }

        @Override
        protected void onPostExecute(File copy) {
            // Scans only when a target File was produced.
            if (copy != null) {
                scanMediaFile(copy);
            }

            // Notifies the host only while the activity is attached and not finishing.
            if (activity != null && !activity.isFinishing() && listener != null) {
                listener.onReady(rootView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void resumeVideo(boolean isVisibleToUser) {
        // Releases every player of the library, then restarts this one when a player engine has
        // been set up and the path is a video.
        cn.jzvd.Jzvd.releaseAllVideos();
        if (videoPlayer != null
                && videoPlayer.mediaInterfaceClass != null
                && MediaTypes.isVideo(mediaPath)) {
            videoPlayer.startVideo();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the context only when it is an AppCompatActivity; any other host leaves activity
        // null.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the reference so pending tasks and callbacks can see that the fragment is
        // detached.
        activity = null;
    }

    public void shareImageFile(String title, String lastDestination) {
        MediaScannerConnection.scanFile(activity, new String[]{lastDestination}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_SUBJECT, title);
                share.putExtra(Intent.EXTRA_TITLE, title);
                share.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(WhatsAppConstants.shareText) ? StatusUtils.getAppTitle(activity) : WhatsAppConstants.shareText);
                if (uri != null) {
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    if (isOlder) {
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.galrifen.status.saver.provider", new File(lastDestination)));
                    } else {
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(lastDestination)));
                    }
                }
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }

    public void shareVideoFileToWhatsApp() {
        MediaScannerConnection.scanFile(activity, new String[]{mediaPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("video/*");
                i.setPackage("com.whatsapp");
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (uri != null) {
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    if (isOlder) {
                        i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.galrifen.status.saver.provider", new File(mediaPath)));
                    } else {
                        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mediaPath)));
                    }
                }
                i.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(WhatsAppConstants.shareText) ? StatusUtils.getAppTitle(activity) : WhatsAppConstants.shareText);
                startActivity(Intent.createChooser(i, "Share"));
            }
        });
    }

    /**
     * Video version of shareImageFile; EXTRA_TEXT is added only if the activity is still attached
     * when the scan completes, and no read-permission flag is set.
     */
    public void shareVideoFile(String title, String lastDestination) {
        MediaScannerConnection.scanFile(activity, new String[]{lastDestination}, null, new MediaScannerConnection.OnScanCompletedListener() {

            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_SUBJECT, title);
                share.putExtra(Intent.EXTRA_TITLE, title);
                if (uri != null) {
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    if (isOlder) {
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.galrifen.status.saver.provider", new File(lastDestination)));
                    } else {
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(lastDestination)));
                    }
                }
                if (activity != null) {
                    share.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(WhatsAppConstants.shareText) ? StatusUtils.getAppTitle(activity) : WhatsAppConstants.shareText);
                }
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                startActivity(Intent.createChooser(share, "Share Video"));
            }
        });
    }
}
