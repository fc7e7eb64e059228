package com.talvavia.qmwallet.base.net.listener;

/**
 * 描述：上传/下载的结果回调
 */

public interface ProgressListener {
    //已读的byte数    总长度     完成否
    void onProgress(long bytesRead, long contentLength, boolean done);
}
