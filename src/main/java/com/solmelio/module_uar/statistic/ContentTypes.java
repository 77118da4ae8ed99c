/*
 * Maps a numeric content-type code to its Chinese display name for statistics, returning null for
 * codes it does not list.
 */
package com.solmelio.module_uar.statistic;

public class ContentTypes {
    /**
     * The codes are sparse: 0, 3, 12, 16, 19, 20, 28, 29, 31 to 41, negatives and anything above
     * 42 match no case and return null, so callers must handle a null name.
     */
    public static String getContentName(int contentType){
        // Starts as null so that any code without a case returns null unchanged.
        String contentName = null;
        switch (contentType){
            case 1:
                contentName = "文章";
                break;
            case 2:
                contentName = "图片";
                break;
            case 4:
                contentName = "视频";
                break;
            case 5:
                contentName = "音频";
                break;
            case 6:
                contentName = "专题";
                break;
            case 7:
                contentName = "直播";
                break;
            case 8:
                contentName = "投票";
                break;
            case 9:
                contentName = "报名";
                break;
            case 10:
                contentName = "问卷调查";
                break;
            // Codes 11, 13, 14, 15, 17, 18 and 42 are the media-account variants of article, short
            // video, video, audio, live, show live and Q&A, which are not the same codes as the
            // plain types above.
            case 11:
                contentName = "媒体号图文";
                break;
            case 13:
                contentName ="媒体号随手拍短视频（竖视频）";
                break;
            case 14:
                contentName ="媒体号视频";
                break;
            case 15:
                contentName = "媒体号音频";
                break;
            case 17:
                contentName = "媒体号直播";
                break;
            case 18:
                contentName = "媒体号秀场直播";
                break;
            case 21:
                contentName = "服务";
                break;
            // Codes 22 to 27 alternate TV and radio: channel, programme and resource, with TV on
            // the even code.
            case 22:
                contentName = "电视频道";
                break;
            case 23:
                contentName = "广播频道";
                break;
            case 24:
                contentName = "电视节目";
                break;
            case 25:
                contentName = "广播节目";
                break;
            case 26:
                contentName = "电视资源";
                break;
            case 27:
                contentName = "广播资源";
                break;
            case 30:
                contentName = "小程序";
                break;
            case 42:
                contentName = "媒体号问答";
                break;
        }
        return contentName;
    }
}
