/*
 * Shows a list of material categories and sends the chosen one to the host activity's add-material
 * screen. On each successful load, entries flagged as generated are taken out of the data and
 * drawn as rows in a collapsible header above the list; the remaining entries go to the base list
 * adapter. Header rows and list rows share one click path, which asks for confirmation before
 * re-uploading a category that already has material. setKeyword only stores search parameters for
 * a later request.
 */
package com.pelnetro.bigapp.component.accomponentitemmaterial.fragment;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemmaterial.R;
import com.pelnetro.bigapp.component.accomponentitemmaterial.activity.MaterialTypeSelectListActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.core.entity.params.base.SearchParams;
import com.pelnetro.innochina.entity.dto.user.filestorage.FileCategoryDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择添加材料类型
 */
public class MaterialTypeSelectListFragment extends RecyclerViewFragment {


    /**
     * Written only through setShowGenerated, which also redraws the list when the adapter already
     * exists.
     */
    private boolean showGenerated = false;

    /**
     * Inflated and added to the adapter as a header the first time a load has generated entries;
     * later loads reuse it and only rebuild its rows.
     */
    private View headerView;

    @Override
    public String getEmptyTip() {
        return mActivity.getString(R.string.blank_select_material);
    }

    /**
     * 已经生成过的放到列表顶部
     *
     * @param data
     */
    @Override
    public void successCallBack(List<JsonObject> data) {
        // A null result skips the header entirely and goes straight to the base class.
        if (data != null) {
            List<JsonObject> jsonObjects = new ArrayList();

            // An explicit iterator is used because matching items are removed during the walk;
            // removing inside a for-each would throw ConcurrentModificationException. Example:
            // data [A(generated), B, C(generated)] leaves [B] in data and passes [A, C] to the
            // header.
            Iterator<JsonObject> objectIterator = data.iterator();
            while (objectIterator.hasNext()) {
                JsonObject object = objectIterator.next();
                FileCategoryDTO tempItem = GsonUtil.jsonToBean(object, FileCategoryDTO.class);
                if (tempItem.isGenerate()) {
                    jsonObjects.add(object);
                    objectIterator.remove();
                }
            }

            // The header is built before super runs, so the list handed to the base class no
            // longer contains generated entries.
            renderHeader(jsonObjects);
        }
        super.successCallBack(data);
    }

    @Override
    public void emptyCallBack() {
        // A null list makes renderHeader hide an existing header, unless isLoaded is set.
        renderHeader(null);
        super.emptyCallBack();
    }

