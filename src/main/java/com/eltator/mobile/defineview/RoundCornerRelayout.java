/*
 * Clips the canvas to a rounded rectangle the size of the view, with corner radius 20, and then
 * lets RelativeLayout's onDraw draw inside that clip; the three constructors only pass their
 * arguments through.
 */
package com.eltator.mobile.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundCornerRelayout extends RelativeLayout {
    public RoundCornerRelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundCornerRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerRelayout(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();

        int leftTopX = 0;
        int leftTopY = 0;
        int radius = 20;

        // The path is rebuilt on every draw from the current size, so a 300 by 100 view clips to
        // (0,0)-(300,100) with 20-unit corners in both x and y.
        RectF rectF = new RectF(leftTopX, leftTopY, w, h);
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);//裁切一下

        super.onDraw(canvas);
    }
}
