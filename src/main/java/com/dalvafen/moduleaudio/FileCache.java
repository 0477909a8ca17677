/*
 * Opens a file output stream under a directory, creating the directory first, and writes whole
 * byte arrays to it, flushing after each write, until close() releases the stream. When the stream
 * cannot be opened the field stays null, and writeData and close then do nothing.
 */
package com.dalvafen.moduleaudio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache {

    private static final String TAG = FileCache.class.getSimpleName();

    private FileOutputStream mOutputStream;

    public FileCache(String path, String name, boolean isAppend) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        File file = new File(f, name);
        // 根据文件状态 决定继续写入还是从头开写
        if (file.exists() && !isAppend) {
            file.delete();
        }

        try {
            mOutputStream = new FileOutputStream(path + "/" + name, isAppend);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写一帧数据
     */
    public void writeData(byte[] data) {
        if (mOutputStream != null) {
            try {
                mOutputStream.write(data);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭
     */
    public void close() {
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
                // Clearing the field makes a second close() a no-op and drops any later writeData
                // call.
                mOutputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
