/*
 * Runs a face liveness check that asks for three actions drawn at random from six head and face
 * movements. On success, each best image's Base64 string is decoded and written as a JPEG under
 * the app's files directory. The file paths go back to the caller as the "KEY_DATA" string list
 * with RESULT_OK. The face configuration is written to the FaceSDKManager singleton before the
 * superclass onCreate runs. A timeout shows a dialog whose confirm button closes the activity.
 * Other statuses get no handling here beyond the superclass call.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfacebaidu.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.pelnetro.common.http.HttpLoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sun.misc.compat.BASE64Decoder;

public class FaceLivenessExpActivity extends FaceLivenessActivity {

    /**
     * Built lazily on the first message dialog and reused afterwards.
     */
    private DefaultDialog mDefaultDialog;
    /**
     * Shown while images are written, and set back to null on hide, so the next show builds a new
     * dialog.
     */
    private Dialog mProcessLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置人脸识别配置
        setFaceConfig();
        // setFaceConfig runs first, so the singleton config already holds these actions and
        // thresholds when the superclass onCreate runs.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 设置人脸识别参数配置
     */
    private void setFaceConfig() {
        // The six candidates are shuffled and only the first three are kept, in shuffled order
        // because random ordering is switched off. A shuffle of [Mouth, HeadLeft, Eye, HeadUp,
        // HeadDown, HeadRight] asks for Mouth, then HeadLeft, then Eye.
        List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
        livenessTypeList.add(LivenessTypeEnum.Eye);
        livenessTypeList.add(LivenessTypeEnum.Mouth);
        livenessTypeList.add(LivenessTypeEnum.HeadUp);
        livenessTypeList.add(LivenessTypeEnum.HeadDown);
        livenessTypeList.add(LivenessTypeEnum.HeadLeft);
        livenessTypeList.add(LivenessTypeEnum.HeadRight);
        // 进行随机
        Collections.shuffle(livenessTypeList);
        // The shared config object is changed in place and written back to the singleton at the
        // end of this method.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // 设置需要的活体动作，取打乱后的前三个
        config.setLivenessTypeList(livenessTypeList.subList(0, 3));
        // 设置动作活体是否随机
        config.setLivenessRandom(false);
        // 设置图片模糊度阈值
        config.setBlurnessValue(0.7f);
        // 设置照明阈值
        config.setBrightnessValue(82f);
        // 设置头部姿态角度阈值
        config.setHeadPitchValue(8);
        config.setHeadRollValue(8);
        config.setHeadYawValue(8);
        // 设置人脸大小阈值
        config.setMinFaceSize(200);
        // 设置人脸置信度阈值
        config.setNotFaceValue(0.6f);
        // 设置遮挡阈值
        config.setOcclusionValue(0.5f);
        // 设置随机动作数量
        config.setLivenessRandomCount(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageMap,
                                     HashMap<String, ImageInfo> bestImageMap,
                                     int currentLiveness) {
        // The superclass runs first, and mIsCompletion is an inherited field read after that call.
        super.onLivenessCompletion(status, message, base64ImageMap, bestImageMap, currentLiveness);

        // A result is returned only when the status is OK and the completion flag is set.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            // When bestImageMap is null, the activity stays open and sets no result.
            if (bestImageMap != null) {
                showProcessLoading();
                // 获取BestImage
               Set<Map.Entry<String, ImageInfo>> entrys = bestImageMap.entrySet();
               ArrayList<String> imgList = new ArrayList<>();
               for (Map.Entry<String, ImageInfo> entry : entrys) {
                  // Each map key becomes the file name, so key k is written to getFilesDir() +
                  // "/files/k.jpg". A failed write adds null to the list.
                  imgList.add(generateImage(entry.getKey(), entry.getValue().getBase64()));

               }
                Intent intent = new Intent();
                // The caller reads the paths under "KEY_DATA". Entries can be null when an image
                // failed to decode or write.
                intent.putStringArrayListExtra("KEY_DATA", imgList);
                setResult(RESULT_OK, intent);
                hideProcessLoading();
                finish();
            }

        } else {
            // Only the timeout status gets a dialog, with the text as its title and an empty
            // message.
            if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
                showMessageDialog("人脸识别时间过长，请重试！","");
            }
        }
    }

    /**
     * Returns the path of the written JPEG. Returns null when imgStr is null or when decoding or
     * writing throws. An existing file with the same key is truncated and overwritten.
     */
    public String generateImage(String bestKey, String imgStr) {
        System.out.print("已经收到了把字节码转化为图片的方法");
        String fbPath;
        if (imgStr == null) {
            return null;
        }
        BASE64Decoder decoder = new BASE64Decoder();
        try {
            // Base64解码
            byte[] b = decoder.decodeBuffer(imgStr);
            for (int i = 0; i < b.length; ++i) {
                if (b[i] < 0) {
                    b[i] += 256;
                }
            }
            // 生成jpeg图片
             fbPath = getFilesDir()
                    .getAbsolutePath() + "/files/" ;
            // The app's own files directory is used on every version, never shared external
            // storage. The path is still built as base + "/files/" + key + ".jpg".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                 fbPath =getFilesDir()
                        .getAbsolutePath() + "/files/" ;
            }
            File fbFile = new File(fbPath + bestKey + ".jpg");
            File fbFileDir = new File(fbPath );
            // This creates the nested files/files directory inside the app's files directory when
            // it is absent.
            if (!fbFileDir.exists()) {
               fbFileDir.mkdirs();
            }

            if (!fbFile.exists()) {

                fbFile.createNewFile();
            }
            String imgFilePath = fbFile.getAbsolutePath();
            // try-with-resources closes the stream even when the write fails; the exception then
            // reaches the outer catch, which returns null.
            try (OutputStream out = new FileOutputStream(imgFilePath)) {
                out.write(b);
                out.flush();
            }
            return fbPath + bestKey + ".jpg";
        } catch (Exception e) {

            return null;
        }
    }

    private void showMessageDialog(String title, String message) {
        // The dialog is built once, so later calls reuse the title and message from the first
        // call.
        if (mDefaultDialog == null) {
            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            builder.setTitle(title)
                    .setMessage(message)
                    .setNegativeButton(
                            "确认",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirm closes the activity without this code setting a
                                    // result.
                                    mDefaultDialog.dismiss();
                                    finish();
                                }
                            });
            mDefaultDialog = builder.create();
            // Because the dialog is cancelable, Back dismisses it without finishing the activity.
            mDefaultDialog.setCancelable(true);
        }

        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }

    /**
     * The override only delegates to the superclass.
     */
    public void finish() {
        super.finish();
    }

    private void showProcessLoading() {
        if (mProcessLoadingDialog == null) {
            // An empty anonymous subclass of HttpLoadingDialog that carries the given loading
            // text.
            mProcessLoadingDialog = new HttpLoadingDialog(this,"正在进行证件识别") {
            };
        }
        mProcessLoadingDialog.show();
    }

    private void hideProcessLoading() {
        if (mProcessLoadingDialog != null) {
            mProcessLoadingDialog.dismiss();
            // Reset to null so the next showProcessLoading builds a fresh dialog.
            mProcessLoadingDialog = null;
        }
    }

}
