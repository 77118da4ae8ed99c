/*
 * Stand-in for BulletinView's adapter (me.bakumon.library, not served by any registry): the data
 * list and one view per position for BulletinView.
 */
package me.bakumon.library.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class BulletinAdapter<T> {

    protected Context mContext;
    protected List<T> mData;

    public BulletinAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public abstract View getView(int position);
}
