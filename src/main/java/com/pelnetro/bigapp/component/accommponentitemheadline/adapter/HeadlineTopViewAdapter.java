/*
 * Feeds a flipping bulletin view with top news, one item per position.
 */
package com.pelnetro.bigapp.component.accommponentitemheadline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accommponentitemheadline.R;
import com.pelnetro.bigapp.component.accommponentitemheadline.dto.TopNewsData;

import java.util.List;

import me.bakumon.library.adapter.BulletinAdapter;

/** One top-news title per flip. */
public class HeadlineTopViewAdapter extends BulletinAdapter<TopNewsData> {

    public HeadlineTopViewAdapter(Context context, List<TopNewsData> data) {
        super(context, data);
    }

    @Override
    public View getView(int position) {
        // The cast needs the item layout's root to be a TextView; inflating with no parent means
        // the root's own layout parameters are not applied.
        TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_headline_bulletin, null);
        view.setText(mData.get(position).getTitle());
        return view;
    }
}
