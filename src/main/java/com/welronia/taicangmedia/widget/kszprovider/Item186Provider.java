/*
 * Flips a card between the titles in a bean's list on one shared timer, rotating one text view out
 * and the other in. The provider keeps weak references to each holder it creates and runs a single
 * Handler loop that asks every still-reachable holder to flip every 3000 ms. A holder flips only
 * while it is attached and bound to more than one title. The flip position is written back into
 * the bound bean, so rebinding and clicking use the title on screen, and changeFontColor switches
 * live holders between the bean's colours and default black text.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.util.dispatcher.Dispatcher;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Item186Provider extends BaseItemProvider<HomeAmusementItemBean> {
    /**
     * Message code for the flip tick; every removeMessages and sendEmptyMessageDelayed call here
     * uses it, so only this loop's messages are touched.
     */
    private final int HANDLER_FLAG = 186;
    /**
     * Holders are held weakly so this set does not keep them alive; each add wraps a new
     * WeakReference, and since WeakReference keeps identity equality, entries are never merged and
     * the set only grows.
     */
    private Set<WeakReference<BaseViewHolder>> viewHoldersSet = new HashSet<>();

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case HANDLER_FLAG:
                    for (WeakReference<BaseViewHolder> viewHolderWeakReference : viewHoldersSet) {
                        BaseViewHolder viewHolder = viewHolderWeakReference.get();
                        // A collected holder yields null, and null fails instanceof, so cleared
                        // references are skipped.
                        if (viewHolder instanceof Item186ViewHolder) {
                            Item186ViewHolder holder = (Item186ViewHolder)viewHolder;
                            holder.flipAnimation();
                        }
                    }
                    // The tick reschedules itself and keeps a 3000 ms cycle until a removeMessages
                    // call stops it.
                    handler.sendEmptyMessageDelayed(HANDLER_FLAG, 3000);
                    break;
            }
            return true;
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.item_186_layout;
    }

    @Override
    public Item186ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A custom holder is returned so the two alternating TextViews and the flip state live on
        // the holder itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new Item186ViewHolder(view);
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        super.onViewHolderCreated(holder, viewType);
        viewHoldersSet.add(new WeakReference<>(holder));
        // Only the first holder ever created starts the loop and registers the attach-state
        // listener, so that listener is added once per provider.
        if (viewHoldersSet.size() == 1) {
            handler.removeMessages(HANDLER_FLAG);
            handler.sendEmptyMessageDelayed(HANDLER_FLAG, 3000);
            // The loop stops while the list is off the window, as when its screen is closed, and
            // runs again when the list is back.
            getAdapter().getRecyclerView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    restartHandler();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeMessages(HANDLER_FLAG);
                }
            });
        }
    }

    @Override
    public int getItemViewType() {
        return 186;
    }

    public void restartHandler() {
        if (handler == null) {
            return;
        }
        // With no holders created yet there is nothing to flip, so the loop is not started.
        if (viewHoldersSet.size() == 0) {
            return;
        }
        // Removing pending ticks first keeps a single tick queued, so repeated calls do not make
        // flipping faster.
        handler.removeMessages(HANDLER_FLAG);
        handler.sendEmptyMessageDelayed(HANDLER_FLAG, 3000);
    }

    /**
     * 变更字体颜色
     *
     * @param autoChange true表示变成默认颜色，false表示实时使用新颜色
     */
    public void changeFontColor(boolean autoChange) {
        // Only holders that are still reachable and of the custom type are recoloured.
        for (WeakReference<BaseViewHolder> viewHolderWeakReference : viewHoldersSet) {
            BaseViewHolder baseViewHolder = viewHolderWeakReference.get();
            if (baseViewHolder instanceof Item186ViewHolder) {
                Item186ViewHolder holder = ((Item186ViewHolder)baseViewHolder);
                holder.changeFontColor(autoChange);
            }
        }
    }

    @Override
    public void convert(BaseViewHolder holder, HomeAmusementItemBean data) {
        Item186ViewHolder item186ViewHolder = (Item186ViewHolder)holder;
        item186ViewHolder.covert(data);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ((Item186ViewHolder)holder).attach();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ((Item186ViewHolder)holder).detach();
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, HomeAmusementItemBean data, int position) {
        super.onClick(helper, view, data, position);
        // Taps on a card with a null or empty list do nothing.
        if (!CollectionUtils.isEmpty(data.getList())) {
            int tempFlipCount = data.getTempFlipCountForItem186();
            HomeAmusementItemBean item186itemBean =
                data.getList().get(tempFlipCount % data.getList().size());
            Dispatcher.dispatch(item186itemBean.getRealLink());
            TextView textView = ((Item186ViewHolder)helper).getVisibleTextView();
            // The visible text view is passed along with the entry so its title can be shown as
            // read.
            ViewHolderUtil.addLocalRead(textView, item186itemBean);
        }

    }

    /**
     * Holder with two stacked TextViews, one visible and one gone, that swap roles on each flip.
     */
    private static class Item186ViewHolder extends BaseViewHolder {
        private final TextView tv1;
        private final TextView tv2;

        /**
         * Gate checked by flipAnimation; covert, attach and detach set it.
         */
        private boolean canFlip = false;
        private HomeAmusementItemBean homeAmusementItemBean;
        /**
         * Running flip count, copied from and written back to the bound bean, and taken modulo the
         * list size to pick a title.
         */
        private int count = 0;

        public Item186ViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
        }

        public void covert(HomeAmusementItemBean homeAmusementItemBean) {
            // Cleared first so an early return below leaves a holder with no titles unable to
            // flip.
            canFlip = false;
            this.homeAmusementItemBean = homeAmusementItemBean;
            // Restoring the count from the bean resumes at the title shown before the holder was
            // recycled.
            this.count = homeAmusementItemBean.getTempFlipCountForItem186();
            HomeAmusementItemBean currentShowItemBean = getCurrentData(homeAmusementItemBean);

            if (currentShowItemBean == null || CollectionUtils.isEmpty(homeAmusementItemBean.getList())) {
                return;
            }
            // Custom colours apply when the bean has extensions with at least one of the two
            // colours set.
            if (homeAmusementItemBean.getExtensions() != null
                && (!TextUtils.isEmpty(this.homeAmusementItemBean.getExtensions().getTitleColor())
                || !TextUtils.isEmpty(this.homeAmusementItemBean.getExtensions().getIconColor()))) {
                // Both start as opaque white. If the title colour fails to parse, both stay
                // white, because the icon colour is then never parsed; if only the icon colour
                // fails, just the tint stays white.
                int titleColorInt = Color.WHITE;
                int iconTintInt = Color.WHITE;
                try {
                    titleColorInt = Color.parseColor(homeAmusementItemBean.getExtensions().getTitleColor());
                    iconTintInt = Color.parseColor(this.homeAmusementItemBean.getExtensions().getIconColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tv1.setTextColor(titleColorInt);
                tv2.setTextColor(titleColorInt);
                ColorStateList stateList = ColorStateList.valueOf(iconTintInt);
                TextViewCompat.setCompoundDrawableTintList(tv1, stateList);
                TextViewCompat.setCompoundDrawableTintList(tv2, stateList);
            } else {
                // Without custom colours, text is black and the icons get the fixed default tint.
                tv1.setTextColor(Color.BLACK);
                tv2.setTextColor(Color.BLACK);
                ColorStateList stateList = ColorStateList.valueOf(Color.parseColor("#2876F1"));
                TextViewCompat.setCompoundDrawableTintList(tv1, stateList);
                TextViewCompat.setCompoundDrawableTintList(tv2, stateList);
            }

            TextView visibleTextView = getVisibleTextView();
            visibleTextView.setText(currentShowItemBean.getTitle());
            // The entry's read state sets the title colour.
            ViewHolderUtil.refreshTitleColorByLocalRead(visibleTextView, currentShowItemBean.isLocalRead());

            // A single title never flips.
            this.canFlip = homeAmusementItemBean.getList().size() > 1;
        }

        public void attach() {
            // Attaching enables ticks when data with more than one title is bound.
            this.canFlip = homeAmusementItemBean != null && homeAmusementItemBean.getList().size() > 1;
        }

        public void detach() {
            // Stops ticks from animating a holder that is off the window.
            this.canFlip = false;
        }

        private HomeAmusementItemBean getCurrentData(HomeAmusementItemBean bean) {
            List<HomeAmusementItemBean> list = bean.getList();
            if (CollectionUtils.isEmpty(list)) {
                return null;
            }
            // For example a count of 4 with three titles gives index 1.
            return list.get(count % list.size());
        }

        public void changeFontColor(boolean autoChange) {
            // Holders whose bean has no extensions, or neither colour set, keep their current
            // colours.
            if (homeAmusementItemBean.getExtensions() != null) {
                if (!TextUtils.isEmpty(homeAmusementItemBean.getExtensions().getTitleColor())
                    || !TextUtils.isEmpty(homeAmusementItemBean.getExtensions().getIconColor())) {
                    int titleColorInt = Color.WHITE;
                    int iconTintInt = Color.WHITE;
                    try {
                        titleColorInt = Color.parseColor(homeAmusementItemBean.getExtensions().getTitleColor());
                        iconTintInt = Color.parseColor(homeAmusementItemBean.getExtensions().getIconColor());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // true restores black text and the default tint; false reapplies the parsed
                    // colours, which stay white where parsing failed.
                    if (autoChange) {
                        tv1.setTextColor(Color.BLACK);
                        tv2.setTextColor(Color.BLACK);
                        ColorStateList stateList = ColorStateList.valueOf(Color.parseColor("#2876F1"));
                        TextViewCompat.setCompoundDrawableTintList(tv1, stateList);
                        TextViewCompat.setCompoundDrawableTintList(tv2, stateList);
                    } else {
                        tv1.setTextColor(titleColorInt);
                        tv2.setTextColor(titleColorInt);
                        ColorStateList stateList = ColorStateList.valueOf(iconTintInt);
                        TextViewCompat.setCompoundDrawableTintList(tv1, stateList);
                        TextViewCompat.setCompoundDrawableTintList(tv2, stateList);
                    }
                }
            }
        }

        // 执行切换 item 动画
        public void flipAnimation() {
            if (!canFlip) {
                return;
            }
            TextView visibleTextView = getVisibleTextView();
            TextView inVisibleTextView = getInVisibleTextView();
            List<HomeAmusementItemBean> list = homeAmusementItemBean.getList();
            if (CollectionUtils.isEmpty(list)) {
                return;
            }
            // Pre-increment, then modulo: with count 2 and three titles, count becomes 3 and the
            // index wraps to 0, the first title.
            HomeAmusementItemBean homeAmusementItemBean = list.get(++count % list.size());

            // The incoming title goes onto the hidden view before it rotates in, with its
            // read-state colour.
            inVisibleTextView.setText(homeAmusementItemBean.getTitle());
            ViewHolderUtil.refreshTitleColorByLocalRead(inVisibleTextView, homeAmusementItemBean.isLocalRead());
            // 缓存这次切换的滚动位置
            this.homeAmusementItemBean.setTempFlipCountForItem186(count);

            // The outgoing view turns from 0 to -90 degrees over 200 ms; only when that ends is it
            // hidden and the incoming view turned from 90 to 0 over another 200 ms, so a flip
            // takes about 400 ms, well inside the 3000 ms tick.
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(visibleTextView, "rotationX", 0, -90);
            anim1.setDuration(200);
            anim1.setInterpolator(new AccelerateInterpolator());
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(inVisibleTextView, "rotationX", 90, 0);
            anim2.setDuration(200);
            anim2.setInterpolator(new DecelerateInterpolator());
            anim1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    visibleTextView.setVisibility(View.GONE);
                    anim2.start();
                    inVisibleTextView.setVisibility(View.VISIBLE);
                }
            });
            anim1.start();
        }

        public TextView getVisibleTextView() {
            // tv1 counts as visible whenever its visibility is VISIBLE; otherwise tv2 is treated
            // as visible, even if both are hidden.
            return tv1.getVisibility() == View.VISIBLE ? tv1 : tv2;
        }

        public TextView getInVisibleTextView() {
            return tv1.getVisibility() == View.VISIBLE ? tv2 : tv1;
        }

    }
}
