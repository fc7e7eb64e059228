/*
 * Static helpers for file and device work: formatting byte counts, reading the MAC of an "eth"
 * interface, querying free and total space on external and data storage through StatFs, saving and
 * loading Java-serialized objects, and classifying files by extension. The methods share no
 * mutable state. The OPEN_* codes select the extension list used by isCommonFile. The
 * external-storage queries check the mount state first and return -1 when storage is not mounted.
 * saveFile and readObjectFile pair up as the writer and reader of a serialized object at a given
 * path.
 */
package com.talvavia.qmwallet.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class CammerFileUtils {

    /**
     * Type codes passed to isCommonFile; each selects one comma-delimited extension list there,
     * and any other int makes it return false.
     */
    public final static int OPEN_IMAGE = 2305;
    public final static int OPEN_TEXT = 2306;
    public final static int OPEN_VIDEO = 2307;
    public final static int OPEN_AUDIO = 2308;
    public final static int OPEN_TABLE = 2309;
    /**
     * Resolved once, when the class is first loaded; it does not follow later mount changes.
     */
    public final static String ROOTPATH = Environment.getExternalStorageDirectory().getPath();

    /**
     * Turns a decimal byte-count string into a B, KB or MB label with two truncated decimals. Null
     * or empty input gives "0"; text that is not a long makes Long.parseLong throw
     * NumberFormatException.
     */
    public static String getSizeString(String size_L) {
        String file_size = "0";
        if (TextUtils.isEmpty(size_L)) {
            return file_size;
        }
        long size = Long.parseLong(size_L);
        StringBuffer sb = new StringBuffer();
        if (size < 1024) {
            sb.append(size).append('B');
        } else if (size < 1024 * 1024) {
            // di is the remainder as hundredths of a KB, truncated: 1536 gives 512*100/1024 = 50,
            // so "1.50KB"; 1100 gives 7, padded to "1.07KB"; 1034 gives 0, so just "1KB".
            long di = size % 1024 * 100 / 1024;
            if (di == 0) {
                sb.append(size / 1024).append("KB");
            } else {
                sb.append(size / 1024).append('.').append(di < 10 ? "0" : "").append(di).append("KB");
            }
        } else {
            // Same scheme per MB: 1572864 bytes leaves 524288, giving di 50 and "1.50MB". Sizes of
            // a GB and above are still printed in MB.
            long di = size % (1024 * 1024) * 100 / (1024 * 1024);
            if (di == 0) {
                sb.append(size / (1024 * 1024)).append("MB");
            } else {
                sb.append(size / (1024 * 1024)).append('.').append(di < 10 ? "0" : "").append(di).append("MB");
            }
        }
        file_size = sb.toString();
        return file_size;
    }

    /**
     * Uses the first interface that has a hardware address and whose display name contains "eth",
     * writing each byte as two lowercase hex digits with no separators. Returns null when no such
     * interface is found or a SocketException is thrown.
     */
    public static String getMacAddress() {
        StringBuffer mBuffer = new StringBuffer();
        try {
            Enumeration<NetworkInterface> mEnumeration = NetworkInterface.getNetworkInterfaces();
            while (mEnumeration.hasMoreElements()) {
                NetworkInterface mNetworkInterface = mEnumeration.nextElement();
                byte[] mbyteMac = mNetworkInterface.getHardwareAddress();
                if (mbyteMac != null) {
                    if (mNetworkInterface.getDisplayName().contains("eth")) {
                        for (int i = 0; i < mbyteMac.length; i++) {
                            String Temp = Integer.toHexString(mbyteMac[i] & 0xff);
                            if (Temp.length() == 1) {
                                // Pads single-digit bytes so that every byte contributes exactly
                                // two characters.
                                Temp = '0' + Temp;
                            }
                            mBuffer.append(Temp);
                        }
                        // Stops after the first matching interface, so only one address is ever
                        // appended.
                        break;
                    }
                }
            }
        } catch (SocketException e) {
        }

        return mBuffer.length() == 0 ? null : mBuffer.toString();
    }

    /**
     * True only in the MEDIA_MOUNTED state; read-only or removed storage counts as unavailable.
     */
    public static boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    // 外存可用容量
    public static long getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // Both values are held in long before multiplying, so the product of blocks and block
            // size is computed in long rather than int.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return -1;
        }
    }

    public static long getAvailableExternalMemorySize_M() {
        long size = getAvailableExternalMemorySize();

        // Integer division truncates to whole MB. The -1 returned for unmounted storage divides to
        // 0, so callers see 0 rather than -1 in that case.
        long s_M = (size / (1024 * 1024) );
        L.i("外部可用存储空间是：" + Long.toString(s_M));
        return s_M;
    }

    // 内存可用容量
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    // 存储内存总容量
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }
    // sd卡总容量
    public static long getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            return -1;
        }
    }

    /**
     * 获得机身内存
     *
     */
    public static long getInternalAvailableSpace() {
        // -1 stays as the result when StatFs or restat throws; the exception is only printed.
        long availableSpace = -1L;
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            stat.restat(Environment.getDataDirectory().getPath());
            // The cast to long happens before the multiply, so the int block count times the int
            // block size is computed in long.
            availableSpace = stat.getAvailableBlocks() * (long) stat
                    .getBlockSize();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return availableSpace;
    }


    /**
     * Reads one Java-serialized object from path and returns it as T without a check. Because of
     * erasure, a type mismatch surfaces as a ClassCastException at the caller's assignment, not
     * here. Returns null when the file is missing or when any exception occurs while reading.
     */
    public static <T> T readObjectFile(String path) {

        T obj = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            File f = new File(path);
            if (f.exists()) {
                fis = new FileInputStream(path);
                ois = new ObjectInputStream(fis);
                obj = (T) ois.readObject();
                ois.close();
                fis.close();

                L.d("readObjectFile---obj=" + obj + ";;path=" + path);
            } else {
                L.d("readObjectFile---f.exists()=" + f.exists() + ";;path=" + path);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the streams on every path, including when readObject threw
            // before the explicit closes ran.
            if (null != ois) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    /**
     * Writes object to path with Java serialization, replacing any existing file. Returns false
     * for a null object, a null or empty path, or a failure while opening or writing the stream.
     * Failures in the chmod, delete, touch or close steps are only logged, and the method still
     * returns true.
     */
    public static boolean saveFile(Object object, String path) {
        L.d("保存文件到file文件absPath="+path);
        if (null == object || null == path || path.length() <= 0) {
            return false;
        }
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;

        File file = new File(path);
        if (file.exists()) {
            try {
                // Runtime.exec starts chmod 600 as a separate process and does not wait for it, so
                // the permission change may not be finished when the delete below runs.
                String[] command = {"chmod", "600", file.getPath()};
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(command);
            } catch (Exception e) {
                L.d("saveFile--file.delete();---chmod 600;=" + e + ";;path=" + path + ";;");
            }
            // The delete result is only logged; if it fails, FileOutputStream below still
            // truncates the existing file when it opens it.
            boolean b = file.delete();
            L.d("saveFile--file.delete();---object=" + b + ";;path=" + path + ";;");
        }
        file = new File(path);
        try {
            // commons-io touch creates the file when it does not exist, so the chmod below has a
            // file to act on.
            org.apache.commons.io.FileUtils.touch(file);
        } catch (IOException e) {
            L.d("saveFile--file.delete();---FileUtils.touch(file);=" + e + ";;path=" + path + ";;");
        }
        try {
            String[] command = {"chmod", "600", file.getPath()};
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (Exception e) {
            L.d("saveFile--file.delete();---chmod 600;=" + e + ";;path=" + path + ";;");
        }
        try {
            fos = new FileOutputStream(path);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }


    /**
     * Checks only the name of file, not its contents; a null file throws NullPointerException.
     */
    public static boolean isCommonFile(int type, File file) {
        return isCommonFile(type, file.getName());
    }

    public static boolean isCommonFile(int type, String fileName) {

        // ext is everything after the last dot, lowercased. For a name with no dot, lastIndexOf
        // returns -1, so the whole name becomes ext.
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        L.d(ext + " ********* jpg");
        switch (type) {
            case OPEN_IMAGE:
                // Wrapping both the list and ext in commas means only whole entries match:
                // "photo.JPG" gives ",jpg," and matches, while "x.jp" gives ",jp," and does not.
                return ",gif,jpg,jpeg,png,bmp,".indexOf("," + ext + ",") > -1;
            case OPEN_TEXT:
                return ",txt,".indexOf("," + ext + ",") > -1;
            case OPEN_AUDIO:
                return ",mp3,wav,wma,".indexOf("," + ext + ",") > -1;
            case OPEN_VIDEO:
                return ",mp4,3gp,avi,wmv,rm,rmvb,".indexOf("," + ext + ",") > -1;
            case OPEN_TABLE:
                return ",xls,".indexOf("," + ext + ",") > -1;

            default:
        }
        return false;
    }

    /**
     * Makes the same mounted check as externalMemoryAvailable, and when the check fails it also
     * shows a short toast asking the user to insert a storage card; context is used only for that
     * toast.
     */
    public static boolean checkSDcard(Context context) {

        boolean flag = android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (!flag) {

            Toast.makeText(context,
                    "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT)
                    .show();
        }

        return flag;

    }

}
