package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the LikeButton library (not served here): a heart drawn in code, solid red when
 * liked and a grey outline when not. A tap toggles it and tells the OnLikeListener; setLiked
 * only sets the state.
 */
public class LikeButton extends View {

    private static final int DEFAULT_SIZE_DP = 32;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean liked;
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                liked = !liked;
                // No burst animation plays here, unlike the library; the heart only redraws in its
                // new state before the listener is told.
                invalidate();
                if (likeListener != null) {
                    if (liked) {
                        likeListener.liked(LikeButton.this);
                    } else {
                        likeListener.unLiked(LikeButton.this);
                    }
                }
            }
        });
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setLiked(Boolean status) {
        liked = status;
        invalidate();
    }

    public boolean isLiked() {
        return liked;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(w, h) * 0.8f;
        float left = getPaddingLeft() + (w - s) / 2;
        float top = getPaddingTop() + (h - s) / 2;
        heart.reset();
        heart.moveTo(left + s / 2, top + s * 0.3f);
        heart.cubicTo(left + s * 0.2f, top - s * 0.1f, left - s * 0.25f, top + s * 0.45f, left + s / 2, top + s * 0.95f);
        heart.cubicTo(left + s * 1.25f, top + s * 0.45f, left + s * 0.8f, top - s * 0.1f, left + s / 2, top + s * 0.3f);
        heart.close();
        if (liked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
        }
        canvas.drawPath(heart, paint);
    }
}
