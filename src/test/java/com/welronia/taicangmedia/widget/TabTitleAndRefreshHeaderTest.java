/*
 * Builds two widgets in a plain Robolectric activity. The first test places two titles, a
 * SimpleSizePagerTitleView and a SizeTransitionPagerTitleView, in a CommonNavigator inside a
 * MagicIndicator, and drives it with the pager callbacks a ViewPager would send. The second
 * inflates the news-flow layout and takes its SZDTwoLevelHeader. It gives the header a proxy
 * kernel that records every call, so the header's reactions to state changes can be read as a list
 * of method names and arguments.
 */
package com.welronia.taicangmedia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.welronia.taicangmedia.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tab titles that follow a pager, and the feed's refresh header. */
@RunWith(RobolectricTestRunner.class)
public class TabTitleAndRefreshHeaderTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Converts dp to pixels with the activity's display metrics, so sizes set in dp can be
     * compared with getTextSize, which reports pixels.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    @Test
    public void titlesFollowThePagerInSizeAndColour() {
        MagicIndicator indicator = new MagicIndicator(activity);
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimpleSizePagerTitleView title = index == 0 ? new SimpleSizePagerTitleView(context) : new SizeTransitionPagerTitleView(context, true);
                // Makes the 21 and 16 below dp values, which the asserts convert with dp().
                title.setTextSizeInDp = true;
                title.setSelectedTextSize(21);
                title.setNormalTextSize(16);
                title.setNormalColor(Color.GRAY);
                title.setSelectedColor(Color.BLUE);
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        indicator.setNavigator(navigator);
        // The three getChildAt(0) steps follow the nesting CommonNavigator builds around its
        // titles; the second title is the next child of the same container.
        TextView first = (TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) navigator.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        TextView second = (TextView) ((ViewGroup) first.getParent()).getChildAt(1);
        assertEquals(dp(21), first.getTextSize(), 0.5f);
        assertEquals(Color.BLUE, first.getCurrentTextColor());

        // half way to page 1: the sliding title is between its sizes; then page 1 is selected
        indicator.onPageScrolled(0, 0.5f, 0);
        // At offset 0.5 the sliding title is halfway between its sizes: 16 + (21 − 16) × 0.5 =
        // 18.5 dp, within half a pixel.
        assertEquals(dp(18.5f), second.getTextSize(), 0.5f);
        // Offset 0 at position 1 followed by selecting page 1 completes the swap: sizes and
        // colours trade places, and the newly selected title turns bold.
        indicator.onPageScrolled(1, 0f, 0);
        indicator.onPageSelected(1);
        assertEquals(dp(16), first.getTextSize(), 0.5f);
        assertEquals(Color.GRAY, first.getCurrentTextColor());
        assertEquals(dp(21), second.getTextSize(), 0.5f);
        assertEquals(Color.BLUE, second.getCurrentTextColor());
        assertEquals(Typeface.DEFAULT_BOLD, second.getTypeface());
    }

    @Test
    public void feedHeaderShowsStateTextsAndRefreshesOrOpensTheSecondFloorByCode() {
        activity.setContentView(R.layout.ksz_news_flow_fragment);
        SmartRefreshLayout layout = activity.findViewById(R.id.refreshLayout);
        SZDTwoLevelHeader header = (SZDTwoLevelHeader) layout.getRefreshHeader();
        TextView label = (TextView) ((ViewGroup) header.getChildAt(0)).getChildAt(0);
        List<String> kernelCalls = new ArrayList<>();
        // The proxy returns the real layout for getRefreshLayout and records every other call as
        // its name plus its arguments, returning null; 100 and 300 are the header height and
        // maximum drag height.
        header.onInitialized((RefreshKernel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{RefreshKernel.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getRefreshLayout")) return layout;
                    kernelCalls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }), 100, 300);

        header.onStateChanged(layout, RefreshState.None, RefreshState.ReleaseToRefresh);
        assertEquals("松开刷新，继续下拉发现更多惊喜", label.getText().toString());
        header.onStateChanged(layout, RefreshState.ReleaseToRefresh, RefreshState.ReleaseToTwoLevel);
        assertEquals("发现更多惊喜", label.getText().toString());
        // code "0" (the default): releasing at the second floor refreshes; other codes open it
        kernelCalls.clear();
        header.onStateChanged(layout, RefreshState.ReleaseToTwoLevel, RefreshState.TwoLevelReleased);
        header.setRefreshStateCode("1");
        header.onStateChanged(layout, RefreshState.ReleaseToTwoLevel, RefreshState.TwoLevelReleased);
        // Only two kernel calls were made: setState with Refreshing for the default code and
        // startTwoLevel with true after code "1".
        assertEquals(Arrays.asList("setState[Refreshing]", "startTwoLevel[true]"), kernelCalls);
        ((SZDTwoLevelRefreshHeader) header.getChildAt(0)).setRefreshStateText("2");
        // After setRefreshStateText("2"), the release-to-refresh state shows the short label that
        // release-to-second-floor shows, instead of the longer one.
        header.onStateChanged(layout, RefreshState.Refreshing, RefreshState.ReleaseToRefresh);
        assertEquals("发现更多惊喜", label.getText().toString());
    }
}