    private void renderHeader(List<JsonObject> sectionList){
        // While the base class flag isLoaded is set, the header keeps whatever it showed before.
        if(isLoaded){
            return;
        }
        if(sectionList != null && sectionList.size() != 0){
            if(headerView == null){
                headerView  = View.inflate(mActivity, R.layout.activity_material_select_list_header, null);
                mListAdapter.addHeaderView(headerView);
            }

            final TextView textCheckAll = headerView.findViewById(R.id.text_check);
            final TextView textArrow = headerView.findViewById(R.id.text_arrow);
            View buttonCheck = headerView.findViewById(R.id.button_check);
            final LinearLayout layoutGeneratedList = headerView.findViewById(R.id.layout_generated_list);
            // Rows are cleared first so that repeated loads do not stack duplicate rows.
            layoutGeneratedList.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            if(sectionList != null){
                headerView.setVisibility(View.VISIBLE);
                // Each header row is styled like a list row; since only generated entries reach
                // here, they come out grey with the checkbox shown.
                for(final JsonObject jsonObject : sectionList){
                    View itemView = inflater.inflate(R.layout.item_select_material,layoutGeneratedList,false);
                    final FileCategoryDTO dto = GsonUtil.jsonToBean(jsonObject, FileCategoryDTO.class);
                    TextView textView = itemView.findViewById(R.id.item_select_material_name_tv);
                    if (dto.isGenerate()) {
                        textView.setTextColor(getResources().getColor(R.color.textLightGrey));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.textDark));
                    }
                    ((TextView) itemView.findViewById(R.id.item_select_material_name_tv)).setText(dto.getName());
                    itemView.findViewById(R.id.checkbox_maked).setVisibility(dto.isGenerate() ? View.VISIBLE : View.INVISIBLE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Delegating with type 0 sends header rows through the same
                            // confirm-or-open logic as list rows.
                            onRecyclerViewItemClick(v, jsonObject, 0);
                        }
                    });
                    layoutGeneratedList.addView(itemView);
                }

            }else{
                headerView.setVisibility(View.GONE);
            }


            // The listener is set again on every render and toggles the generated rows, swapping
            // the label and the arrow icon between collapsed and expanded.
            buttonCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(layoutGeneratedList.getVisibility() == View.VISIBLE){
                        layoutGeneratedList.setVisibility(View.GONE);
                        textCheckAll.setText("展开");
                        textArrow.setText(R.string.icon_down_stroke);
                    }else{
                        layoutGeneratedList.setVisibility(View.VISIBLE);
                        textCheckAll.setText("收起");
                        textArrow.setText("收起");
                        textArrow.setText(R.string.icon_up_stroke);
                    }
                }
            });
            TextView textCount = headerView.findViewById(R.id.text_count_maked);
            // Shows how many generated entries were pulled out, e.g. 2 for [A, C].
            textCount.setText(sectionList.size()+"");
        }else{
            if(headerView != null){
                headerView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onRecyclerViewItemClick(View view, JsonObject jsonObject, int type) {
        final FileCategoryDTO fileStorageDTO = GsonUtil.jsonToBean(jsonObject, FileCategoryDTO.class);

        // For a generated category a dialog asks first; its cancel button does nothing and leaves
        // the dialog to close.
        if (fileStorageDTO.isGenerate()) { // 已经有材料
            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
            builder.setTitle("该材料已存在，是否重新上传?");
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
// Cancel
                        }
                    });

            // Confirming passes the category id and name to the host, which must be a
            // MaterialTypeSelectListActivity or the cast throws ClassCastException.
            builder.setPositiveButton("重新上传",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ((MaterialTypeSelectListActivity) mActivity).goToAddMaterial(fileStorageDTO.getId(), fileStorageDTO.getName());
                        }
                    });
            builder.create().show();
        } else {
            ((MaterialTypeSelectListActivity) mActivity).goToAddMaterial(fileStorageDTO.getId(), fileStorageDTO.getName());
        }
    }

    @Override
    public void customRenderItem(BaseViewHolder holder, JsonObject jsonObject) {
        FileCategoryDTO dto = GsonUtil.jsonToBean(jsonObject, FileCategoryDTO.class);
        TextView textView = holder.getView(R.id.item_select_material_name_tv);

        // Generated entries show grey text with the checkbox visible; all others show dark text
        // with the checkbox hidden.
        if (dto.isGenerate()) {
            textView.setTextColor(getResources().getColor(R.color.textLightGrey));
        } else {
            textView.setTextColor(getResources().getColor(R.color.textDark));
        }
        holder.setText(R.id.item_select_material_name_tv, dto.getName());
        // 如果存在已经生成的，则显示已经生成过的
        holder.setVisible(R.id.checkbox_maked, dto.isGenerate());

    }

    /**
     * The keyword is wrapped in SearchParams and stored as JSON in the default visitor params;
     * nothing is stored while mParams is null, and no reload is started here.
     */
    public void setKeyword(String keyword) {
        SearchParams searchParams = new SearchParams();
        searchParams.setKeyword(keyword);
        if (mParams != null) {
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(searchParams));
        }
    }

    public void setShowGenerated(boolean showGenerated){
        this.showGenerated = showGenerated;
        if(mListAdapter!=null){
            mListAdapter.notifyDataSetChanged();
        }
    }
}
