/*
 * Saves a Bitmap to a file as a JPEG at quality 100. BitmapCache.put accepts only a BitmapSource,
 * which carries the target file and the bitmap. The bitmap is written in one compress call instead
 * of the chunked FileCache loop, which is why the source's streaming methods are empty.
 */
package com.dalvafen.http.cache.impl;

import android.graphics.Bitmap;

import com.dalvafen.http.cache.Source;
import com.bravora.commonutils.utils.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 直接保存Bitmap到本地文件中
 */
public class BitmapCache extends BaseCache {

    @Override
    public int put(Source source) {
        // Any other source type returns -1 without touching a file.
        if (source instanceof BitmapSource) {
            BufferedOutputStream bos = null;

            try {
                BitmapSource bmsource = (BitmapSource) source;
                bos = new BufferedOutputStream(new FileOutputStream(bmsource.mFile));
                // A false result from compress also gives -1; the stream is still closed in
                // finally.
                if (!bmsource.mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
                    return -1;
                }
                bos.flush();
                return 0;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                if (bos != null){
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return -1;
        }
        return -1;
    }

    public static class BitmapSource implements Source{

        private File mFile;
        private Bitmap mBitmap;

        /**
         * The target file is created at construction, before any put.
         */
        public BitmapSource(File file, Bitmap bitmap) {
            mFile = file;
            FileUtil.createFile(mFile.getAbsolutePath());
            mBitmap = bitmap;
        }

        @Override
        public File open() {
            return mFile;
        }

        @Override
        public long length() {
            // Returns the bitmap's in-memory pixel byte count, not the size of the JPEG written,
            // or 0 when there is no bitmap.
            return mBitmap == null ? 0 : mBitmap.getByteCount();
        }

        @Override
        public Object read(Object data) {
            return null;
        }

        @Override
        public void addSource(Source source) {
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
        public void cancel() {
        }

        @Override
        public void close() {
        }
    }

}
