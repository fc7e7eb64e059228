/*
 * Reads package data from the system PackageManager: this app's version name and the list of
 * installed packages.
 */
package com.talvavia.qmwallet;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 应用信息
 */
public class AppManager {

    /**
     * 本应用的版本名(manifest 的 versionName)
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, when the package manager does not know this package name.
            return "";
        }
    }

    /**
     * 手机上已安装的应用
     */
    public static List<PackageInfo> getInstallPkg(Context context) {
        // Flags 0 asks for the basic PackageInfo fields only.
        return context.getPackageManager().getInstalledPackages(0);
    }
}
