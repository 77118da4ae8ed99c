/*
 * Binds a list of T to a RecyclerView: onCreateViewHolder inflates the layout from getLayoutId and
 * wraps it through the subclass's getHolder, and onBindViewHolder hands each position's item to
 * that holder's bindHolder. setList replaces the list and redraws every row.
 */
package com.pelnetro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 文件名：RvAdapter.java
 * 描述：采用泛形实现的 RecyclerView Adapter,继承该类需要实现 getHolder / getLayoutId 方法
 */
public abstract class RvAdapter<T> extends RecyclerView.Adapter<RvHolder>{

    protected Context mContext;

    protected LayoutInflater mInflater;

    protected List<T> list;

    protected RvListener listener;

    private RecyclerView mRecyclerView;


    public RvAdapter(Context context,List<T> list,RvListener rvListener){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.listener = rvListener;
    }


    @Override
    public RvHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies the layout params.
        View view = mInflater.inflate(getLayoutId(viewType),parent,false);
        return getHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(RvHolder holder,int position) {
        holder.bindHolder(list.get(position),position);
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0 unless a subclass overrides this, so getLayoutId and getHolder receive viewType
        // 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    protected abstract RvHolder getHolder(View view, int viewType);

    protected abstract int getLayoutId(int viewType);

}
