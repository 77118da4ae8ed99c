/*
 * Carries one live-forecast entry: id, title, cover picture, start text and a RouterBean route.
 * All members are plain accessors except getRealLink, which hands the route to
 * RouterBean.getRealRoute, so a missing route yields the fixed default-page route and an all-empty
 * one yields "".
 */
package com.welronia.taicangmedia.bean;

public class KSZLiveForecastBean {

    private String id;
    private String title;
    private RouterBean route;
    private String indexPic;
    private String startStr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RouterBean getRoute() {
        return route;
    }

    public void setRoute(RouterBean route) {
        this.route = route;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getStartStr() {
        return startStr;
    }

    public void setStartStr(String startStr) {
        this.startStr = startStr;
    }

    public String getRealLink() {
        return RouterBean.getRealRoute(getRoute());
    }
}
