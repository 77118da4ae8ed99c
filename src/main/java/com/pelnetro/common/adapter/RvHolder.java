/*
 * Base holder whose item view reports each click to the shared RvListener with the view's id and
 * its current adapter position; subclasses fill the row in bindHolder.
 */
package com.pelnetro.common.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 文件名：RvHolder.java
 * 描述：采用泛形实现的 RecyclerView ViewHolder
 */

public abstract class RvHolder<T> extends RecyclerView.ViewHolder{

    protected RvListener mListener;

    public RvHolder(final View itemView,int viewType,RvListener listener){
        super(itemView);
        mListener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position can be -1 (RecyclerView.NO_POSITION) if the adapter changed since
                // the last layout.
                mListener.onItemClick(view.getId(), getAdapterPosition());
            }
        });
    }

    public abstract void bindHolder(T t,int position);

}
