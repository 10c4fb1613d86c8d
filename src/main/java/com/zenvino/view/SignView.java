/*
 * Implements a handwriting pad. Touches build a Path, each finished stroke is also painted onto an
 * off-screen bitmap, and the view draws that bitmap under the live path. While drawing it widens a
 * bounding box around every touched point, which getSignBitmap uses to crop just the written area,
 * and clear resets path, bitmap and box together. The bitmap exists only after the first touch, so
 * both export methods return null until then.
 */
package com.zenvino.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignView extends View {

    /**
     * Becomes true on the first touch, when mBitmap and mCanvas are created; from then on onDraw
     * also draws the bitmap.
     */
    private boolean isCanDrawBitmap;
    // 这个mBitmap用作将Path绘制上去，相当于画板
    private Bitmap mBitmap;
    // 画笔，起到画笔作用
    private Paint curvePaint;
    // path，保存绘制轨迹数据
    private Path mPath;
    // X点，绘制时保存的X坐标点
    private float currentX;
    // Y点，绘制时保存的Y坐标点
    private float currentY;
    // 记录手写内容的有效显示区域
    private float left = 10000, top = 10000, right, bottom;
    /**
     * Draws into mBitmap; it is created together with the bitmap on the first touch and is null
     * before that, which clear checks.
     */
    private Canvas mCanvas;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        isCanDrawBitmap = false;
        curvePaint = new Paint();
        curvePaint.setAntiAlias(true);
        curvePaint.setStrokeWidth(5); // 设置笔刷粗细
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setColor(0xffff0000);// 画笔颜色
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isCanDrawBitmap) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        // 将保存的path取出用画笔画出来
        canvas.drawPath(mPath, curvePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isCanDrawBitmap) {
            isCanDrawBitmap = true;
            // The bitmap takes the view's current size, so the first touch must come after layout
            // has given the view a nonzero width and height.
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }
        // 获取当前的Event坐标
        float mx = event.getX();
        float my = event.getY();
        float moveX, moveY;
        // 根据获取到的event的不同，来判断使用何种方式绘制path
        switch (event.getAction()) {
            // 按下时把path的起点移到当前位置
            case MotionEvent.ACTION_DOWN:
                currentX = mx;
                currentY = my;
                // Each point widens the bounding box; because left and top start at 10000 and
                // right and bottom at 0, a first touch at (40, 30) sets all four to that point.
                left = mx <= left ? mx : left;
                right = mx >= right ? mx : right;
                top = my <= top ? my : top;
                bottom = my >= bottom ? my : bottom;
                mPath.moveTo(currentX, currentY);
                break;
            // 如果用户拖动了，那么就用贝赛尔曲线画一条线
            case MotionEvent.ACTION_MOVE:

                moveX = mx;
                moveY = my;
                currentX = mx;
                currentY = my;
                left = mx <= left ? mx : left;
                right = mx >= right ? mx : right;
                top = my <= top ? my : top;
                bottom = my >= bottom ? my : bottom;
                // Control and end point are both the current touch, so each segment is drawn as a
                // straight line to it.
                mPath.quadTo(currentX, currentY, moveX, moveY);
                break;
            case MotionEvent.ACTION_UP:
                // On release the whole path, which is not reset here and so still holds earlier
                // strokes, is painted onto the bitmap.
                mCanvas.drawPath(mPath, curvePaint);
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    /**
     * 获取手写板中内容的位图（仅仅是内容所占用的一张位图）
     *
     * @return 手写板中内容的位图
     */
    public Bitmap getSignBitmap() {
        if (mBitmap == null) {
            return null;
        }
        // Clamps the box to the view. For example, left 40, top 30, right 200 and bottom 90 crop a
        // 160 by 60 bitmap. A width or height of 0 (a single tap) becomes one pixel.
        left = left < 0 ? 0 : left;
        top = top < 0 ? 0 : top;
        right = right > getWidth() ? getWidth() : right;
        bottom = bottom > getHeight() ? getHeight() : bottom;
        return Bitmap.createBitmap(mBitmap, (int) left, (int) top, Math.max((int) (right - left), 1), Math.max((int) (bottom - top), 1));
    }

    /**
     * 获取手写板中内容的Drawable（仅仅是内容所占用的区域）
     *
     * @return 手写板中内容的Drawable
     */
    public Drawable getSignDrawable() {
        // Wraps the cropped bitmap with the view's resources, so the drawable takes the screen
        // density.
        return mBitmap == null ? null : new BitmapDrawable(getResources(), getSignBitmap());
    }

    /**
     * 清除手写板中的内容
     */
    public void clear() {
        // Before the first touch there is no bitmap, so clear does nothing.
        if (mCanvas != null) {
            mPath.reset();
            // The next stroke starts a new crop box, as the first one did.
            left = top = 10000;
            right = bottom = 0;
            // CLEAR mode wipes every pixel to transparent; drawing transparent in the default mode
            // would leave the strokes visible.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            invalidate();
        }
    }
}
