/*
 * Plain mutable statics shared by the whole process; a write changes the host for every call built
 * after it.
 */
package com.solmelio.module_uar.statistic;

/**
 * Hosts of the statistics calls, each ending with "/". An empty RECOMMEND_HOST or AUTH_HOST sends
 * those calls to BEHAVIOR_HOST (HttpClient.Builder.url), which StatBehavior.init sets.
 */
public class StatConfig {
    public static String BEHAVIOR_HOST = "";
    public static String RECOMMEND_HOST = "";
    public static String AUTH_HOST = "";
}
