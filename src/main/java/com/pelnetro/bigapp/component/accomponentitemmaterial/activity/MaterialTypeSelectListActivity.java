/*
 * Opens a list of material categories and returns the one the user picks. The list itself is a
 * MaterialTypeSelectListFragment. It is configured through a ListParams that holds the row layout
 * and the category-list endpoint. When a row is chosen, goToAddMaterial sets the result and closes
 * the page.
 */
package com.pelnetro.bigapp.component.accomponentitemmaterial.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnetro.bigapp.component.accomponentitemmaterial.R;
import com.pelnetro.bigapp.component.accomponentitemmaterial.fragment.MaterialTypeSelectListFragment;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.pulllistview.ListParams;

/** Picks a material category; answers RESULT_OK with its "id" and its name in "KEY_DATA". */
public class MaterialTypeSelectListActivity extends CommonActivity {
    /**
     * A path relative to the service host. CommonConfig.getUrl turns it into the full request URL.
     */
    public static final String CATEGORY_LIST = "/tongplatform/base/user-info/v1/user/file-category/list";

    public static void startAction(Activity activity, int requestCode) {
        // Started for a result. The picked category arrives in the caller's onActivityResult under
        // this requestCode, and backing out returns RESULT_CANCELED with no data.
        activity.startActivityForResult(new Intent(activity, MaterialTypeSelectListActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_container);
        setCenterTitle("选择材料类型");
        // Only on the first creation. After recreation the fragment manager restores the fragment
        // by itself, and adding it again would stack a second list in the container.
        if (savedInstanceState == null) {
            ListParams params = new ListParams();
            params.setrClass(R.id.class);
            params.setItemLayoutId(R.layout.item_select_material);
            params.setServiceUrl(CommonConfig.getUrl(CATEGORY_LIST));
            Bundle args = new Bundle();
            // The fragment gets its whole list configuration in one serializable argument under
            // the key "params".
            args.putSerializable("params", params);
            MaterialTypeSelectListFragment fragment = new MaterialTypeSelectListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.material_container, fragment).commit();
        }
    }

    public void goToAddMaterial(String id, String name) {
        // The result must be set before finish so that it is delivered with this page's close.
        setResult(RESULT_OK, new Intent().putExtra("id", id).putExtra("KEY_DATA", name));
        finish();
    }
}
