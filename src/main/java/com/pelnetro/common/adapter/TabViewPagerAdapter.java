/*
 * Feeds a ViewPager from a list of fragments, with optional tab titles that a TabLayout reads
 * through getPageTitle. As a FragmentStatePagerAdapter, it saves and destroys off-screen pages and
 * asks getItem for them again.
 */
package com.pelnetro.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 文件名：TabViewPagerAdapter.java
 * 描述：多类型ViewPager适配器 (ViewPager+Fragment+TabLayout)
 */
public class TabViewPagerAdapter extends FragmentStatePagerAdapter{
    private List<? extends Fragment> list;
    private List<String> mFragmentTitles;

    FragmentManager fm;
    boolean[]fragmentsUpdateFlag = { false, false, false, false };

    public TabViewPagerAdapter(List<? extends Fragment> list, FragmentManager fm){
        super(fm);
        this.list = list;
        this.fm = fm;
    }

    public TabViewPagerAdapter(List<? extends Fragment> list, List<String> mFragmentTitles, FragmentManager fm){
        this(list,fm);
        this.mFragmentTitles = mFragmentTitles;
        this.fm = fm;
    }

    public TabViewPagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

            return list.get(position);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without a titles list, the super call gives the default null title; with one, the list
        // must be at least as long as the fragment list.
        if(mFragmentTitles != null){
            return mFragmentTitles.get(position);
        }else{
            return super.getPageTitle(position);
        }

    }

    /**
     * Only swaps the references; the caller must call notifyDataSetChanged before the pager
     * queries getCount and the pages again.
     */
    public void setFragmentsList(List<Fragment> fragments,List<String> fragmentTitles){
        list = fragments;
        mFragmentTitles = fragmentTitles;

    }
}
