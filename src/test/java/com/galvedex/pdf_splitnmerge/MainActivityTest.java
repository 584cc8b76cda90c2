/*
 * Checks MainActivity's tabs: three, labelled Split PDF, Merge PDF and History, with the split
 * page showing first. Selecting a tab must move the ViewPager to the same index and show that
 * page, and the settings menu item must be reported as handled.
 */
package com.galvedex.pdf_splitnmerge;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithThreeTabsAndEachTabShowsItsPage() {
        AppDriver app = new AppDriver();
        TabLayout tabs = (TabLayout) app.activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Split PDF", tabs.getTabAt(0).getText().toString());
        assertEquals("Merge PDF", tabs.getTabAt(1).getText().toString());
        assertEquals("History", tabs.getTabAt(2).getText().toString());
        assertTrue(app.activity.splitFragment.isVisible());

        ViewPager pager = (ViewPager) app.activity.findViewById(R.id.container);
        app.tab(2);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(app.activity.historyFragment.getView().isShown());
        app.tab(1);
        assertEquals(1, pager.getCurrentItem());
        // The merge and split pages are recognised by their centred add and load buttons, which
        // show while nothing is loaded.
        assertTrue(app.activity.mergeFragment.getView().findViewById(R.id.btnAddFiles_Center).isShown());
        app.tab(0);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(app.activity.splitFragment.getView().findViewById(R.id.btnLoadFileCenter).isShown());

        // True means the activity consumed the item.
        assertTrue(app.activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
    }
}
