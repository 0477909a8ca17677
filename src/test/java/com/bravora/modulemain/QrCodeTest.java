/*
 * Round-trips a QR code: EncodingUtil renders a text into a 300 by 300 bitmap, its pixels are
 * copied out as ARGB ints, and ZXing's QRCodeReader must decode them back to the same text. Native
 * graphics mode makes Robolectric draw real pixels, so the bitmap has content to read.
 */
package com.bravora.modulemain;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.bravora.modulemain.utils.EncodingUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {

    @Test
    public void qrCodeImageReadsBackAsItsText() throws Exception {
        Bitmap qr = EncodingUtil.createQRCodeImage("share:device=12345", 300, 300);
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));

        assertEquals("share:device=12345", new QRCodeReader().decode(image).getText());
    }
}
