/*
 * Helpers for local storage: they find and create external-storage or app-data folders, create,
 * measure, copy, rename, delete and classify files, turn streams and strings into files, and open
 * asset streams. All methods are static. Only SDPATH holds state, and getSDPATH fills it the first
 * time it runs. validateFile uses isSDCard to pick its root and exec to set folder permissions,
 * while createSDFile and rename reuse createSDDir for parent folders. The IO methods pass
 * IOException to the caller, but exec only prints its failures.
 */
package com.talvavia.qmwallet.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.talvavia.qmwallet.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件处理类
 *
 *
 */
public class FileUtils {
    /**
     * Cached external-storage root with a trailing separator; it is public, so a value set before
     * the first getSDPATH call is returned unchanged.
     */
    public static String SDPATH;


    public static String getSDPATH() {
        // Computed once; later calls return the cached string even if the storage location
        // changes.
        if (SDPATH == null) {
            SDPATH = Environment.getExternalStorageDirectory() + File.separator;
        }
        return SDPATH;
    }

    /**
     * 判断是否存在sd卡
     *
     * @return 返回true代表存在，false代表不存在
     */
    public static boolean isSDCard() {
        // Only the MEDIA_MOUNTED state counts; a read-only mount or a missing card yields false.
        return Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 创建文件并获取文件夹下的路径
     *
     * @param name 文件夹名称
     * @return 路径
     */
    public static String validateFile(String name) {
        String url = null;
        if (isSDCard()) {
            // With a mounted card the path is <external root>/<name>/; without one the app's
            // private data directory is used and name is ignored.
            url = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + name + File.separator;
        } else {
            url = App.newInstance().getApplicationInfo().dataDir + File.separator;
        }
        File file = new File(url);
        // Permissions change only when this call created the folder; an existing folder or a
        // failed mkdirs is left untouched.
        if (!file.exists()) {
            if (file.mkdirs()) {
                // chmod 705 runs in a separate process and gives the owner full access, the group
                // none, and others read and execute.
                String[] args = {"chmod", "705", url};
                FileUtils.exec(args);
            }
        }
        return url;
    }

    /**
     * 在SD卡上创建文件
     * @param fileName 文件的路径
     * @return
     * @throws IOException
     */
    public static boolean createSDFile(String fileName) throws IOException {
        File file = new File(fileName);
        // The path must have a parent part, because getParentFile returns null for a bare name and
        // the exists call would then throw.
        if (!file.getParentFile().exists()) {
            createSDDir(file.getParent());
        }
        // Returns false instead of throwing when the file already exists.
        return file.createNewFile();
    }

    /**
     * 在SD卡上创建目录
     * @param dirName 目录的路径
     * @return
     */
    public static boolean createSDDir(String dirName) {
        File dir = new File(dirName);
        // mkdirs also returns false when the folder already exists, so false does not mean the
        // folder is missing.
        return dir.mkdirs();
    }

    /**
     * 判断SD卡上的文件夹是否存在
     * @param fileName
     * @return
     */
    public static boolean isFileExist(String fileName) {
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * Null-safe, so a null or missing file simply counts as not a directory; isFile below follows
     * the same rule.
     */
    public static boolean isDirectory(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    public static boolean isFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    /**
     * 根据文件的后缀名获取文件类型
     * -1 文件不存在，1 音频，2 视频，3 图片，4 apk，5 ppt，6 xls，7 doc，8 pdf，9 chm，10 txt，0 未知
     *
     * @param filePath
     * @return
     */
    public static int getFileType(String filePath) {
        File file = new File(filePath);
        if (!file.exists())
            return -1;
        // 获取文件的后缀名
        String end = file.getName()
                .substring(file.getName().lastIndexOf(".") + 1,
                        file.getName().length()).toLowerCase();
        if (end.equals("mp3") || end.equals("wma") || end.equals("wav")
                || end.equals("m4a") || end.equals("mid") || end.equals("xmf")
                || end.equals("ogg") || end.equals("arm") || end.equals("aac")
                || end.equals("ape") || end.equals("midi") || end.equals("ra")
                || end.equals("rmx"))
            return 1;
        else if (end.equals("mp4") || end.equals("3gp") || end.equals("mov")
                || end.equals("avi") || end.equals("rmvb") || end.equals("wmv")
                || end.equals("mid") || end.equals("flash") || end.equals("rm")
                || end.equals("mvk"))
            return 2;
        else if (end.equals("jpg") || end.equals("jpeg") || end.equals("png")
                || end.equals("gif") || end.equals("svg") || end.equals("swf")
                || end.equals("wmf") || end.equals("psd"))
            return 3;
        else if (end.equals("apk"))
            return 4;
        else if (end.equals("ppt"))
            return 5;
        else if (end.equals("xls"))
            return 6;
        else if (end.equals("doc"))
            return 7;
        else if (end.equals("pdf"))
            return 8;
        else if (end.equals("chm"))
            return 9;
        else if (end.equals("txt"))
            return 10;
        else
            return 0;
    }

    /**
     * 获取指定文件大小
     *
     * @param file
     * @return
     * @throws Exception
     */
    public static long getFileSize(File file) throws Exception {
        long size = 0;
        // A regular file returns its length and a directory is summed recursively; null or a
        // missing path returns 0.
        if (isFile(file)) {
            size = file.length();
        } else {
            if (isDirectory(file)) {
                File flist[] = file.listFiles();
                for (int i = 0; i < flist.length; i++) {
                    // Subfolders recurse so nested files are counted; plain entries add their
                    // length directly.
                    if (flist[i].isDirectory()) {
                        size = size + getFileSize(flist[i]);
                    } else {
                        size = size + flist[i].length();
                    }
                }
            }

        }
        return size;
    }

    /**
     * 转换文件大小
     *
     * @param fileS
     * @return
     */
    public static String compSize(long fileS) {
        String fileSizeString = "";
        // The thresholds are 1024^3, 1024^2 and 1024 bytes.
        if (fileS >= 1073741824) {
            // The decimal point's position in the float text sets the cut: appending "000" ensures
            // at least two digits after the point, and substring keeps exactly two, truncating
            // rather than rounding. For 1536 bytes, 1.5 becomes "1.5000", which is cut to
            // "1.50KB".
            int sub_string = String.valueOf((float) fileS / 1073741824)
                    .indexOf(".");
            fileSizeString = ((float) fileS / 1073741824 + "000").substring(0,
                    sub_string + 3)
                    + "GB";
        } else if (fileS >= 1048576) {
            int sub_string = String
                    .valueOf((float) fileS / 1048576).indexOf(
                            ".");
            fileSizeString = ((float) fileS / 1048576 + "000").substring(0,
                    sub_string + 3)
                    + "MB";
        } else if (fileS >= 1024) {
            int sub_string = String.valueOf((float) fileS / 1024)
                    .indexOf(".");
            fileSizeString = ((float) fileS / 1024 + "000").substring(0,
                    sub_string + 3)
                    + "KB";
        } else if (fileS < 1024) {
            // Below 1024 the raw count is shown, e.g. 512 gives "512B"; negative values also end
            // up here.
            fileSizeString = fileS + "B";
        }
        return fileSizeString;
    }

    /**
     * 删除目录(可以为非空)
     *
     * @param dir
     * @return
     */
    public static boolean deleteFile(File dir) {
        // Children are deleted depth first because File.delete cannot remove a folder that still
        // has entries. The first child that fails makes the whole call return false and leaves the
        // remaining entries in place.
        if (isDirectory(dir)) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteFile(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // Reached for plain files and for folders emptied above; dir must not be null, since only
        // isDirectory accepts null.
        return dir.delete();
    }

    /**
     * 复制文件
     *
     * @param oldFilePath 要复制的文件的绝对路径
     * @param newFilePath 复制文件的新文件路径
     * @return
     * @throws IOException
     */
    public static boolean copyFile(String oldFilePath, String newFilePath)
            throws IOException {
        int byteread = 0; // 读取的字节数
        // The parent folder is cut at the last '/', so newFilePath must contain a forward slash or
        // substring throws.
        File newPath = new File(newFilePath.substring(0, newFilePath.lastIndexOf("/")));
        File newFile = new File(newFilePath);
        if (!newPath.exists()) {
            newPath.mkdirs();
            newFile.createNewFile();
        } else {
            // An existing target is replaced: it is deleted and recreated empty before the copy.
            newFile.delete();
            newFile.createNewFile();
        }
        InputStream inStream = new FileInputStream(oldFilePath);
        FileOutputStream fs = new FileOutputStream(newFilePath);
        // Copies in 1 KB chunks and writes only the byteread bytes filled on each pass.
        byte[] buffer = new byte[1024];
        while ((byteread = inStream.read(buffer)) != -1) {
            fs.write(buffer, 0, byteread);
        }
        inStream.close();
        fs.close();
        return true;

    }

    /**
     * 重命名
     *
     * @param oldfile 原先的文件
     * @param newName 新的文件名
     * @return 成功返回true 失败返回false
     */
    public static boolean rename(File oldfile, String newName) {
        // Returns false at once on null arguments or a missing source file.
        if (oldfile == null || newName == null || !oldfile.exists())
            return false;
        // The new name is placed in the same folder as the old file.
        File newFile = new File(oldfile.getParent() + "/" + newName);
        boolean r = false;
        // Never overwrites: if a file with the new name exists, false is returned and nothing is
        // renamed.
        if (!newFile.exists()) {
            createSDDir(newFile.getParent());
            r = oldfile.renameTo(newFile);
        }
        return r;
    }

    /**
     * 以文件路径创建输出流并写入该文件的内容
     *
     * @param filePath
     * @return 已关闭的文件输出流
     */
    public static OutputStream fileToOutputStream(String filePath)
            throws Exception {
        File f = new File(filePath);
        FileInputStream is = new FileInputStream(f);
        // The content is read in full before the output stream opens, since opening it empties
        // the file.
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        int len = 0;
        byte[] b = new byte[1024];
        while ((len = is.read(b)) != -1) {
            content.write(b, 0, len);
        }
        is.close();
        // Reopening the path empties the file, then the buffered bytes are written back, so the
        // file ends with the content it started with.
        FileOutputStream os = new FileOutputStream(filePath);
        content.writeTo(os);
        os.close();
        // The returned stream is already closed, so callers get no open stream from this method.
        return os;
    }

    /**
     * 将参数中的输入流转换为写在sd卡上的文件
     *
     * @param inStream 输入流
     * @param path     存放文件的路径
     * @param fileName 文件名（可含后缀）
     * @return 是否达到该目的
     */
    public static boolean inStreamToSDCard(InputStream inStream, String path,
                                           String fileName) throws IOException {
        // Missing parent folders are created; an existing file is overwritten because
        // FileOutputStream empties it.
        File file = new File(path + File.separator + fileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream fs = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int c;
        while ((c = inStream.read(buffer)) != -1) {
            fs.write(buffer, 0, c);
        }
        // The caller's input stream is closed here, so the caller cannot use it after this call.
        inStream.close();
        fs.close();
        return true;
    }

    /**
     * 将参数中的字符串类容写到文件
     *
     * @param contentStr 要写到文件中的字符串类容
     * @param pathStr    文件路径
     * @return 是否写入成功
     */
    public static boolean stringSaveToFile(String contentStr, String pathStr)
            throws IOException {
        File file = new File(pathStr);
        // A missing parent folder is created; otherwise an existing file is deleted first.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        } else if (file.exists()) {
            file.delete();
        }
        FileOutputStream os = new FileOutputStream(file);
        // Content is encoded as UTF-8 and written one byte at a time.
        byte[] b = contentStr.getBytes("UTF-8");
        for (int i = 0; i < b.length; i++) {
            os.write(b[i]);
        }
        os.close();
        return true;
    }

    /**
     * 将assets文件转换为InputStream
     *
     * @param context
     * @param fileName
     * @return
     * @throws IOException
     */
    public static InputStream readAssetsToInputStream(Context context, String fileName)
            throws IOException {
        // Assets come from the application context, so any Context works. fileName is relative to
        // the assets folder, and a missing asset raises IOException. The caller must close the
        // returned stream.
        AssetManager am = context.getApplicationContext().getResources()
                .getAssets();
        return am.open(fileName);
    }

    /**
     * 执行命令
     *
     * @param command
     */
    public static void exec(String[] command) {
        ProcessBuilder builder = new ProcessBuilder(command);

        InputStream inIs = null;
        InputStream errIs = null;

        Process process = null;

        try {

            // Command output is gathered here: all of stderr first, then a newline, then all of
            // stdout.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            process = builder.start();

            errIs = process.getErrorStream();
            int read = -1;
            while ((read = errIs.read()) != -1) {
                baos.write(read);
            }
            baos.write('\n');
            inIs = process.getInputStream();
            while ((read = inIs.read()) != -1) {
                baos.write(read);
            }

        } catch (IOException ex) {
            // Failures are printed and never thrown, so callers such as validateFile cannot tell
            // whether the command ran.
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The streams are closed and the process destroyed whether or not reading succeeded.
            try {
                if (errIs != null) {
                    errIs.close();
                }
                if (inIs != null) {
                    inIs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

}
