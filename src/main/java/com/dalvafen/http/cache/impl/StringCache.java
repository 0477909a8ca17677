/*
 * Writes a string's bytes to a file through the FileCache chunk loop. StringSource serves its byte
 * array in buffer-sized slices from its own read offset. The cache's mOffset is never set here, so
 * each put truncates the file and rewrites it.
 */
package com.dalvafen.http.cache.impl;

import com.dalvafen.http.cache.Source;
import com.bravora.commonutils.utils.FileUtil;

import java.io.File;

/**
 * 存储字符串到本地文件
 */
public class StringCache extends BaseCache.FileCache {

    @Override
    public int put(Source source) {
        // Other source types return -1.
        if (source instanceof StringSource) {
            StringSource sourceString = (StringSource) source;
            if (sourceString != null) {
                return super.put(source);
            }
        }
        return -1;
    }

    public static class StringSource extends BaseCache.ByteSource{

        private File mFile;
        private byte[] mData;
        private int mOffset;

        public StringSource(File file, String data) {
            mFile = file;
            FileUtil.createFile(mFile.getAbsolutePath());
            if (data != null) {
                // getBytes uses the platform default charset.
                mData = data.getBytes();
            }
        }

        public StringSource(File file, String data, boolean overwrite) {
            mFile = file;
            // With overwrite, an existing file is deleted and then created again.
            if (overwrite && file.exists()) {
                file.delete();
            }
            FileUtil.createFile(mFile.getAbsolutePath());
            if (data != null) {
                mData = data.getBytes();
            }
        }

        @Override
        public File open() {
            return mFile;
        }

        @Override
        public long length() {
            // Equals the total that read delivers, so FileCache's length check passes.
            return mData.length;
        }

        @Override
        public Integer read(byte[] buffer) {
            // For example, 5000 bytes with a 2048-byte buffer gives 2048, 2048, 904, then -1.
            if (mOffset >= mData.length) {
                return -1;
            }else {
                int len = mData.length - mOffset;
                if (len > buffer.length) {
                    len = buffer.length;
                }
                System.arraycopy(mData, mOffset, buffer, 0, len);
                mOffset += len;
                return len;
            }
        }

        @Override
        public void addSource(Source source) {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Source nextSource() {
            return null;
        }

        @Override
        public void onDone() {
        }

        @Override
        public void onFail(int errorCode) {

        }

        @Override
        public void close() {
            // Because put closes the source, the source holds no data after a put.
            mData = null;
            mOffset = 0;
        }
    }
}
