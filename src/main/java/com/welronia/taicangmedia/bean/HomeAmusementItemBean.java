/*
 * Describes one home-feed entry (article, video, service or "more" block) as a mutable holder of
 * strings and numbers, plus a nested ExtensionBean with video, live and badge extras. Besides
 * plain accessors it derives display values: getItemType maps the numeric type to a view type,
 * getRealLink picks moreUrl or the route, the cover getters turn missing list slots into empty
 * strings, and the video getters read from the extension. Two aspect ratios are parsed from
 * picture file names ending in WIDTHXHEIGHT and cached on first read, so indexpic and extensions
 * must be set before that first call. A nested list of the same bean, created on demand, holds
 * child entries.
 */
package com.welronia.taicangmedia.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.welronia.taicangmedia.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页信息流文章或视频Bean实体类 包括栏目设置Bean
 */
public class HomeAmusementItemBean implements MultiItemEntity {

    private String icon;

    private String name="";

    private String pageParams;

    private String pageRouter;

    private String startAt;
    private String endAt;

    private String activityState;

    private String outLink;

    /**
     * Read only through getLiveVideoUrl; getVideoUrl reads the copy inside extensions instead, so
     * setVideoUrl does not change what getVideoUrl returns.
     */
    private String videoUrl;

    private long pubTime;

    private String goodsSeoKeywords;
    private String goodsSeoDesc;

    private String zanId;
    private String followId;
    private String isCollect;
    private String collectId;
    private String moreRoute;

    /**
     * Source for getVideoUrl, getVideoDuration, getPubTimeAndSource and getLifeServiceBadge, each
     * of which falls back to an empty value when this is null; getItemType also needs it present
     * to turn type 1 into 3.
     */
    private ExtensionBean extensions;

    //publishContentId：可能为头条Id，也可能为资讯Id
    private String publishContentId = "";

    private int tempFlipCountForItem186;

    //栏目名称
    private String columnName = "";
    //栏目id
    private String columnId = "";

    private String id = "";

    private String itemid = "";

    private String requestId = "";

    private  boolean  isLifePage=false;

    private String title = "";

    private String brief = "";

    /**
     * Numeric content type that drives isNewsType, isService, getRealLink and getItemType; only 1,
     * 3 and 4 keep their own view type, and 12 switches the link to moreUrl.
     */
    private int type;

    private String indexpic = "";

    /**
     * May be null; getCover0 to getCover2 return "" for a null list or a missing slot.
     */
    private List<String> cover;

    /**
     * Used by getRealLink for every type except 12; a null route resolves to RouterBean's fixed
     * default-page route rather than "".
     */
    private RouterBean route;

    //此字段值只在type=12的更多中存在
    private String moreUrl = "";

    private String subscribeId = "";

    private String subscribeName = "";

    private String subscribeIndexpic = "";

    private String commentNums = "";

    private String praiseNums = "";

    private String viewNums = "";

    private String shareNums = "";

    private String cateId = "";

    private int styleId;

    private String source = "";

    private String area = "";

    //实际展示出来的位置
    private String realIndex="0";

    /**
     * Cache for getmIndexPicRatio, null meaning not yet computed; it is never reset, so a
     * setIndexpic after the first read leaves the old ratio in place.
     */
    private int[] mIndexPicRatio=null;

    /**
     * Cache for getmLifeServiceBadgeRatio with -1 as the not-yet-computed marker; setExtensions
     * after the first read does not refresh it.
     */
    private float mLifeServiceBadgeRatio=-1;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPageParams() {
        return pageParams;
    }

    public void setPageParams(String pageParams) {
        this.pageParams = pageParams;
    }

    public String getPageRouter() {
        return pageRouter;
    }

    public void setPageRouter(String pageRouter) {
        this.pageRouter = pageRouter;
    }

