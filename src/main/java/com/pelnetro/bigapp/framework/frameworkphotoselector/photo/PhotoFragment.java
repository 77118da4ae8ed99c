/*
 * Keeps each photo as a PhotoItem in the adapter's list, which is the state everything shares: an
 * item with only a URL is preset, one with a file is a local pick, and one with an id is stored.
 * Picks arrive in onActivityResult, are added within the editable and count limits, and are
 * uploaded at once or later through reUpload. upload marks the batch as uploading, tells the
 * listener, then posts each file separately as Base64 JSON; every answer goes through uploaded,
 * which records the id and URL, refreshes the grid and fires onAllComplete once nothing is still
 * in flight.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooser;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.entity.dto.user.filestorage.PicStorageDTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of photos. Photos picked with the photo chooser (handed in through onActivityResult) are
 * uploaded to the user's picture storage, which gives each an id; photos added with their ids are
 * uploaded already. The listener hears each upload's start, end or failure, and when none is left.
 */
public class PhotoFragment extends Fragment {
    /**
     * A relative path, joined to the configured base by CommonConfig.getUrl in uploadOne.
     */
    public static final String UPLOAD_URL = "/tongplatform/base/user-info/v1/user/pic-storage/upload";

    /**
     * onStart receives the whole batch; onComplete and onError each receive a one-element array;
     * onAllComplete receives every local file in the grid, whether uploaded or not.
     */
    public interface OnPhotoUploadListener {
        void onStart(File[] files);

        void onComplete(File[] files);

        void onError(File[] files);

        void closeComplete(List<File> localFiles);

        void onAllComplete(List<File> localFiles);
    }

    private final PhotoResultAdapter photoResultAdapter = new PhotoResultAdapter();
    private OnPhotoUploadListener onPhotoUploadListener;
    /**
     * Ignored while the single argument is set, which caps the grid at one item.
     */
    private int maxPhotoCount = Integer.MAX_VALUE;
    /**
     * Must be set before picks arrive for the grid's enclosing ScrollView to scroll to the end.
     */
    private int parentId;

    /**
     * @param photos URLs shown first; editable: photos can be added; single: one photo at most;
     *               upload: picked photos are uploaded at once (otherwise on reUpload)
     */
    public static PhotoFragment newInstance(List<?> photos, boolean editable, boolean single, boolean upload) {
        PhotoFragment fragment = new PhotoFragment();
        // Preset photos become items with only a URL, no file and no id, so they are never
        // uploaded or dimmed and are left out of getUploadList; String.valueOf turns a null entry
        // into the text "null".
        for (Object photo : photos) {
            fragment.photoResultAdapter.items.add(new PhotoItem(null, String.valueOf(photo), null));
        }
        Bundle args = new Bundle();
        args.putBoolean("editable", editable);
        args.putBoolean("single", single);
        args.putBoolean("upload", upload);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        // Four columns, matching the widthPixels / 4 cell size in onCreateViewHolder.
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        // Nested scrolling is off so that an enclosing ScrollView handles the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(photoResultAdapter);
        return recyclerView;
    }

    /** The id of the scrolling view around the grid, scrolled to the end when photos are added. */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setMaxPhotoCount(int maxPhotoCount) {
        this.maxPhotoCount = maxPhotoCount;
    }

    public void setOnPhotoUploadListener(OnPhotoUploadListener listener) {
        onPhotoUploadListener = listener;
    }

    public OnPhotoUploadListener getOnPhotoUploadListener() {
        return onPhotoUploadListener;
    }

    public PhotoResultAdapter getPhotoResultAdapter() {
        return photoResultAdapter;
    }

    /** Adds photos that are stored already: their URLs and ids, pair by pair. */
    public void addPhotoResult(List<String> urls, List<String> ids) {
        // Stops at the shorter list, so any extra URLs or ids are dropped without notice, and the
        // editable and count limits are not checked. Example: 3 URLs with 2 ids adds 2 items.
        for (int i = 0; i < urls.size() && i < ids.size(); i++) {
            photoResultAdapter.items.add(new PhotoItem(null, urls.get(i), ids.get(i)));
        }
        photoResultAdapter.notifyDataSetChanged();
    }

