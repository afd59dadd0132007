/*
 * Lays out and draws justified text on a plain View. breakLines splits the text into paragraphs
 * and fills words greedily into lines, recording each line's words and whether it ends its
 * paragraph. onMeasure runs it against the padded width to size the view, and onDraw runs it again
 * against the actual width before painting. Setters that change word widths or line height request
 * a new layout; colour and alignment only redraw.
 */
package com.app.weatherclock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

/**
 * Justified text: every line of a paragraph except its last is spread to the full width. With
 * Paint.Align.RIGHT the words run from the right edge (right-to-left text) and a paragraph's last
 * line sits on the right; otherwise they run from the left. Paragraphs are split at "\n".
 * The line spacing is extra pixels between lines.
 */
public class JustifiedTextView extends View {

    private String text = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineSpacing = 0;
    private Paint.Align alignment = Paint.Align.LEFT;
    private final ArrayList<ArrayList<String>> lines = new ArrayList<ArrayList<String>>();
    /**
     * Holds one flag per entry of lines, true where that line ends its paragraph. Both lists are
     * always cleared and filled together.
     */
    private final ArrayList<Boolean> lastLines = new ArrayList<Boolean>();

    public JustifiedTextView(Context context) {
        this(context, null);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JustifiedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setTextSize(int unit, float size) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setAlignment(Paint.Align alignment) {
        this.alignment = alignment;
        invalidate();
    }

    public void setTypeFace(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    private float lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The ascent is negative, so descent minus ascent is the full glyph height. For example,
        // ascent -30, descent 8 and spacing 4 give 42 px per line.
        return fm.descent - fm.ascent + lineSpacing;
    }

    /** Breaks the text into lines of words that fit the width. */
    private void breakLines(int width) {
        lines.clear();
        lastLines.clear();
        float space = paint.measureText(" ");
        // The -1 limit keeps trailing empty strings, so a text ending in "\n" and each blank
        // paragraph still add an empty line.
        for (String paragraph : text.split("\n", -1)) {
            ArrayList<String> line = new ArrayList<String>();
            float used = 0;
            // After trimming, an empty first word appears only for an empty paragraph; the check
            // below skips it, and the paragraph adds an empty line.
            for (String word : paragraph.trim().split(" +")) {
                if (word.length() == 0)
                    continue;
                float w = paint.measureText(word);
                // A word that would pass the width starts a new line, unless the line is still
                // empty, so an over-wide word takes its own line. For example, width 100, used 70,
                // space 5 and word 30 give 105 > 100, so the word moves down.
                if (!line.isEmpty() && used + space + w > width) {
                    lines.add(line);
                    lastLines.add(false);
                    line = new ArrayList<String>();
                    used = 0;
                }
                used += (line.isEmpty() ? 0 : space) + w;
                line.add(word);
            }
            lines.add(line);
            lastLines.add(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The break width is kept at least 1, so padding wider than the view still gives one word
        // per line.
        breakLines(Math.max(1, width - getPaddingLeft() - getPaddingRight()));
        int height = (int) Math.ceil(lines.size() * lineHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        breakLines(Math.max(1, width));
        // Words are always placed by their left edge; the alignment field only picks the direction
        // they run.
        paint.setTextAlign(Paint.Align.LEFT);
        float space = paint.measureText(" ");
        float y = getPaddingTop() - paint.getFontMetrics().ascent;
        boolean rtl = alignment == Paint.Align.RIGHT;
        for (int i = 0; i < lines.size(); i++) {
            ArrayList<String> line = lines.get(i);
            float words = 0;
            for (String word : line)
                words += paint.measureText(word);
            // The gap between words: stretched on full lines, a plain space on a last line.
            float gap = space;
            if (!lastLines.get(i) && line.size() > 1)
                gap = (width - words) / (line.size() - 1);
            float x = rtl ? getPaddingLeft() + width : getPaddingLeft();
            for (String word : line) {
                float w = paint.measureText(word);
                if (rtl) {
                    // Stepping back by the word width first makes the word end at the current x;
                    // the gap is then skipped before the next word.
                    x -= w;
                    canvas.drawText(word, x, y, paint);
                    x -= gap;
                } else {
                    canvas.drawText(word, x, y, paint);
                    x += w + gap;
                }
            }
            y += lineHeight();
        }
    }
}
