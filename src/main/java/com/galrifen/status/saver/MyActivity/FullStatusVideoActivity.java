/*
 * Shows one status file named by the FILE_PATH extra. Paths ending in .mp4, .3gp or .mkv play in a
 * JzvdStd player, and anything else loads into a zoomable PhotoView through Glide. The WhatsApp,
 * share and delete buttons all act on that same path, and sharing wraps the file in a FileProvider
 * content URI. On Android 11 and later, deleting looks up the file's MediaStore URI and asks the
 * system to confirm, and the screen closes when request 566 comes back OK. Earlier versions
 * confirm in an app dialog and delete the file directly. The player is reset on pause and released
 * on destroy.
 */
package com.galrifen.status.saver.MyActivity;

import base.BaseActivity;

import app.ads.AdManager;
import app.ads.MediaTypes;
import app.ads.StatusUtils;
import app.ads.WhatsAppConstants;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galrifen.status.saver.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Full view of one status file: a video plays in the player, anything else as a zoomable image.
 */
public class FullStatusVideoActivity extends BaseActivity {

    /**
     * Made visible only for the three video extensions, and onPause resets it only when
     * MediaTypes.isVideo accepts the path.
     */
    private JzvdStd videoPlayer;
    private ImageView whatsAppButton, shareButton,
            deleteButton;
    /**
     * Null when the intent lacks FILE_PATH: nothing is loaded then, and both share buttons do
     * nothing.
     */
    private String filePath;
    /**
     * Set to this in onCreate before any listener is attached, and the listeners and the dialog
     * read it.
     */
    private FullStatusVideoActivity activity;

    private FirebaseAnalytics analytics;


