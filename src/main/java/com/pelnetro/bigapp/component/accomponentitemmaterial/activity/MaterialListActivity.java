/*
 * Hosts one PicMaterialFragment in material_container, under a title bar with an edit menu and an
 * add menu. The edit menu flips a flag that switches its label and the fragment's edit mode. The
 * add menu asks MaterialTypeSelectListActivity for a category; an OK result with data opens
 * AddMateriallActivity with that result's id and KEY_DATA. A MaterialListEvent on the bus makes
 * the fragment refresh.
 */
package com.pelnetro.bigapp.component.accomponentitemmaterial.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemmaterial.R;
import com.pelnetro.bigapp.component.accomponentitemmaterial.fragment.PicMaterialFragment;
import com.pelnetro.common.activity.CommonActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The material library: the user's pictures (select, then delete or make a material of them), and
 * a new material made from a chosen category.
 */
public class MaterialListActivity extends CommonActivity {
    /**
     * Sent with the category request and checked in onActivityResult to recognise its answer.
     */
    private static final int REQUEST_CATEGORY = 1001;
    private PicMaterialFragment picMaterialFragment;
    private TextView editMenu;
    /**
     * Starts false, matching the menu's first label; each tap flips it and the fragment's edit
     * mode together.
     */
    private boolean editing;

    /** Posted when a material was saved, so the list shows the stored pictures again. */
    public static class MaterialListEvent {
        /**
         * The handler refreshes whatever this flag holds.
         */
        private boolean goDocumentMaterialFragment;

        public void setGoDocumentMaterialFragment(boolean goDocumentMaterialFragment) {
            this.goDocumentMaterialFragment = goDocumentMaterialFragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_list);
        setCenterTitle("材料库");
        editMenu = findViewById(R.id.material_edit_tv);
        editMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editing = !editing;
                editMenu.setText(editing ? "完成" : "编辑");
                picMaterialFragment.setEdit(editing);
            }
        });
        findViewById(R.id.material_add_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialTypeSelectListActivity.startAction(mCommonActivity, REQUEST_CATEGORY);
            }
        });
        // A recreated screen takes up its restored page instead of adding a second one.
        picMaterialFragment = savedInstanceState == null ? PicMaterialFragment.newInstance()
                : (PicMaterialFragment) getSupportFragmentManager().findFragmentById(R.id.material_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.material_container, picMaterialFragment).commit();
        }
        // Registered after the fragment is set, because the event handler calls refresh on it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onMaterialListEvent(MaterialListEvent event) {
        picMaterialFragment.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, opens nothing.
        if (requestCode == REQUEST_CATEGORY && resultCode == Activity.RESULT_OK && data != null) {
            AddMateriallActivity.startAction(mCommonActivity, data.getStringExtra("id"), data.getStringExtra("KEY_DATA"));
        }
    }

    /**
     * Lets other code hide or show the fragment's footer buttons.
     */
    public void setPicFootBTHide(boolean isHide) {
        picMaterialFragment.setPicFootBTHide(isHide);
    }

    /**
     * Hides or shows the edit menu in the title bar.
     */
    public void setRightMenuPicBTHide(boolean isHide) {
        editMenu.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }
}
