/*
 * Draws one filled red rounded rectangle at a fixed pixel size in the top-left corner, whatever
 * the view's bounds are.
 */
package com.elvevan.qqxq.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MySocrllView extends View {

    private Bitmap mLeftBitmap;
    private Bitmap mRightBitmap;
    private Paint mLinePaint = new Paint();

    public MySocrllView(Context context) {
        super(context);
        init();
    }

    public MySocrllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySocrllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLinePaint.setStyle(Paint.Style.FILL);//填充
        // With the FILL style, the stroke width has no effect on the drawn shape.
        mLinePaint.setStrokeWidth(2);
        mLinePaint.setColor(Color.RED);//画笔颜色


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRect(canvas);
    }


    // 绘制矩形
    private void drawRect(Canvas canvas) {
        // The rectangle is 169 by 169 px with 10 px corner radii. Parts of it outside the view's
        // bounds are clipped, and the view's measured size does not change.
        canvas.drawRoundRect(new RectF(0,0,169,169), 10, 10, mLinePaint);//用指定的画笔绘制指定的圆角矩形
    }
}
