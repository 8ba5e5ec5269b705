/*
 * Replaces TextView's measuring and drawing with a single column. The view is as wide as the
 * widest character, and each character gets one line height and is centred on its own line.
 * super.onDraw is never called, so only the text, paint, text colour and padding matter.
 */
package cn.braletor.ott.lib.vca.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that writes its text from top to bottom, one character under the other.
 */
public class VerticalTextView extends TextView {

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        TextPaint paint = getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full height a character may need.
        float lineHeight = fm.descent - fm.ascent;
        CharSequence text = getText();
        float maxWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            maxWidth = Math.max(maxWidth, paint.measureText(text, i, i + 1));
        }
        int w = (int) Math.ceil(maxWidth) + getPaddingLeft() + getPaddingRight();
        // Height grows with the character count: four characters at a 30 px line take 120 px plus
        // padding.
        int h = (int) Math.ceil(lineHeight * text.length()) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most parent limit override the wanted size.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // TextView's own drawing doesn't run, so the current text colour is applied to the paint
        // here.
        paint.setColor(getCurrentTextColor());
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        CharSequence text = getText();
        // The first baseline sits one ascent below the top padding, so the first character's top
        // meets the padding.
        float y = getPaddingTop() - fm.ascent;
        for (int i = 0; i < text.length(); i++) {
            float cw = paint.measureText(text, i, i + 1);
            // Each character is centred across the whole view width, then the baseline moves down
            // by one line.
            canvas.drawText(text, i, i + 1, (getWidth() - cw) / 2f, y, paint);
            y += lineHeight;
        }
    }
}
