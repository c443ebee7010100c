/*
 * Draws a filled shape in the color set by setBgColor, whose top edge bulges upward along a
 * quadratic Bézier curve. Size changes drive the bulge. When the view shrinks, a ValueAnimator
 * eases mBezierRatio from its current value to 0 over mBezierBackDur milliseconds and redraws each
 * frame. When the view grows again, any running animator is cancelled and the full bulge returns.
 * onDraw rebuilds the path from the current width, height and ratio on every draw.
 */
package com.template.android.widget.rnSmartRefreshLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * BezierFooter 的背景：高度随上拉距离变化，顶边中间向上凸起的贝塞尔形状；
 * 松手后高度回落，凸起在 mBezierBackDur 内回弹成平。
 */
public class AnimView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private long mBezierBackDur = 300;
    // 凸起程度：1 凸起，0 平
    private float mBezierRatio = 1f;
    private ValueAnimator mBackAnimator;

    public AnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setBgColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setBezierBackDur(long bezierBackDur) {
        mBezierBackDur = bezierBackDur;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h < oldh) {
            // 高度回落（松手）：凸起回弹成平
            if (mBackAnimator == null && mBezierRatio > 0) {
                // The null check stops repeated shrinks during one fall from starting overlapping
                // animators. mBackAnimator is cleared only when the view grows, so after one
                // animation ends, further shrinks start nothing until a regrow.
                mBackAnimator = ValueAnimator.ofFloat(mBezierRatio, 0f);
                mBackAnimator.setDuration(mBezierBackDur);
                mBackAnimator.addUpdateListener(animation -> {
                    mBezierRatio = (float) animation.getAnimatedValue();
                    invalidate();
                });
                mBackAnimator.start();
            }
        } else if (h > oldh) {
            // 重新上拉：恢复凸起
            if (mBackAnimator != null) {
                mBackAnimator.cancel();
                mBackAnimator = null;
            }
            mBezierRatio = 1f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // 两侧在 bulge 处，控制点在 -bulge，中间正好凸到顶部
        float bulge = height / 2 * mBezierRatio;
        mPath.reset();
        mPath.moveTo(0, height);
        mPath.lineTo(0, bulge);
        mPath.quadTo(width / 2, -bulge, width, bulge);
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
