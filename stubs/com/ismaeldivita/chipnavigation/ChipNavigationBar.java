// Stand-in for ChipNavigationBar (com.ismaeldivita.chipnavigation): a bottom bar of items taken
// from the menu resource its layout gives in app:cnb_menuResource. J(id, selected) is
// setItemSelected; a picked item is selected and its id reported to the listener.
package com.ismaeldivita.chipnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class ChipNavigationBar extends LinearLayout {
    private OnItemSelectedListener listener;
    private int selectedId = -1;

    public ChipNavigationBar(Context context) {
        this(context, null);
    }

    /**
     * Reads only cnb_menuResource here, whereas the library also takes layout attributes for
     * colors and orientation.
     */
    public ChipNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int menuRes = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("cnb_menuResource".equals(attrs.getAttributeName(i))) {
                menuRes = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (menuRes != 0) {
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i++) {
                addItem(menu.getItem(i));
            }
        }
    }

    private void addItem(MenuItem item) {
        // Each item is a plain TextView with its icon above its title, with none of the library's
        // chip background or expand animation.
        TextView view = new TextView(getContext());
        view.setId(item.getItemId());
        view.setText(item.getTitle());
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
        view.setOnClickListener(v -> J(v.getId(), true));
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /** Selects (or deselects) the item with this id; a selection is reported to the listener. */
    public void J(int id, boolean isSelected) {
        if (isSelected) {
            selectedId = id;
        } else if (selectedId == id) {
            selectedId = -1;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(child.getId() == selectedId);
        }
        if (isSelected && listener != null) {
            listener.onItemSelected(id);
        }
    }

    public int getSelectedItemId() {
        return selectedId;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int id);
    }
}
