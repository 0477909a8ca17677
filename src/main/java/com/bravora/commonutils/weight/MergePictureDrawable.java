/*
 * Draws a composite picture: a background bitmap chosen at construction, with one tile of a grid
 * overlaid on it from an image file. The overlay is decoded, downsampled and stretched to that
 * tile's size. The grid layout is picked by type and the tile by position. draw computes the tile
 * rectangle from the background's pixel size (the intrinsic size), not from the drawable's bounds,
 * and paints from the canvas origin. Each draw call decodes the overlay anew through
 * decodeBitmapFromFile, which uses calculateInSampleSize to pick a sampling factor before scaling
 * to the exact tile size. If the background is missing nothing is drawn, and if the overlay cannot
 * be decoded only the background appears.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * An instance overlays at most one tile, so covering several tiles of a grid takes one instance
 * per position with the same type; srcRect and dstRect are reused fields overwritten before each
 * tile draw.
 */
public class MergePictureDrawable extends Drawable {
    private final static String TAG = "MergePictureDrawable";
    //源矩形区域
    private Rect srcRect = new Rect();
    //目标矩形区域
    private Rect dstRect = new Rect();
    /**
     * Shared paint for every bitmap draw; draw turns on anti-aliasing each time, and setAlpha and
     * setColorFilter never touch it.
     */
    private Paint mPaint = new Paint();


    /**
     * Background drawn first at 1:1; its width and height are the intrinsic size and the reference
     * for every tile rectangle. It stays null if its decode fails, and draw then paints nothing.
     */
    private Bitmap oldBitmap;
    /**
     * Overlay image file, read and decoded again on every draw call.
     */
    private String newPicPath;
    /**
     * Layout code: 1 is a full-cover overlay, 4 a 2x2 grid, 9 a 3x3 grid, 6, 8 and 13 mixed
     * layouts with one enlarged tile, and any other value a 4x4 grid.
     */
    private int type;
    /**
     * Tile index within the layout; an index the layout does not handle leaves only the background
     * drawn.
     */
    private int position;

    /**
     * Equal oldDevice and newPicPath select the resource resId as background; otherwise oldDevice
     * is read as a file path. oldDevice must be non-null because equals is called on it, while a
     * null newPicPath just makes the paths unequal.
     */
    public MergePictureDrawable(Context context, int resId, String oldDevice, String newPicPath, int type, int pos) {
        super();
        this.newPicPath = newPicPath;
        this.type = type;
        this.position = pos;
        if (oldDevice.equals(newPicPath)) {
            oldBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        } else {
            // decodeFile yields null for a path it cannot decode, leaving oldBitmap null.
            oldBitmap = BitmapFactory.decodeFile(oldDevice);
        }
    }

    /**
     * Takes the given bitmap as background directly, with no decoding or checks; a null bitmap
     * makes draw paint nothing.
     */
    public MergePictureDrawable(Bitmap oldDevice, String newPicPath, int type, int pos) {
        super();
        this.newPicPath = newPicPath;
        this.type = type;
        this.position = pos;
        oldBitmap = oldDevice;
    }


