/*
 * A lazily created shared factory that builds a fresh VideoView on each request and registers it
 * in VideoViewManager under a unique tag. The kept tag list lets back-press handling and release
 * reach every view created so far.
 */
package com.welronia.taicangmedia.widget.video;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class VideoViewFactory {

    private static VideoViewFactory locateClient;

    /**
     * Holds only the most recently produced view.
     */
    private VideoView videoView;

    private List<String> tagList;

    public static VideoViewFactory getInstance() {
        if (locateClient == null) {
            synchronized (VideoViewFactory.class) {
                if (locateClient == null) {
                    locateClient = new VideoViewFactory();
                }
            }

        }
        return locateClient;
    }

    public VideoView getVideoView() {
        return produceVideoView();
    }

    // 创建播放器并以时间戳加序号为标签登记到VideoViewManager
    private VideoView produceVideoView() {
        // Built on the application context of the top activity, not on the activity itself.
        videoView = new VideoView(ActivityUtils.getTopActivity().getApplicationContext());
        VideoViewManager.instance().add(videoView, generateTag());
        return videoView;
    }

    private String generateTag() {
        // The tag is the current milliseconds plus the number of earlier tags, ending in _3 after
        // three views, so views made in the same millisecond still differ.
        String tag = System.currentTimeMillis() + "_" + (tagList == null ? 0 : tagList.size());
        // The list is created on first use; tags are never removed afterwards.
        if (CollectionUtils.isEmpty(tagList)) {
            tagList = new ArrayList<>();
        }
        tagList.add(tag);
        return tag;
    }

    public boolean checkVideoViewFullScreen() {
        boolean isFullScreen = false;
        if (tagList == null) {
            return isFullScreen;
        }
        // Every registered view gets onBackPressed, with no early exit; the result is true if any
        // of them handled it.
        for (int i = 0; i < tagList.size(); i++) {
            String tag = tagList.get(i);
            VideoView videoView = VideoViewManager.instance().get(tag);
            if (videoView != null) {
                if (videoView.onBackPressed()) {
                    isFullScreen = true;
                }
            }
        }
        return isFullScreen;
    }

    public void releaseVideoView() {
        if (tagList != null) {
            for (int i = 0; i < tagList.size(); i++) {
                String tag = tagList.get(i);
                VideoView videoView = VideoViewManager.instance().get(tag);
                // Views in full screen are skipped, and all tags stay in the list, so later calls
                // look them up again.
                if (videoView != null && !videoView.isFullScreen()) {
                    videoView.release();
                }
            }
        }
    }
}
