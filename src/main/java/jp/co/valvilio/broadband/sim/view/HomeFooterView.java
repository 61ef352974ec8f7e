/*
 * A footer tab item in a ConstraintLayout with an icon, a label and a count badge. The icon and
 * label come from XML attributes with fallbacks, and the badge starts hidden through
 * setBudgeCount(0). setBudgeCount shows counts 1 to 9 as digits, shows the too_many_notification
 * string for 10 or more, and hides the badge for zero or less. getBudgeCount returns whatever text
 * the badge currently holds.
 */
package jp.co.valvilio.broadband.sim.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.co.valvilio.broadband.sim.R;

public class HomeFooterView extends ConstraintLayout {

    private ImageView mIcon;
    private TextView mLabel;
    private TextView mBadge;

    public HomeFooterView(Context context) {
        this(context, null);
    }

    public HomeFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.home_footer, this, true);

        mIcon = findViewById(R.id.footer_icon);
        mLabel = findViewById(R.id.footer_label);
        mBadge = findViewById(R.id.footer_badge);

        // Index 0 is the icon and index 1 the label text in the HomeFooterView styleable;
        // defStyleAttr lets a theme supply defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeFooterView, defStyleAttr, 0);
        int icon = a.getResourceId(0, R.drawable.icon_default);
        int text = a.getResourceId(1, R.string.description);

        mIcon.setImageDrawable(context.getDrawable(icon));
        mLabel.setText(text);
        setBudgeCount(0);

        a.recycle();
    }

    public void setBudgeCount(final int budgeCount) {
        if (budgeCount <= 0) {
            // The text is reset to "0" before hiding, so getBudgeCount reads "0" instead of an old
            // count while the badge is hidden.
            mBadge.setText("0");
            mBadge.setVisibility(GONE);
            return;
        }
        mBadge.setVisibility(VISIBLE);
        // Example: 9 shows "9", while 10 or 25 both show the too_many_notification string.
        mBadge.setText(
                budgeCount < 10  ?
                        String.valueOf(budgeCount) : getContext().getString(R.string.too_many_notification)
        );
    }

    /**
     * Returns the displayed text, not a number; for counts of 10 or more this is the string
     * resource.
     */
    public String getBudgeCount() {
        return mBadge.getText().toString();
    }

    /**
     * The drawable is resolved with the given context, not the view's own.
     */
    public void setIcon(Context context, int iconRes) {
        mIcon.setImageDrawable(context.getDrawable(iconRes));
    }

}
