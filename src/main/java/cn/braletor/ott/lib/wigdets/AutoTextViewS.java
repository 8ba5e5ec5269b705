/*
 * Spreads text out with scaled no-break spaces and, after layout, cuts it to fit and ends it with
 * an ellipsis. setText() sends new text through applyLetterSpacing() while spacingFlag is on and
 * no cut text exists. onLayout() then calls resize(), which uses getCharNum() and getLineNum() to
 * find what fits in mMinLine lines less mEmptyWidth, trims it and sets the result. sizeStr and
 * hlSize hold the "already cut" state: once they are set, setText() passes text straight through
 * and onLayout() stops resizing. setAutoText() clears them so the next text is spaced and fitted
 * again.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;

public class AutoTextViewS extends TextView {

    /**
     * Feeds the factor (letterSpacing+1)/10, so the default of 0 scales each inserted space to a
     * tenth of its width.
     */
    private float letterSpacing = 0.0f;// 字间空格的横向缩放系数

    // 省略时预留的宽度
    private int mEmptyWidth = DimenUtils.scaleDimen(120);

    /**
     * Number of lines resize() fits the text into. Both setMaxLines() and setMyLines() update it.
     */
    private int mMinLine = 1;

    /**
     * Non-null once resize() has cut the text. It holds the ellipsized string that was set.
     */
    public String sizeStr = null;

    /**
     * Characters kept by the last cut: charNum minus the trimmed count.
     */
    public int hlSize = 0;

    private boolean spacingFlag=true;

    public AutoTextViewS(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.AutoTextView);
        // Only a positive dimension replaces the default reserved width.
        int emptyNum = (int) styledAttributes.getDimension(0, 0F);
        styledAttributes.recycle();

        if (emptyNum > 0) {
            mEmptyWidth = emptyNum;
        }

    }

    public AutoTextViewS(Context context) {
        this(context, null);
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        this.mMinLine = maxlines;
    }

    /**
     * Changes the fitting line count without changing TextView's line limit.
     */
    public void setMyLines(int maxlines){
        this.mMinLine = maxlines;
    }

    public void setDiaText(CharSequence text){
        this.setText(text);
    }

    public void setAutoText(CharSequence text) {

        if (!TextUtils.isEmpty(text)) {

            // Clearing the cut state lets this text be spaced by setText() and fitted again on the
            // next layout.
            if (mMinLine > 0) {
                setMaxLines(mMinLine);
            }
            hlSize = 0;
            sizeStr = null;
            setText(replaceBlank(text.toString()));
        }

    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Spacing applies only before a cut. After resize() sets sizeStr, its already spaced
        // result goes straight to the superclass.
        if(spacingFlag){
            if (sizeStr==null&&text != null) {
                applyLetterSpacing(text);
                return;
            }
        }
        super.setText(text, type);
    }

    /**
     * Lowercases each character and puts one no-break space between neighbours, none after the
     * last. For example, "AbC" becomes 5 characters, with spans over offsets 1–2 and 3–4, which
     * are the spaces only.
     */
    private void applyLetterSpacing(CharSequence text){
        int spaceLen=1;
        StringBuilder sb=new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append((""+text.charAt(i)).toLowerCase());
            if(i+1<text.length()){
                for(int j=0;j<spaceLen;j++){
                    sb.append("\u00a0");
                }
            }
        }
        SpannableString spannableString=new SpannableString(sb.toString());
        if(sb.toString().length()>1){
            for (int i = 1; i < sb.toString().length(); i+=(1+spaceLen)) {

                spannableString.setSpan(new ScaleXSpan((letterSpacing+1)/10),
                        i, i+spaceLen,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        super.setText(spannableString, BufferType.NORMAL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This guard ends the cycle: resize() calls setText(), which triggers another layout, but
        // by then sizeStr is set.
        if (hlSize == 0 && sizeStr == null) {
            resize();
        }
    }

    /**
     * Needs a finished layout because it reads getLayout(). It returns how many characters lie
     * beyond the visible ones.
     */
    public int resize() {
        CharSequence text = getText();

        // 获取可显示的字符数
        int charNum = getCharNum();
        CharSequence limText = text.subSequence(0, charNum);

        int eLen = text.length() - limText.length();
        if (eLen > 0 || getLayout().getLineCount() == mMinLine) {

            String str = limText.toString();

            TextPaint paint = getPaint();
            paint.setTextSize(getTextSize());
            int textWidth = (int) paint.measureText(str);
            // Width of all allowed lines: for example, 400 px of content width times 2 lines gives
            // 800.
            int mTextMaxWidth = (getWidth() - getPaddingLeft() - getPaddingRight())
                    * mMinLine;

            // For hidden text, the target is the measured width less mEmptyWidth, e.g. 900 - 120 =
            // 780. Otherwise, overlong text targets 800 - 120 - 120/6 = 660.
            if (eLen > 0 || textWidth > mTextMaxWidth - mEmptyWidth) {
                int cutSize;
                if (eLen > 0) {
                    cutSize = textWidth - mEmptyWidth;
                } else {
                    if (textWidth > mTextMaxWidth - mEmptyWidth) {
                        cutSize = mTextMaxWidth - mEmptyWidth - mEmptyWidth / 6;
                    } else {
                        cutSize = textWidth;
                    }
                }

                // 递减1个字的宽度
                int count = 0;
                // Removes one character at a time and measures again, until the text fits the
                // target or the string is empty.
                while (textWidth > cutSize && str.length() > 0) {
                    str = str.substring(0, str.length() - 1);
                    textWidth = (int) paint.measureText(str);
                    count++;
                }

                hlSize = charNum - count;
                sizeStr = str + "…";
                // sizeStr is already set here, so this text goes through unspaced and layout will
                // not resize again.
                setText(sizeStr);
            }
        }
        return eLen;
    }

    /**
     * Starts from the end offset of the last visible line. When that line reaches the end of the
     * text, it uses an offset found from horizontal positions instead if that offset is positive
     * and smaller.
     */
    public int getCharNum() {
        int line = getLineNum();
        int lineEnd = getLayout().getLineEnd(line);
        if (lineEnd >= getText().length() - 1) {
            int off = getLayout().getOffsetForHorizontal(line, getScrollX()
                    - getTotalPaddingLeft());
            float pos = getLayout().getSecondaryHorizontal(off - 1);
            int off2 = getLayout().getOffsetForHorizontal(line, (int) pos);
            if (off2 > 0 && lineEnd > off2) {
                lineEnd = off2;
            }
        }
        return lineEnd;
    }

    /**
     * The line at the bottom of the content area, or the last line when the text is shorter.
     */
    public int getLineNum() {
        Layout layout = getLayout();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return layout.getLineForVertical(height);
    }

    public String replaceBlank(String str) {
        return str.replace("\\s","").replace("\n","").replace("\t","").replace("\r","");
    }

    /**
     * 设置空行宽度
     */
    public void setEmptyWidth(int width){
        mEmptyWidth = DimenUtils.scaleDimen(width);
    }


    /**
     * false makes setText() skip the spacing step for later text.
     */
    public void setSpacingFlag(boolean have){
        this.spacingFlag=have;
    }

    public class FontSize{
        public  final static float  BIGGEST=0.2f;
        public  final static float  BIG=0.05f;
        public  final static float  NORMALBIG=0.025f;
        public  final static float  NORMAL=0.0f;
        public  final static float  FOURFIVE=11.5f;
        public  final static float  THREEFIVE=15.7f;
        public  final static float  TWOFIVE=24.0f;
        public  final static float  THREEFOUR=12.3f;
        public  final static float  TWOFOUR=79.0f;
    }


}
