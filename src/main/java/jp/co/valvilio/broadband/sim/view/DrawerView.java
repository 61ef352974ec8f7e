/*
 * A vertical drawer row built from a layout, holding an icon, a main label, a sub-label and a
 * bottom border. XML attributes set the icon, the label text and whether the border shows, with a
 * default icon and the description string as fallbacks. After construction the main label is shown
 * and the sub-label is hidden. initSubDrawer switches the row to its other form: default icon, the
 * given text in the sub-label, main label hidden and border always shown.
 */
package jp.co.valvilio.broadband.sim.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.valvilio.broadband.sim.R;

public class DrawerView extends LinearLayout {

    private ImageView mIcon;
    private TextView mLabel;
    private TextView mSubLabel;

    private View mBorder;

    public DrawerView(Context context) {
        this(context, null);
    }

    public DrawerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.drawer_layout, this, true);

        mIcon = findViewById(R.id.drawer_icon);
        mLabel = findViewById(R.id.drawer_label);
        mSubLabel = findViewById(R.id.drawer_sub_label);
        mBorder = findViewById(R.id.drawer_border);

        // Passing defStyleAttr lets a theme attribute supply defaults; indexes 0 to 2 below follow
        // the attribute order of the DrawerView styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawerView, defStyleAttr, 0);
        int icon = a.getResourceId(1, R.drawable.icon_default);
        int text = a.getResourceId(2, R.string.description);
        // The border shows unless the attribute is explicitly set to false.
        boolean isVisibleBorder = a.getBoolean(0, true);

        mIcon.setImageDrawable(context.getDrawable(icon));
        mLabel.setText(text);
        mLabel.setVisibility(VISIBLE);
        mSubLabel.setVisibility(GONE);
        mBorder.setVisibility(isVisibleBorder ? VISIBLE : GONE);

        a.recycle();
    }

    /**
     * Overrides the icon, label and border choices made from XML attributes, whenever it is called
     * after construction.
     */
    public void initSubDrawer(CharSequence text) {
        mIcon.setImageDrawable(
                getContext().getDrawable(R.drawable.icon_default));
        mSubLabel.setText(text);
        mLabel.setVisibility(GONE);
        mSubLabel.setVisibility(VISIBLE);
        mBorder.setVisibility(VISIBLE);
    }
}
