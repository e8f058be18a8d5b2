// Stand-in for Material-BottomNavigation's BottomNavigation (it.sephiroth.android.library.bottomnavigation):
// a row with one item (icon over title) per entry of the menu given by app:bbn_entries. A tap selects
// the item and tells the OnMenuItemSelectionListener; the OnMenuChangedListener hears once, when the
// view is first attached, that the menu is set up.
package it.sephiroth.android.library.bottomnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fenvetra.newmarathistatus.R;

/**
 * Builds one plain TextView tab per menu item when it is constructed, and marks the selected tab
 * only by tinting its text and icon. The library's own item views, with their selection
 * animations, have no counterpart here.
 */
public class BottomNavigation extends LinearLayout {

    private static final int COLOR_ACTIVE = 0xFF1976D2;
    private static final int COLOR_INACTIVE = 0x8A000000;

    private final BadgeProvider badgeProvider = new BadgeProvider();
    private Menu menu;
    private int selectedIndex;
    private boolean menuChanged;
    private OnMenuItemSelectionListener menuItemSelectionListener;
    private OnMenuChangedListener menuChangedListener;

    public BottomNavigation(Context context) {
        this(context, null);
    }

    public BottomNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigation, defStyleAttr, 0);
        int entries = a.getResourceId(R.styleable.BottomNavigation_bbn_entries, 0);
        a.recycle();
        PopupMenu popupMenu = new PopupMenu(context, this);
        if (entries != 0) {
            popupMenu.getMenuInflater().inflate(entries, popupMenu.getMenu());
        }
        menu = popupMenu.getMenu();
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            final int index = i;
            MenuItem item = menu.getItem(i);
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setText(item.getTitle());
            Drawable icon = item.getIcon();
            if (icon != null) {
                tab.setCompoundDrawablesWithIntrinsicBounds(null, icon.mutate(), null, null);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index == selectedIndex) {
                        if (menuItemSelectionListener != null) {
                            menuItemSelectionListener.onMenuItemReselect(menu.getItem(index).getItemId(), index, true);
                        }
                    } else {
                        select(index, true);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showSelection();
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectionListener listener) {
        menuItemSelectionListener = listener;
    }

    public void setOnMenuChangedListener(OnMenuChangedListener listener) {
        menuChangedListener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The animate flag is ignored. A change made from code reaches onMenuItemSelect with fromUser
     * false, while an index that is already selected or out of range is dropped silently.
     */
    public void setSelectedIndex(int index, boolean animate) {
        if (index >= 0 && index < menu.size() && index != selectedIndex) {
            select(index, false);
        }
    }

    public BadgeProvider getBadgeProvider() {
        return badgeProvider;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!menuChanged) {
            menuChanged = true;
            if (menuChangedListener != null) {
                menuChangedListener.onMenuChanged(this);
            }
        }
    }

    private void select(int index, boolean fromUser) {
        selectedIndex = index;
        showSelection();
        if (menuItemSelectionListener != null) {
            menuItemSelectionListener.onMenuItemSelect(menu.getItem(index).getItemId(), index, fromUser);
        }
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            int color = i == selectedIndex ? COLOR_ACTIVE : COLOR_INACTIVE;
            tab.setSelected(i == selectedIndex);
            tab.setTextColor(color);
            Drawable icon = tab.getCompoundDrawables()[1];
            if (icon != null) {
                icon.setTint(color);
            }
        }
    }

    public interface OnMenuItemSelectionListener {

        void onMenuItemSelect(int itemId, int position, boolean fromUser);

        void onMenuItemReselect(int itemId, int position, boolean fromUser);
    }

    public interface OnMenuChangedListener {

        void onMenuChanged(BottomNavigation parent);
    }
}
