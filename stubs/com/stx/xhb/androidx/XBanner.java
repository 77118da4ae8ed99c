/*
 * Stand-in for XBanner (com.stx.xhb.androidx, not served by Maven Central): a ViewPager of pages
 * inflated from one layout, one per data entry, each filled by the XBannerAdapter. Auto play turns
 * a page every 5 s while attached; hand loop lets a swipe go on past the last page to the first.
 */
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends RelativeLayout {
    private static final int AUTO_PLAY_INTERVAL = 5000;
    /** With hand loop the pager holds this many rounds of the pages and starts in the middle. */
    private static final int LOOP_ROUNDS = 1000;

    private final ViewPager viewPager;
    private List<? extends BaseBannerInfo> data = new ArrayList<>();
    private int layoutResId;
    private XBannerAdapter bannerAdapter;
    private boolean autoPlayAble = true;
    private boolean handLoop = true;
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(next < pagerAdapter.getCount() ? next : 0);
            schedule();
        }
    };

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return loops() ? data.size() * LOOP_ROUNDS : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(getContext()).inflate(layoutResId, container, false);
            int realPosition = position % data.size();
            if (bannerAdapter != null) bannerAdapter.loadBanner(XBanner.this, data.get(realPosition), page, realPosition);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Only the pager is added, so no indicator dots appear, unlike XBanner, which shows them
        // by default.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(pagerAdapter);
    }

    private boolean loops() {
        return handLoop && data.size() > 1;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        schedule();
    }

    public void setHandLoop(boolean handLoop) {
        this.handLoop = handLoop;
        refresh();
    }

    public void setBannerData(int layoutResId, List<? extends BaseBannerInfo> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<BaseBannerInfo>() : data;
        refresh();
    }

    public void loadImage(XBannerAdapter bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
        pagerAdapter.notifyDataSetChanged();
    }

    private void refresh() {
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(loops() ? data.size() * (LOOP_ROUNDS / 2) : 0, false);
        schedule();
    }

    private void schedule() {
        removeCallbacks(autoPlayTask);
        if (autoPlayAble && data.size() > 1 && isAttachedToWindow()) postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }
}