    public boolean isAllUploadSuccess() {
        for (PhotoItem item : photoResultAdapter.items) {
            // Only local picks without an id count; preset URL-only items never make this false,
            // while failed or in-flight uploads do.
            if (item.id == null && item.file != null) {
                return false;
            }
        }
        return true;
    }

    public boolean isUploading() {
        for (PhotoItem item : photoResultAdapter.items) {
            if (item.uploading) {
                return true;
            }
        }
        return false;
    }

    /** Uploads again every photo that has no id yet. */
    public void reUpload() {
        List<PhotoItem> pending = new ArrayList<>();
        for (PhotoItem item : photoResultAdapter.items) {
            // Skips items already in flight, so calling it twice does not post the same file
            // twice; with nothing pending, upload returns early and no listener is called.
            if (item.id == null && item.file != null && !item.uploading) {
                pending.add(item);
            }
        }
        upload(pending);
    }

    /** The photo chooser's answer (see PhotoChooser): adds the picked photos up to the limit. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns quietly on cancel, missing data or a missing KEY_DATA list.
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringArrayListExtra(PhotoChooser.KEY_DATA) == null) {
            return;
        }
        int max = getArguments().getBoolean("single") ? 1 : maxPhotoCount;
        List<PhotoItem> added = new ArrayList<>();
        for (String path : data.getStringArrayListExtra(PhotoChooser.KEY_DATA)) {
            // Checked per path against the current size, which includes preset and earlier photos.
            // Example: with a limit of 9, 7 items and 4 picks, 2 are added and the rest are
            // dropped; with editable false nothing is added.
            if (getArguments().getBoolean("editable") && photoResultAdapter.items.size() < max) {
                PhotoItem item = new PhotoItem(new File(path), null, null);
                photoResultAdapter.items.add(item);
                added.add(item);
            }
        }
        photoResultAdapter.notifyDataSetChanged();
        // getActivity is null once the fragment is detached; a missing view, or one that is not a
        // ScrollView, skips the scroll.
        View parent = getActivity() == null ? null : getActivity().findViewById(parentId);
        if (parent instanceof ScrollView) {
            ((ScrollView) parent).fullScroll(View.FOCUS_DOWN);
        }
        // Without upload the new items stay dimmed until reUpload is called.
        if (getArguments().getBoolean("upload")) {
            upload(added);
        }
    }

    private void upload(List<PhotoItem> items) {
        // An empty batch returns before onStart, so the listener never receives an empty array.
        if (items.isEmpty()) {
            return;
        }
        File[] files = new File[items.size()];
        for (int i = 0; i < files.length; i++) {
            files[i] = items.get(i).file;
            // The whole batch is flagged before any request, so isUploading stays true until the
            // last answer and onAllComplete cannot fire after only the first one.
            items.get(i).uploading = true;
        }
        if (onPhotoUploadListener != null) {
            onPhotoUploadListener.onStart(files);
        }
        for (PhotoItem item : items) {
            uploadOne(item);
        }
    }

    private void uploadOne(final PhotoItem item) {
        JsonObject body = new JsonObject();
        body.addProperty("name", item.file.getName());
        try {
            // The whole file is read into memory and Base64-encoded with NO_WRAP so the JSON
            // string has no line breaks; the text is about 4/3 of the file's size.
            body.addProperty("content", Base64.encodeToString(read(item.file), Base64.NO_WRAP));
        } catch (IOException e) {
            // A read failure is reported like a failed upload, through uploaded with null and
            // without sending any request.
            uploaded(item, null);
            return;
        }
        AppHttpUtils.postJson(requireContext(), CommonConfig.getUrl(UPLOAD_URL), body, new AppHttpResultHandler<JsonElement>() {
            @Override
            public void onSuccess(JsonElement data, JsonObject response) {
                // Success with null data also counts as a failure, because uploaded then receives
                // no stored record.
                uploaded(item, data == null ? null : GsonUtil.jsonToBean(data, PicStorageDTO.class));
            }

            @Override
            public boolean onFail(JsonObject response) {
                uploaded(item, null);
                // Passes on to the base handler and returns its answer unchanged.
                return super.onFail(response);
            }

            @Override
            public boolean onSysFail(JsonObject response) {
                uploaded(item, null);
                return super.onSysFail(response);
            }
        });
    }

    private void uploaded(PhotoItem item, PicStorageDTO stored) {
        // Cleared first so that the isUploading check below takes this answer into account.
        item.uploading = false;
        File[] files = {item.file};
        // On failure the id stays null, so the item stays dimmed and reUpload picks it up again.
        if (stored != null) {
            item.id = stored.getId();
            // The URL takes the stored value, but the grid keeps loading the local file because
            // file is non-null.
            item.url = stored.getPicUrl();
        }
        photoResultAdapter.notifyDataSetChanged();
        // Without a listener the grid still refreshes; only the callbacks are skipped.
        if (onPhotoUploadListener == null) {
            return;
        }
        if (stored != null) {
            onPhotoUploadListener.onComplete(files);
        } else {
            onPhotoUploadListener.onError(files);
        }
        // Fires after failures too. Example: in a batch of 3 where one fails, onComplete runs
        // twice and onError once, and onAllComplete follows the last of the three answers.
        if (!isUploading()) {
            List<File> localFiles = new ArrayList<>();
            // Collects every local file in the grid, including earlier batches and failed ones,
            // not only this batch.
            for (PhotoItem photo : photoResultAdapter.items) {
                if (photo.file != null) {
                    localFiles.add(photo.file);
                }
            }
            onPhotoUploadListener.onAllComplete(localFiles);
        }
    }

    private static byte[] read(File file) throws IOException {
        // Reads in 8 KB chunks into a growing buffer and returns the whole content;
        // try-with-resources closes the stream even when reading throws.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    static class PhotoItem {
        /**
         * file never changes after construction; url, id and uploading change as uploads finish.
         */
        final File file;
        String url;
        String id;
        boolean uploading;

