/*
 * Shows the user's stored pictures in a four-column grid loaded from the pic-storage list
 * endpoint, and lets the user select up to AddMateriallActivity.MAX_COUNT of them. Selected
 * pictures are kept in idMap keyed by adapter position, and are either deleted after a confirmed
 * POST of their comma-joined ids or passed on to AddMateriallActivity. Footer and edit-menu
 * visibility on the host MaterialListActivity follow whether anything is selected and whether data
 * exists. The selection is replaced with an empty map when a refresh starts, after a delete
 * succeeds, after adding and on an empty result.
 */
package com.pelnetro.bigapp.component.accomponentitemmaterial.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemmaterial.R;
import com.pelnetro.bigapp.component.accomponentitemmaterial.activity.AddMateriallActivity;
import com.pelnetro.bigapp.component.accomponentitemmaterial.activity.MaterialListActivity;
import com.pelnetro.bigapp.framework.frameworkphotoselector.photo.ImagePreviewActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.innochina.core.entity.params.base.IdsParams;
import com.pelnetro.innochina.entity.dto.user.filestorage.PicStorageDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片素材list
 */
public class PicMaterialListFragment extends RecyclerViewFragment {

    /**
     * Written by setEdit, by a successful delete and at refresh start.
     */
    private boolean isEdit = true;
    /**
     * Keys are the layout positions captured when rows were bound, and values are the parsed
     * pictures. getIdMap returns this live map, and resets assign a new map instead of clearing
     * it, so a reference taken earlier keeps the old selection.
     */
    private SparseArray<PicStorageDTO> idMap = new SparseArray<>();

    public SparseArray<PicStorageDTO> getIdMap() {
        return idMap;
    }

    public void setIdMap(SparseArray<PicStorageDTO> idMap) {
        this.idMap = idMap;
    }

