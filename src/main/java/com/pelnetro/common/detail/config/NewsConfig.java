/*
 * Holds the article-page display switches (praise, comment, favorite, forwarding, source,
 * prev/next, more and title text size) as static fields with built-in defaults, along with a
 * NewsConfigDto fetched over HTTP. init overrides the switches from the app config's
 * funcModule.ACComponentCommonArticle object, changing only keys that are present, and then
 * requests the DTO once per process. The static getters can be read at any time and return the
 * defaults until init has run. getInstance keeps the first context it is given for that request.
 */
package com.pelnetro.common.detail.config;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsConfig {
    private static boolean praise = true; // 是否显示点赞
    private static boolean comment = true; // 是否显示评论
    private static boolean voiceAssistant = false; // 是否显示语音助手

    private static boolean favorite = true; // 收藏
    private static boolean toIm = false; // 转发到易聊
    private static boolean browse = true;// 浏览数
    private static boolean social = true;// 转发到社交

    private static boolean source = true;// 是否显示来源
    private static boolean sourceAddress = true;// 是否显示位置信息

    private static boolean prev = false; // 上一篇，下一篇
    private static boolean next = false; // 上一篇，下一篇
    private static boolean more = true;// 更多

    private static boolean textSiezeSet = false;
    /**
     * -1 means no title size has been configured; init sets it from oldModeTitleTextSize.
     */
    private static int oldModeTitleTextSize = -1;

    private Context context;

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static NewsConfig instance;

    public static NewsConfig getInstance(Context context) {
        if (instance == null) {
            instance = new NewsConfig(context);
        }
        return instance;
    }

    private NewsConfig(Context context) {
        this.context = context;
    }


    /**
     * Static and set only by the HTTP success callback, so it stays null until the first request
     * succeeds and is shared by every caller of getNewsConfigDto.
     */
    private static NewsConfigDto newsConfigDto;


    public static int getOldModeTitleTextSize() {
        return oldModeTitleTextSize;
    }

    public static boolean isTextSiezeSet() {
        return textSiezeSet;
    }

    public static void setTextSiezeSet(boolean textSiezeSet) {
        NewsConfig.textSiezeSet = textSiezeSet;
    }

    public static boolean isPraise() {
        return praise;
    }

    public static boolean isComment() {
        return comment;
    }

    public static boolean isVoiceAssistant() {
        return voiceAssistant;
    }

    public static void setVoiceAssistant(boolean voiceAssistant) {
        NewsConfig.voiceAssistant = voiceAssistant;
    }

    public static boolean isFavorite() {
        return favorite;
    }

    public static boolean isToIm() {
        return toIm;
    }

    public static void setToIm(boolean toIm) {
        NewsConfig.toIm = toIm;
    }

    public static boolean isBrowse() {
        return browse;
    }

    public static boolean isSocial() {
        return social;
    }

    public static boolean isSource() {
        return source;
    }

    public static boolean isSourceAddress() {
        return sourceAddress;
    }

    public static boolean isPrev() {
        return prev;
    }

    public static boolean isNext() {
        return next;
    }

    public static boolean isMore() {
        return more;
    }

    public void init() {
        if (StaticApplication.appConfig != null) {
            try {
                // getJSONObject throws JSONException when funcModule or ACComponentCommonArticle
                // is absent, which jumps to the catch and leaves every switch at its previous
                // value.
                JSONObject funcModuleJson = StaticApplication.appConfig.getJSONObject("funcModule");
                if (funcModuleJson != null) {
                    JSONObject ac_comonent_common_article = funcModuleJson.getJSONObject("ACComponentCommonArticle");
                    if (ac_comonent_common_article != null) {
                        // Each key is applied only when present, so a partial object overrides
                        // just those switches; a value of the wrong type throws, and the switches
                        // below it keep their previous values while those above are already
                        // updated.
                        if (ac_comonent_common_article.has("praise")) {
                            // For example, {"praise":false,"more":false} turns off praise and more
                            // and leaves comment, favorite and the rest unchanged.
                            praise = ac_comonent_common_article.getBoolean("praise");
                        }
                        if (ac_comonent_common_article.has("comment")) {
                            comment = ac_comonent_common_article.getBoolean("comment");
                        }
                        if (ac_comonent_common_article.has("favorite")) {
                            favorite = ac_comonent_common_article.getBoolean("favorite");
                        }
                        if (ac_comonent_common_article.has("voiceAssistant")) {
                            voiceAssistant = ac_comonent_common_article.getBoolean("voiceAssistant");
                        }

                        if (ac_comonent_common_article.has("toIm")) {
                            toIm = ac_comonent_common_article.getBoolean("toIm");
                        }
                        if (ac_comonent_common_article.has("browse")) {
                            browse = ac_comonent_common_article.getBoolean("browse");
                        }
                        if (ac_comonent_common_article.has("social")) {
                            social = ac_comonent_common_article.getBoolean("social");
                        }
                        if (ac_comonent_common_article.has("source")) {
                            source = ac_comonent_common_article.getBoolean("source");
                        }
                        if (ac_comonent_common_article.has("sourceAddress")) {
                            sourceAddress = ac_comonent_common_article.getBoolean("sourceAddress");
                        }
                        if (ac_comonent_common_article.has("prev")) {
                            prev = ac_comonent_common_article.getBoolean("prev");
                        }
                        if (ac_comonent_common_article.has("next")) {
                            next = ac_comonent_common_article.getBoolean("next");
                        }
                        if (ac_comonent_common_article.has("more")) {
                            more = ac_comonent_common_article.getBoolean("more");
                        }
                        if (ac_comonent_common_article.has("textSiezeSet")) {
                            textSiezeSet = ac_comonent_common_article.getBoolean("textSiezeSet");
                        }
                        if (ac_comonent_common_article.has("oldModeTitleTextSize")) {
                            // Read with getInt, so a numeric value such as 18 is stored as it is;
                            // -1 remains when the key is absent.
                            oldModeTitleTextSize = ac_comonent_common_article.getInt("oldModeTitleTextSize");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after the config parsing whatever its outcome; once a DTO has been fetched, later
        // init calls only re-read the local switches and make no request.
        if (newsConfigDto != null) {
            return;
        }
        String url = CommonConfig.getUrl("/tongplatform/common/generalconfig/v1/article-config/");
        AppHttpUtils.getJson(context, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject result) {
                // The payload o is turned into its string form and mapped onto NewsConfigDto with
                // Gson; if init runs again while a request is still pending, both responses reach
                // here and the later one overwrites the earlier.
                newsConfigDto = GsonUtil.jsonToBean(o.toString(), NewsConfigDto.class);
                super.onSuccess(o, result);
            }

            @Override
            public boolean onSysFail(JsonObject result) {
                return true;
            }
        });
    }

    /**
     * Returns null until the first successful response has arrived, so callers must handle null.
     */
    public NewsConfigDto getNewsConfigDto() {
        return newsConfigDto;
    }
}
