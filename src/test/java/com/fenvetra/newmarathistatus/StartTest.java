/*
 * Launches the app through Start.launch and checks that it opens MainActivity on the first of five
 * named tabs, with the category list showing the backend's four categories, each as an emoji
 * followed by a Marathi name.
 */
package com.fenvetra.newmarathistatus;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start (README): the launcher activity opens with its tabs and the backend's categories. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensTheFiveTabsWithTheBackendCategories() {
        // Start.launch resolves the launcher intent from the package manager, so this line also
        // checks which activity the manifest launches.
        Activity activity = Start.launch();
        assertEquals(MainActivity.class, activity.getClass());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("Categories", "Images", "Videos", "Status", "Downloader"), titles);
        // Item 0 is the Categories tab.
        assertEquals(0, pager.getCurrentItem());
        RecyclerView categories = activity.findViewById(R.id.trend_recycler);
        // Start.launch waits once; the first start in a test process can take longer.
        Backend.waitFor(() -> categories.getChildCount() == 4);
        // Start.texts walks the visible TextViews depth first, so each row yields its emoji and
        // then its name.
        assertEquals(Arrays.asList("☀️", "शुभ सकाळ", "❤️", "प्रेम", "🤝", "मैत्री", "🎉", "सण"), Start.texts(categories));
    }
}