    /**
     * The item layout, the R.id class and the list endpoint go into ListParams, which is attached
     * as the serializable "params" argument.
     */
    public static PicMaterialListFragment newInstance() {
        PicMaterialListFragment fragment = new PicMaterialListFragment();
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(R.layout.item_pic_material);
        listParams.setServiceUrl(CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/pic-storage/list"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", listParams);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public String getEmptyTip() {
        return mActivity.getString(R.string.blank_pic_material);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is created first so that mRecyclerView exists before the grid and the 6dp
        // padding are applied.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setGridOrList();
        int margin = SystemUtils.dip2px(mContext, 6);
        setPadding(margin, margin, margin, margin);
        return view;
    }


    /**
     * 设置成宫格条目显示
     */
    private void setGridOrList() {
        if (mRecyclerView == null) {
            return;
        }

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Example: with getItemCount() at 9 and hasMoreData false, position 8 takes all 4
                // spans while positions 0 to 7 take 1 each.
                if (position == (getItemCount() - 1) && !hasMoreData) {
                    // 没有更多数据时最后一个item单独占一行
                    return gridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
    }


    /**
     * 点击事件
     */
    @Override
    public void onRecyclerViewItemClick(View v, JsonObject data, int type) {
        PicStorageDTO dto = GsonUtil.jsonToBean(data, PicStorageDTO.class);
        // Pictures with an empty URL open nothing; otherwise the preview receives a one-item list
        // starting at index 0.
        if (!TextUtils.isEmpty(dto.getPicUrl())) {
            List<String> screens = new ArrayList<>();
            screens.add(dto.getPicUrl());
            ImagePreviewActivity.startAction(mActivity, 0, screens);
        }


    }

    /**
     * list项渲染
     *
     * @param holder viewholder
     * @param data   list项渲染数据
     */
    @Override
    public void customRenderItem(BaseViewHolder holder, JsonObject data) {
        // The click listener below uses this captured value, so a selection is keyed by the row's
        // position at bind time.
        final int layoutPosition = holder.getLayoutPosition();
        final View selectView = holder.getView(R.id.pic_material_select_view);
        final PicStorageDTO picStorageDTO = GsonUtil.jsonToBean(data, PicStorageDTO.class);
        // The image is requested through a URL formatted with 240, with a default placeholder.
        UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils.getFormatUrl(picStorageDTO.getPicUrl(), 240), (ImageView) holder.getView(R.id.pic_material_img), R.drawable.img_default_1_1);//加载图片
        // A rebound row shows whether its position is selected.
        selectView.setSelected(idMap.get(layoutPosition) != null);

        holder.setOnClickListener(R.id.pic_material_select_rl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectView.isSelected()) {
                    selectView.setSelected(false);
                    idMap.remove(layoutPosition);
                } else {
                    // Once MAX_COUNT pictures are selected, another selection only shows a toast
                    // and leaves the view and the map unchanged.
                    if (idMap.size() >= AddMateriallActivity.MAX_COUNT) {
                        String tip = String.format(getString(com.pelnetro.bigapp.framework.frameworkphotoselector.R.string.out_of_count_tips), AddMateriallActivity.MAX_COUNT);
                        ToastUtils.show(mActivity, tip);
                        return;
                    }
                    selectView.setSelected(true);
                    idMap.put(layoutPosition, picStorageDTO);
                }
                // The host footer is shown exactly when at least one picture is selected.
                if (idMap.size() == 0) {
                    ((MaterialListActivity) mActivity).setPicFootBTHide(true);
                } else {
                    ((MaterialListActivity) mActivity).setPicFootBTHide(false);
                }
            }
        });
    }


    /**
     * Stores the flag, then calls the base update().
     */
    private void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        update();
    }

    /**
     * 删除
     */
    public void delete() {
        // With nothing selected, only a toast is shown and no dialog opens.
        if (idMap == null || idMap.size() == 0) {
            ToastUtils.show(mContext, "请选择图片");
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("确认删除所选图片？");
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel
                    }
                });

        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // temp holds the positions to remove locally, and ids holds the server ids
                        // joined by commas, e.g. ids "a" and "b" become "a,b".
                        final List<Integer> temp = new ArrayList<>();
                        List<String> ids = new ArrayList<>();
                        int size = idMap.size();
                        for (int i = 0; i < size; i++) {
                            int key = idMap.keyAt(i);
                            temp.add(key);
                            ids.add(idMap.get(key).getId());
                        }
                        String id = StringUtils.join(ids, ",");
                        IdsParams idsParams = new IdsParams();
                        idsParams.setIds(id);

                        AppHttpUtils.postJson(mActivity, CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/pic-storage/picture"),
                                idsParams, new AppHttpResultHandler<Object>() {
                                    @Override
                                    public void onSuccess(Object data, JsonObject response) {
                                        super.onSuccess(data, response);
                                        // Only on success are the rows removed and the selection
                                        // reset; no failure handling is overridden here, so a
                                        // failed request leaves the selection as it was.
                                        isEdit = false;
                                        deleteItem(temp);
                                        idMap = new SparseArray<>();
                                    }
                                });
                    }
                });
        builder.create().show();
    }

    /**
     * 添加
     */
    public void addMaterial() {
        // With no selection, the add screen opens without any pictures.
        if (idMap == null || idMap.size() == 0) {
            idMap = new SparseArray<>();
            AddMateriallActivity.startAction(mActivity);
            return;
        }
        // SparseArray iterates in ascending key order, so pictures are passed in grid-position
        // order.
        List<PicStorageDTO> picStorageDTOS = new ArrayList<>();
        int size = idMap.size();
        for (int i = 0; i < size; i++) {
            int key = idMap.keyAt(i);
            picStorageDTOS.add(idMap.get(key));
        }
        AddMateriallActivity.startAction(mActivity, picStorageDTOS);
        // After the add screen is launched, edit mode is turned off, the selection is reset and
        // the footer is hidden.
        setEdit(false);
        idMap = new SparseArray<>();
        ((MaterialListActivity) mActivity).setPicFootBTHide(true);
    }

    @Override
    public void emptyCallBack() {
        // An empty result always resets the selection, but hides the menu and footer only while
        // isLoaded is false.
        super.emptyCallBack();
        idMap = new SparseArray<>();
        if (!isLoaded) {
            ((MaterialListActivity) mActivity).setRightMenuPicBTHide(true);
            ((MaterialListActivity) mActivity).setPicFootBTHide(true);
        }
    }

    @Override
    public void successCallBack(List<JsonObject> data) {
        // Any successful load shows the edit menu, and the footer follows whether the selection is
        // empty.
        super.successCallBack(data);
        ((MaterialListActivity) mActivity).setRightMenuPicBTHide(false);//显示右上角 编辑按钮
        if (idMap.size() == 0) {
            ((MaterialListActivity) mActivity).setPicFootBTHide(true);
        } else {
            ((MaterialListActivity) mActivity).setPicFootBTHide(false);
        }
    }

    @Override
    protected void refreshStartCallBack() {
        // Clearing the selection when a refresh starts keeps position keys from the old data from
        // pointing at rows in the new data.
        super.refreshStartCallBack();
        isEdit = false;
        idMap = new SparseArray<>();
        ((MaterialListActivity) mActivity).setPicFootBTHide(true);
    }
}
