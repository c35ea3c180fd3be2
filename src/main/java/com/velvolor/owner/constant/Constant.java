package com.velvolor.owner.constant;

import android.os.Environment;

public class Constant {

    /**
     * Folder for the photos the app takes.
     */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath() + "/owner/";
}
