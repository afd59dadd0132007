/*
 * Stand-in for the Tapsell SDK's rating view (ir.tapsell.sdk.nativeads.views.RateStarView, not served by any
 * registry here), which the app's native-ad template holds: a plain View that draws five round marks, as many
 * of them in the full colour as the rating (the stand-in's ads rate 5), the rest in the empty colour, with an
 * optional outline.
 */
package ir.tapsell.sdk.nativeads.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RateStarView extends View {

    private static final int STARS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean strokeEnabled = true;
    private int fullColor = Color.YELLOW;
    private int emptyColor = Color.GRAY;
    private final float rating = STARS;

    public RateStarView(Context context) {
        super(context);
    }

    public RateStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RateStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStrokeEnabled(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
        invalidate();
    }

    public void setFullColor(int color) {
        this.fullColor = color;
        invalidate();
    }

    public void setEmptyColor(int color) {
        this.emptyColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) STARS;
        float radius = Math.min(cell, getHeight()) / 2f * 0.8f;
        for (int i = 0; i < STARS; i++) {
            float cx = cell * i + cell / 2f;
            float cy = getHeight() / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i < rating ? fullColor : emptyColor);
            canvas.drawCircle(cx, cy, radius, paint);
            if (strokeEnabled) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.DKGRAY);
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }
    }
}
