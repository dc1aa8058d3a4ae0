package com.meltezo.edu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The download bar: its filled part and text show the progress; a failed download turns it red
 * and asks for a retry.
 */
public class FlikerProgressBar extends TextView {
    private final Paint paint = new Paint();
    private long maxProgress = 100;
    private long progress;
    private boolean fail;

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setClickable(true);
        setBackgroundColor(Color.parseColor("#9DBFEA"));
        setText("立即更新");
    }

    public void setMaxProgress(long maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
        fail = false;
        long percent = maxProgress > 0 ? progress * 100 / maxProgress : 0;
        setText(percent >= 100 ? "下载完成，点击安装" : "下载中 " + percent + "%");
        invalidate();
    }

    public void setFail(boolean fail) {
        this.fail = fail;
        if (fail) {
            setText("下载失败，点击重试");
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(fail ? Color.parseColor("#E04040") : Color.parseColor("#1890FF"));
        float fraction = fail ? 1f : maxProgress > 0 ? Math.min(1f, progress * 1f / maxProgress) : 0f;
        canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), paint);
        super.onDraw(canvas);
    }
}
