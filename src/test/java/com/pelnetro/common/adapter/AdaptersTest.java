/*
 * Checks RvAdapter and TabViewPagerAdapter inside a plain FragmentActivity, which is built anew
 * for each test because JUnit creates a new instance per test method. The list test supplies its
 * holder and row layout through an anonymous subclass, swaps the list with setList, then measures
 * and lays out the RecyclerView by hand so that rows exist without a window pass. The pager test
 * replaces the adapter's fragments and titles, then lets the main looper run so the fragment
 * manager can add the new page.
 */
package com.pelnetro.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list adapter and the tab pager adapter. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void rowsShowTheListAndAClickNamesViewAndPosition() {
        int[] clicked = new int[2];
        // The listener receives the clicked view's id and the row position; with
        // simple_list_item_1 the row itself is android.R.id.text1.
        RvAdapter<String> adapter = new RvAdapter<String>(activity, Arrays.asList("a", "b"), (id, position) -> {
            clicked[0] = id;
            clicked[1] = position;
        }) {
            @Override
            protected RvHolder getHolder(View view, int viewType) {
                // listener is the adapter's own field, handed to every holder so that row clicks
                // reach the lambda above.
                return new RvHolder<String>(view, viewType, listener) {
                    @Override
                    public void bindHolder(String s, int position) {
                        ((TextView) itemView).setText(s);
                    }
                };
            }

            @Override
            protected int getLayoutId(int viewType) {
                return android.R.layout.simple_list_item_1;
            }
        };
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // setList replaces a and b before any layout, so the three new items become the rows.
        adapter.setList(Arrays.asList("x", "y", "z"));
        // An 800 px tall list has room for all three rows, so the child count equals the item
        // count.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getChildCount());
        assertEquals("y", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(android.R.id.text1, clicked[0]);
        assertEquals(1, clicked[1]);
    }

    @Test
    public void pagerShowsTheFragmentsWithTheirTitles() {
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        TabViewPagerAdapter adapter = new TabViewPagerAdapter(Arrays.asList(new Fragment(), new Fragment()),
                Arrays.asList("要闻", "视频"), activity.getSupportFragmentManager());
        pager.setAdapter(adapter);
        assertEquals("视频", adapter.getPageTitle(1));
        List<Fragment> three = new ArrayList<>(Arrays.asList(new Fragment(), new Fragment(), new Fragment()));
        adapter.setFragmentsList(three, Arrays.asList("a", "b", "c"));
        // The ViewPager has to learn that the page count went from 2 to 3 before it can be moved
        // to index 2.
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(2, false);
        // The pager's fragment transactions run on the main looper, so the looper is idled before
        // isAdded is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.getCount());
        assertTrue(three.get(2).isAdded());
        assertEquals("c", adapter.getPageTitle(2));
    }
}
