/*
 * RecyclerView adapter that shows a list of LanguageItem rows and marks one of them as selected.
 * Rows are inflated from the layout id given to the constructor and bound through bindItem. Each
 * bind sets the row's indicator from the static selectedPosition and installs a click handler. A
 * tap calls StatusUtils.animateView, informs the ItemClickListener, then moves the selection and
 * asks the previous row to rebind.
 */
package app.ui;

import app.R;
import app.ads.StatusUtils;
import app.listeners.ItemClickListener;
import app.model.LanguageItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageViewHolder> {

    /**
     * Static, so the selection is shared by every instance and outlives a recreated adapter. -1
     * means nothing is selected.
     */
    public static int selectedPosition = -1;

    /**
     * Raw list; bindItem casts each element, so a non-LanguageItem entry throws ClassCastException
     * when its row is bound.
     */
    private List items;
    private Context context;
    private int layoutId;
    private ItemClickListener listener;

    public LanguageListAdapter(Context context, List items, ItemClickListener listener, int layoutId) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.layoutId = layoutId;
    }


    public void bindItem(LanguageListAdapter.LanguageViewHolder holder, int position) {

        // Items must be LanguageItem objects.
        LanguageItem item = (LanguageItem) items.get(position);
        holder.bind(item);
    }


    public LanguageListAdapter.LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the layout must hold
        // the three ids looked up in the holder.
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(LanguageListAdapter.LanguageViewHolder holder, int position) {
        bindItem(holder, position);
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView subtitleText;

        private RelativeLayout selectionIndicator;

        public LanguageViewHolder(View itemView) {
            super(itemView);


            titleText = (TextView) itemView.findViewById(R.id.item_title);
            subtitleText = (TextView) itemView.findViewById(R.id.item_subtitle);
            selectionIndicator = (RelativeLayout) itemView.findViewById(R.id.selection_indicator);
        }


        public void bind(final LanguageItem item) {


            // show the indicator only on the selected item

            if (selectedPosition == -1) {
                selectionIndicator.setVisibility(View.GONE);
            } else if (selectedPosition == getAdapterPosition()) {
                selectionIndicator.setVisibility(View.VISIBLE);
            } else {
                selectionIndicator.setVisibility(View.GONE);
            }

            titleText.setText(item.getName());
            subtitleText.setText(item.getName());


            // A fresh listener is set on every bind, replacing the one left from the row's
            // previous item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    StatusUtils.animateView(context, view);


                    // The listener runs before selectedPosition is updated, so it still sees the
                    // previous selection.
                    listener.onItemClick(view, getAdapterPosition());
                    // The tapped row shows its indicator directly, and only the previously
                    // selected row is asked to rebind so it can hide its own.
                    selectionIndicator.setVisibility(View.VISIBLE);

                    // getAdapterPosition reflects the row's current place rather than the position
                    // at bind time.
                    if (selectedPosition != getAdapterPosition()) {
                        // The rebind happens on a later layout pass, after selectedPosition below
                        // has changed, so the old row then hides its indicator. Example: with row
                        // 2 selected, tapping row 5 shows row 5's indicator, rebinds row 2 as
                        // hidden and sets selectedPosition to 5; tapping row 5 again changes
                        // nothing.
                        notifyItemChanged(selectedPosition);
                        selectedPosition = getAdapterPosition();
                    }

                }
            });


        }


    }
}
