/*
 * Builds cache directory paths under a qmwallet_platform folder on the SD card and creates the
 * directory through FileUtils when it is missing.
 */
package com.talvavia.qmwallet.utils;

import com.talvavia.qmwallet.R;

import java.io.File;

public class Common {

    public static final String add_url = "drawable://" + R.mipmap.my_add_icon;
    public static final String camera_url = "drawable://" + R.mipmap.camera;
    private static final String SD_BASE_PATH = FileUtils.getSDPATH() + File.separator
            + "qmwallet_platform/";

    /**
     * Key 0 gives the imgCache directory and key 5 the camera directory. Any other key leaves path
     * empty, and that empty string is what gets checked and returned.
     */
    public static String getImgPath(int key) {

        String path = "";
        switch (key) {

            case 0:
                path = SD_BASE_PATH + "imgCache" + File.separator;
                break;
            case 5:
                path = SD_BASE_PATH + "camera" + File.separator;
                break;
        }

        boolean exist = FileUtils.isFileExist(path);
        if (!exist) {
            FileUtils.createSDDir(path);
        }
        return path;
    }
}
