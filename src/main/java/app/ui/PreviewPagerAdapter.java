/*
 * Pages through how-to steps, inflating one view per step with its title, description and
 * Glide-loaded image. Pages are plain views: instantiateItem adds the view to the container and
 * returns it as the page key, and destroyItem and isViewFromObject depend on that key being the
 * view itself, cast to RelativeLayout.
 */
package app.ui;

import app.R;
import app.model.HowToStep;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class PreviewPagerAdapter extends PagerAdapter {


    Activity activity;

    ArrayList items;


    public PreviewPagerAdapter(Activity activity, ArrayList items) {
        this.activity = activity;

        this.items = items;
    }

    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // Undoes the addView done in instantiateItem for this page.
        viewGroup.removeView((RelativeLayout) object);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.item_how_to_step, container, false);
        ImageView preview = (ImageView) view.findViewById(R.id.step_image);
        TextView title = (TextView) view.findViewById(R.id.step_title);
        TextView description = (TextView) view.findViewById(R.id.step_description);
        title.setText(((HowToStep) this.items.get(position)).getTitle());
        description.setText(((HowToStep) this.items.get(position)).getDescription());
        try {
            // A NullPointerException during the load is logged and the page keeps its text.
            com.bumptech.glide.Glide.with(this.activity).load(((HowToStep) this.items.get(position)).getImage()).into(preview);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        // PagerAdapter expects instantiateItem to add the page itself; the inflate above did not
        // attach it.
        container.addView(view);
        return view;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }
}
