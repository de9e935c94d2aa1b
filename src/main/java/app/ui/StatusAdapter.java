package app.ui;

import app.R;
import app.ads.MediaTypes;
import app.ads.StatusUtils;
import app.ads.WhatsAppConstants;
import app.listeners.ItemClickListener;
import androidx.documentfile.provider.DocumentFile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter{
    /**
     * Public and replaced wholesale by setItems; the constructor fills it with a copy of the
     * caller's list.
     */
    public List items;
    public List selectedPositions;
    /**
     * Path of the item whose button was pressed most recently; read by the share methods, which
     * take no item of their own.
     */
    String filePath;
    /**
     * Set only by the action button handler, and only outside document-tree mode with a non-empty
     * path; shareSavedMedia reads it.
     */
    private File file;
    /**
     * Rebuilt from filePath by both button handlers and preferred over a file Uri when an intent
     * is built.
     */
    private Uri contentUri;
    private AppCompatActivity activity;
    /**
     * Always 0, so every row uses the item_status layout.
     */
    private int viewType = 0;
    private ItemClickListener listener;

    public StatusAdapter(AppCompatActivity activity, List list, ItemClickListener listener) {
        this.activity = activity;
        this.items = new ArrayList();
        // Copying means later changes to the caller's list do not reach the adapter; setItems, by
        // contrast, keeps the list it is given.
        this.items.addAll(list);
        selectedPositions = new ArrayList();
        this.listener = listener;
    }


    /**
     * Rebuilds a tree-document content Uri string from a decoded Uri path. Null or empty input
     * gives an empty string; a path with fewer than three colon-separated parts, such as a plain
     * file path, is returned unchanged.
     */
    public String toDocumentUri(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }

        // Split the path by colon
        String[] parts = path.split(":");

        // Check if the split might cause array index out of bounds
        if (parts.length < 3) {
            Log.e("pathTopathA", "Invalid path format: " + path);
            return path;
        }

        try {
            // Extract parts of the path
            String part1 = parts[1].replaceAll("/", "%2F");
            String part2 = parts[2].replaceAll("/", "%2F");

            // Construct the URI
            String uri = "content://com.android.externalstorage.documents/tree/primary%3A" + part1 + "%3A" + part2;

            // Replace the part in the URI if necessary
            uri = uri.replace("%2Fdocument%2Fprimary", "/document/primary");

            return uri;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("pathTopathA", "Array index out of bounds: " + e.getMessage());
            return path;
        }
    }


    public void setItems(List items) {
        // The list is stored by reference, unlike the constructor's copy, and every row is
        // rebound.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Scanning first gives the file a media store entry, so the callback can share the content Uri
     * it returns; a null Uri from the scan falls back to a file Uri built from the same path.
     */
    public void scanAndShareImage(String title, String path) {

        // Scan the file, then share the image
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String scannedPath, Uri uri) {
                // Create the sharing intent after the scan is completed
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TITLE, title);
                // Uses shareText when it is non-empty, otherwise the app title.
                shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(WhatsAppConstants.shareText) ? StatusUtils.getAppTitle(activity) : WhatsAppConstants.shareText);
                if (uri != null)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                else
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                // The read grant lets the receiving app open the stream Uri;
                // FLAG_ACTIVITY_NEW_DOCUMENT opens the chooser's target in its own document task.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });


    }

    /**
     * Uses the filePath field, so the share button handler must set it before this call. The
     * callback keeps the path of this call, whatever the field holds when the scan completes.
     */
    public void scanAndShareToWhatsApp() {
        final String sharedPath = filePath;

        // Scan the file again and share the video to WhatsApp
        MediaScannerConnection.scanFile(activity, new String[]{sharedPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                // Create the sharing intent after the scan is completed
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                // setPackage limits the intent to that one package, so the chooser lists only its
                // activities.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (uri != null)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                else
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sharedPath)));
                shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(WhatsAppConstants.shareText) ? StatusUtils.getAppTitle(activity) : WhatsAppConstants.shareText);
                activity.startActivity(Intent.createChooser(shareIntent, "Share"));
            }
        });


    }

    /**
     * Same scan-then-share sequence as scanAndShareImage, with a video MIME type.
     */
    public void scanAndShareVideo(String title, String path) {
        // Scan the file, then share the video
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String scannedPath, Uri uri) {
                // Create the sharing intent after the scan is completed
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TITLE, title);
                if (uri != null)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                else
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                // The text extra is added only when the activity is present.
                if (activity != null) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(WhatsAppConstants.shareText) ? StatusUtils.getAppTitle(activity) : WhatsAppConstants.shareText);
                }
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                activity.startActivity(Intent.createChooser(shareIntent, "Share Video"));

            }
        });
    }

    /**
     * Used in document-tree mode: the MIME type comes from the extension of filePath, and a path
     * that is neither video nor image leaves the type unset. It sends contentUri directly, without
     * a media scan.
     */
    private void shareContentUri() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        if (MediaTypes.isVideo(filePath)) {
            shareIntent.setType("video/*");
        } else if (MediaTypes.isImage(filePath)) {
            shareIntent.setType("image/*");
        }

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Status Saver");

        shareIntent.putExtra(Intent.EXTRA_TITLE, "Status Saver");
        if (contentUri != null)
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        else
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(WhatsAppConstants.shareText) ? StatusUtils.getAppTitle(activity) : WhatsAppConstants.shareText);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        activity.startActivity(Intent.createChooser(shareIntent, "Share Video"));

    }

    private void shareSavedMedia() {
        // Chooses the share method by the type of the file field; files that are neither video nor
        // image are not shared.
        if (MediaTypes.isVideo(file)) {
            scanAndShareVideo("Status Saver ", filePath);
        } else if (MediaTypes.isImage(file)) {
            scanAndShareImage("Status Saver", filePath);
        }
    }

    /**
     * Document-tree counterpart of scanAndShareToWhatsApp: it sends contentUri at once, because a
     * tree path cannot be handed to the media scanner.
     */
    private void shareToWhatsApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.setPackage("com.whatsapp");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (contentUri != null)
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        else
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(WhatsAppConstants.shareText) ? StatusUtils.getAppTitle(activity) : WhatsAppConstants.shareText);
        activity.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when items are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Positions past the end are skipped without binding.
        if (position < items.size()) {
            // The handlers below capture this bound item, so a press acts on the item bound here,
            // while the row listener receives only the position.
            final Object item = items.get(position);
            StatusViewHolder viewHolder = (StatusViewHolder) holder;


            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatusUtils.disableViewTemporarily(v);
                    if (listener != null) listener.onItemClick(v, position);
                }
            });

            viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item instanceof File) {
                        filePath = ((File) item).getAbsolutePath();
                    } else {
                        Uri uri = (Uri) item;
                        filePath = uri.getPath();
                    }
                    // file is refreshed only outside document-tree mode, the only mode in which
                    // shareSavedMedia reads it.
                    if (filePath != null && !MediaTypes.usesDocumentTree() && !filePath.equals("")) {
                        file = new File(filePath);
                    }
                    contentUri = Uri.parse(toDocumentUri(filePath));
                    StatusUtils.animateView(activity, v);
                    StatusUtils.disableViewTemporarily(v);
                    if (MediaTypes.usesDocumentTree()) {
                        // An unreadable document is skipped with no share and no message.
                        if (DocumentFile.fromSingleUri(activity, contentUri).canRead()) {
                            shareContentUri();
                        }
                    } else {
                        shareSavedMedia();
                    }

                }
            });
            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatusUtils.animateView(activity, v);
                    StatusUtils.disableViewTemporarily(v);
                    // This handler sets filePath and contentUri but not file, which neither share
                    // path used here reads.
                    if (item instanceof File) {
                        filePath = ((File) item).getAbsolutePath();
                    } else {
                        Uri uri = (Uri) item;
                        filePath = uri.getPath();
                    }
                    contentUri = Uri.parse(toDocumentUri(filePath));
                    // ActivityNotFoundException, raised when no activity can take the intent,
                    // shows a message asking the user to install the target app.
                    try {
                        if (MediaTypes.usesDocumentTree()) {
                            shareToWhatsApp();
                        } else {
                            scanAndShareToWhatsApp();
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, "" + activity.getResources().getString(R.string.plz_install_whatsapp), Toast.LENGTH_SHORT).show();
                    }


                }
            });

            viewHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click follows it.
                    if (listener != null) listener.onItemLongClick(v, position);
                    return true;
                }
            });

            // Holders are recycled, so every bind resets visibility, padding and radius in each
            // branch.
            viewHolder.thumbCard.setVisibility(ImageView.VISIBLE);

            if (item instanceof File) {
                // A File is converted to a file Uri before loading; the Uri branch loads its Uri
                // as is.
                Uri uri = Uri.fromFile((File) item);
                // A 200 by 200 decode in RGB_565 takes 2 bytes per pixel, about 80,000 bytes per
                // thumbnail.
                Glide.with(activity)
                        .load(uri)
                        .override(200, 200)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(viewHolder.thumbnail);

                // Videos get a play icon, images a plain thumbnail, and any other file a duration
                // label with the audio padding and radius.
                if (MediaTypes.isVideo((File) item)) {
                    viewHolder.infoBackground.setVisibility(View.GONE);
                    viewHolder.playIcon.setVisibility(View.VISIBLE);
                    viewHolder.playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_play_video));
                    viewHolder.infoText.setVisibility(View.GONE);
                    viewHolder.thumbCard.setContentPadding(0, 0, 0, 0);
                    viewHolder.thumbCard.setRadius((int) activity.getResources().getDimension(R.dimen.thumb_radius));
                } else if (MediaTypes.isImage((File) item) || MediaTypes.isVideo((File) item)) {
                    viewHolder.infoBackground.setVisibility(View.GONE);
                    viewHolder.playIcon.setVisibility(View.GONE);
                    viewHolder.infoText.setVisibility(View.GONE);
                    viewHolder.thumbCard.setContentPadding(0, 0, 0, 0);
                    viewHolder.thumbCard.setRadius((int) activity.getResources().getDimension(R.dimen.thumb_radius));
                } else {
                    // The duration is cast to int and shown as the two parts from formatDuration
                    // joined by a colon.
                    int duration = (int) StatusUtils.getMediaDurationFromPath(((File) item).getAbsolutePath());
                    Pair<String, String> formatted = StatusUtils.formatDuration(duration);
                    viewHolder.infoText.setText(formatted.first + ":" + formatted.second);
                    viewHolder.infoBackground.setVisibility(View.VISIBLE);
                    viewHolder.playIcon.setVisibility(View.GONE);
                    viewHolder.infoText.setVisibility(View.VISIBLE);
                    viewHolder.thumbCard.setContentPadding((int) activity.getResources().getDimension(R.dimen.audio_thumb_padding), (int) activity.getResources().getDimension(R.dimen.audio_thumb_padding), (int) activity.getResources().getDimension(R.dimen.audio_thumb_padding), (int) activity.getResources().getDimension(R.dimen.audio_thumb_padding));
                    viewHolder.thumbCard.setRadius((int) activity.getResources().getDimension(R.dimen.audio_thumb_radius));
                }

            } else if (item instanceof Uri) {
                Uri uri = (Uri) items.get(position);
                Glide.with(activity)
                        .load(uri)
                        .override(200, 200)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(viewHolder.thumbnail);

                if (MediaTypes.isVideo(uri.getPath())) {
                    viewHolder.infoBackground.setVisibility(View.GONE);
                    viewHolder.playIcon.setVisibility(View.VISIBLE);
                    viewHolder.playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_play_video));
                    viewHolder.infoText.setVisibility(View.GONE);
                    viewHolder.thumbCard.setContentPadding(0, 0, 0, 0);
                    viewHolder.thumbCard.setRadius((int) activity.getResources().getDimension(R.dimen.thumb_radius));
                } else if (MediaTypes.isImage(uri.getPath()) || MediaTypes.isVideo(uri.getPath())) {
                    viewHolder.infoBackground.setVisibility(View.GONE);
                    viewHolder.playIcon.setVisibility(View.GONE);
                    viewHolder.infoText.setVisibility(View.GONE);
                    viewHolder.thumbCard.setContentPadding(0, 0, 0, 0);
                    viewHolder.thumbCard.setRadius((int) activity.getResources().getDimension(R.dimen.thumb_radius));
                } else {
                    int duration = 0;
                    // If the lookup or formatting throws, infoText is emptied, so a recycled row
                    // shows no duration of another row.
                    try {
                        duration = (int) StatusUtils.getMediaDuration(activity, uri);
                        Pair<String, String> formatted = StatusUtils.formatDuration(duration);
                        viewHolder.infoText.setText(formatted.first + ":" + formatted.second);
                    } catch (Exception e) {
                        e.printStackTrace();
                        viewHolder.infoText.setText("");
                    }
                    viewHolder.infoBackground.setVisibility(View.VISIBLE);
                    viewHolder.playIcon.setVisibility(View.GONE);
                    viewHolder.infoText.setVisibility(View.VISIBLE);
                    viewHolder.thumbCard.setContentPadding((int) activity.getResources().getDimension(R.dimen.audio_thumb_padding), (int) activity.getResources().getDimension(R.dimen.audio_thumb_padding), (int) activity.getResources().getDimension(R.dimen.audio_thumb_padding), (int) activity.getResources().getDimension(R.dimen.audio_thumb_padding));
                    viewHolder.thumbCard.setRadius((int) activity.getResources().getDimension(R.dimen.audio_thumb_radius));
                }
            }



            // Positions are boxed to Integer for contains, so selectedPositions must hold Integer
            // values.
            if (selectedPositions.contains(position)) {
                viewHolder.selectedBadge.setVisibility(ImageView.VISIBLE);
            } else {
                viewHolder.selectedBadge.setVisibility(ImageView.GONE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflated with the activity and attachToRoot false, since RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_status, parent, false);
        return new StatusViewHolder(view);
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        CardView outerCard, thumbCard, selectedBadge;
        ImageView thumbnail, playIcon, infoBackground, shareButton, actionButton;
        TextView infoText;

        public StatusViewHolder(View itemView) {
            super(itemView);

            // Each cast must match the view type in item_status, or creating a holder throws
            // ClassCastException.
            root = (RelativeLayout) itemView.findViewById(R.id.root_view);
            outerCard = (CardView) itemView.findViewById(R.id.outer_card);
            thumbCard = (CardView) itemView.findViewById(R.id.thumbnail_card);
            actionButton = (ImageView) itemView.findViewById(R.id.action_button);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            selectedBadge = (CardView) itemView.findViewById(R.id.selected_badge);
            shareButton = (ImageView) itemView.findViewById(R.id.share_button);
            playIcon = (ImageView) itemView.findViewById(R.id.play_icon);
            infoBackground = (ImageView) itemView.findViewById(R.id.info_wrapper);
            infoText = (TextView) itemView.findViewById(R.id.info_text);
        }
    }
}