    private PhotoView photoView;
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_status_video);
        StatusUtils.applyStatusBarColor(this,getResources().getColor(R.color.colorPrimaryDarkDark));
        activity=this;
        bindViews();
      AdManager.applyEdgeToEdgeInsets(this);
        analytics = FirebaseAnalytics.getInstance( getApplicationContext() );
        Bundle bundle = new Bundle();
        bundle.putString( "PageView", "ShowImageVideo Single Page Preview Screen" );
        analytics.logEvent( "Details", bundle );

        // Yandex Banner
        com.yandex.mobile.ads.banner.BannerAdView yandexBanner = findViewById(R.id.yandexBanner);
        android.view.ViewGroup adContainer = findViewById(R.id.native_ad_container);
        AdManager.loadYandexBanner(this, yandexBanner, adContainer);

        ActionBar actionBar =getSupportActionBar();
        if (actionBar!=null) {
            // Placeholder title, replaced by the file name below when a path is given.
            actionBar.setTitle("Stories");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat
                    .getColor(FullStatusVideoActivity.this, R.color.colorPrimaryDarkDark)));
            StatusUtils.setColoredTitle(actionBar,Color.WHITE);
            Drawable backArrow = ContextCompat.getDrawable(FullStatusVideoActivity.this, R.drawable.ic_back_arrow);
            //Change arrow color
            backArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(backArrow);

        }

        filePath = getIntent().getStringExtra("FILE_PATH");


        if (filePath!=null) {
            if (actionBar!=null) {
                actionBar.setTitle(new File(filePath).getName());
            }

            // The extension test is case-sensitive: clip.mp4 plays, while clip.MP4 goes to the
            // image branch.
            if (filePath.endsWith(".mp4") || filePath.endsWith(".3gp") || filePath.endsWith(".mkv")) {
                videoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.setUp(filePath, "", Jzvd.SCREEN_NORMAL);
                // Playback starts at once, without a tap.
                videoPlayer.startVideo();

            } else {
                // The ic_file placeholder shows until loading ends, and DiskCacheStrategy.ALL
                // keeps both the source and the resized image in Glide's disk cache.
                Glide.with(this)
                        .load(filePath)
                        .placeholder(R.drawable.ic_file)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(photoView);
            }
        }


        // Must follow bindViews, because the listeners are set on the button fields it fills.
        setupClickListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item is still passed on to the default handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     *this method sets up the WhatsApp share, share and delete buttons
     */
    private void setupClickListeners() {
        // Sends the file to WhatsApp only; the share button below builds the same intent without
        // fixing the target app.
        whatsAppButton.setOnClickListener(v -> {
            StatusUtils.animateView(activity,v);
            StatusUtils.disableViewTemporarily(v);
            if (filePath != null) {

                try {
                    // The authority has to match a FileProvider declared in the manifest, and
                    // getUriForFile throws IllegalArgumentException for files outside its
                    // configured paths, which is not the exception caught below.
                    Uri uri = FileProvider.getUriForFile(
                            activity,
                            "com.galrifen.status.saver.provider",
                            new File(filePath));
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Files.");
                    // Uses shareText when it is non-empty, otherwise the app title.
                    String label =
                            TextUtils
                                    .isEmpty(WhatsAppConstants.shareText)
                                    ? StatusUtils.getAppTitle(activity) : WhatsAppConstants.shareText;
                    shareIntent.putExtra(Intent.EXTRA_TEXT, label);

                    // The MIME type is set only for paths MediaTypes accepts as video or image,
                    // and other files are sent with no type.
                    if (MediaTypes.isVideo(filePath)) {
                        shareIntent.setType("video/*");
                    } else if (MediaTypes.isImage(filePath)) {
                        shareIntent.setType("image/*");
                    }

                    // setPackage limits the send to WhatsApp, so startActivity throws
                    // ActivityNotFoundException when it is not installed, and the catch turns that
                    // into a toast.
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(shareIntent);

                    Bundle bundle = new Bundle();
                    bundle.putString("Click", "ShowImageVideo Single Page Preview Whatsapp Share Btn");
                    // The click is logged only after startActivity returns without throwing.
                    analytics.logEvent("Button", bundle);
                } catch (android.content.ActivityNotFoundException exception) {
                    Toast.makeText(activity, ""+activity.getResources().getString(R.string.plz_install_whatsapp), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same send intent as above but without a package, so the system lets the user pick the
        // app, and no exception is caught here.
        shareButton.setOnClickListener(v -> {
            StatusUtils.animateView(activity,v);
            StatusUtils.disableViewTemporarily(v);
            if (filePath != null) {
                Uri uri = FileProvider.getUriForFile(
                        activity,
                        "com.galrifen.status.saver.provider",
                        new File(filePath));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Files.");
                String label =
                        TextUtils
                                .isEmpty(WhatsAppConstants.shareText)
                                ? StatusUtils.getAppTitle(activity) : WhatsAppConstants.shareText;
                shareIntent.putExtra(Intent.EXTRA_TEXT, label);

                if (MediaTypes.isVideo(filePath)) {
                    shareIntent.setType("video/*");
                } else if (MediaTypes.isImage(filePath)) {
                    shareIntent.setType("image/*");
                }

                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(shareIntent);

                Bundle bundle = new Bundle();
                bundle.putString("Click", "ShowImageVideo Single Page Preview Share Btn");
                analytics.logEvent("Button", bundle);
            }
        });
        deleteButton.setOnClickListener(v -> {
            StatusUtils.animateView(activity,v);
            StatusUtils.disableViewTemporarily(v);
            Bundle bundle = new Bundle();
            bundle.putString("Click", "ShowImageVideo Single Page Preview Delete Btn");
            analytics.logEvent("Button", bundle);
            final Activity activity = FullStatusVideoActivity.this.activity;
            // MediaStore.createDeleteRequest exists from Android 11 (API 30), and older versions
            // use the in-app dialog, which deletes the file itself.
            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                List<Uri> uriList = new ArrayList<>();
                if (filePath != null) {
                    File file = new File(filePath);
                    // A missing file adds nothing to the list. A file with no MediaStore row also
                    // adds nothing and shows an error toast. The request is still built from the
                    // list.
                    if (file.exists()) {
                        Uri uri = findMediaUri(file.getPath(), FullStatusVideoActivity.this.activity);
                        if (uri != null) {
                            uriList.add(uri);
                        } else {
                            Toast.makeText(FullStatusVideoActivity.this.activity, getString(R.string.there_is_issue_in_operation), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                try {
                    // The system shows its own confirmation for the listed URIs, and the answer
                    // returns to onActivityResult under request code 566.
                    IntentSender intentSender = MediaStore.createDeleteRequest(FullStatusVideoActivity.this.activity.getContentResolver(), uriList).getIntentSender();
                    startIntentSenderForResult(intentSender, 566, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                } catch (NoSuchElementException noSuchElementException) {
                    noSuchElementException.printStackTrace();
                }
            } else if (!activity.isFinishing()) {
                showDeleteDialog(activity);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 566 matches the delete request above. RESULT_OK means the user allowed the deletion, so
        // the screen closes, while a cancel keeps it open.
        if (requestCode == 566 && resultCode == Activity.RESULT_OK) {
            activity.finish();
        }
    }

    /**
     *this method binds the views of this screen
     */
    private void bindViews() {
        videoPlayer = findViewById(R.id.videoPlayer);
        whatsAppButton = findViewById(R.id.whatsapp_Button);
        shareButton = findViewById(R.id.share_Button);
        deleteButton = findViewById(R.id.delete_Button);
        photoView = findViewById(R.id.photo_view);
    }

    /**
     * Finds the MediaStore content URI for a path by querying the external Files collection for
     * rows whose DATA column equals the path. The URI is built from the row's _ID in the
     * collection for the file's type. No cursor or no match gives null, and with several matches
     * the last row wins because each pass overwrites uri. For example, an image row with _ID 42
     * gives the Images collection URI with 42 appended.
     */
    public Uri findMediaUri(String filePath, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri filesUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        String selection = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = new String[]{filePath};
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID};
        Cursor cursor = contentResolver.query(filesUri, projection, selection, selectionArgs, null);
        Uri uri = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (MediaTypes.isImage(filePath)) {
                    // The projection asks for _ID, so getColumnIndex finds it, and the value is
                    // read as a string and parsed to a long.
                    @SuppressLint("Range") long id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                    uri = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), id);
                } else if (MediaTypes.isAudio(filePath)) {
                    @SuppressLint("Range") long id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                    uri = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), id);
                } else {
                    // Any path that is neither image nor audio is looked up in the Video
                    // collection.
                    @SuppressLint("Range") long id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                    uri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), id);
                }
            }
            cursor.close();
        }
        return uri;
    }


    /**
     *this method show delete dialog
     */
    public void showDeleteDialog(Context context) {
        // Reuses the dialog_review layout: it hides lyt_can_dialog and relabels the title,
        // description and two buttons from string resources.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_review);
        // The window background is cleared so only the layout's own drawing shows, and the width
        // fills the screen.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back dismisses the dialog without deleting.
        dialog.setCancelable(true);
        dialog.findViewById(R.id.lyt_can_dialog).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.rate_alert)).setText(context.getResources().getString(R.string.delete_title));
        ((TextView) dialog.findViewById(R.id.rate_desc)).setText(context.getResources().getString(R.string.delete_dialog_text));
        TextView noButton = dialog.findViewById(R.id.maybe_later);
        noButton.setText(context.getResources().getString(R.string.message_private_built));
        TextView yesButton = dialog.findViewById(R.id.rate_yes);

        yesButton.setText(context.getResources().getString(R.string.delete_btn));
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusUtils.animateView(activity,v);
                StatusUtils.disableViewTemporarily(v);
                dialog.dismiss();
                if (filePath != null) {
                    File fdelete = new File(filePath);
                    // delete() returns false when nothing was removed, but that result is not
                    // read, so the toast and finish() follow either way.
                    fdelete.delete();
                    // The toast is skipped once the activity is already finishing.
                    if (!activity.isFinishing()) {
                        Toast.makeText(activity, getString(R.string.deleted_successfully_msg), Toast.LENGTH_SHORT).show();
                    }
                    activity.finish();
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusUtils.animateView(activity,v);
                StatusUtils.disableViewTemporarily(v);
                try {
                    // Any exception from dismiss is only printed.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees every Jzvd player once the screen is gone.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            // reset() runs only for video paths, and an IndexOutOfBoundsException from the player
            // is printed and ignored.
            if (MediaTypes.isVideo(filePath)) {
                try {
                   videoPlayer.reset();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
