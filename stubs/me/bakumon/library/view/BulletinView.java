/*
 * Stand-in for BulletinView (me.bakumon.library, not served by any registry): a ViewFlipper that
 * shows one item view per adapter position in turn and reports taps by position.
 */
package me.bakumon.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import me.bakumon.library.adapter.BulletinAdapter;

public class BulletinView extends ViewFlipper {

    private OnBulletinItemClickListener mListener;

    public BulletinView(Context context) {
        this(context, null);
    }

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    /** Replaces the items with the adapter's views and flips through them when there are two or more. */
    public void setAdapter(BulletinAdapter<?> adapter) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBulletinItemClick(position);
                    }
                }
            });
            addView(item);
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void setOnBulletinItemClickListener(OnBulletinItemClickListener listener) {
        mListener = listener;
    }

    public interface OnBulletinItemClickListener {
        void onBulletinItemClick(int position);
    }
}