        PhotoItem(File file, String url, String id) {
            this.file = file;
            this.url = url;
            this.id = id;
        }
    }

    /** The grid's photos; a tap shows one full screen. A photo not uploaded is dimmed. */
    public class PhotoResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Package-visible so the fragment adds items directly; each caller follows a change with
         * notifyDataSetChanged.
         */
        final List<PhotoItem> items = new ArrayList<>();

        /** The ids of the uploaded photos, in grid order. */
        public List<String> getUploadList() {
            // Preset URL-only items have no id and are left out; items from addPhotoResult and
            // successful uploads are included.
            List<String> ids = new ArrayList<>();
            for (PhotoItem item : items) {
                if (item.id != null) {
                    ids.add(item.id);
                }
            }
            return ids;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // Square cells a quarter of the screen width, matching the grid's four columns; the
            // padding below is in pixels.
            int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(6, 6, 6, 6);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            PhotoItem item = items.get(position);
            ImageView image = (ImageView) holder.itemView;
            // Local picks without an id are dimmed to 0.4 whether they are still uploading or
            // failed; preset and stored photos are fully opaque.
            image.setAlpha(item.id == null && item.file != null ? 0.4f : 1f);
            // A local file is preferred over a URL, so an uploaded pick keeps showing its local
            // copy.
            Glide.with(image).load(item.file != null ? item.file : item.url).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is rebuilt from every item at tap time, so the preview's index
                    // matches the grid position.
                    List<String> urls = new ArrayList<>();
                    for (PhotoItem photo : items) {
                        urls.add(photo.file != null ? photo.file.getAbsolutePath() : photo.url);
                    }
                    // The position is read at tap time rather than captured at bind time, so it
                    // stays correct after items shift.
                    ImagePreviewActivity.startAction(getActivity(), holder.getAdapterPosition(), urls);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
