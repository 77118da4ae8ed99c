/*
 * Screen for creating a stored material: the user picks a category, which also fills the name
 * field, adds up to MAX_COUNT photos in an embedded photo grid and submits. The grid fragment
 * uploads photos on its own. The submit button checks the name and the upload list, then either
 * posts at once or sets publishAfterUpload so the upload listener posts once every upload has
 * finished. A successful post sends a list event with the go-document-material flag and closes the
 * screen.
 */
package com.pelnetro.bigapp.component.accomponentitemmaterial.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemmaterial.R;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooser;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.bigapp.framework.frameworkphotoselector.photo.PhotoFragment;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.entity.dto.user.filestorage.PicStorageDTO;
import com.pelnetro.innochina.entity.params.user.filestorage.FileStorageParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddMateriallActivity extends CommonActivity {

    /**
     * Request code of the category selection: initView starts it and onActivityResult matches it.
     */
    public static final int REQUEST_CODE = 1000;
    /**
     * Extra carrying the initial text of the name field.
     */
    public static final String KEY_NAME = "KEY_NAME";
    /**
     * Extra asking onCreate to open the photo chooser when no photos were passed in.
     */
    public static final String KEY_OPEN_PHOTO = "KEY_OPEN_PHOTO";
    /**
     * Embedded photo grid that holds the selection, the upload state and the list of uploaded ids
     * used for submit.
     */
    public PhotoFragment photoGridFragment;
    private TextView mMaterialNameET;
    private Button buttonGrounding;
    /**
     * Set when a submit has to wait for uploads. onAllComplete clears it and then submits, and
     * onError clears it.
     */
    private boolean publishAfterUpload;
    private ProgressDialog progressDialog = null;
    /**
     * Photos passed in through the KEY_DATA extra; the handler renders them into the grid once
     * after setup.
     */
    private ArrayList<PicStorageDTO> mPicList;
    /**
     * True until the first photo chooser result arrives; a first chooser that returns no data
     * closes the screen.
     */
    private boolean isInit = true;
    /**
     * Title extra; when non-empty, initView writes it over the KEY_NAME text in the name field.
     */
    private String mName;
    /**
     * Category id sent with the submit; starts from the id extra and is replaced by the category
     * chosen in the selection screen.
     */
    private String mId;
    /**
     * 最大上传图片张数
     */
    public static final int MAX_COUNT = 20;

    /**
     * Opens an empty form that goes straight to the photo chooser.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, AddMateriallActivity.class);
        intent.putExtra(KEY_OPEN_PHOTO, true);
        activity.startActivity(intent);
    }
    /**
     * Starts for a result with a title and category id; no chooser opens because KEY_OPEN_PHOTO is
     * not set.
     */
    public static void startAction(Activity activity, String id, String key_activity_title ,int code) {
        Intent intent = new Intent(activity, AddMateriallActivity.class);
        intent.putExtra("key_activity_title",key_activity_title);
        intent.putExtra("id",id);
        activity.startActivityForResult(intent,code);
    }

    /**
     * Pre-fills the grid with existing photos; the list must be an ArrayList, since it is cast
     * before being put as a serializable extra.
     */
    public static void startAction(Activity activity, List<PicStorageDTO> picStorageDTOS) {
        Intent intent = new Intent(activity, AddMateriallActivity.class);
        ArrayList<PicStorageDTO> photoList = (ArrayList<PicStorageDTO>) picStorageDTOS;
        intent.putExtra("KEY_DATA", photoList);
        activity.startActivity(intent);
    }

    /**
     * Opens the chooser with a preset category id and name.
     */
    public static void startAction(Activity activity, String id, String name) {
        Intent intent = new Intent(activity, AddMateriallActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_OPEN_PHOTO, true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_material);
        mMaterialNameET = findViewById(R.id.material_name);
        buttonGrounding = findViewById(R.id.sumbit_button);
        Intent intent = getIntent();
        // Null when no KEY_DATA extra was passed; the chooser opens only if this list is null or
        // empty and KEY_OPEN_PHOTO is true.
        mPicList = (ArrayList<PicStorageDTO>) intent.getSerializableExtra("KEY_DATA");
        mName = intent.getStringExtra("key_activity_title");
        mId = intent.getStringExtra("id");
        mMaterialNameET.setText(intent.getStringExtra(KEY_NAME));
        boolean showPhotoChooser = intent.getBooleanExtra(KEY_OPEN_PHOTO, false);
        if ((mPicList == null || mPicList.size() == 0)) {
            if (showPhotoChooser) {
                openPhotoChooser();
            }
        }
        setCenterTitle(R.string.make_meterial);
        // initView creates the photo grid before initData queues the render message, so the
        // handler finds the fragment when it runs.
        initView();
        initData();
    }

    private void openPhotoChooser() {
        // The chooser opens only after storage permission is granted; on refusal nothing happens
        // and the screen stays with an empty grid.
        PermissionUtils.requestPermission(mCommonActivity, PermissionUtils.WRITE_EXTERNAL_STORAGE,
                new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, String[] permissions) {
                        // Multiple selection of at most MAX_COUNT photos, each up to 10 × 1024 ×
                        // 1024 = 10,485,760 bytes; the result comes back to onActivityResult under
                        // request code 22.
                        PhotoChooser.create(mCommonActivity)
                                .setMode(PhotoChooser.Mode.MULTIPLE_PHOTO)
                                .setTargetClass(PhotoChooserActivity.class)
                                .setMaxSingleSize(10 * 1024 * 1024)
                                .setMaxSelectCount(MAX_COUNT)
                                .show(22);
                    }

                    @Override
                    public void onCancel(int requestCode, String[] permissions) {

                    }
                });
    }

    private void initView() {
        if (!TextUtils.isEmpty(mName)) {
            mMaterialNameET.setText(mName);
        }
        mMaterialNameET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Opens category selection; its result sets mId and the name text in
                // onActivityResult.
                MaterialTypeSelectListActivity.startAction(mCommonActivity, REQUEST_CODE);

            }
        });
        // The grid starts empty; photos passed in through the intent are added later by the
        // handler.
        photoGridFragment = PhotoFragment.newInstance(new ArrayList<>(), true, false, true);
        photoGridFragment.setParentId(R.id.scroll_view);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.framelayout_photo_grid, photoGridFragment);
        // State-loss-tolerant commit, so adding the fragment does not throw if the activity state
        // was already saved.
        ft.commitAllowingStateLoss();
        photoGridFragment.setMaxPhotoCount(MAX_COUNT);
        photoGridFragment.setOnPhotoUploadListener(new PhotoFragment.OnPhotoUploadListener() {
            @Override
            public void onStart(File[] files) {
                // The progress dialog appears only while a submit waits on uploads; it is created
                // once and reused.
                if (publishAfterUpload) {
                    if (progressDialog == null) {
                        progressDialog = createProgressDialog(mCommonActivity, " 图片上传中...");
                    }
                    progressDialog.show();
                }


            }

            @Override
            public void onComplete(File[] files) {
                // One file finishing does not close the dialog while a submit waits; onAllComplete
                // handles that case.
                if (!publishAfterUpload && progressDialog != null) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onError(File[] files) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                publishAfterUpload = false;
                buttonGrounding.setEnabled(true);
            }

            @Override
            public void closeComplete(List<File> localFiles) {

            }

            @Override
            public void onAllComplete(List<File> localFiles) {
                // When a submit is waiting, it proceeds only if every photo uploaded; otherwise a
                // failure toast is shown and the button is re-enabled. The flag is cleared first
                // so later upload callbacks cannot trigger a second submit.
                if (publishAfterUpload) {
                    publishAfterUpload = false;
                    if (photoGridFragment.isAllUploadSuccess()) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        submitWithPhoto();
                    } else {
                        ToastUtils.show(mCommonActivity, R.string.pic_upload_fail);
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        buttonGrounding.setEnabled(true);
                    }
                } else if (progressDialog != null) {
                    progressDialog.cancel();
                }
            }
        });
        buttonGrounding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block repeated submits. It is re-enabled on validation failure, when
                // an awaited upload fails or when the request fails.
                v.setEnabled(false);
                submitWithPhoto();
            }
        });
    }

    private void initData() {
        // Rendering is posted to the handler rather than done inline, so it runs after onCreate
        // has returned.
        mHandler.sendEmptyMessage(MSG_RENDER_PHOTO);
    }

    /**
     * Message id; it shares its value with REQUEST_CODE, but the two are matched in unrelated
     * places.
     */
    private static final int MSG_RENDER_PHOTO = 1000;


    /**
     * Built during activity construction on the main thread, so its messages run on the main
     * looper.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_RENDER_PHOTO) {
                // Each passed photo adds its URL to one list and its id to the other, skipping
                // empty values, so the lists can differ in length. For example, entries (url a, id
                // 1) and (url b, no id) give [a, b] and [1].
                if (mPicList != null && mPicList.size() > 0 && photoGridFragment != null) {
                    List<String> resultList = new ArrayList<>();
                    List<String> downUrls = new ArrayList<>();
                    for (PicStorageDTO storageDTO : mPicList) {
                        if (!TextUtils.isEmpty(storageDTO.getPicUrl())) {
                            resultList.add(storageDTO.getPicUrl());
                        }
                        if (!TextUtils.isEmpty(storageDTO.getId())) {
                            downUrls.add(storageDTO.getId());
                        }
                    }
                    photoGridFragment.addPhotoResult(resultList, downUrls);
                }

            }
        }
    };

    private void submitWithPhoto() {
        // A validation failure re-enables the button that the click handler disabled.
        if (!canSubmit()) {
            buttonGrounding.setEnabled(true);
            return;
        }

        if (photoGridFragment.isAllUploadSuccess()) {// 所有图片上传成功，直接提交
            submit();
        } else if (photoGridFragment.isUploading()) {// 有正在上传的图片，等待回调
            publishAfterUpload = true;
            // Calls the listener's onStart by hand so the progress dialog shows now, because the
            // flag is already set.
            if (photoGridFragment.getOnPhotoUploadListener() != null) {
                photoGridFragment.getOnPhotoUploadListener().onStart(null);
            }
        } else {// 图片上传失败的，重新上传
            publishAfterUpload = true;
            // reUpload restarts the failed uploads, and the flag makes onAllComplete submit once
            // they finish.
            photoGridFragment.reUpload();
        }
    }

    public boolean canSubmit() {
        // The name must be non-empty and the grid must hold at least one uploaded id; each failure
        // shows its own toast.
        if (StringUtils.isEmpty(mMaterialNameET.getText())) {
            ToastUtils.show(this, "请输入材料名称");
            return false;
        }
        List<String> picList = photoGridFragment.getPhotoResultAdapter().getUploadList();
        if (picList == null || picList.size() == 0) {
            ToastUtils.show(this, "请上传材料");
            return false;
        }
        return true;
    }

    public void submit() {

        FileStorageParams fileStorageParams = new FileStorageParams();
        fileStorageParams.setCategoryId(mId);

        List<String> picIds = photoGridFragment.getPhotoResultAdapter().getUploadList();
        if (picIds == null || picIds.size() == 0) {
            ToastUtils.show(mCommonActivity, "请至少添加一张图片");
            return;
        }
        // Uploaded ids are sent as one comma-joined string; ids 7 and 9 become "7,9".
        fileStorageParams.setPicIds(StringUtil.join(picIds, ","));
        fileStorageParams.setName(mMaterialNameET.getText().toString());

        // Success posts the list event and closes the screen; a system or business failure
        // re-enables the button and then defers to the base handling.
        AppHttpUtils.postJson(mCommonActivity, CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/file-storage/"), fileStorageParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject data) {
                super.onSuccess(o, data);
                MaterialListActivity.MaterialListEvent event = new MaterialListActivity.MaterialListEvent();
                event.setGoDocumentMaterialFragment(true);
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public boolean onSysFail(JsonObject result) {
                buttonGrounding.setEnabled(true);
                return super.onSysFail(result);
            }

            @Override
            public boolean onFail(JsonObject result) {
                buttonGrounding.setEnabled(true);
                return super.onFail(result);
            }
        }, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Chooser result: if the very first chooser returns no data, the screen closes;
            // otherwise the result goes to the grid, and later empty results keep the screen open.
            case 22:
                if (photoGridFragment != null) {
                    if (data == null && isInit) {
                        finish();
                    } else {
                        isInit = false;
                        photoGridFragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            case REQUEST_CODE:
                // Category result: takes the chosen id and writes the returned KEY_DATA text into
                // the name field.
                if (resultCode == Activity.RESULT_OK && data!=null){
                    mId = data.getStringExtra("id");
                    mMaterialNameET.setText(data.getStringExtra("KEY_DATA"));
                }
                break;
        }
        // The base call runs for every request code, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void goBack() {
        // Back closes directly only when the name and at least one uploaded id are present; any
        // other state falls back to the base goBack.
        List<String> picList = photoGridFragment.getPhotoResultAdapter().getUploadList();
        if (!StringUtils.isEmpty(mMaterialNameET.getText()) && picList != null && picList.size() > 0) {
            finish();
        } else {
            super.goBack();
        }
    }

    /**
     * Asks whether to save; the cancel button closes the screen.
     */
    private void showSaveDialog() {
        new CustomDialog.Builder(this)
                .setTitle("是否保存？")
                .setNegativeButton(R.string.cancel, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setPositiveButton("保存", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();


    }
}
