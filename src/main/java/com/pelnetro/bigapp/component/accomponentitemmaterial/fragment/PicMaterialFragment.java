/*
 * Hosts a picture list as a child fragment and a footer whose delete and add buttons forward to
 * that list. setEdit chooses which footer button shows, setPicFootBTHide shows or hides the whole
 * footer, and refresh, getChooseList and getDataSize read through to the child. The button views
 * are looked up in onCreateCustomView before initView wires them, so the setters and readers work
 * only after the view is created.
 */
package com.pelnetro.bigapp.component.accomponentitemmaterial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelnetro.bigapp.component.accomponentitemmaterial.R;
import com.pelnetro.common.activity.CommonFragment;

/**
 * 图片管理
 */
public class PicMaterialFragment extends CommonFragment {
    private View view;
    private PicMaterialListFragment mPicMaterialListFragment;
    private View mDelBT;
    private View mAddMaterialBT;
    private View mButtonRL;

    /**
     * No arguments are set; the list fragment builds its own parameters.
     */
    public static PicMaterialFragment newInstance() {
        PicMaterialFragment fragment = new PicMaterialFragment();
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pic_material, container, false);
        mDelBT =  view.findViewById(R.id.del_button);
        mAddMaterialBT = view.findViewById(R.id.add_material_bt);
        mButtonRL = view.findViewById(R.id.button_rl);
        initView();
        return view;
    }

    private void initView() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // The list fragment is added only when the child manager holds no fragments, so a
        // recreated view does not add a second list; a restored list is taken up instead.
        if (fragmentManager.getFragments() == null || fragmentManager.getFragments().size() == 0) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            mPicMaterialListFragment = PicMaterialListFragment.newInstance();
            fragmentTransaction.add(R.id.material_list_fl, mPicMaterialListFragment);
            fragmentTransaction.commit();
        } else {
            // A restored list is located by its container id.
            mPicMaterialListFragment = (PicMaterialListFragment) fragmentManager.findFragmentById(R.id.material_list_fl);
        }
        // Both buttons forward to the child, which shows its own prompts and toasts.
        mDelBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                mPicMaterialListFragment.delete();
            }
        });
        mAddMaterialBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPicMaterialListFragment.addMaterial();
            }
        });
    }

    /**
     * 切换显示删除按钮或添加按钮
     */
    public void setEdit(boolean show) {
        // Exactly one of the two footer buttons is visible after each call.
        if (show) {
            mDelBT.setVisibility(View.VISIBLE);
            mAddMaterialBT.setVisibility(View.GONE);
        } else {
            mAddMaterialBT.setVisibility(View.VISIBLE);
            mDelBT.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        // Does nothing until the list fragment has been created or taken up here.
        if (mPicMaterialListFragment != null) {
            mPicMaterialListFragment.reloadWithOutAnim();
        }
    }

    /**
     *   底部按钮隐藏或显示
     * @param isHide
     */
    public void setPicFootBTHide(boolean isHide){
        if(isHide){
            mButtonRL.setVisibility(View.GONE);
        }else{
            mButtonRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the number of selected pictures in the child's selection map, or 0 when the map is
     * null; the child is read without a null check, so this must follow initView.
     */
    public int getChooseList() {
        if (mPicMaterialListFragment.getIdMap() != null) {
            return mPicMaterialListFragment.getIdMap().size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the number of loaded items in the child, or 0 when its data is null; the same
     * ordering rule applies.
     */
    public int getDataSize() {
        if (mPicMaterialListFragment.getData() != null) {
            return mPicMaterialListFragment.getData().size();
        } else {
            return 0;
        }
    }
}
