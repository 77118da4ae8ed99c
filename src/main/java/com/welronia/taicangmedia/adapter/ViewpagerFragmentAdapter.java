/*
 * Serves a prebuilt list of fragments, held by reference, to a ViewPager in list order.
 */
package com.welronia.taicangmedia.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页栏目页适配器，页面通过 setUserVisibleHint 得知自己是否可见
 */
public class ViewpagerFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public ViewpagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 栏目重建后是新的页面，按页面对象区分，不复用同一位置的旧页面
     */
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags stored fragments with this id and reuses a match; keying on
        // the object's identity gives a rebuilt fragment at the same position a new id instead of
        // the old page.
        return System.identityHashCode(fragments.get(position));
    }
}
