/*
 * Models one radio program with schedule times, a cover, live HLS and RTMP stream addresses, a
 * play status and a replay address, plus underscore-prefixed fields for channel name, combined id,
 * radio id and two playback flags. getPlayUrl chooses the address from the status: the HLS live
 * stream when the status text equals 直播, otherwise the replay address.
 */
package com.welronia.taicangmedia.bean;

import com.blankj.utilcode.util.StringUtils;

/**
 * 电台节目Bean
 */
public class KSZRadioProgramItemBean {

    private String id;
    private String name;
    private String startTime;
    private String endTime;
    private String cover;
    private String liveHlsStream;
    private String liveRtmpStream;
    private String playStatus;
    private String lookBackUrl;

    //是否是当前选中播放的，默认是false
    private boolean _currentPlaying=false;

    /**
     * These underscore fields only store what callers set; no method here fills or reads them
     * beyond their own accessors.
     */
    private String _channelName;
    private String _combineId;
    private String _radioId;

    //是否在播放
    private boolean _isPlaying=false;

    /**
     * Starts as "" rather than null, so an unset detail address reads as an empty string.
     */
    private String detailUrl="";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLiveHlsStream() {
        return liveHlsStream;
    }

    public void setLiveHlsStream(String liveHlsStream) {
        this.liveHlsStream = liveHlsStream;
    }

    public String getLiveRtmpStream() {
        return liveRtmpStream;
    }

    public void setLiveRtmpStream(String liveRtmpStream) {
        this.liveRtmpStream = liveRtmpStream;
    }

    public String getPlayStatus() {
        // The null-to-"" conversion lets getPlayUrl call equals on the result without a null
        // check.
        return StringUtils.null2Length0(playStatus);
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public String getLookBackUrl() {
        return lookBackUrl;
    }

    public void setLookBackUrl(String lookBackUrl) {
        this.lookBackUrl = lookBackUrl;
    }


    /**
     * Exact text match only: any other status, including an empty one, returns lookBackUrl, and
     * the RTMP stream is never chosen here.
     */
    public String getPlayUrl(){
        if(getPlayStatus().equals("直播")){
            return this.getLiveHlsStream();
        }
        return this.getLookBackUrl();
    }

    public String get_channelName() {
        return _channelName;
    }

    public void set_channelName(String channelName) {
        this._channelName = channelName;
    }


    public String get_combineId() {
        return _combineId;
    }

    public void set_combineId(String combineId) {
        this._combineId = combineId;
    }

    public boolean is_currentPlaying() {
        return _currentPlaying;
    }

    public void set_currentPlaying(boolean currentPlaying) {
        this._currentPlaying = currentPlaying;
    }


    public String get_radioId() {
        return _radioId;
    }

    public void set_radioId(String radioId) {
        this._radioId = radioId;
    }

    public boolean is_isPlaying() {
        return _isPlaying;
    }

    public void set_isPlaying(boolean isPlaying) {
        this._isPlaying = isPlaying;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
