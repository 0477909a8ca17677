/*
 * Builds QR code bitmaps with ZXing and saves a bitmap as a PNG file. createQRCodeImage encodes
 * the text and trims most of the white margin ZXing adds. It then paints dark modules black and
 * the rest white. createQRCodeFile writes any bitmap, such as that result, to a given path.
 */
package com.bravora.modulemain.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class EncodingUtil {
    /**
     * Default side length in pixels for the one-argument overload, which asks for a square 800 by
     * 800 code.
     */
    private static final int widthAndHeight = 800;


    public static Bitmap createQRCodeImage(String params) {
        return createQRCodeImage(params, widthAndHeight, widthAndHeight);
    }

    /**
     * 根据内容生成二维码图片
     * @param params 内容
     * @return 返回二维码图片，生成失败时返回null
     */
    public static Bitmap createQRCodeImage(String params, int width, int height) {
        byte[] deBytes = null;
        try {
            deBytes = params.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String s = new String(deBytes);
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        // Tells ZXing to encode the text as UTF-8 so non-ASCII content survives in the code.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new MultiFormatWriter().encode(s, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // Returns null when encoding threw WriterException and left no matrix.
        if (bitMatrix == null) {
            return null;
        }
        int matrixWidth = bitMatrix.getWidth();
        int matrixHeight = bitMatrix.getHeight();
        int matrix = 0;
        //裁掉二维码四周的白边，只保留1个像素
        out:for (int y = 0; y < matrixHeight; y++) {
            // The top-left finder pattern makes the first dark cell on the diagonal mark where the
            // margin ends; backing off one cell keeps a one-pixel border. Example: a first dark
            // cell at 40 gives matrix 39, so an 800 by 800 matrix is cropped to 722 by 722. If no
            // dark cell is found, matrix stays 0 and nothing is cut.
            if (bitMatrix.get(y, y)) {
                matrix = y - 1;
                break out;
            }
        }

        int newWidth = matrixWidth - (matrix * 2);
        int newHeight = matrixHeight - (matrix * 2);
        int[] pixels = new int[newWidth * newHeight];
        // Copies the cropped square row by row into a row-major ARGB array, offsetting each lookup
        // by matrix on both axes.
        for (int y = 0; y < newHeight; y++) {
            for (int x = 0; x < newWidth; x++) {
                if (bitMatrix.get(x + matrix, y + matrix)) {
                    pixels[y * newWidth + x] = 0xff000000;
                } else {
                    pixels[y * newWidth + x] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, newWidth, 0, 0, newWidth, newHeight);
        return bitmap;
    }

    /**
     * Replaces any existing file at path, writes the bitmap as PNG and returns path. The path is
     * returned even if creating or writing the file failed, so callers cannot tell success from
     * the result alone.
     */
    public static String createQRCodeFile(String path, Bitmap bitmap) {

        //先删除已存在的文件
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // 把位图输出到指定的文件中
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return path;
    }


}
