/*
 * Stores the chosen language's enum name in shared preferences and turns it into a locale on an
 * activity's resources. setlanguage applies the saved choice, while setZhlanguage ignores it and
 * forces Chinese.
 */
package com.pelnetro.bigapp.component.accomponentlogin.multilingual;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.blankj.utilcode.util.SPStaticUtils;

import java.util.Locale;

/**
 * 登录相关页面的语言：保存所选语言，并在页面创建前应用到它的资源上
 */
public class MultilingualUtils {
    private static final String KEY_LANGUAGE = "KEY_LOGIN_LANGUAGE";

    /**
     * Falls back to ZH when nothing is saved; a stored string other than ZH or EN would make
     * valueOf throw IllegalArgumentException.
     */
    public static Multilingual getLanguageType() {
        return Multilingual.valueOf(SPStaticUtils.getString(KEY_LANGUAGE, Multilingual.ZH.name()));
    }

    public static void saveLanguageType(Multilingual language) {
        SPStaticUtils.put(KEY_LANGUAGE, language.name());
    }

    /**
     * 按保存的语言设置页面
     */
    public static void setlanguage(Activity activity) {
        apply(activity, getLanguageType());
    }

    /**
     * 页面固定用中文
     */
    public static void setZhlanguage(Activity activity) {
        apply(activity, Multilingual.ZH);
    }

    /**
     * Changes the activity's current Configuration in place and pushes it back with
     * updateConfiguration, so only resources looked up after this call use the new locale; EN maps
     * to Locale.ENGLISH and anything else to simplified Chinese.
     */
    private static void apply(Activity activity, Multilingual language) {
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(language == Multilingual.EN ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
