/*
 * Shrinks the text size after each layout until the text fits the view's width, stepping down one
 * pixel at a time with a floor of 10 px. Measurement uses a fresh Paint with only the size set, so
 * the typeface chosen by CustomTextView is not part of the measured width.
 */
package jp.co.valvilio.broadband.sim.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

public class FontFitTextView extends CustomTextView {

    private static final float MIN_TEXT_SIZE = 10; // ピクセル

    public FontFitTextView(Context context) {
        super(context);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        resize();
    }

    private void resize() {
        Paint textPaint = new Paint();

        int boxWidth = getWidth();
        float fontSize = getTextSize();

        textPaint.setTextSize(fontSize);

        float textWidth = textPaint.measureText(getText().toString());

        // Example: a 100 px box and 120 px of text at size 20 make the size drop to 19, 18 and so
        // on until the measured width is at most 100 or the size reaches 10.
        while (boxWidth < textWidth) {
            // A starting size below 10 with text that is too wide is raised to 10 here; text that
            // already fits keeps its smaller size.
            if (MIN_TEXT_SIZE >= fontSize) {
                fontSize = MIN_TEXT_SIZE;
                break;
            }
            fontSize = fontSize - 1;
            textPaint.setTextSize(fontSize);
            textWidth = textPaint.measureText(getText().toString());
        }
        // The pixel unit matches getTextSize, which returns pixels; any other unit would scale the
        // size again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }
}