    /**
     * Like the resource constructor, but when the two paths are equal the background is a new
     * 500x400 bitmap, so the tile grid is then computed from 500x400.
     */
    public MergePictureDrawable(String oldDevice, String newPicPath, int type, int pos) {
        super();
        this.newPicPath = newPicPath;
        this.type = type;
        this.position = pos;

        if (oldDevice.equals(newPicPath)) {
            oldBitmap = Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888);
            // Marks the bitmap as carrying alpha, in line with the TRANSLUCENT opacity reported by
            // getOpacity.
            oldBitmap.setHasAlpha(true);
        } else {
            oldBitmap = BitmapFactory.decodeFile(oldDevice);
        }
    }

    /**
     * Returns the truncated smaller of the height and width ratios when either raw dimension
     * exceeds its target, else 1. Example: raw 4000x3000 for a 250x225 target gives min(3000/225,
     * 4000/250) = min(13.33, 16) -> 13. If only one side exceeds, the other ratio is below 1 and
     * the result can truncate to 0: raw 800x600 for 1000x500 gives min(1.2, 0.8) -> 0, which
     * BitmapFactory treats like 1.
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // Both values are only meaningful after a bounds-only decode of the same file has filled
        // the options.
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Pictures within the target in both dimensions keep factor 1, so they are decoded at full
        // size and later scaled up to the target.
        if (height > reqHeight || width > reqWidth) {
            // Choose the smallest ratio as inSampleSize value,
            // this will guarantee a final image with both dimensions larger than or equal to the requested height and width.
            inSampleSize = (int) Math.min((float) height / (float) reqHeight,
                    (float) width / (float) reqWidth);
            Log.d("inSampleSize is ", inSampleSize + "");
        }
        return inSampleSize;
    }

    /**
     * Alpha requests are dropped; mPaint's alpha is not changed.
     */
    @Override
    public void setAlpha(int i) {
    }

    /**
     * Color filters are dropped too; nothing reaches mPaint.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * Reported as translucent whatever the bitmaps contain, so the framework does not assume this
     * drawable hides what lies beneath it.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    /**
     * Paints the background, then at most one overlay tile. Tile geometry comes from w and h, the
     * intrinsic size, and drawing starts at (0, 0), so the picture lands at the canvas origin
     * whatever bounds are set.
     */
    @Override
    public void draw(Canvas canvas) {
        //抗锯齿
        mPaint.setAntiAlias(true);
        // The draw filter also enables bitmap filtering, which smooths the stretch when a tile
        // rectangle is larger than its scaled bitmap; it stays set on the canvas after this method
        // returns.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Both are 0 when oldBitmap is null, but the check below returns before they are used.
        int w = getIntrinsicWidth();
        int h = getIntrinsicHeight();

        if (oldBitmap == null) {
            return;
        }
        Log.d(TAG, "oldBitmap is " + oldBitmap.getByteCount() / 1024);
        // Identical source and destination rectangles, so the background is copied 1:1 into the
        // top-left w x h area.
        canvas.drawBitmap(oldBitmap, new Rect(0, 0, w, h), new Rect(0, 0, w, h), mPaint);

        // Each branch decodes the overlay again and nothing is cached between calls; a failed
        // decode returns null, and the NullPointerException from using it is caught below.
        try {
            // pStart is 0 and never changes, so every + pStart term adds nothing and tiles sit
            // edge to edge.
            int pStart = 0;
            int itemWidth;
            int row;
            Bitmap bitmap;
            switch (type) {
                // Full-cover overlay: only position 0 draws, stretching the picture over the whole
                // w x h area; any other position returns after the background.
                case 1:
                    if (position != 0) {
                        return;
                    }
                    // Decoded straight to w x h, so the source and destination rectangles below
                    // have the same size.
                    bitmap = decodeBitmapFromFile(newPicPath, w, h);
                    // A failed decode already throws here, before any overlay is drawn.
                    Log.d(TAG, "bitmap is " + bitmap.getByteCount() / 1024 + "kb");
                    srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    dstRect.set(0, 0, w, h);
                    canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                    break;
                // 2x2 grid of half-size tiles numbered row by row: 0 top-left, 1 top-right, 2
                // bottom-left, 3 bottom-right.
                case 4:
                    // Integer halves: with w = 501 the tile is 250 wide, while the right-hand
                    // tiles run from 250 to w, so they are 251 wide and their 250-pixel bitmap is
                    // stretched by one pixel.
                    itemWidth = (w + pStart) / 2;
                    row = (h + pStart) / 2;
                    Log.d(TAG, "A---------->2");
                    switch (position) {
                        case 0:
                            //分片显示
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(0, 0, itemWidth, row);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 1:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(pStart + itemWidth, 0, w, row);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 2:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(0, pStart + row, itemWidth, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 3:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(pStart + itemWidth, pStart + row, w, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        default:
                            break;
                    }
                    break;
                // Thirds grid: position 0 is a 2x2 block top-left, 1 and 2 fill the right column
                // beside it, 3 to 5 fill the bottom row. With w = 600, h = 450 the tile is
                // 200x150, block 0 covers (0,0)-(400,300), 1 is (400,0)-(600,150), 2 is
                // (400,150)-(600,300), 3 is (0,300)-(200,450).
                case 6:
                    itemWidth = (w + pStart) / 3;
                    row = (h + pStart) / 3;
                    switch (position) {
                        case 0:
                            //分片显示
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth * 2 + pStart, row * 2 + pStart);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            // The destination is sized from the decoded bitmap, which
                            // decodeBitmapFromFile scales to exactly the requested two-tile size,
                            // so the block is drawn 1:1 from the origin.
                            dstRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 1:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            // Right-hand tiles are anchored to w and bottom ones to h, so a
                            // division remainder shows as a strip of background between them and
                            // the block; with w = 601 the block ends at 400 and this tile starts
                            // at 401.
                            dstRect.set(w - itemWidth, 0, w, row);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 2:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, row + pStart, w, row * 2 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 3:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(0, h - row, itemWidth, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 4:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth + pStart, h - row, itemWidth * 2 + pStart, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 5:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, h - row, w, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        default:
                            break;
                    }
                    break;
                // Quarters grid: position 0 is a 3x3 block top-left, 1 to 3 run down the right
                // column, 4 to 7 run along the bottom row from left to right, 8 tiles in all. With
                // w = h = 800 the tile is 200, the block ends at 600, 3 is (600,400)-(800,600) and
                // 6 is (400,600)-(600,800).
                case 8:
                    itemWidth = (w + pStart) / 4;
                    row = (h + pStart) / 4;
                    switch (position) {
                        case 0:
                            //分片显示
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth * 3 + pStart, row * 3 + pStart);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            // As in layout 6, the decoded block is exactly three tiles wide and
                            // high and is drawn 1:1 from the origin.
                            dstRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 1:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, 0, w, row);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 2:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, row + pStart, w, row * 2 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 3:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, row * 2 + pStart, w, row * 3 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 4:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(0, h - row, itemWidth, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 5:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth + pStart, h - row, itemWidth * 2 + pStart, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 6:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth * 2 + pStart, h - row, itemWidth * 3 + pStart, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 7:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, h - row, w, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        default:
                            break;
                    }
                    break;
                // 3x3 grid numbered row by row, 0 to 8; the middle column starts at itemWidth, the
                // right column at w - itemWidth and the bottom row at h - row.
                case 9:
                    itemWidth = (w + pStart) / 3;
                    row = (h + pStart) / 3;
                    switch (position) {
                        case 0:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            // The destination equals the bitmap's own size, itemWidth x row here,
                            // so tile 0 has the same size as the other tiles.
                            dstRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 1:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth + pStart, 0, itemWidth * 2 + pStart, row);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 2:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, 0, w, row);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 3:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(0, row + pStart, itemWidth, row * 2 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 4:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth + pStart, row + pStart, itemWidth * 2 + pStart, row * 2 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 5:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, row + pStart, w, row * 2 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 6:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(0, h - row, itemWidth, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 7:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth + pStart, h - row, itemWidth * 2 + pStart, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 8:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, h - row, w, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        default:
                            break;
                    }
                    break;
                // Quarters grid with a 2x2 centre block: 0 to 3 along the top, 4 and 5 down the
                // left column, 6 the centre block over columns and rows 1 to 2, 7 and 8 down the
                // right column with 8 above 7, and 9 to 12 along the bottom, 13 tiles in all.
                case 13:
                    itemWidth = (w + pStart) / 4;
                    row = (h + pStart) / 4;
                    switch (position) {
                        case 0:
                            //分片显示
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(0, 0, itemWidth, row);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 1:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth + pStart, 0, itemWidth * 2 + pStart, row);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 2:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth * 2 + pStart, 0, itemWidth * 3 + pStart, row);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 3:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, 0, w, row);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 4:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(0, row + pStart, itemWidth, row * 2 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 5:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(0, row * 2 + pStart, itemWidth, row * 3 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 6:
                            // The centre block is decoded at two tiles' size; with w = h = 800
                            // that is 400x400 drawn at (200,200)-(600,600).
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth * 2 + pStart, row * 2 + pStart);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth + pStart, row + pStart, itemWidth * 3 + pStart, row * 3 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 7:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, row * 2 + pStart, w, row * 3 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 8:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, row + pStart, w, row * 2 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 9:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(0, h - row, itemWidth, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 10:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth + pStart, h - row, itemWidth * 2 + pStart, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 11:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth * 2 + pStart, h - row, itemWidth * 3 + pStart, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 12:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, h - row, w, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        default:
                            break;
                    }
                    break;
                // Any other type value falls back to a 4x4 grid numbered row by row, 0 to 15;
                // positions outside that range draw nothing over the background.
                default:
                    itemWidth = (w + pStart) / 4;
                    row = (h + pStart) / 4;
                    switch (position) {
                        case 0:
                            //分片显示
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(0, 0, itemWidth, row);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 1:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth + pStart, 0, itemWidth * 2 + pStart, row);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 2:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth * 2 + pStart, 0, itemWidth * 3 + pStart, row);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 3:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, 0, w, row);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 4:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(0, row + pStart, itemWidth, row * 2 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 5:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth + pStart, row + pStart, itemWidth * 2 + pStart, row * 2 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 6:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth * 2 + pStart, row + pStart, itemWidth * 3 + pStart, row * 2 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 7:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, row + pStart, w, row * 2 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 8:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(0, row * 2 + pStart, itemWidth, row * 3 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 9:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth + pStart, row * 2 + pStart, itemWidth * 2 + pStart, row * 3 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 10:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth * 2 + pStart, row * 2 + pStart, itemWidth * 3 + pStart, row * 3 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 11:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, row * 2 + pStart, w, row * 3 + pStart);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 12:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(0, h - row, itemWidth, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 13:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth + pStart, h - row, itemWidth * 2 + pStart, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 14:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(itemWidth * 2 + pStart, h - row, itemWidth * 3 + pStart, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        case 15:
                            bitmap = decodeBitmapFromFile(newPicPath, itemWidth, row);
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(w - itemWidth, h - row, w, h);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        } catch (NullPointerException e) {
            // the new picture could not be decoded; its tile is skipped
        }
    }

    /**
     * Two-pass decode: reads only the image bounds, picks a sampling factor from them, decodes the
     * reduced image, then scales it without filtering to exactly reqWidth x reqHeight, ignoring
     * aspect ratio. Returns null when the file cannot be decoded, and draw relies on the resulting
     * NullPointerException to skip the tile.
     */
    private Bitmap decodeBitmapFromFile(String path, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels; its return value is not needed.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds must be cleared first, or this call would again return no bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(path,options);

        if (bitmap == null) {
            return null;
        }

        // Scale to the requested size and free the intermediate bitmap
        Bitmap result = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
        // createScaledBitmap can hand back the source itself when it already has the requested
        // size; recycling only a distinct intermediate keeps the returned bitmap usable.
        if (result != bitmap) {
            bitmap.recycle();
            bitmap = result;
        }
        return bitmap;
    }


    /**
     * Intrinsic size is the background's pixel size, or 0 without one; draw uses it as the whole
     * area the tile grid divides.
     */
    @Override
    public int getIntrinsicWidth() {
        return oldBitmap != null ? oldBitmap.getWidth() : 0;
    }

    /**
     * Height counterpart of getIntrinsicWidth, likewise 0 when there is no background.
     */
    @Override
    public int getIntrinsicHeight() {
        return oldBitmap != null ? oldBitmap.getHeight() : 0;
    }

}
