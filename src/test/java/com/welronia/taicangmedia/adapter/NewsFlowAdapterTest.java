/*
 * Binds NewsFlowAdapter directly in a plain Activity, with no server, to items that Gson parses
 * from short JSON with unquoted keys and single quotes. The first test checks each item's view
 * type and, for live items, the badge text and view-count line. The second test rebinds one holder
 * to show that the view count follows the data, and checks that image requests outside the adapter
 * keep Glide's default options.
 */
package com.welronia.taicangmedia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The news flow's cards, by item type. */
@RunWith(RobolectricTestRunner.class)
public class NewsFlowAdapterTest {

    @Test
    public void eachTypeGetsItsLayoutAndLiveCardsTheirStatus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<HomeAmusementItemBean> items = new Gson().fromJson("["
                + "{type:1,title:'文章',subscribeName:'太仓日报',viewNums:'12',indexpic:'/p/a_750X422.jpg'},"
                + "{type:1,title:'带视频的文章',extensions:{videoUrl:'http://v/1.mp4'}},"
                + "{type:4,title:'预告',extensions:{liveStatus:'0',liveStartTime:'明天 20:00'}},"
                + "{type:4,title:'直播',extensions:{liveStatus:'1'}},"
                + "{type:4,title:'回放',viewNums:'5',extensions:{liveStatus:'2'}},"
                + "{type:4,title:'无扩展'},"
                + "{type:9,title:'其他'}]", new TypeToken<List<HomeAmusementItemBean>>() { }.getType());
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        NewsFlowAdapter adapter = new NewsFlowAdapter(activity, items);
        recyclerView.setAdapter(adapter);

        // Type 1 gives 1, type 1 with a videoUrl gives 3, type 4 stays 4, and the unknown type 9
        // gives -99.
        int[] types = {1, 3, 4, 4, 4, 4, -99};
        // liveStatus "0" shows "预告", "1" "直播中", "2" "回放", and an item without extensions "直播";
        // null marks layouts that have no badge.
        String[] status = {null, null, "预告", "直播中", "回放", "直播", null};
        // The preview shows its start time and the replay shows its viewNums followed by "观看", so
        // "5" becomes "5观看"; every other row hides the line.
        String[] liveNum = {null, null, "明天 20:00", null, "5观看", null, null};
        for (int i = 0; i < items.size(); i++) {
            assertEquals(types[i], adapter.getItemViewType(i));
            // Each holder is created with the expected type and bound directly, skipping the
            // RecyclerView's own layout.
            BaseViewHolder holder = adapter.createViewHolder(recyclerView, types[i]);
            adapter.bindViewHolder(holder, i);
            assertEquals(items.get(i).getTitle(), ((TextView) holder.getView(R.id.title)).getText().toString());
            // getViewOrNull returns null when the layout has no badge, which is how non-live cards
            // are checked.
            TextView liveStatus = holder.getViewOrNull(R.id.liveStatus);
            if (status[i] == null) {
                assertNull(liveStatus);
                continue;
            }
            assertEquals(View.VISIBLE, holder.getView(R.id.hint).getVisibility());
            assertEquals(status[i], liveStatus.getText().toString());
            TextView num = holder.getView(R.id.liveViewNum);
            assertEquals(liveNum[i] == null ? View.GONE : View.VISIBLE, num.getVisibility());
            if (liveNum[i] != null) assertEquals(liveNum[i], num.getText().toString());
        }
    }

    @Test
    public void aReboundCardShowsItsViewCountAndLeavesOtherImagesUnsized() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<HomeAmusementItemBean> items = new Gson().fromJson("[{type:1,title:'无数',viewNums:''},{type:1,title:'有数',viewNums:'12'}]",
                new TypeToken<List<HomeAmusementItemBean>>() { }.getType());
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        NewsFlowAdapter adapter = new NewsFlowAdapter(activity, items);
        // One type-1 holder is bound twice: an empty viewNums leaves the count INVISIBLE, and "12"
        // makes it VISIBLE again.
        BaseViewHolder holder = adapter.createViewHolder(recyclerView, 1);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.INVISIBLE, holder.getView(R.id.viewNum).getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.getView(R.id.viewNum).getVisibility());
        // another picture of the screen keeps its own size and error image
        assertEquals(-1, Glide.with(activity).load("/other.png").getOverrideWidth());
        // An override width of -1 and an error id of 0 are Glide's defaults, so the adapter's
        // image settings stay on its own requests.
        assertEquals(0, Glide.with(activity).load("/other.png").getErrorId());
    }
}
