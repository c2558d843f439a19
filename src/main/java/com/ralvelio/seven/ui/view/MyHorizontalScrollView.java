package com.ralvelio.seven.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelio.seven.util.DensityUtil;
import com.ralvelio.seven.util.TextStyler;

import java.util.List;

/**
 * 积分墙的tab条: one tab per title, each a third of the screen wide, carrying its page index as tag.
 * The selected tab is light, a pressed one darker than the normal blue.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    private final LinearLayout tabLayout;
    private MyActionBarOnclickListener listener = null;

    public MyHorizontalScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout);
    }

    /**
     * 设置tab
     */
    public void setTabs(List<String> titles, MyActionBarOnclickListener listener) {
        this.listener = listener;
        tabLayout.removeAllViews();
        Context context = getContext();
        // Example: a 1080 px screen and three titles give 360 px tabs. Math.max keeps an empty
        // list from dividing by zero.
        int width = DensityUtil.getInstance().getScreenWidth(context) / Math.max(1, titles.size());
        int height = DensityUtil.dipToPx(context, 40);
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(context);
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            TextStyler.getInstance().applyStyle(context, tab);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.rgb(90, 159, 214)));
            background.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(Color.rgb(236, 246, 253)));
            // Added last, because the first matching state wins and the empty set matches every
            // state.
            background.addState(new int[0], new ColorDrawable(Color.rgb(142, 197, 240)));
            tab.setBackgroundDrawable(background);
            tab.setTag(Integer.valueOf(i));
            tab.setOnClickListener(new ScrollTagClickListener(this));
            tabLayout.addView(tab, new LinearLayout.LayoutParams(width, height));
        }
        // Starts on the first tab without calling the listener.
        selectTab(0, false);
    }

    /**
     * 选中tab并滚动到可见处
     *
     * @param notify whether the listener hears of it (false when the page has already changed)
     */
    public void selectTab(int index, boolean notify) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // An index out of range leaves every tab unselected.
            tabLayout.getChildAt(i).setSelected(i == index);
        }
        if (index >= 0 && index < tabLayout.getChildCount()) {
            // getLeft() is 0 before layout, so right after setTabs this may not scroll.
            smoothScrollTo(tabLayout.getChildAt(index).getLeft(), 0);
        }
        if (notify && listener != null) {
            // The listener gets the index as passed, even when it is out of range.
            listener.onclickCallback(index);
        }
    }

    /**
     * 点击tab: selects it and tells the listener when notify is true
     */
    public void scrollToPage(int index, boolean notify) {
        // Same as selectTab.
        selectTab(index, notify);
    }

    public interface MyActionBarOnclickListener {
        void onclickCallback(int page);
    }
}
