/*
 * Shows a slider-puzzle image captcha in a dialog and reports a passed check to the caller.
 * Builder.create inflates the layout and finds its views. It then either renders captcha data
 * already fetched by preloadImageCaptcha or requests new data through getImageInfo. renderImage
 * decodes both base64 images and resets the slider. Dragging the seek bar moves the piece image,
 * and releasing it sends the converted offset to the verification request in loose. A passed check
 * dismisses the dialog and calls ImageVerificationCallback.success, while a rejected one shows the
 * failure marker and fetches a new puzzle through the refresh button. The Builder's view fields
 * and repDataDTO are shared by all these callbacks, so create must run before any of them fire.
 */
package view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.bigapp.component.accomponentlogin.dto.ImageCaptchCreateDTO;
import com.pelnetro.bigapp.component.accomponentlogin.dto.RepDataDTO;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AESUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.SystemUtils;

public class ImageCaptchCreateDialog extends Dialog {

    public ImageCaptchCreateDialog(Context context) {
        super(context);
        // Clears the window's default background, so only the inflated layout's own shape and
        // colours show.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public ImageCaptchCreateDialog(Context context, int theme) {
        super(context, theme);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void dismiss() {
        // Any exception thrown by the framework dismiss is caught and ignored, so the close button
        // and the delayed dismiss after a passed check can call this without handling errors.
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * Wraps the bitmap with the context's resources, so the drawable is scaled for the display
     * density.
     */
    public static Drawable bitmapToDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Decodes standard base64 text into a full-colour ARGB_8888 bitmap. Base64.decode throws
     * IllegalArgumentException on malformed input, and BitmapFactory returns null when the bytes
     * are not a readable image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // With this false, the call returns the pixels rather than only filling in the size fields
        // of opts.
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
    }

    /**
     * Encrypts the slider position together with the captcha token, using y = 5
     */
    public static String getCode(RepDataDTO repDataDTO, float x) {
        return getCode(repDataDTO, x, 5f);
    }

    /**
     * Encrypts the slider position together with the captcha token
     */
    public static String getCode(RepDataDTO repDataDTO, float x, float y) {
        // Builds the plain text token + "---" + JSON and encrypts it with the per-captcha secret
        // key from the same response; for example, x 42.5 and y 5 give the token followed by
        // ---{"x":42.5,"y":5.0}.
        String token = repDataDTO.getToken();
        JsonObject js = new JsonObject();

        js.addProperty("x", x);
        js.addProperty("y", y);
        String param = String.valueOf(js);
        return AESUtils.aesEncode(repDataDTO.getSecretKey(), token + "---" + param);
    }

    /**
     * The default success does nothing, so callers override only what they need; it receives the
     * captcha data and the x value that was sent for verification.
     */
    public static class ImageVerificationCallback {
        public void success(RepDataDTO repData, float x) {

        }
    }

    /**
     * Holds the views found in create and the current captcha data; the seek bar, refresh and
     * network callbacks read these fields after create returns, so one Builder drives one dialog.
     */
    public static class Builder {

        private View dialogView;
        private Context context;
        private ImageVerificationCallback imageVerificationCallback;
        private int layoutId = R.layout.pop_image_captch_create_dialog;
        TextSeekbar seekbar;
        ImageView jigsawIv;
        private ImageView originalIv;
        private ImageView refreshIv;
        /**
         * Set once the user starts dragging; until then, and again after each renderImage,
         * progress changes do not move the piece.
         */
        private boolean isDown = false;
        private View accessFailed;
        private View accessRight;
        /**
         * Captcha data currently shown; loose sends it for verification and does nothing while it
         * is still null.
         */
        private RepDataDTO repDataDTO;
        private Dialog dialog;

        /**
         * Filled asynchronously by preloadImageCaptcha; create uses it only if the response has
         * already arrived by the time create runs.
         */
        private RepDataDTO preloadedRepDataDTO;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImageVerificationCallback(ImageVerificationCallback imageVerificationCallback) {
            this.imageVerificationCallback = imageVerificationCallback;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public ImageCaptchCreateDialog create() {
            ImageCaptchCreateDialog dialog = new ImageCaptchCreateDialog(context, com.pelnetro.common.R.style.curDialog);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Kept so the delayed dismiss in loose can close this dialog.
            this.dialog = dialog;

            dialogView = inflater.inflate(layoutId, null);
            dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            accessRight = dialogView.findViewById(R.id.accessRight);
            accessFailed = dialogView.findViewById(R.id.accessFailed);
            seekbar = (TextSeekbar) dialogView.findViewById(R.id.seekbar);
            originalIv = (ImageView) dialogView.findViewById(R.id.original_iv);
            jigsawIv = (ImageView) dialogView.findViewById(R.id.jigsaw_iv);
            refreshIv = (ImageView) dialogView.findViewById(R.id.refresh);


            // Without preloaded data the dialog opens empty and fills in when getImageInfo's
            // request succeeds; null means there is no refresh spinner to stop.
            if (preloadedRepDataDTO == null) {
                getImageInfo(null);
            } else {
                // Preloaded data must also become repDataDTO, otherwise loose would return without
                // verifying.
                repDataDTO = this.preloadedRepDataDTO;
                renderImage(preloadedRepDataDTO);
            }

            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (isDown) {
                        // Maps progress as a percentage onto the free width; for example, an
                        // original 300 px wide and a piece 60 px wide give cut 240, so progress 50
                        // moves the piece 120 px.
                        int cut = originalIv.getMeasuredWidth() - jigsawIv.getMeasuredWidth();
                        int x = (int) (progress / 100f * cut);
                        jigsawIv.setTranslationX(x);
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isDown = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The piece's pixel offset is converted to dp and divided by 0.8 before
                    // verification; for example, an offset of 80 dp sends x = 100.
                    loose(SystemUtils.px2dip(context, jigsawIv.getTranslationX()) / 0.8f);
                }
            });

            dialogView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                }
            });
            refreshIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fetch starts first and the icon then spins; each getImageInfo callback
                    // clears the animation, so the spin lasts until the response or error arrives.
                    getImageInfo(refreshIv);
                    startRefresh(view);
                }
            });

            return dialog;
        }

        private void startRefresh(View imageView) {
            // A full turn about the view's own centre, one second per turn; repeat count -1 keeps
            // it turning until clearAnimation is called.
            RotateAnimation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(1000);
            rotate.setRepeatCount(-1);
            imageView.startAnimation(rotate);
        }

        /**
         * 预加载图片验证码
         */
        public Builder preloadImageCaptcha() {
            // Call before create so data may be ready when the dialog opens; an unsuccessful
            // response leaves preloadedRepDataDTO null, and create then fetches on its own.
            AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).getImageCaptchCreate(context, new AppHttpResultHandler<ImageCaptchCreateDTO<RepDataDTO>>() {
                @Override
                public void onSuccess(ImageCaptchCreateDTO<RepDataDTO> resultDTO, JsonObject headers) {
                    super.onSuccess(resultDTO, headers);
                    if (resultDTO.isSuccess()) {
                        preloadedRepDataDTO = resultDTO.getRepData();
                    }
                }
            });
            return this;
        }

        /**
         * 图片验证码生成
         */
        private void getImageInfo(final View imageView) {
            // Only a response whose isSuccess is true replaces repDataDTO and redraws, so
            // otherwise the previous puzzle stays; imageView is the spinning refresh icon or null.
            AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).getImageCaptchCreate(context, new AppHttpResultHandler<ImageCaptchCreateDTO<RepDataDTO>>() {
                @Override
                public void onSuccess(ImageCaptchCreateDTO<RepDataDTO> resultDTO, JsonObject headers) {
                    super.onSuccess(resultDTO, headers);
                    if (resultDTO.isSuccess()) {
                        repDataDTO = resultDTO.getRepData();
                        renderImage(repDataDTO);
                    }
                    if (imageView != null) {
                        imageView.clearAnimation();
                    }
                }

                @Override
                public boolean onFail(JsonObject failObj) {
                    if (imageView != null) {
                        imageView.clearAnimation();
                    }
                    return super.onFail(failObj);
                }

                @Override
                public boolean onSysFail(JsonObject failObj) {
                    if (imageView != null) {
                        imageView.clearAnimation();
                    }
                    return super.onSysFail(failObj);
                }
            });
        }

        private void renderImage(RepDataDTO repData) {
            // Both images come from one response: the background fills originalIv and the movable
            // piece fills jigsawIv.
            Bitmap originalBitmap = base64ToBitmap(repData.getOriginalImageBase64().trim());
            Drawable originalDraw = bitmapToDrawable(context, originalBitmap);
            originalIv.setImageDrawable(originalDraw);

            Bitmap jigsawBitmap = base64ToBitmap(repData.getJigsawImageBase64().trim());
            Drawable jigsawDraw = bitmapToDrawable(context, jigsawBitmap);
            jigsawIv.setImageDrawable(jigsawDraw);

            // Resets for a new puzzle by hiding both markers. isDown is cleared before
            // setProgress(0) so that the progress change does not move the piece, and the piece is
            // put back to 0 directly.
            accessRight.setVisibility(View.GONE);
            accessFailed.setVisibility(View.GONE);
            isDown = false;
            jigsawIv.setTranslationX(0);
            seekbar.setProgress(0);
        }

        /**
         * 松开验证
         */
        private void loose(final float x) {
            // Releasing the slider before any captcha data has loaded sends nothing.
            if (repDataDTO == null) return;

            // Verifies with the same fixed y of 5 that getCode's two-argument form uses.
            AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).getImageVerificationResult(context, repDataDTO, x, 5f, new AppHttpResultHandler<ImageCaptchCreateDTO<Object>>() {
                @Override
                public void onSuccess(ImageCaptchCreateDTO<Object> resultDTO, JsonObject headers) {
                    super.onSuccess(resultDTO, headers);
                    // The result markers and the success path run only when a callback has been
                    // set.
                    if (imageVerificationCallback != null) {
                        if (resultDTO.isSuccess()) {
                            if (accessRight != null) {
                                accessRight.setVisibility(View.VISIBLE);
                                accessFailed.setVisibility(View.GONE);
                                // The success marker stays visible for 500 ms, then the dialog
                                // closes and the callback receives the verified data and x.
                                accessRight.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        imageVerificationCallback.success(repDataDTO, x);
                                    }
                                }, 500);
                            }
                        } else {
                            // A rejected position shows the failure marker and clicks refresh,
                            // which loads a new puzzle; renderImage then hides the marker again.
                            accessRight.setVisibility(View.GONE);
                            accessFailed.setVisibility(View.VISIBLE);
                            refreshIv.performClick();
                        }
                    }
                }

                @Override
                public boolean onFail(JsonObject failObj) {
                    // A failed request is handled the same way as a rejected position.
                    accessRight.setVisibility(View.GONE);
                    accessFailed.setVisibility(View.VISIBLE);
                    refreshIv.performClick();
                    return super.onFail(failObj);
                }

                @Override
                public boolean onSysFail(JsonObject failObj) {
                    return super.onSysFail(failObj);
                }
            });
        }
    }
}
