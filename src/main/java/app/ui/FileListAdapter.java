/*
 * Binds a list of files to thumbnail cells in a RecyclerView, loading each image with Glide and
 * setting the play badge, folder badge, duration text, padding and corner radius by media kind. A
 * tap on a thumbnail is routed by selectionMode: in selection mode it goes to the
 * ItemActionListener, otherwise the file opens in the audio screen, the video screen or a system
 * chooser using a FileProvider URI. Long presses always go to the listener. The check mark is
 * drawn from selectedPositions only during binding, so code that changes that list must rebind the
 * affected cells.
 */
package app.ui;

import app.R;
import app.ads.MediaTypes;
import app.ads.StatusUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.galrifen.status.saver.MyActivity.AudioActivity;
import com.galrifen.status.saver.MyActivity.FullStatusVideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class FileListAdapter extends RecyclerView.Adapter {


    /**
     * Read when a tap happens, not when the cell is bound, so switching it changes tap behaviour
     * without a rebind.
     */
    public boolean selectionMode = false;
    /**
     * Held by reference; only File elements are bound, but other element types still count toward
     * getItemCount.
     */
    public List items;
    public List selectedPositions;
    private AppCompatActivity activity;
    private ItemActionListener listener;

    public FileListAdapter(AppCompatActivity activity, List items, ItemActionListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.items = items;

        // Starts empty, so no cell shows a check mark on first bind.
        selectedPositions = new ArrayList();
    }

    /**
     * The path is turned into a file URI and its extension looked up in the platform map, e.g. a
     * path ending in .jpg gives jpg and then image/jpeg; null comes back when the map has no type
     * for the extension, including when there is no extension.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(url)).toString());
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * The authority is the package name plus .provider and must match a provider declared by the
     * app; FileProvider throws IllegalArgumentException for a file outside its configured paths.
     */
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /**
     * Rebinds every cell; selectedPositions is kept, so stored positions now point into the new
     * list.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * All cells share one layout, so one view type suffices.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Positions past the end and non-File items are left unbound.
        if (position < items.size()) {
            final Object item = items.get(position);

            if (item instanceof File) {
                final File file = (File) item;

                final FileViewHolder holder1 = (FileViewHolder) holder;


                // Decodes at most 300 by 300 pixels in RGB_565, two bytes per pixel instead of
                // four, and writes nothing to the disk cache.
                if (holder1.thumbnail != null) {
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide
                            .with(activity)
                            .asBitmap().load(Uri.fromFile(file))
                            .override(300, 300))
                            .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565))
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(holder1.thumbnail);
                }
                holder1.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatusUtils.disableViewTemporarily(v);
                        // Order decides the case: selection mode first, then audio, then video or
                        // other playable paths, and everything else goes to an outside viewer.
                        if (selectionMode) {
                            listener.onItemSelectionToggle(position, holder1.rootView);
                        } else if (MediaTypes.isAudio(file.getAbsolutePath())) {
                            try {
                                // The audio screen gets a one-element list, so POSITION 0 points
                                // at this file.
                                ArrayList<String> files = new ArrayList<>();
                                files.add(file.getPath());
                                Intent i = new Intent(activity, AudioActivity.class);
                                i.putStringArrayListExtra("FILES_LIST", files);
                                i.putExtra("IS_URI", false);
                                i.putExtra("POSITION", 0);
                                i.putExtra("IS_OLDER", true);
                                i.putExtra("IS_FROM_DOWNLOAD", true);
                                activity.startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (MediaTypes.isVideo(file.getAbsolutePath()) || MediaTypes.isPlayablePath(file.getAbsolutePath())) {
                            Intent intent = new Intent(activity, FullStatusVideoActivity.class);
                            // Unlike the audio case, the adapter position is passed here alongside
                            // the single path.
                            intent.putExtra("POSITION", position);
                            intent.putExtra("FILE_PATH", file.getPath());
                            activity.startActivity(intent);
                        }else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // A content URI from the FileProvider replaces the raw path, and the
                            // read grant below lets the chosen app open it; the MIME type is
                            // derived from that URI's file name extension.
                            intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(file.getAbsolutePath())), getMimeType(getFileUri(activity, new File(file.getAbsolutePath())).toString()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                // An ActivityNotFoundException here is only logged.
                                activity.startActivity(Intent.createChooser(intent, "Open File"));
                            } catch (ActivityNotFoundException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                });
                holder1.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        listener.onItemLongPress(position, holder1.rootView);
                        // Returning true consumes the long press, so releasing the finger does
                        // not fire the click listener too.
                        return true;
                    }
                });

                // contains autoboxes position to Integer, so the list must hold Integer positions
                // to match.
                if (selectedPositions.contains(position)) {
                    holder1.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder1.checkIcon.setVisibility(View.GONE);
                }

                // Each branch sets every badge's visibility and the card padding, so a recycled
                // cell does not keep a previous file's look.
                if (MediaTypes.isFolder(file)) {
                    holder1.playIcon.setVisibility(View.GONE);
                    holder1.folderIcon.setVisibility(View.VISIBLE);
                    holder1.folderIcon.setImageDrawable(activity.getResources().
                            getDrawable(R.drawable.ic_play_video));
                    holder1.durationText.setVisibility(View.GONE);
                    holder1.cardView.setContentPadding(0, 0, 0, 0);
                    holder1.cardView.setRadius((int) activity.getResources().getDimension(R.dimen.thumb_radius));
                } else if (MediaTypes.isImage(file) || MediaTypes.isFolder(file)) {
                    holder1.folderIcon.setVisibility(View.GONE);
                    holder1.playIcon.setVisibility(View.GONE);
                    holder1.durationText.setVisibility(View.GONE);
                    holder1.cardView.setContentPadding(0, 0, 0, 0);
                    holder1.cardView.setRadius((int) activity.getResources().getDimension(R.dimen.thumb_radius));
                } else {
                    // Anything that is neither folder nor image is shown as timed media: its
                    // duration is fetched by path on each bind, cast to int, and shown as the
                    // pair's two parts joined by a colon.
                    Pair<String, String> pair = StatusUtils.formatDuration((int)StatusUtils.getMediaDurationFromPath(file.getAbsolutePath()));
                    holder1.durationText.setText(pair.first + ":" + pair.second);
                    holder1.playIcon.setVisibility(View.VISIBLE);
                    holder1.folderIcon.setVisibility(View.GONE);
                    holder1.durationText.setVisibility(View.VISIBLE);
                    // The same padding dimension goes on all four sides, with a separate radius
                    // for this kind of cell.
                    holder1.cardView.setContentPadding((int) activity.getResources().getDimension(R.dimen.audio_thumb_padding),
                            (int) activity.getResources().getDimension(R.dimen.audio_thumb_padding),
                            (int) activity.getResources().getDimension(R.dimen.audio_thumb_padding),
                            (int) activity.getResources().getDimension(R.dimen.audio_thumb_padding));
                    holder1.cardView.setRadius((int) activity.getResources().getDimension(R.dimen.audio_thumb_radius));
                }
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_saved_status, parent, false);
        return new FileViewHolder(view);
    }

    /**
     * Looks up the cell's child views once per inflated layout, so binding reuses them instead of
     * searching again.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        CardView checkIcon;
        ImageView thumbnail;
        TextView durationText;
        ImageView playIcon;
        ImageView folderIcon;
        androidx.cardview.widget.CardView cardView;

        public FileViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            cardView = (androidx.cardview.widget.CardView) itemView.findViewById(R.id.thumbnail_card);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            folderIcon = (ImageView) itemView.findViewById(R.id.folder_icon);
            playIcon = (ImageView) itemView.findViewById(R.id.play_icon);
            checkIcon = (CardView) itemView.findViewById(R.id.ic_selected);
            durationText = (TextView) itemView.findViewById(R.id.info_text);
        }
    }

    /**
     * Receives selection events; both calls pass the adapter position captured at bind time and
     * the cell's root view.
     */
    public interface ItemActionListener {
        void onItemSelectionToggle(int position, View rootView);

        void onItemLongPress(int position, View rootView);


    }
}
