/*
 * Draws a circular progress ring made of three layers: a translucent full-circle track, a gradient
 * arc whose sweep grows with a progress fraction, and a caption centered inside. onMeasure builds
 * a square bounding rectangle centered in the view and inset by the stroke width, and onDraw uses
 * it together with the view center. setProgress and setShowText store their value and call
 * postInvalidate, so they may be called off the UI thread. When progress equals exactly 1, the
 * progress paint is reset to a solid color and a full ring is drawn over the gradient arc.
 */
package com.js.pieces.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class CicleProgressView extends View {
    private int height, width;
    private int strokeWidth;
    private Context mContext;
    private Paint mButtomPaint;
    private Paint mProgressPaint;
    private Paint mTimeTextPaint;
    private float mProgress;
    private Matrix matrix;

    private RectF oval;
    private String mTimeText = "粉碎进度";

    public CicleProgressView(Context context) {
        this(context, null);
    }

    public CicleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CicleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        if (height > width) {
            // For a tall view, say width 200, height 300 and stroke 18, the oval spans x 18..182
            // and y 68..232, a square centered vertically whose half-size matches the track radius
            // in onDraw.
            oval = new RectF(strokeWidth, (height / 2 - width / 2) + strokeWidth, width - strokeWidth, (height / 2 + width / 2) - strokeWidth);
        } else if (width > height) {
            oval = new RectF((width / 2 - height / 2) + strokeWidth, strokeWidth, (width / 2 + height / 2) - strokeWidth, height - strokeWidth);
        } else {
            oval = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initPaint() {
        matrix = new Matrix();
        // This pixel value sets the stroke width of both paints and insets both the oval and the
        // track circle, so the arc lies exactly over the track.
        strokeWidth = dip2px(mContext, 18);
        // 底部圆形画笔
        mButtomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mButtomPaint.setColor(Color.parseColor("#4D934BE1"));
        mButtomPaint.setStyle(Paint.Style.STROKE);
        mButtomPaint.setStrokeWidth(strokeWidth);

        // 进度圆弧画笔
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mProgressPaint.setColor(Color.parseColor("#8D4DE8"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setFilterBitmap(true);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        mTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeTextPaint.setColor(Color.parseColor("#99FFFFFF"));
        mTimeTextPaint.setTextAlign(Paint.Align.CENTER);
        mTimeTextPaint.setTextSize(dip2px(mContext, 13));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画底部圆形
        canvas.drawCircle((this.width / 2), height / 2, (Math.min(this.width, height) / 2) - strokeWidth, mButtomPaint);

        // 画进度圆弧
        // SweepGradient(float cx, float cy, int color0, int color1)
        // SweepGradient：根据两种颜色‘color0’和‘color1’绘制出线性渐变色。参数‘cx’和‘cy’表示圆心坐标。
        Shader sweepGradient = new SweepGradient(this.width / 2, height / 2, Color.parseColor("#8D4DE8"),
                Color.parseColor("#FF2366"));
        // 旋转
        matrix.setRotate(-90f, this.width / 2, height / 2);
        // SweepGradient starts at the 3 o'clock position, so rotating it -90 degrees about the
        // center makes the color run start at the top, where the arc begins.
        sweepGradient.setLocalMatrix(matrix);
        // The shader is reapplied on every draw because resetProgressPaint clears it. The arc
        // below starts at -82 degrees and sweeps 348 times the progress, so 0.5 gives 174 degrees.
        mProgressPaint.setShader(sweepGradient);

        // drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint)
        // RectF ：用来指定圆弧的外轮廓矩形区域。
        // startAngle：圆弧的起始角度，单位为度。
        // sweepAngle：圆弧的角度，单位为度。
        // useCenter：如果为True时，在绘制圆弧时将圆心包括在内，通常用来绘制扇形。
        // paint：绘制圆弧的画板属性，如颜色，是否填充等。

        canvas.drawArc(oval, -82, 348 * mProgress, false, mProgressPaint);

        // 进度为1时，用纯色画笔画完整圆环
        if (mProgress == 1) {
            // The comparison uses exact equality, so a value such as 0.9999 still draws only the
            // gradient arc.
            resetProgressPaint();
            // With progress 1 this sweeps 360 degrees starting from the top, covering the whole
            // gradient arc.
            canvas.drawArc(oval, -90, 360 * mProgress, false, mProgressPaint);
        }

        // 画中间的文字，基线下移半个字高使文字居中
        canvas.drawText(mTimeText, this.width / 2, height / 2 - (mTimeTextPaint.ascent() + mTimeTextPaint.descent()) / 2, mTimeTextPaint);
    }

    // 重新设置进度圆弧画笔
    private void resetProgressPaint() {
        // reset clears every setting, including the shader, so the style, width and cap must be
        // set again. The solid color is the gradient's end color.
        mProgressPaint.reset();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#FF2366"));
    }

    // 设置进度
    public void setProgress(float progress) {
        // The value is stored without clamping. 0 draws no sweep and 1 draws the full ring.
        this.mProgress = progress;
        postInvalidate();
    }

    // 设置要显示的Text
    public void setShowText(String text) {
        // Null or empty text brings back the default caption.
        this.mTimeText = TextUtils.isEmpty(text) ? "粉碎进度" : text;
        postInvalidate();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 18 dp at density
        // 2.75 gives 49.5 + 0.5, which becomes 50.
        return (int) (dpValue * scale + 0.5F);
    }

}
