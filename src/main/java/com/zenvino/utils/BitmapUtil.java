/*
 * Draws text or a second bitmap onto copies of a page bitmap, extracts a bitmap from an ImageView,
 * and writes a resized JPEG to external storage. Caller coordinates and the base text size of 25
 * are given for a page 1240 pixels wide. Before drawing, they are multiplied by the bitmap's width
 * divided by 1240. Each merge leaves its source bitmap untouched and returns a new bitmap of the
 * same size and config. saveBitmap stretches its input through getZoomBitmap and writes the
 * result. getZoomBitmap recycles the input unless it gets the same bitmap back, and the scaled
 * copy is recycled after flushing.
 */
package com.zenvino.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.zenvino.module.DrawTextEntity;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BitmapUtil {

    /**
     * 合成签名
     *
     * @param mBitmap origin
     * @param point   坐标
     * @param name    签字人名字
     * @return sign bitmap
     */
    public static Bitmap mergeBitmap(Bitmap mBitmap, Point point, String name) {
        Logger.i("origin -->签字前:" + (mBitmap.getByteCount() * 1.0 / 1024 / 1024));
        // 以 1240 宽度为基准计算缩放比
        float inSample = (mBitmap.getWidth() * 1.0f / 1240);
        Logger.i("inSample:" + inSample);
        // For a bitmap 2480 pixels wide the factor is 2.0, so point (100, 200) becomes (200, 400)
        // and the text size becomes 50 px.
        int pointX = (int) (point.x * inSample);
        int pointY = (int) (point.y * inSample);
        // The scaled values are written back into the caller's Point. Passing the same Point again
        // scales it a second time.
        point.x = pointX;
        point.y = pointY;
        // 画笔属性
        Paint paint = new Paint();
        // 创建一个空的的Bitmap，这是签完名的图片
        Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap.getConfig());
        // 画布,通过bitmap创建画布
        Canvas canvas = new Canvas(bitmap);
        // 原图
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        // 防止抖动
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        // 字体大小

        paint.setTextSize(25 * inSample);
        // 基线？
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // The ascent is negative, so subtracting it moves the baseline down by the ascent height.
        // This makes the given point the top of the text rather than its baseline.
        canvas.drawText(name, point.x, point.y - fontMetrics.ascent, paint);
        /**
         * LAYER_FLAG_ALL          Paint.ALL_SAVE_FLAG
         * LAYER_FLAG_CLIP_EDGES   Paint.CLIP_TO_LAYER_SAVE_FLAG
         **/
        // 保存全部图层方案
        canvas.save(Canvas.ALL_SAVE_FLAG);
        // 存储新建的图层
        canvas.restore();
        return bitmap;
    }

    /**
     * 合成签名
     *
     * @param mBitmap origin
     * @return sign bitmap
     */
    public static Bitmap mergeBitmap(Bitmap mBitmap, List<DrawTextEntity> list) {
        Logger.i("origin -->签字前:" + (mBitmap.getByteCount() * 1.0 / 1024 / 1024));
        // 以 1240 宽度为基准计算缩放比
        float inSample = (mBitmap.getWidth() * 1.0f / 1240);
        Logger.i("inSample:" + inSample);
        // 画笔属性
        Paint paint = new Paint();
        // 创建一个空的的Bitmap，这是签完名的图片
        Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap.getConfig());
        // 画布,通过bitmap创建画布
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        // 防止抖动
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        // 字体大小

        paint.setTextSize(25 * inSample);
        // 基线？
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Every entry shares the same paint and text size. Each entity's Point is overwritten with
        // its scaled value, just as in the single-text variant.
        for (DrawTextEntity entity : list) {
            Point point = entity.getPoint();
            String text = entity.getText();
            int pointX = (int) (point.x * inSample);
            int pointY = (int) (point.y * inSample);
            point.x = pointX;
            point.y = pointY;
            canvas.drawText(text, point.x, point.y - fontMetrics.ascent, paint);
        }
        /**
         * LAYER_FLAG_ALL          Paint.ALL_SAVE_FLAG
         * LAYER_FLAG_CLIP_EDGES   Paint.CLIP_TO_LAYER_SAVE_FLAG
         **/
        // 保存全部图层方案
        canvas.save(Canvas.ALL_SAVE_FLAG);
        // 存储新建的图层
        canvas.restore();
        return bitmap;
    }

    /**
     * 合成签名
     *
     * @param firstBitmap origin
     * @param secondBitmap sign
     * @param point sign origin start
     * @return sign bitmap
     */
    public static Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap, Point point) {
        // Only the position is scaled; the overlay bitmap is drawn at its own size. For example, a
        // page 620 pixels wide gives a factor of 0.5, which turns point (400, 600) into (200,
        // 300).
        float inSample = (firstBitmap.getWidth() * 1.0f / 1240);
        Logger.i("inSample:" + inSample);
        int pointX = (int) (point.x * inSample);
        int pointY = (int) (point.y * inSample);
        point.x = pointX;
        point.y = pointY;
        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(), firstBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        // An identity Matrix draws the page unchanged at the origin. The overlay is drawn
        // afterwards, so it covers the page wherever the two overlap.
        canvas.drawBitmap(firstBitmap, new Matrix(), null);
        canvas.drawBitmap(secondBitmap, point.x, point.y, null);
        return bitmap;
    }


    /**
     * 获取Bitmap
     *
     * @param mImageView view
     * @return bitmap
     */
    public static Bitmap getBitmapFromImageView(ImageView mImageView) {
        // 从xml中得到的原图
        Bitmap mBitmap;
        // A BitmapDrawable returns the bitmap it holds, so the caller gets the same bitmap the
        // ImageView displays.
        if (mImageView.getDrawable() instanceof BitmapDrawable) {
            mBitmap = ((BitmapDrawable) mImageView.getDrawable()).getBitmap();
        } else {
            // 得到画框
            Drawable drawable = mImageView.getDrawable();
            // 创建一个空的bitmap
            mBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            // 创建画布
            Canvas canvas = new Canvas(mBitmap);
            drawable.draw(canvas);
        }
        return mBitmap;
    }

    public static File saveBitmap(Bitmap mBitmap, String sign) throws IOException {


        Logger.i("origin--->width:" + mBitmap.getWidth() + "，height：" + mBitmap.getHeight());

        // The output is forced to exactly 1240 by 1754 whatever the input's aspect ratio. This
        // call normally recycles mBitmap.
        Bitmap zoomBitmap = getZoomBitmap(mBitmap, 1240, 1754);

        Logger.i("changed--->width:" + zoomBitmap.getWidth() + "，height：" + zoomBitmap.getHeight());
        Logger.i("上传图片大小为:" + (zoomBitmap.getByteCount() * 1.0 / 1024 / 1024));
        // The file sits directly in the external storage root, named by sign. An existing file is
        // deleted and recreated, and an IOException from createNewFile propagates to the caller.
        File file = new File(Environment.getExternalStorageDirectory(), sign);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        FileOutputStream fos = null;
        // 建立文件输出流,实现内容写入
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            // Returns null when the file cannot be opened for writing.
            return null;
        }
        // 压缩图片,100表示压缩率为0
        zoomBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
            // A flush failure returns null. The finally block closes the stream in both cases.
            zoomBitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null)
                fos.close();
        }
        return file;

    }


    /**
     * Width and height are scaled independently. For example, 2480 x 3508 to 1240 x 1754 uses 0.5
     * on both axes. The source bitmap is recycled, unless createBitmap handed it back unchanged.
     */
    private static Bitmap getZoomBitmap(Bitmap mBitmap, int reqWidth, int reqHeight) {

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        float scaleWidth = (float) reqWidth / w;
        float scaleHeight = (float) reqHeight / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(mBitmap, 0, 0, w, h, matrix, true);
        if (mBitmap != null & mBitmap != newBitmap & !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * 根据图片的实际大小和传递过来的宽高进行有效缩放
     */
    private static Bitmap decodeSampledBitmapFromStream(Bitmap bitmap, int reqWidth, int reqHeight) {
        Rect rect = new Rect();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, and the second decodes the pixels
        // at the computed sample size. Each pass needs its own stream, so the bitmap is compressed
        // to JPEG twice.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(getInputStreamFromBitmap(bitmap), rect, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(getInputStreamFromBitmap(bitmap), rect, options);
    }

    /**
     * bitmap 转为 InputStream
     */
    private static InputStream getInputStreamFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The bitmap is encoded as JPEG at quality 100, so any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        InputStream is = new ByteArrayInputStream(os.toByteArray());
        try {
            if (os != null) {
                os.close();
            }
            if (is != null) {
                // Closing a ByteArrayInputStream has no effect, so the returned stream can still
                // be read.
                is.close();
            }
        } catch (IOException e) {
            is = null;
            e.printStackTrace();
        }
        return is;
    }

    /**
     * 按照实际大小计算出变换大小
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int insampleSize = 1;
        // The sample size doubles while both halved dimensions, divided by it, still exceed the
        // request. This keeps the decoded image at least as large as requested. For 4000 x 3000
        // with a 500 x 500 request, factors 1 and 2 pass, then 1500/4 = 375 fails, so the result
        // is 4 and the decoded image is 1000 x 750.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / insampleSize > reqHeight && halfWidth / insampleSize > reqWidth) {
                insampleSize *= 2;
            }
        }
        return insampleSize;
    }

    /**
     * Returns bytes per pixel for the common configs. Any other config, including null, falls
     * through to 1.
     */
    private int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        return 1;
    }

}
