/*
 * Builds a BottomBar in Robolectric and records each tab id its listener reports in `selected`.
 * The tests then check which switches reach the listener and which tab ends up selected, including
 * a switch vetoed by an interceptor.
 */
package com.app.navbar;

import com.app.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {

    private BottomBar bar;
    /**
     * Tab ids in the order the listener got them; JUnit makes a new instance per test, so each
     * test starts with an empty list.
     */
    private final List<Integer> selected = new ArrayList<>();

    @Before
    public void setUp() {
        bar = new BottomBar(RuntimeEnvironment.getApplication());
        bar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                selected.add(tabId);
            }
        });
    }

    @Test
    public void switchesTabsAndTellsTheListener() {
        // Five tabs, at positions 0 to 4, which the assertions below map to tab_one through
        // tab_five.
        assertEquals(5, bar.getChildCount());
        bar.selectTabAtPosition(0);
        bar.getTabAtPosition(4).performClick();
        // selecting the current tab again is no switch
        bar.getTabAtPosition(4).performClick();

        // tab_one is in the list, so selecting a position from code reports to the listener just
        // as a click does; the repeated click on position 4 adds nothing.
        assertEquals(Arrays.asList(R.id.tab_one, R.id.tab_five), selected);
        assertTrue(bar.getTabAtPosition(4).isSelected());
        assertFalse(bar.getTabAtPosition(0).isSelected());
    }

    @Test
    public void anInterceptorCanVetoASwitch() {
        bar.selectTabAtPosition(0);
        bar.setTabSelectionInterceptor(new TabSelectionInterceptor() {
            @Override
            public boolean shouldInterceptTabSelection(int oldIndex, int newIndex) {
                // The interceptor is given tab ids, not positions, so only the switch from tab_one
                // to tab_three is vetoed.
                return oldIndex == R.id.tab_one && newIndex == R.id.tab_three;
            }
        });

        bar.getTabAtPosition(2).performClick();
        assertEquals(Arrays.asList(R.id.tab_one), selected);
        assertTrue(bar.getTabAtPosition(0).isSelected());

        // tab_one to tab_two does not match the veto, so this switch goes through and is reported.
        bar.getTabAtPosition(1).performClick();
        assertEquals(Arrays.asList(R.id.tab_one, R.id.tab_two), selected);
    }
}
