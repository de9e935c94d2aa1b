/*
 * Turns a list of saved media files into RecyclerView rows, with a day header placed before each
 * run of files that share a calendar day. The constructor walks the given list once and builds
 * entries, a flat list in which String labels sit just before the first file of each new day;
 * items that are not Files are dropped. getItemViewType tells headers from files by the element's
 * class, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * selectedPositions is read at bind time to show a badge, and clicks are forwarded with positions
 * that count header rows as well as file rows.
 */
package app.ui;

import app.R;
import app.ads.MediaTypes;
import app.ads.StatusUtils;
import app.listeners.ItemClickListener;
import app.util.DateUtils;

import android.net.Uri;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateGroupedAdapter extends RecyclerView.Adapter {
    /**
     * Holds String labels and media entries, indexed by adapter position; it is public, so any
     * change made from outside must be followed by one of the adapter's notify calls before rows
     * update.
     */
    public List entries;
    /**
     * Checked with contains(position) at bind time; the int position is boxed to Integer, so only
     * Integer values here can match.
     */
    public List selectedPositions;
    private AppCompatActivity activity;
    private ItemClickListener listener;
    /**
     * The two type codes only need to differ; file rows use 0 and headers use 4.
     */
    private int fileViewType = 0;
    private int headerViewType = 4;

    public DateGroupedAdapter(AppCompatActivity activity, List list, ItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.entries = new ArrayList();
        selectedPositions = new ArrayList();
        // Starting from the current time means files from today that come first get no header.
        // Example: files from today, today, yesterday, yesterday, three days ago give file, file,
        // label 1, file, file, label 3, file.
        Long lastDate = System.currentTimeMillis();
        for (Object item : list) {
            if (item instanceof File) {
                File file = (File) item;
                // A header with the age in days is inserted wherever the day changes
                if (!DateUtils.isSameDay(new Date(lastDate), new Date(file.lastModified()))) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                        // Formatting and reparsing with a date-only pattern drops the time of day,
                        // so both values become midnight in the default time zone and their
                        // difference is whole days apart from clock shifts.
                        Date fileDay = sdf.parse(sdf.format(new Date(file.lastModified())));
                        Date today = sdf.parse(sdf.format(new Date(System.currentTimeMillis())));
                        // A file from yesterday gives 86,400,000 ms, which is 1 day. Over a
                        // 23-hour day the difference is 82,800,000 ms, which rounds to 1 as well.
                        long elapsedMillis = Math.abs(today.getTime() - fileDay.getTime());
                        long numberOfDays = Math.round((double) elapsedMillis / TimeUnit.DAYS.toMillis(1));
                        // The count is measured from today, not from the previous file, and
                        // concatenated directly with the days_ago string; Math.abs keeps a future
                        // modification time positive.
                        entries.add(numberOfDays + activity.getString(R.string.days_ago));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                entries.add(file);
                // Each file's own time becomes the reference for the next one, so labels mark
                // changes between neighbouring files.
                lastDate = file.lastModified();
            }
        }
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they move whenever entries are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions report the file type instead of throwing.
        if (position >= entries.size() || position < 0) {
            return fileViewType;
        }
        Object object = entries.get(position);
        if (object instanceof File) {
            return fileViewType;
        }
        // Every element that is not a File, Strings included, gets the header type and so the
        // header layout.
        return headerViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type comes from getItemViewType, so the DateHeaderViewHolder cast is made
        // only for header rows.
        if (holder.getItemViewType() == headerViewType) {
            final Object object = entries.get(position);
            if (object instanceof String) {
                ((DateHeaderViewHolder) holder).headerText.setText((String) object);
            }
        } else if (position < entries.size()) {
            final Object object = entries.get(position);
            MediaViewHolder viewHolder = (MediaViewHolder) holder;
            // The listener receives this bind's position, an index into entries that includes
            // header rows; the view is disabled briefly before forwarding.
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatusUtils.disableViewTemporarily(v);
                    if (listener != null) listener.onItemClick(v, position);
                }
            });
            viewHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) listener.onItemLongClick(v, position);
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
            // Holders are recycled, so each bind sets visibility, padding and radius again; every
            // branch below sets each toggled view.
            viewHolder.thumbCard.setVisibility(ImageView.VISIBLE);

            if (object instanceof File) {
                File file = (File) object;
                // Decoding at 200 by 200 in RGB_565 uses 2 bytes per pixel, about 80,000 bytes per
                // thumbnail against 160,000 for ARGB_8888.
                Glide.with(activity)
                        .load(file)
                        .override(200, 200)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(viewHolder.thumbnail);

                // Videos get a play icon, images a plain thumbnail, and anything else is shown
                // with a duration label and the audio padding and radius.
                if (MediaTypes.isVideo(file)) {
                    viewHolder.infoBackground.setVisibility(View.GONE);
                    viewHolder.playIcon.setVisibility(View.VISIBLE);
                    viewHolder.playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_play_video));
                    viewHolder.infoText.setVisibility(View.GONE);
                    viewHolder.thumbCard.setContentPadding(0, 0, 0, 0);
                    viewHolder.thumbCard.setRadius((int) activity.getResources().getDimension(R.dimen.thumb_radius));
                } else if (MediaTypes.isImage(file) || MediaTypes.isVideo(file)) {
                    viewHolder.playIcon.setVisibility(View.GONE);
                    viewHolder.infoBackground.setVisibility(View.GONE);
                    viewHolder.infoText.setVisibility(View.GONE);
                    viewHolder.thumbCard.setContentPadding(0, 0, 0, 0);
                    viewHolder.thumbCard.setRadius((int) activity.getResources().getDimension(R.dimen.thumb_radius));
                } else {
                    // The duration is cast to int and formatDuration returns two parts that are
                    // joined with a colon.
                    int duration = (int) StatusUtils.getMediaDurationFromPath(file.getAbsolutePath());
                    Pair<String, String> formatted = StatusUtils.formatDuration(duration);
                    viewHolder.infoText.setText(formatted.first + ":" + formatted.second);
                    viewHolder.infoBackground.setVisibility(View.VISIBLE);
                    viewHolder.playIcon.setVisibility(View.GONE);
                    viewHolder.infoText.setVisibility(View.VISIBLE);
                    viewHolder.thumbCard.setContentPadding((int) activity.getResources().getDimension(R.dimen.audio_thumb_padding), (int) activity.getResources().getDimension(R.dimen.audio_thumb_padding), (int) activity.getResources().getDimension(R.dimen.audio_thumb_padding), (int) activity.getResources().getDimension(R.dimen.audio_thumb_padding));
                    viewHolder.thumbCard.setRadius((int) activity.getResources().getDimension(R.dimen.audio_thumb_radius));
                }

            } else if (object instanceof Uri) {
                Uri uri = (Uri) entries.get(position);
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
                    viewHolder.playIcon.setVisibility(View.GONE);
                    viewHolder.infoBackground.setVisibility(View.GONE);
                    viewHolder.infoText.setVisibility(View.GONE);
                    viewHolder.thumbCard.setContentPadding(0, 0, 0, 0);
                    viewHolder.thumbCard.setRadius((int) activity.getResources().getDimension(R.dimen.thumb_radius));
                } else {
                    int duration = 0;
                    try {
                        // For a Uri the duration lookup needs the activity as context; on failure
                        // the label is blanked so a recycled row does not keep another row's time.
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
            // The badge is set both ways because a recycled holder may still show it from another
            // position.
            if (selectedPositions.contains(position)) {
                viewHolder.selectedBadge.setVisibility(ImageView.VISIBLE);
            } else {
                viewHolder.selectedBadge.setVisibility(ImageView.GONE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header rows inflate with the parent's context and file rows with the activity;
        // attachToRoot is false because RecyclerView adds the view itself.
        if (viewType == headerViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_header, parent, false);
            return new DateHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_old_status, parent, false);
            return new MediaViewHolder(view);
        }
    }

    private static class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView headerText;

        DateHeaderViewHolder(View itemView) {
            super(itemView);
            // This field shadows ViewHolder's own itemView; both refer to the same view.
            this.itemView = itemView;

            headerText = itemView.findViewById(R.id.date_header_text);
        }
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        CardView outerCard, thumbCard, selectedBadge;
        ImageView thumbnail, playIcon, infoBackground;
        TextView infoText;

        public MediaViewHolder(View itemView) {
            super(itemView);

            // Each cast must match the view type in item_old_status, or creating a holder throws
            // ClassCastException.
            root = (LinearLayout) itemView.findViewById(R.id.root_view);
            outerCard = (CardView) itemView.findViewById(R.id.outer_card);
            thumbCard = (CardView) itemView.findViewById(R.id.thumbnail_card);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            infoBackground = (ImageView) itemView.findViewById(R.id.info_wrapper);
            selectedBadge = (CardView) itemView.findViewById(R.id.selected_badge);
            playIcon = (ImageView) itemView.findViewById(R.id.play_icon);
            infoText = (TextView) itemView.findViewById(R.id.info_text);
        }
    }
}
