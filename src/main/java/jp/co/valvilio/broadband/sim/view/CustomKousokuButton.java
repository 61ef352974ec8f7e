/*
 * A horizontal row built from a layout resource, holding a label and an icon, that switches
 * between three looks: on, off and disabled. All three looks use the same background drawable and
 * differ only in label color and icon drawable. The constructor ends in the disabled look, so
 * callers set the real state afterwards through setEnabled(enabled, isOn) or setChecked.
 */
package jp.co.valvilio.broadband.sim.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.co.valvilio.broadband.sim.R;

public class CustomKousokuButton extends LinearLayout {

    private TextView mLabel;
    private ImageView mIcon;

    public CustomKousokuButton(Context context) {
        this(context, null);
    }

    public CustomKousokuButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomKousokuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 5 lets the children of the inflated layout split the width by
        // layout_weight out of five.
        setWeightSum(5f);
        // Attaching to this view as root makes it the parent of the inflated children, which is
        // why the findViewById calls below can find the label and icon.
        LayoutInflater.from(context).inflate(R.layout.fragment_home_kousoku_button, this, true);

        mLabel = findViewById(R.id.home_kousoku_button_label);
        mIcon = findViewById(R.id.home_kousoku_button_icon);

        // The first state shown is disabled until a caller picks another.
        setDisabledView();
    }

    /**
     * Overload that also passes the flag to the View's own enabled state; isOn only matters when
     * enabled is true.
     */
    public void setEnabled(boolean enabled, boolean isOn) {
        super.setEnabled(enabled);
        if (enabled) {
            if (isOn) {
                setOnView();
            } else {
                setOffView();
            }
        } else {
            setDisabledView();
        }
    }

    /**
     * Unchecked shows the disabled look, not the off look, and unlike setEnabled this leaves the
     * view's enabled flag unchanged.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            setOnView();
        } else {
            setDisabledView();
        }
    }

    public void setOnView() {
        setBackground(
                getContext().getDrawable(R.drawable.btn_right_bottom_round_0));
        mLabel.setTextColor(
                ContextCompat.getColor(getContext(), R.color.app_text_color_main));
        mIcon.setImageDrawable(
                getContext().getDrawable(R.drawable.icon_top_deta_on));
    }

    public void setOffView() {
        setBackground(
                getContext().getDrawable(R.drawable.btn_right_bottom_round_0));
        mLabel.setTextColor(
                ContextCompat.getColor(getContext(), R.color.app_text_color_main));
        mIcon.setImageDrawable(
                getContext().getDrawable(R.drawable.icon_top_deta_off));
    }

    public void setDisabledView() {
        setBackground(
                getContext().getDrawable(R.drawable.btn_right_bottom_round_0));
        mLabel.setTextColor(
                ContextCompat.getColor(getContext(), R.color.app_text_color_main2));
        mIcon.setImageDrawable(
                getContext().getDrawable(R.drawable.icon_top_deta_disabled));
    }
}