    public String getStartAt() {
        return startAt;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public String getActivityState() {
        return activityState;
    }

    public void setActivityState(String activityState) {
        this.activityState = activityState;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getPubTime() {
        return pubTime;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public boolean isLifePage() {
        return isLifePage;
    }

    public void setLifePage(boolean lifePage) {
        isLifePage = lifePage;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    /**
     * 文章：publishContentId{值为头条ID或资讯ID} 1 2 3 4 5 11 13
     */
    public boolean isNewsType() {
        return type == 1 || type == 2 || type == 3 || type == 4
                || type == 5 || type == 13 || type == 11;
    }

    public boolean isService() {
        // Types 6 and 99 count as service entries; none of them is in isNewsType's set, so an item
        // is never both.
        return type == 6 || type == 99;
    }

    public String getGoodsSeoKeywords() {
        return goodsSeoKeywords;
    }

    public void setGoodsSeoKeywords(String goodsSeoKeywords) {
        this.goodsSeoKeywords = goodsSeoKeywords;
    }

    public String getGoodsSeoDesc() {
        // Returns "" instead of null when no description was set, so callers can use it without a
        // null check.
        return StringUtils.null2Length0(goodsSeoDesc);
    }

    public void setGoodsSeoDesc(String goodsSeoDesc) {
        this.goodsSeoDesc = goodsSeoDesc;
    }

    public String getZanId() {
        return zanId;
    }

    public void setZanId(String zanId) {
        this.zanId = zanId;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getMoreRoute() {
        return moreRoute;
    }

    public void setMoreRoute(String moreRoute) {
        this.moreRoute = moreRoute;
    }

    public ExtensionBean getExtensions() {
        return extensions;
    }

    public void setExtensions(ExtensionBean extensions) {
        this.extensions = extensions;
    }

    public String getPublishContentId() {
        return publishContentId;
    }

    public void setPublishContentId(String publishContentId) {
        this.publishContentId = publishContentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getRequestId() {
        // Same null-to-"" guard as getGoodsSeoDesc, so the request id is always a non-null string.
        return StringUtils.null2Length0(requestId);
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public List<String> getCover() {
        return cover;
    }

    public void setCover(List<String> cover) {
        this.cover = cover;
    }

    public RouterBean getRoute() {
        return route;
    }

    public void setRoute(RouterBean route) {
        this.route = route;
    }

    public String getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(String subscribeId) {
        this.subscribeId = subscribeId;
    }

    public String getSubscribeName() {
        return subscribeName;
    }

    public void setSubscribeName(String subscribeName) {
        this.subscribeName = subscribeName;
    }

    public String getSubscribeIndexpic() {
        return subscribeIndexpic;
    }

    public void setSubscribeIndexpic(String subscribeIndexpic) {
        this.subscribeIndexpic = subscribeIndexpic;
    }

    public String getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(String commentNums) {
        this.commentNums = commentNums;
    }

    public String getPraiseNums() {
        return praiseNums;
    }

    public void setPraiseNums(String praiseNums) {
        this.praiseNums = praiseNums;
    }

    public String getViewNums() {
        return viewNums;
    }

    public void setViewNums(String viewNums) {
        this.viewNums = viewNums;
    }

    public String getShareNums() {
        return shareNums;
    }

    public void setShareNums(String shareNums) {
        this.shareNums = shareNums;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }



    /**
     * 更多条目使用，更多条目的指内容展示
     */
    private List<HomeAmusementItemBean> list;

    /**
     * Creates an empty list on first call so callers never get null; the returned list is the
     * bean's own field, so adding to it changes this item.
     */
    public List<HomeAmusementItemBean> getList() {
        if (list == null) {
            list = new ArrayList<HomeAmusementItemBean>();
        }
        return list;
    }

    public int[] getmIndexPicRatio() {
        if(mIndexPicRatio==null) {
            // Parsed from the current indexpic only once; later calls return the same array
            // object, so changing its elements changes the cached ratio.
            mIndexPicRatio = this.getIndexPicRatio(this.indexpic);
        }
        return mIndexPicRatio;
    }

    /**
     * Type 12 uses moreUrl with null turned into ""; every other type resolves route through
     * RouterBean.getRealRoute, e.g. a route with only h5Url set returns that H5 address.
     */
    public String getRealLink() {
        String real="";
        if(this.type==12) {
            real=StringUtils.null2Length0(this.moreUrl);
        }else{
            real= RouterBean.getRealRoute(this.route);
        }
        return real;
    }

    public void setList(List<HomeAmusementItemBean> list) {
        this.list = list;
    }


    /**
     * Worked cases: type 12 gives -99, type 4 gives 4, type 3 gives 3, and type 1 gives 3 when the
     * extension has a video URL, otherwise 1.
     */
    @Override
    public int getItemType() {
        //-99为默认条目类型
        return useDefaultType()?-99:getRealItemType();
    }

    /**
     * Only called for types 1, 3 and 4, because getItemType sends every other type to -99 first.
     */
    private int getRealItemType(){
        int realItemType=type;

        //带视频地址的普通头条按视频类型(3)展示
        if(type==1 && getExtensions()!=null && !TextUtils.isEmpty(getExtensions().getVideoUrl())){
            realItemType=3;
        }
        return realItemType;
    }
    public String getLifeServiceBadge(){
        // Falls back to "" only when extensions is null; a subscript explicitly set to null is
        // passed through as null.
        return getExtensions()!=null?getExtensions().getSubscript():"";
    }

    public float getmLifeServiceBadgeRatio(){
        // Computed from the badge file name on first read; a badge that can't be parsed caches 1,
        // so it is not retried.
        if(mLifeServiceBadgeRatio==-1) {
            mLifeServiceBadgeRatio = this.getBadgePicRatio(this.getLifeServiceBadge());
        }
        return mLifeServiceBadgeRatio;
    }

    private boolean useDefaultType(){
        // True for every type other than 1, 3 and 4, so 2, 5, 6, 12 or 99 all map to the default
        // item type.
        return type!=1 && type!=3 && type!=4;
    }

    /**
     * 获取图片的比例
     * 这里使用两个1为默认值
     */
    private int[] getIndexPicRatio(String indexpic){
        float ratio=0;
        // Holds {width, height} proportions; {1,1} is returned for any name that can't be read.
        int[] ratios=new int[]{1,1};
        try{
            // Only names containing "_" are parsed: the part after the last "_" is split on an
            // uppercase "X" and the height is cut at its first dot, so "pic_800X600.jpg" gives
            // width 800 and height 600.
            if(!TextUtils.isEmpty(indexpic) && indexpic.contains("_")){
                indexpic= StringUtils.null2Length0(indexpic);
                String[] arrays=indexpic.split("_");
                if(arrays.length>0){
                    String end=arrays[arrays.length-1];
                    if(end.contains("X")){
                        String[] ends=end.split("X");
                        int width=Integer.parseInt(ends[0]);
                        String heitghStr=ends[1].split("\\.")[0];
                        int height=Integer.parseInt(heitghStr);
                        // A zero width or height leaves the {1,1} default instead of producing an
                        // infinite or zero ratio.
                        if(width!=0 && height!=0){
                            // Height over width, clamped: 800X600 gives 0.75 and keeps {800,600};
                            // 1000X300 gives 0.3, below 0.5, so {2,1}; 300X1000 gives about 3.33,
                            // above 2, so {1,2}.
                            ratio=height*1.0f/width;
                            //如果图片过长，最多显示2:1 或 1:2
                            if(ratio<0.5){
                                ratios[0]=2;
                                ratios[1]=1;
                            }else if(ratio>2){
                                ratios[0]=1;
                                ratios[1]=2;
                            }else{
                                ratios[0]=width;
                                ratios[1]=height;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            // A non-numeric size or nothing after "X" throws here and the default {1,1} is
            // returned; ratios is written only after both numbers parse, so no half-filled result
            // escapes.
            e.printStackTrace();
        }
        return ratios;
    }

    /**
     * Same file-name parsing as getIndexPicRatio, but it returns height divided by width without
     * clamping, e.g. "badge_40X20.png" gives 0.5; a missing, unparsable or zero-sided name gives
     * 1.
     */
    private float getBadgePicRatio(String badgePic){
        float ratio=1;
        try{
            if(!TextUtils.isEmpty(badgePic) && badgePic.contains("_")){
                badgePic= StringUtils.null2Length0(badgePic);
                String[] arrays=badgePic.split("_");
                if(arrays.length>0){
                    String end=arrays[arrays.length-1];
                    if(end.contains("X")){
                        String[] ends=end.split("X");
                        int width=Integer.parseInt(ends[0]);
                        String heitghStr=ends[1].split("\\.")[0];
                        int height=Integer.parseInt(heitghStr);
                        if(width!=0 && height!=0){
                            ratio=height*1.0f/width;

                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ratio;
    }

    public int getTempFlipCountForItem186() {
        return tempFlipCountForItem186;
    }

    public void setTempFlipCountForItem186(int tempFlipCountForItem186) {
        this.tempFlipCountForItem186 = tempFlipCountForItem186;
    }

    public String getCover0(){
        // Each cover getter checks the list size first, so a list with one entry gives it from
        // getCover0 and "" from getCover1 and getCover2.
        return CollectionUtils.isEmpty(getCover())?"":getCover().get(0);
    }

    public String getCover1(){
        return !CollectionUtils.isEmpty(getCover()) && getCover().size()>=2?getCover().get(1):"";
    }

    public String getCover2(){
        return !CollectionUtils.isEmpty(getCover()) && getCover().size()>=3?getCover().get(2):"";
    }

    public String getVideoUrl(){
        // Reads the extension's video URL, not this bean's own videoUrl field; null extensions
        // gives "".
        return getExtensions()!=null?getExtensions().getVideoUrl():"";
    }

    public String getLiveVideoUrl(){
        // Returns the bean's own videoUrl as set, possibly null, independent of the extension.
        return this.videoUrl;
    }

    public String getVideoDuration(){
        return getExtensions()!=null?getExtensions().getVideoDuration():"";
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRealIndex() {
        return realIndex;
    }

    public void setRealIndex(String realIndex) {
        this.realIndex = realIndex;
    }

    public String getPubTimeAndSource(){
        if(getExtensions()!=null){
            // Returns the extension's pubInfo as is, which may be null; only a missing extension
            // yields "".
            return getExtensions().getPubInfo();
        }
        return "";
    }

    /**
     * Local flag with no other logic in this class; it starts false and changes only through
     * setLocalRead.
     */
    private boolean localRead=false;

    public boolean isLocalRead() {
        return localRead;
    }

    public void setLocalRead(boolean localRead) {
        this.localRead = localRead;
    }

    /**
     * Nested extras block of a feed item; the enclosing bean reads videoUrl, videoDuration,
     * pubInfo and subscript from it.
     */
    public static class ExtensionBean {

        private String streamRtmp;

        private String streamHls;

        private String liveStatus="";

        private String liveStartTime;

        private String liveEndTime;

        private String pubInfo;

        private String videoUrl;

        private String subscript="";

        /**
         * Treated as seconds by getVideoDuration, which splits it into minutes and remaining
         * seconds.
         */
        private int videoDuration;

        private String sort;

        private String tag;
        //直播预告
        private String timeStr;
        private String startStr;

        /**------直播预告配置 start------*/
        private String titleColor;
        /**
         * These live-forecast settings have getters but no setters here, so nothing in this class
         * assigns them and they read null until filled from outside.
         */
        private String backgroundColor;
        private String iconColor;
        private String customUrl;
        private String originalPrice;
        private String discountPrice;
        /**------直播预告配置 end------*/

        public String getStreamRtmp() {
            return streamRtmp;
        }

        public void setStreamRtmp(String streamRtmp) {
            this.streamRtmp = streamRtmp;
        }

        public String getStreamHls() {
            return streamHls;
        }

        public void setStreamHls(String streamHls) {
            this.streamHls = streamHls;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoDuration() {
            // Formats seconds as minutes'seconds" without zero padding: 125 gives 2'5", 60 gives
            // 1'0"; zero or negative gives "".
            String video="";
            try{
                if(videoDuration<=0){
                    return "";
                }
                int minute= videoDuration /60;
                int seconds= videoDuration %60;
                video=minute+"'"+seconds+"\"";
            }catch (Exception e){}
            return video;
        }

        public String getPubInfo() {
            return pubInfo;
        }

        public void setPubInfo(String pubInfo) {
            this.pubInfo = pubInfo;
        }

        public void setVideoDuration(int videoDuration) {
            this.videoDuration = videoDuration;
        }

        public String getLiveStatus() {
            // Turns a null status into "", so comparisons on the result can't hit a null.
            return StringUtils.null2Length0(liveStatus);
        }

        public void setLiveStatus(String liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getLiveStartTime() {
            return liveStartTime;
        }

        public void setLiveStartTime(String liveStartTime) {
            this.liveStartTime = liveStartTime;
        }

        public String getLiveEndTime() {
            return liveEndTime;
        }

        public void setLiveEndTime(String liveEndTime) {
            this.liveEndTime = liveEndTime;
        }

        public String getTimeStr() {
            // Same null-to-"" guard, applied to the forecast time text.
            return StringUtils.null2Length0(timeStr);
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public String getStartStr() {
            return startStr;
        }

        public void setStartStr(String startStr) {
            this.startStr = startStr;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getIconColor() {
            return iconColor;
        }

        public String getCustomUrl() {
            return customUrl;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getSubscript() {
            return subscript;
        }

        public void setSubscript(String subscript) {
            this.subscript = subscript;
        }
    }
}
