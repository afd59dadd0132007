package ir.talriza.client.reborn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A thin bar along the bottom of the player: the played part from the start mark in white over a grey track.
 * It keeps whether it may be dragged; nothing here seeks the video, so it does not take touches.
 */
public class VideoProgressBar extends View {
    private final boolean draggable;
    private final Paint track = new Paint();
    private final Paint played = new Paint();
    private int duration;
    private int start;
    private int progress;

    public VideoProgressBar(Context context, boolean draggable) {
        super(context);
        this.draggable = draggable;
        track.setColor(Color.argb(85, 200, 200, 200));
        played.setColor(Color.WHITE);
    }

    public void init(int duration, int start) {
        this.duration = duration;
        this.start = start;
        this.progress = start;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void release() {
        duration = 0;
        start = 0;
        progress = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), track);
        if (duration > 0) {
            float from = getWidth() * (float) start / duration;
            float to = getWidth() * Math.min(1f, (float) progress / duration);
            canvas.drawRect(from, 0, to, getHeight(), played);
        }
    }
}
