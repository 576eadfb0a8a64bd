/*
 * Keeps the host list and the current API base URL as mutable statics; ApiManager reads apiUrl on
 * every request and rewrites it when probing picks a host.
 */
package com.quavizo.btgame.network;

/**
 * API hosts. They come from the setting "btgame.hosts" (comma-separated base URLs), so a run
 * points the app at the server it has; checkInit picks the first host that answers.
 */
public class ApiConfig {

    /**
     * The setting is split on commas with no trimming, so a space after a comma stays part of the
     * next URL.
     */
    public static String[] hostUrls = System.getProperty("btgame.hosts", "http://localhost:8080").split(",");

    public static String apiPath = "/api/";

    public static String apiUrl = hostUrls[0] + apiPath;
}
