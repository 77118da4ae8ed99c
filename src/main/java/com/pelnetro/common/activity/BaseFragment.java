/*
 * Builds its view through the subclass's onCreateCustomView and finds its configuration by the
 * instance id that ModuleManager put in its arguments.
 */
package com.pelnetro.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelnetro.common.moudlemanage.ModuleManager;

/** A page module made by ModuleManager.getModule; T is its configuration. */
public abstract class BaseFragment<T> extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public abstract View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateCustomView(inflater, container, savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    public T getConfigDto() {
        Bundle args = getArguments();
        // Returns null when there are no arguments. The cast is unchecked, so a config of another
        // type fails only where the caller uses T.
        return args == null ? null : (T) ModuleManager.getConfig(args.getString(ModuleManager.KEY_INSTANCE_ID));
    }
}
