/*
 * Lists the user's stored pictures through a RecyclerViewFragment pointed at the pic-storage list
 * URL, and lets the user mark them. Selection lives in static fields shared by the activity and
 * PicSelectFragment. onCreate clears the selection, sets the cap and seeds it from materialList.
 * Each bound row reads and toggles it, and the confirm button returns its values. Because the
 * fields are static, onCreate must run before any row is bound.
 */
package com.pelnetro.bigapp.component.accomponentitemmaterial.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemmaterial.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.innochina.entity.dto.user.filestorage.PicStorageDTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks up to selectPageCount stored pictures, starting from materialList (a JSON list of pictures);
 * answers RESULT_OK with the picked pictures as JSON in "KEY_DATA" and the caller's "position".
 */
public class MaterialSelectListActivity extends CommonActivity {
    /**
     * The request code passed to startActivityForResult, so the caller's onActivityResult can
     * recognise this answer.
     */
    public static final int REQUEST_CODE = 1002;
    /**
     * Keyed by picture id, so one picture appears once; insertion order is kept, which makes the
     * result list follow the order of picking.
     */
    private static final Map<String, PicStorageDTO> selected = new LinkedHashMap<>();
    /**
     * 0 when the extra is missing; then size >= 0 always holds in the row click, so no new picture
     * can be picked.
     */
    private static long maxCount;

    public static void startAction(Activity activity, long selectPageCount, String materialList, int position) {
        Intent intent = new Intent(activity, MaterialSelectListActivity.class);
        intent.putExtra("selectPageCount", selectPageCount);
        intent.putExtra("materialList", materialList);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_container);
        setCenterTitle("选择材料");
        maxCount = getIntent().getLongExtra("selectPageCount", 0);
        // Clearing first stops picks from an earlier visit carrying over, since the map is static.
        selected.clear();
        String materialList = getIntent().getStringExtra("materialList");
        if (!TextUtils.isEmpty(materialList)) {
            List<PicStorageDTO> list = GsonUtil.jsonToBean(materialList, new TypeToken<List<PicStorageDTO>>() {
            }.getType());
            // Seeding ignores the cap: with a cap of 2 and 3 seeded pictures, all 3 stay, and new
            // picks are refused until fewer than 2 remain.
            for (PicStorageDTO dto : list) {
                selected.put(dto.getId(), dto);
            }
        }
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_pic_material);
        params.setServiceUrl(CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/pic-storage/list"));
        Bundle args = new Bundle();
        args.putSerializable("params", params);
        PicSelectFragment fragment = new PicSelectFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.material_container, fragment).commit();
        View confirm = findViewById(R.id.material_confirm_bt);
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The seeded pictures come first, then new picks in the order they were made, all
                // as one JSON list.
                data.putExtra("KEY_DATA", GsonUtil.getJsonStr(new ArrayList<>(selected.values())));
                // Returns the caller's position unchanged (0 if none was given), so the caller
                // knows which slot the pictures belong to.
                data.putExtra("position", getIntent().getIntExtra("position", 0));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /** The stored pictures; tapping one's corner selects or unselects it. */
    public static class PicSelectFragment extends RecyclerViewFragment {
        @Override
        public void customRenderItem(BaseViewHolder holder, JsonObject data) {
            final PicStorageDTO dto = GsonUtil.jsonToBean(data, PicStorageDTO.class);
            final View selectView = holder.getView(R.id.pic_material_select_view);
            UniversalImageLoaderUtils.displayImage(dto.getPicUrl(), (ImageView) holder.getView(R.id.pic_material_img), R.drawable.img_default_1_1);
            // Rows are recycled, so the mark is set from the map on every bind rather than kept in
            // the view.
            selectView.setSelected(selected.containsKey(dto.getId()));
            holder.setOnClickListener(R.id.pic_material_select_rl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns null only when the picture was not selected, so one tap
                    // unselects a picked picture or tries to pick a new one.
                    if (selected.remove(dto.getId()) == null) {
                        // At the cap a toast shows the cap, and nothing changes; with a cap of 3
                        // and 3 picked, a fourth tap only shows the toast.
                        if (selected.size() >= maxCount) {
                            ToastUtils.show(mContext, String.format(getString(com.pelnetro.bigapp.framework.frameworkphotoselector.R.string.out_of_count_tips), maxCount));
                            return;
                        }
                        selected.put(dto.getId(), dto);
                    }
                    // The mark is set again from the map so it always matches what was stored.
                    selectView.setSelected(selected.containsKey(dto.getId()));
                }
            });
        }
    }
}
