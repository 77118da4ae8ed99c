/*
 * Shows results for the static KEYWORD as swipeable tabs, one page per content-type code. initView
 * looks up the MagicIndicator and the ViewPager2, and initData builds the pages and the tab strip.
 * The two widgets are then kept in step both ways: title taps move the pager, and pager callbacks
 * move the indicator.
 */
package com.welronia.taicangmedia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager2.widget.ViewPager2;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.SearchResultAdapter;
import com.welronia.taicangmedia.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class KSZSearchResultFragment extends BaseFragment {

    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    /**
     * Read only in initData, where it is passed to the page adapter, so it must be set before this
     * fragment initialises its data.
     */
    public static String KEYWORD;

    @Override
    protected int initContentView() {
        return R.layout.fragment_search_result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        container.removeAllViews();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initData() {
        //弄几个Fragment
        List<Integer> types = new ArrayList<Integer>();
        // Lists the type codes in tab order. Index i is both the page index given to
        // SearchResultAdapter and the tab index.
        types.add(0);
        types.add(1);
        types.add(3);
        types.add(13);
        types.add(4);
        types.add(2);
        types.add(5);
        viewPager.setAdapter(new SearchResultAdapter(this, types, KEYWORD));
        // A limit equal to the page count means all seven pages are created and kept, not only the
        // neighbours of the current page.
        viewPager.setOffscreenPageLimit(types.size());
        viewPager.setCurrentItem(0);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, titles keep their natural widths and scroll horizontally instead
        // of sharing the width equally.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return types.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(getTitle(index));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_2F74FF));
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_C8C8C8));
                colorTransitionPagerTitleView.setTextSize(16f);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setRoundRadius(DensityUtils.dp2px(90));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
                // MODE_EXACTLY draws the line at the fixed 26dp width set below, not at the
                // title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setColors(getResources().getColor(R.color.color_2F74FF));
                linePagerIndicator.setLineWidth(DensityUtils.dp2px(26));
                return linePagerIndicator;
            }


            // Switches on the code stored at index i, not on i itself. Index 3 holds 13, so that
            // tab gets the label for case 13; a code with no case gets the default label.
            private String getTitle(int i) {
                switch (types.get(i)) {
                    case 0:
                        return "全部";
                    case 1:
                        return "图文";
                    case 2:
                        return "图集";
                    case 3:
                        return "视频";
                    case 13:
                        return "音频";
                    case 4:
                        return "直播";
                    case 5:
                        return "专题";
                    default:
                        return "未知";
                }
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Forwards each scroll, selection and state change from the pager to the indicator by
        // hand, so the indicator follows swipes.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                magicIndicator.onPageScrollStateChanged(state);
            }
        });

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initData uses both widgets, so this lookup must run before it.
        magicIndicator = getView().findViewById(R.id.magicIndicator);
        viewPager = getView().findViewById(R.id.viewPager);
    }
}
