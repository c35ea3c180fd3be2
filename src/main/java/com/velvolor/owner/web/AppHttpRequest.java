package com.velvolor.owner.web;

import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseApplication;
import com.velvolor.owner.model.bean.UserBean;
import com.nordania.volley.toolbox.HttpRequest;

/**
 * The app's request: sends the stored login token and goes to the server the setting names.
 */
public class AppHttpRequest extends HttpRequest {

    /**
     * The setting: when set (e.g. "http://127.0.0.1:8080"), it replaces the scheme, host and port
     * of every request URL.
     */
    public static final String SERVER_PROPERTY = "owner.server";

    public AppHttpRequest(String url, String tag) {
        super(toServerUrl(url), tag);
        UserBean user = BaseApplication.getContext() == null ? null
                : AppInfo.getUserBean(BaseApplication.getContext());
        if (user != null && user.getAccessToken() != null) {
            addParam("accessToken", user.getAccessToken());
        }
    }

    public static String toServerUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }
}
