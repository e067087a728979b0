/*
 * A ConstraintLayout that clips its own drawing to a rectangle with rounded corners.
 */
package com.nordenia.android.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.nordenia.android.common.util.AppUtils;

public class RoundedConstraintLayout extends ConstraintLayout {

    private Context context;

    public RoundedConstraintLayout(Context context) {
        super(context);
        this.context = context;
    }

    public RoundedConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RoundedConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rect = new RectF(canvas.getClipBounds());
        // The corner radius is 3 dp on both axes, converted to pixels for this context on each
        // draw. The rectangle is the canvas's current clip bounds.
        path.addRoundRect(rect, AppUtils.dpToPx(context, 3), AppUtils.dpToPx(context, 3), Path.Direction.CW);
        // Clipping is set before super.onDraw so the layout's own drawing falls inside the rounded
        // shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
