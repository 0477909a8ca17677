package com.bradelor.moduleperson.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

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

/**
 * Builds QR code bitmaps with ZXing and writes them to PNG files.
 */
public class EncodingUtil {

    private static final int widthAndHeight = 800;

    /**
     * Defaults to an 800 x 800 matrix before cropping.
     */
    public static Bitmap createQRCodeImage(String url){
        int width = widthAndHeight;
        int height = widthAndHeight;
        return createQRCodeImage(url, width, height);
    }

    /**
     * Returns null when ZXing cannot encode the text.
     */
    public static Bitmap createQRCodeImage(String url, int width, int height){
        byte[] url_byte = null;
        try {
            url_byte = url.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url_string = new String(url_byte);
        /** 1. QR code settings */
        Hashtable<EncodeHintType, String> hints = new Hashtable();
        // character encoding
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");


        /** 2. Build the QR code matrix */
        // a matrix of true and false cells
        // arguments: content, format, image width, image height, hints
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new MultiFormatWriter().encode(url_string,BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        if (bitMatrix == null) {
            return null;
        }

        /** 3. Turn the matrix into a pixel array, cropping the blank margin */
        int len = 0;
        // Scans the diagonal for the first dark module, which is the corner of the top-left finder
        // pattern, so everything before it is quiet zone. len = j-1 keeps one blank cell. If no
        // dark cell is found, len stays 0 and nothing is cropped.
        for (int j = 0; j < bitMatrix.getHeight(); j++) {
            if(bitMatrix.get(j,j)){
                len = j-1;
                break;
            }
        }
        // len cells are cut from each side. For example, a first dark cell at 30 gives len 29, and
        // an 800 matrix becomes 742 x 742.
        int[] pixels = new int[(bitMatrix.getWidth()-2*len) * (bitMatrix.getHeight()-2*len)];
        // black for set cells, white for the rest
        for (int y = 0; y < bitMatrix.getHeight()-2*len; y++) {
            for (int x = 0; x < bitMatrix.getWidth()-2*len; x++) {
                if (bitMatrix.get(x + len, y + len)) {
                    // Row-major index whose row stride is the cropped width, not the matrix width.
                    pixels[y *(bitMatrix.getWidth()-2*len) + x] =Color.BLACK;

                } else {
                    pixels[y * (bitMatrix.getWidth()-2*len) + x] = Color.WHITE;
                }
            }
        }

        /** 4. Create the QR code bitmap */
        // build the bitmap from the pixel array
        Bitmap bitmap = Bitmap.createBitmap((bitMatrix.getWidth()-2*len),
                (bitMatrix.getHeight()-2*len), Bitmap.Config.ARGB_8888);
        // The stride must match the cropped width used to fill pixels.
        bitmap.setPixels(pixels, 0, (bitMatrix.getWidth()-2*len), 0, 0,
                (bitMatrix.getWidth()-2*len), (bitMatrix.getHeight()-2*len));

        return bitmap;
    }
    /**
     * path is used as the full file path. An existing file there is replaced. The path is
     * returned whatever the outcome of the write.
     */
    public static String createQRCodeFile(String path , Bitmap mBitmap){
        String qrCodePath = path;
        File file=new File(qrCodePath);
        if(file.exists()){
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            // PNG is lossless, so the quality value 100 has no effect.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return qrCodePath;
    }
}
