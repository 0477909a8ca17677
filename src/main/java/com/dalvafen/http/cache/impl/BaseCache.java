/*
 * Streams bytes from a Source into the file that the source opens, in 2048-byte chunks, and
 * returns an int result code. FileCache.put opens the source and calls read until it returns -1,
 * writing each chunk as it goes. It then compares the total with the source's declared length. The
 * output stream and the source are closed in finally. cancel sets a volatile flag that the running
 * loop checks between chunks, so it can be called from another thread.
 */
package com.dalvafen.http.cache.impl;

import android.util.Log;

import com.dalvafen.http.cache.Cache;
import com.dalvafen.http.cache.Source;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BaseCache implements Cache {

    @Override
    public void cancel() {
    }

    @Override
    public int put(Source source) {
        return 0;
    }

    @Override
    public int put(Source source, boolean overwrite) {
        return 0;
    }

    @Override
    public Object read(Object data) {
        return null;
    }

    public static abstract class ByteSource implements Source<byte[], Integer>{}

    public static class FileCache implements Cache<byte[], Integer>{

        private volatile boolean mCancel;
        /**
         * Sources such as HttpFileSource set this from the target file's length when they are
         * opened; a positive value makes put append.
         */
        protected int mOffset = 0;  // 断点位置

        @Override
        public int put(Source source) {
            return put(source, false);
        }

        @Override
        public int put(Source source, boolean overwrite) {
            if (source == null) {
                return -1;
            }

            File file = source.open();
            if (file == null) {
                return -1;
            }

            int result = -1;  // 未读到任何数据时返回-1
            int errorCode = 0;
            int total = 0;
            OutputStream outputStream = null;
            int len;
            byte buffer[] = new byte[2048];
            try {
                // Appends only when overwrite is false and mOffset is positive; mOffset 0 or
                // overwrite true truncates the file first.
                outputStream = new FileOutputStream(file, !overwrite && mOffset > 0);
                while (true) {
                    len = (Integer) source.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    // The flag is checked after a chunk is read, so that chunk is not written.
                    if (mCancel) {
                        errorCode = -2;
                        Log.d("BaseCache", "cancel cache");
                        break;
                    }
                    total += len;
                    outputStream.write(buffer, 0, len);
                }
                if (total != 0) {  // 下载完成长度校验 (长度未知时不校验)
                    // 0 means success, -2 cancelled and -3 a length mismatch. For example,
                    // length() 5000 with a total of 4096 gives -3, while length() -1 skips the
                    // check. A total of 0 keeps -1.
                    result = errorCode != 0 || source.length() < 0 || source.length() == total ? errorCode : -3;
                }
                return result;
            } catch (FileNotFoundException e) {
                Log.e("BaseCache", "cache file not found", e);
            } catch (IOException e) {
                Log.e("BaseCache", "cache write failed", e);
            } catch (Exception e) {
                Log.e("BaseCache", "cache failed", e);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
                source.close();
                // Reset so a cancel affects only the running put.
                mCancel = false;
            }

            return -1;
        }

        @Override
        public Integer read(byte[] buffer) {
            return null;
        }

        @Override
        public void cancel() {
            mCancel = true;
        }
    }
}
