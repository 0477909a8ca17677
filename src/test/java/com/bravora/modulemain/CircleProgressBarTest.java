/*
 * Builds a CircleProgressBar from layout attributes alone, lays it out at 200 by 200 pixels, draws
 * it into a bitmap and samples single pixels to check that each colour lands where the attributes
 * and a progress of 25 put it.
 */
package com.bravora.modulemain;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.bravora.modulemain.widget.CircleProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleProgressBarTest {

    @Test
    public void progressRingIsDrawnFromTheLayoutAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circleColor, "#ff00ff00")
                .addAttribute(R.attr.lineColor, "#ffff0000")
                .addAttribute(R.attr.ringBgColor, "#ff0000ff")
                .addAttribute(R.attr.lineWidth, "20px")
                .addAttribute(R.attr.progress, "25")
                .build();
        CircleProgressBar bar = new CircleProgressBar(RuntimeEnvironment.getApplication(), attrs);
        // EXACTLY specs force the view to 200 by 200, whatever size it would ask for itself, so
        // the pixel positions below are fixed.
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 200, 200);
        // ARGB_8888 keeps full 32-bit colours, so getPixel can be compared with the attribute
        // values unchanged.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));

        assertEquals(0xff00ff00, bitmap.getPixel(100, 60));  // the filled centre
        assertEquals(0xffff0000, bitmap.getPixel(100, 10));  // 25 %: the arc runs from the top clockwise
        // (160, 40) is 60 right of and 60 above the centre (100, 100), which is 45 degrees
        // clockwise from the top and inside the 90 degrees a quarter arc covers.
        assertEquals(0xffff0000, bitmap.getPixel(160, 40));
        // (10, 100) lies at the left edge, 270 degrees clockwise from the top, past where the arc
        // ends, so it shows the ring background.
        assertEquals(0xff0000ff, bitmap.getPixel(10, 100));  // the rest of the ring
    }
}
