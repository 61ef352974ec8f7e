/*
 * A text view that loads a Roboto typeface from the app's assets, choosing bold or regular from a
 * styleable attribute. Constructors that receive attributes read the weight first, then init
 * builds the path "fonts/" plus the file name and applies the typeface. The one-argument
 * constructor skips the attribute read, so it always uses the regular font.
 */
package jp.co.valvilio.broadband.sim.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import jp.co.valvilio.broadband.sim.R;

public class CustomTextView extends AppCompatTextView {
    private static final int REGULAR = 0;
    private static final int BOLD = 1;
    private static final String REGULAR_FONT = "Roboto-Regular.ttf";
    private static final String BOLD_FONT = "Roboto-Bold.ttf";

    /**
     * REGULAR is the starting value, so both the attribute-less constructor and a missing
     * attribute end up with the regular font.
     */
    private int mWeight = REGULAR;

    public CustomTextView(Context context) {
        super(context);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getFont(context, attrs);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getFont(context, attrs);
        init();
    }

    private void getFont(Context context, AttributeSet attrs) {
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        // Index 0 is the first attribute of the CustomTextView styleable; if it is absent the
        // weight falls back to REGULAR.
        mWeight = typedArray.getInt(0, REGULAR);
        // The TypedArray goes back to the shared pool here and must not be read after this call.
        typedArray.recycle();
    }

    // 初期化
    private void init() {
        String fontFileName = getFontFileName();
        try {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontFileName);
            setTypeface(tf);
        } catch (Exception e) {
            // A missing font is ignored and the default typeface stays.
        }
    }

    private String getFontFileName() {
        String fileName;

        switch (mWeight) {
            case BOLD:
                fileName = BOLD_FONT;
                break;
            case REGULAR:
            // Any weight other than BOLD, such as 2, falls through to the regular font.
            default:
                fileName = REGULAR_FONT;
                break;
        }
        return fileName;
    }

}
