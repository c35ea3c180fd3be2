package com.velvolor.owner.base;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the code that runs without a screen, such as the requests.
 */
public class BaseApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
