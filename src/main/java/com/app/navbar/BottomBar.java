/*
 * A horizontal bar whose constructor parses an XML resource into BottomBarTab views of equal
 * width. Clicking a tab selects its position. selectTabAtPosition rejects invalid or repeated
 * positions and asks the interceptor with the old and new tab ids. It then moves the selected
 * state, stores the position and tells the listener the new id. Tab ids come from the XML, so
 * listeners tell tabs apart by id, not by position.
 */
package com.app.navbar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.support.annotation.XmlRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.app.base.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom navigation bar. Its tabs come from R.xml.bottombar_tabs, a list of
 * {@code <tab id icon title/>} entries.
 * No tab is selected until selectTabAtPosition or a click picks one; every switch asks the
 * TabSelectionInterceptor first and then tells the OnTabSelectListener.
 */
public class BottomBar extends LinearLayout {

    /**
     * List order is XML order, and a tab's index here is its position.
     */
    private final List<BottomBarTab> tabs = new ArrayList<>();
    /**
     * -1 until the first selection.
     */
    private int currentPosition = -1;
    private OnTabSelectListener onTabSelectListener;
    private TabSelectionInterceptor tabSelectionInterceptor;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflateTabs(R.xml.bottombar_tabs);
    }

    private void inflateTabs(@XmlRes int tabXml) {
        XmlResourceParser parser = getResources().getXml(tabXml);
        try {
            // Walks every parser event and builds a tab only for each start tag named "tab".
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                BottomBarTab tab = new BottomBarTab(getContext());
                // The id is read as a resource reference; a tab without one gets NO_ID.
                tab.setId(parser.getAttributeResourceValue(null, "id", View.NO_ID));
                tab.setIcon(parser.getAttributeResourceValue(null, "icon", 0));
                int titleRes = parser.getAttributeResourceValue(null, "title", 0);
                // The title may be a reference such as "@string/home", which is resolved, or a
                // literal such as "Home", used as is.
                tab.setTitle(titleRes != 0 ? getResources().getString(titleRes) : parser.getAttributeValue(null, "title"));
                addTab(tab);
            }
        } catch (Exception e) {
            // Any parse error fails construction of the bar.
            throw new IllegalStateException("bad bottom bar tab resource", e);
        } finally {
            parser.close();
        }
    }

    private void addTab(BottomBarTab tab) {
        // Captured before the add, so it equals the tab's index in tabs.
        final int position = tabs.size();
        tabs.add(tab);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabAtPosition(position);
            }
        });
        // Zero width with weight 1 splits the bar's width equally among tabs.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    public void setTabSelectionInterceptor(TabSelectionInterceptor interceptor) {
        tabSelectionInterceptor = interceptor;
    }

    /**
     * Switches to the tab at this position; selecting the current tab again does nothing, and
     * the interceptor may veto the switch.
     */
    public void selectTabAtPosition(int position) {
        // A reselect is ignored, so the listener never hears of one.
        if (position < 0 || position >= tabs.size() || position == currentPosition) {
            return;
        }
        // On the first selection the interceptor sees NO_ID as the old id.
        int oldId = currentPosition < 0 ? View.NO_ID : tabs.get(currentPosition).getId();
        int newId = tabs.get(position).getId();
        // A veto leaves both the selection and the tabs' looks unchanged.
        if (tabSelectionInterceptor != null && tabSelectionInterceptor.shouldInterceptTabSelection(oldId, newId)) {
            return;
        }
        if (currentPosition >= 0) {
            tabs.get(currentPosition).setSelected(false);
        }
        currentPosition = position;
        tabs.get(position).setSelected(true);
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(newId);
        }
    }

    public BottomBarTab getTabAtPosition(int position) {
        // ArrayList.get throws for a position out of range.
        return tabs.get(position);
    }
}
