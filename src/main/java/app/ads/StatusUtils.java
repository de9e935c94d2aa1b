/*
 * Copies status media from a chosen app's status folder into an app-private "Statues" folder,
 * deletes copies older than a week, and provides small display, locale and formatting helpers.
 * deleteOldStatuses drives the copy by calling copyNewStatuses. That method resolves the source
 * folder from the "SELECTED_WP" preference and reads it either through a persisted document-tree
 * grant, when MediaTypes.usesDocumentTree says so, or by listing it directly after a media
 * permission check. Each new file goes to saveStatusFile, which opens the target stream that
 * copyFromUri or copyFromPath then fill and close. The rating dialog records its outcome in the
 * "IS_REVIEW_GIVEN" preference, and the locale helpers read "selected_language".
 */
package app.ads;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.documentfile.provider.DocumentFile;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.yandex.mobile.ads.banner.BannerAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class StatusUtils {
    /**
     * The path must hold at least two colons, or reading parts[2] throws
     * ArrayIndexOutOfBoundsException. For example, "/tree/primary:A/document/primary:A/f.jpg"
     * splits into three parts. Slashes in parts[1] and parts[2] become %2F, giving
     * "...primary%3AA%2Fdocument%2Fprimary%3AA%2Ff.jpg". The final replace turns that into
     * "...primary%3AA/document/primary%3AA%2Ff.jpg".
     */
    public static String toSafDocumentUri(String path) {
        String[] parts = path.split(":");
        // Build new document URI
        String treeUri = "content://com.android.externalstorage.documents/tree/primary%3A" +
                parts[1].replaceAll("/", "%2F") + "%3A" +
                parts[2].replaceAll("/", "%2F");
        // Replace %2Fdocument%2Fprimary with /document/primary
        treeUri = treeUri.replace("%2Fdocument%2Fprimary", "/document/primary");
        return treeUri;
    }

    /**
     * Broadcasts a media-scanner request for the file so that gallery apps pick up a newly copied
     * status.
     */
    private static void scanFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * The action bar must already have a title, because getTitle() is converted with toString().
     * The span covers the whole title, from index 0 to its length.
     */
    public static void setColoredTitle(ActionBar actionBar, int color) {
        String currentTitle = actionBar.getTitle().toString();
        SpannableString spannableString = new SpannableString(currentTitle);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(spannableString);
    }


    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the window paint the status bar itself, so
     * setStatusBarColor takes effect only with it set.
     */
    public static void applyStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * The context must be an Activity, since it is cast for the ad loads and the review flow. A
     * null context shows nothing.
     */
    public static void showRatingDialog(Context context) {
        if (context != null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_rating, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(itemView);
            BannerAdView yandexAd = itemView.findViewById(R.id.yandex_ad_view);
            ViewGroup admobBannerView = itemView.findViewById(R.id.admobView_container);

            // The banner is loaded into the dialog's own layout, so it appears inside the dialog
            // once it is shown.
            AdManager.loadYandexBanner((Activity) context, yandexAd, admobBannerView);

            // Create the dialog
            AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Handle "Not Now" button
            TextView notNow = itemView.findViewById(R.id.tv_not_now);
            // The view is disabled for about a second before the dialog closes and an interstitial
            // is requested, which blocks repeated taps during the animation.
            notNow.setOnClickListener(v -> {
                animateView(context, v);
                disableViewTemporarily(v);
                dialog.dismiss();
                AdManager.loadInterstitial((Activity) context);
            });

            // Handle rating selection
            TextView rateNow = itemView.findViewById(R.id.tv_rate_now);
            SimpleRatingBar ratingBar = itemView.findViewById(R.id.rating_bar);
            // Once a rating has been given, the bar and its prompt are hidden, which leaves only
            // "Not Now" to close the dialog.
            if (PrefsManager.getInstance(context).getBoolean("IS_REVIEW_GIVEN", false)) {
                ratingBar.setVisibility(View.GONE);
                rateNow.setVisibility(View.GONE);
            }
            ratingBar.setOnRatingBarChangeListener((rbar, rating, fromUser) -> {
                // A rating of 3 or below opens an email chooser addressed to the support address.
                // A higher rating starts the in-app review flow instead.
                if (rating <= 3) {
                    // Send feedback through email
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", WhatsAppConstants.supportEmail, null));
                    String appVersion;
                    try {
                        appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        appVersion = "";
                    }
                    // If the package lookup fails, the version is empty and the subject ends with
                    // a trailing space.
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + context.getResources().getString(R.string.app_name) + " " + appVersion);
                    context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
                } else {
                    // Launch the in-app review flow for a higher rating, falling back to the store page
                    ReviewManager reviewManager = ReviewManagerFactory.create(context);
                    Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                    // This runs asynchronously after the dialog below has already been dismissed,
                    // so the review flow is launched on the activity itself, not on the dialog.
                    request.addOnCompleteListener(task2 -> {
                        if (task2.isSuccessful()) {
                            // We got the ReviewInfo object
                            ReviewInfo reviewInfo = task2.getResult();


                            Task<Void> flow = reviewManager.launchReviewFlow((Activity) context, reviewInfo);
                            flow.addOnCompleteListener(task1 -> {
                                // Nothing to do once the review flow finishes
                            });
                        } else {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("palmplay://thirdlauncher.com/?entryType=AppDetail&packageName=" + context.getPackageName())));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + context.getPackageName())));
                            }
                            // There was some problem, continue regardless of the result.
                        }
                    });

                }

                // The flag is set for either branch, so low and high ratings alike hide the rating
                // bar on later shows.
                PrefsManager.getInstance(context).putBoolean("IS_REVIEW_GIVEN", true);
                dialog.dismiss();
            });

            // Customize dialog behavior
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Because the dialog is not cancelable, back presses and outside taps leave it open.
            // Only the two handlers above close it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * The resources' live configuration is updated in place with the saved language code, which
     * defaults to "en" and is lowercased. onConfigurationChanged is then called directly, so the
     * context must be an Activity or the cast throws ClassCastException.
     */
    public static void applySavedLocale(Context context) {
        String locale = PrefsManager.getInstance(context).getString("selected_language", "en");
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale(locale.toLowerCase()));

        resources.updateConfiguration(configuration, displayMetrics);

        ((Activity) context).onConfigurationChanged(configuration);
    }

    /**
     * A copy of the configuration is changed only when the language is non-empty and differs from
     * the first locale's language. In that case the JVM default locale is also replaced. A wrapper
     * is returned either way, around the original context when nothing changed.
     */
    public static ContextWrapper wrapWithLocale(Context context, String language) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        LocaleList localeList = config.getLocales();
        Locale currentLocale = localeList.get(0);

        if (!language.equals("") && !currentLocale.getLanguage().equals(language)) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        }

        return new ContextWrapper(context);
    }

    /**
     * Only the language part of the first locale is returned, for example "en" for en-US.
     */
    public static String getCurrentLanguage(Context context) {
        Configuration config = context.getResources().getConfiguration();
        LocaleList localeList = config.getLocales();
        Locale currentLocale = localeList.get(0);
        return currentLocale.getLanguage();
    }

    /**
     * Each persisted grant's path is cut at its first colon and wrapped in slashes before
     * comparing. For example, a grant path "/tree/primary:A/B" yields "/A/B/". The relativePath
     * must therefore start and end with "/" to match.
     */
    private static boolean hasTreePermission(Context context, String relativePath) {
        if (context == null) return false;
        Log.e("TAG", "Check Path --" + relativePath);
        ContentResolver resolver = context.getContentResolver();
        for (UriPermission permission : resolver.getPersistedUriPermissions()) {
            if (permission.getUri().getPath().contains(":")) {
                String[] parts = permission.getUri().getPath().split(":");
                if (parts.length > 1) {
                    if (("/" + parts[1] + "/").equals(relativePath)) {
                        // required tree already granted
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Builds a SAF tree URI from a path relative to the primary storage
    public static String toSafTreeUri(String path) {
        // Empty segments from leading slashes add bare %2F separators, and the replaceAll removes
        // the one right after the colon. For example, "/A/B/" splits into "", "A" and "B" (the
        // trailing empty string is dropped). That builds "primary%3A%2FA%2FB", which becomes
        // "primary%3AA%2FB".
        String[] split = path.split("/");
        String treeUri = "content://com.android.externalstorage.documents/tree/primary%3A";
        for (int i = 0; i < split.length; i++) {
            if (i == 0) {
                treeUri = treeUri + split[i];
            } else {
                treeUri = treeUri + "%2F" + split[i];
            }

        }
        treeUri = treeUri.replaceAll("%3A%2F", "%3A");
        return treeUri;
    }

    /**
     * A null context skips the animation.
     */
    public static void animateView(Context context, View view) {
        if (context != null) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button_click);
            view.startAnimation(animation);
        }
    }

    /**
     * The Crashlytics keys are set before the copy so that any report raised during it carries the
     * source and name. A non-null URI takes precedence over the path. If getStatusesDir returns
     * null, mkdirs throws NullPointerException, and the last catch records it.
     */
    private static void saveStatusFile(Context context, String fileName, Uri fileUri, String filePath) {
        FileOutputStream outputStream;
        try {
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            File localDir = getStatusesDir(context);
            localDir.mkdirs();
            if (fileUri != null) {
                firebaseCrashlytics.setCustomKey("Current Path", fileUri.getPath());
            } else if (filePath != null) {
                firebaseCrashlytics.setCustomKey("Current Path", filePath);
            }

            firebaseCrashlytics.setCustomKey("File name", fileName);

            File to = resolveChildFile(localDir, fileName);
            // This stream is owned by the copy helper called next, which flushes and closes it. A
            // file with the same name in the local folder is overwritten.
            outputStream = new FileOutputStream(to);


            if (fileUri != null) {
                copyFromUri(context, outputStream, fileUri);
            } else {
                copyFromPath(context, outputStream, filePath);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The view ends up enabled again about 1000 ms later, whatever its earlier state. new
     * Handler() binds to the calling thread's Looper, so this must run on a thread that has one,
     * such as the main thread.
     */
    public static void disableViewTemporarily(View view) {
        // Disable the view
        view.setEnabled(true);
        view.setEnabled(false);
        // Wait for one second
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Enable the view after one second
                view.setEnabled(true);
            }
        }, 1000); // 1000 milliseconds = 1 second
    }

    /**
     * The dp value is scaled by the screen's horizontal dpi over 160. For example, with xdpi 320,
     * 10 dp becomes 20 px.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * When external storage is mounted, the folder is "Statues" under the app's external files
     * directory; otherwise it is under internal files. Null is returned when that base directory
     * is unavailable, and the folder is not created here.
     */
    private static File getStatusesDir(Context context) {
        File mediaStorageDir;

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mediaStorageDir = context.getExternalFilesDir(null);
            if (mediaStorageDir == null) return null;
            mediaStorageDir = new File(mediaStorageDir.getAbsolutePath() + File.separator + "Statues");
        } else {
            File contextFilesDir = context.getFilesDir();
            if (contextFilesDir == null) return null;
            mediaStorageDir = new File(contextFilesDir.getAbsolutePath() + File.separator + "Statues");
        }
        return mediaStorageDir;
    }

    /**
     * Nothing is copied when the source folder does not exist, when the needed tree grant or media
     * permission is missing, or when a name is empty. Any exception, including a null directory
     * listing, is recorded with Crashlytics, not thrown.
     */
    private static void copyNewStatuses(Context context) {
        try {
            String selectedWp = PrefsManager.getInstance(context).getString("SELECTED_WP", "");
            String path = getWhatsAppStatusPath(selectedWp);
            File statusesDir = new File(path);
            if (statusesDir.exists()) {
                if (MediaTypes.usesDocumentTree()) {
                    // The storage root is stripped to leave a relative path, for example
                    // "/A/B/.Statuses/". That is the form hasTreePermission and toSafTreeUri
                    // expect.
                    String treePathMain = path.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "");

                    if (!hasTreePermission(context, treePathMain)) {
                        Log.e("TAG", "Permission not granted");
                        return;
                    }

                    DocumentFile fileDoc = DocumentFile.fromTreeUri(context,
                            Uri.parse(toSafTreeUri(treePathMain)));
                    // When no DocumentFile can be built, the empty array makes the copy loop below
                    // do nothing.
                    DocumentFile[] fileArrayDoc = new DocumentFile[0];
                    if (fileDoc != null) {
                        fileArrayDoc = fileDoc.listFiles();
                    } else {
                        FirebaseCrashlytics.getInstance().log("fileDoc Null -" + treePathMain);
                    }
                    File localDir = getStatusesDir(context);

                    if (!localDir.exists()) {
                        localDir.mkdir();
                    }
                    List<String> existsStatusFiles = new ArrayList<>();
                    for (File file : localDir.listFiles()) {
                        existsStatusFiles.add(file.getName());
                    }

                    for (DocumentFile df : fileArrayDoc) {
                        // Files already copied are skipped by name here. The branch further down
                        // compares the copy's full path in the local folder.
                        if (!existsStatusFiles.contains(df.getName())) {
                            String name = df.getName();
                            Uri fileUri = df.getUri();
                            String filePath = df.getUri().getPath();
                            if (name != null && !name.equals("")) {
                                saveStatusFile(context, name, fileUri, filePath);
                                // The scan targets the copy's location in the local folder, not
                                // the source document.
                                scanFile(context, new File(localDir, String.valueOf(df.getName())));
                            }
                        }
                    }
                } else {
                    // On this path the folder is read with java.io.File, so the runtime media
                    // permission has to be checked first.
                    if (hasMediaPermission(context)) {
                        File[] statuses = statusesDir.listFiles();
                        if (statuses != null && statuses.length > 0) {
                            File localDir = getStatusesDir(context);
                            if (!localDir.exists()) {
                                localDir.mkdir();
                            }
                            List<String> existsStatusFiles = new ArrayList<>();
                            for (File file : localDir.listFiles()) {
                                existsStatusFiles.add(file.getPath());
                            }

                            for (File status : statuses) {
                                // Existing copies are matched by full local path. A status whose
                                // name is already present in the local folder is skipped.
                                if (!existsStatusFiles.contains(new File(localDir, status.getName()).getPath())) {
                                    String filePath = status.getPath();
                                    saveStatusFile(context, status.getName(), null, filePath);
                                    scanFile(context, new File(localDir, status.getName()));
                                }
                            }
                        }
                    }
                }
            } else {
                Log.e("TAG", "File path Doesn't exist");
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Data is copied in 1 KB chunks until read returns -1. The output stream is closed here even
     * if reading fails, so the caller must not use it afterwards.
     */
    private static void copyFromPath(Context context, FileOutputStream outputStream, String filePath) throws IOException {
        try (InputStream in = new FileInputStream(filePath)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
        } finally {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        }
    }

    /**
     * If opening the source throws SecurityException, the target file has already been created, so
     * it is left empty. It is flushed and closed whatever happens.
     */
    private static void copyFromUri(Context context, FileOutputStream outputStream, Uri fileUri) throws IOException {
        // With a null URI nothing is written, but the stream is still closed, which leaves an
        // empty target file.
        try {
            if (fileUri != null) {
                ContentResolver contentResolver = context.getContentResolver();
                try (InputStream inputStream = contentResolver.openInputStream(fileUri)) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log("copysubU-" + fileUri);
                }
            }
        } finally {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        }
    }

    private static File resolveChildFile(File parentFile, String childName) {
        return new File(parentFile, childName);
    }

    /**
     * New statuses are copied first, and then any local copy whose last-modified time is more than
     * seven whole days old is deleted. Because copying sets a new modification time, age is
     * counted from the copy and not from the original status.
     */
    public static void deleteOldStatuses(Context context) {
        copyNewStatuses(context);
        File mediaStorageDir = getStatusesDir(context);
        if (mediaStorageDir != null) {
            File[] files = mediaStorageDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    try {
                        int days = daysBetween(new Date(file.lastModified()), new Date(System.currentTimeMillis()));
                        // Days are truncated, so a copy aged 7 days and 23 hours yields 7 and is
                        // kept. Deletion starts at 8 full days.
                        if (days > 7 && file.exists()) file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * The difference is integer-divided by 86,400,000 ms per day. For example, 36 hours yields 1.
     * If either date is null the result is 0, and an end before the start gives a negative count.
     */
    public static int daysBetween(Date startDate, Date endDate) {
        if (!(startDate == null || endDate == null)) {
            long diff = endDate.getTime() - startDate.getTime();
            return (int) (diff / (1000 * 60 * 60 * 24));
        }

        return 0;
    }

    /**
     * The duration is in milliseconds, 0 for media that no player can prepare. Creating a player
     * prepares the media, which makes this heavier than reading metadata.
     */
    public static int getMediaDuration(Context context, Uri mediaUri) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, mediaUri);
        if (mediaPlayer == null) return 0;
        int duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return duration;
    }

    /**
     * If the source cannot be opened, or has no duration key, parsing the null value throws. The
     * catch then leaves the result at 0. The retriever is released in every case.
     */
    public static long getMediaDurationFromPath(String filePath) {
        long duration = 0L;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);

            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(durationStr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return duration;
    }

    /**
     * Everything after the last "/" is returned, so "/a/b/c.mp4" gives "c.mp4", and a string
     * without a slash is returned whole.
     */
    public static String getFileName(String filePath) {
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }

    /**
     * The Files table is searched for rows whose DATA column equals the path. The file's type,
     * judged by MediaTypes, picks the images, audio or video collection, with video as the
     * default. The result is that collection's URI with the row id appended, for example
     * ".../images/media/42". The result is null when no row matches.
     */
    public static Uri getMediaUriFromPath(String statusPath, Context context) {
        long id;
        Uri contentUri;
        Uri fileUri = null;
        ContentResolver resolver = context.getContentResolver();

        Uri filesUri = MediaStore.Files.getContentUri("external");

        String selection = MediaStore.Images.ImageColumns.DATA + "=?";
        String[] selectionArgs = new String[]{statusPath};
        Cursor mediaCursor = resolver.query(filesUri, new String[]{MediaStore.Images.ImageColumns._ID},
                selection, selectionArgs, null);
        if (mediaCursor != null) {
            // When several rows match, each one overwrites fileUri, so the last row wins.
            while (mediaCursor.moveToNext()) {
                if (MediaTypes.isImage(statusPath)) {
                    id = Long.parseLong(mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)));
                    contentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                    fileUri = ContentUris.withAppendedId(contentUri, id);
                } else if (MediaTypes.isAudio(statusPath)) {
                    id = Long.parseLong(mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)));
                    contentUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                    fileUri = ContentUris.withAppendedId(contentUri, id);
                } else {
                    id = Long.parseLong(mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)));
                    contentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                    fileUri = ContentUris.withAppendedId(contentUri, id);
                }
            }
            mediaCursor.close();
        }
        return fileUri;
    }

    /**
     * Each unit is a step of 1024. For example, 1536 gives "1.50 KB". String.format uses the
     * default locale, so the decimal separator can be a comma. Values below 1024, including
     * negative ones, are shown as plain bytes.
     */
    public static String formatFileSize(long size) {
        double kb = (double) size / 1024;
        double mb = kb / 1024;
        double gb = mb / 1024;
        double tb = gb / 1024;
        if (size < 1024L) {
            return size + " Bytes";
        } else if (size >= 1024 && size < (1024L * 1024)) {
            return String.format("%.2f", kb) + " KB";
        } else if (size >= (1024L * 1024) && size < (1024L * 1024 * 1024)) {
            return String.format("%.2f", mb) + " MB";
        } else if (size >= (1024L * 1024 * 1024) && size < (1024L * 1024 * 1024 * 1024)) {
            return String.format("%.2f", gb) + " GB";
        } else if (size >= (1024L * 1024 * 1024 * 1024)) {
            return String.format("%.2f", tb) + " TB";
        }
        return "";
    }

    /**
     * Each known label maps to a fixed status folder, and a label matching no constant gets the
     * default folder under Android/media. Every returned path ends with "/", which the
     * relative-path matching in hasTreePermission relies on.
     */
    public static String getWhatsAppStatusPath(String selectedWp) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
        String appPath = path;
        if (selectedWp.equals(WhatsAppConstants.whatsAppLabel)) {
            appPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";
        } else if (selectedWp.equals(WhatsAppConstants.whatsappLabel)) {
            appPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
        } else if (selectedWp.equals(WhatsAppConstants.waBusinessLowerLabel)) {
            appPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses/";
        } else if (selectedWp.equals(WhatsAppConstants.waBusinessLabel)) {
            appPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/";
        } else if (selectedWp.equals(WhatsAppConstants.gbWhatsAppLabel)) {
            appPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/GBWhatsApp/Media/.Statuses/";
        } else if (selectedWp.equals(WhatsAppConstants.parallelLiteLabel)) {
            appPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/parallel_lite/0/WhatsApp/Media/.Statuses/";
        } else if (selectedWp.equals(WhatsAppConstants.parallelLiteLowerLabel)) {
            appPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/parallel_intl/0/WhatsApp/Media/.Statuses/";
        } else if (selectedWp.equals(WhatsAppConstants.dualWhatsAppSuffixLabel)) {
            appPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/DualApp/WhatsApp/Media/.Statuses/";
        } else if (selectedWp.equals(WhatsAppConstants.dualWhatsAppLabel)) {
            appPath = "/storage/emulated/999/WhatsApp/Media/.Statuses/";
        } else if (selectedWp.equals(WhatsAppConstants.dualWhatsappLabelLower)) {
            appPath = "/storage/ace-999/WhatsApp/Media/.Statuses/";
        } else if (selectedWp.equals(WhatsAppConstants.dualWhatsappSuffixLabel)) {
            appPath = "/storage/ace-999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
        } else if (selectedWp.equals(WhatsAppConstants.duaLWhatsappLabel)) {
            appPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/DualApp/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
        }
        return appPath;
    }

    /**
     * The two strings are joined with no separator between them.
     */
    public static String getAppTitle(Context context) {
        return context.getString(R.string.status) + context.getString(R.string.saver);
    }

    /**
     * Minutes are not capped at 59, and seconds are padded to two digits. For example, 65000 ms
     * gives ("1", "05"), and 3,725,000 ms gives ("62", "05").
     */
    public static Pair<String, String> formatDuration(int duration) {
        int minutes = (duration / 1000) / 60;
        int seconds = (duration / 1000) % 60;
        String minutesStr = String.valueOf(minutes);
        String secondsStr = String.valueOf(seconds);
        if (seconds < 10) {
            secondsStr = 0 + secondsStr;
        }
        return Pair.create(minutesStr, secondsStr);
    }

    /**
     * On API 33 and above, all three media read permissions must be granted. Below that,
     * READ_EXTERNAL_STORAGE is enough. A null context returns false.
     */
    private static boolean hasMediaPermission(Context context) {
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                int imagePermission = context.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
                int videoPermission = context.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_VIDEO);
                int audioPermission = context.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_AUDIO);
                return imagePermission == PackageManager.PERMISSION_GRANTED
                        && videoPermission == PackageManager.PERMISSION_GRANTED
                        && audioPermission == PackageManager.PERMISSION_GRANTED;
            } else {
                int readExternalStoragePermission = context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                return readExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /**
     * The pair holds a Long total size and an Integer count of direct entries. It is (0, 0) when
     * the folder is empty or cannot be listed. Subfolders are not walked, so their entries add
     * only File.length() of the directory itself.
     */
    public static Pair getFolderSizeAndCount(File folder) {
        Long size = 0L;
        Pair result = Pair.create(size, 0);
        File[] files = folder.listFiles();
        if (files != null) {
            int count = 0;
            for (File file : files) {
                size += file.length();
                result = Pair.create(size, ++count);
            }
        }
        return result;
    }

    /**
     * Only direct child directories are returned, and an unlistable source gives an empty list.
     */
    public static ArrayList listSubDirectories(File source) {
        ArrayList<File> directories = new ArrayList<>();
        File[] files = source.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) directories.add(file);
            }
        }
        return directories;
    }
}
