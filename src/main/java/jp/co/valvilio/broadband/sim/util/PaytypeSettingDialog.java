/*
 * Shows a point payment dialog where the user picks partial use with an amount, use all, or no
 * use, then validates the choice and asks for confirmation before reporting it. newInstance stores
 * the current type and amount as arguments. onCreateDialog reads them back, looks up the member's
 * rank limit and inflates mView, which every later method needs. OK is rewired in onShow, so a
 * press can keep the dialog open, warn about the limit, or confirm and call the host activity's
 * listener, which onAttach requires.
 */
package jp.co.valvilio.broadband.sim.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.text.NumberFormat;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.RbApiConstants;
import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.type.PointUsageTypeEnum;
import jp.co.valvilio.broadband.sim.type.RankPaymentLimitType;

public class PaytypeSettingDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Called once the user confirms a change. usePoint is the parsed field value, so it can be
     * nonzero even for use-all or no-use.
     */
    public interface PaytypeSettingDialogListener {
        void onChangePointPayType(PointUsageTypeEnum pointPayType, int usePoint);
    }

    private static final String ARG_PAYTYPE_USAGE = "arg_paytype_usage";
    private static final String ARG_PAYTYPE_POINT = "arg_paytype_point";

    /**
     * Values passed in through newInstance; onClickPositiveButton compares against them to tell
     * whether anything changed.
     */
    private PointUsageTypeEnum mUsageType;
    private int mPoint;
    /**
     * Limit for the member's current rank, or null when the rank is unknown or not listed; with
     * null, OK only closes the dialog.
     */
    private RankPaymentLimitType mRankLimit;
    private PaytypeSettingDialogListener mListener;
    /**
     * Set in onCreateDialog, so makeLayout, onClick, hideKeyboard and the OK handler all rely on
     * that having run first.
     */
    private View mView;

    public static PaytypeSettingDialog newInstance(PointUsageTypeEnum usage, int point) {
        PaytypeSettingDialog dialog = new PaytypeSettingDialog();
        Bundle arg = new Bundle();
        arg.putSerializable(ARG_PAYTYPE_USAGE, usage);
        arg.putSerializable(ARG_PAYTYPE_POINT, point);
        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mUsageType = (PointUsageTypeEnum)getArguments().getSerializable(ARG_PAYTYPE_USAGE);
        mPoint = getArguments().getInt(ARG_PAYTYPE_POINT, 0);
        mRankLimit = getRankLimitType();

        mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_paytype_setting, null, false);
        makeLayout();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(mView);
        builder.setTitle(R.string.home_point_paytype_setting);
        // The null listener is replaced in onShow by a plain View click listener, which bypasses
        // AlertDialog's automatic dismiss so validation can keep the dialog open.
        builder.setPositiveButton(R.string.dialog_select_ok, null);
        builder.setNegativeButton(R.string.dialog_select_cancel, null);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns the button only after the dialog is shown, hence wiring it
                // here rather than on the builder.
                Button btn = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideKeyboard();
                        onClickPositiveButton();
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * ポイント支払い設定画面のレイアウトを設定する
     */
    private void makeLayout() {
        mView.findViewById(R.id.dialog_paytype_container).setOnClickListener(this);

        final RadioGroup radios = (RadioGroup) mView.findViewById(R.id.dialog_paytype_radio_container);
        // Anything other than partial or all, including null, selects radio_2, matching how
        // onClickPositiveButton maps radio_2 back to NOT_USE.
        if (mUsageType == PointUsageTypeEnum.USE_PARTIAL) {
            radios.check(R.id.dialog_paytype_radio_0);
        } else if (mUsageType == PointUsageTypeEnum.USE_ALL) {
            radios.check(R.id.dialog_paytype_radio_1);
        } else {
            radios.check(R.id.dialog_paytype_radio_2);
        }

        EditText input = (EditText)mView.findViewById(R.id.dialog_paytype_radio_0_input);
        // The field is prefilled only for partial use; an empty field parses to 0 on OK.
        if (mUsageType == PointUsageTypeEnum.USE_PARTIAL) {
            input.setText(String.valueOf(mPoint));
        } else {
            input.setText("");
        }
        input.setOnClickListener(this);
        // Gaining focus selects the partial radio, tying a typed amount to partial use.
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    radios.check(R.id.dialog_paytype_radio_0);
                }
            }
        });

        mView.findViewById(R.id.dialog_paytype_radio_0_label).setOnClickListener(this);
        mView.findViewById(R.id.dialog_paytype_radio_1_label).setOnClickListener(this);
        mView.findViewById(R.id.dialog_paytype_radio_2_label).setOnClickListener(this);

        TextView link = (TextView) mView.findViewById(R.id.dialog_paytype_link);
        // The resource is formatted with the site URL and rendered as HTML. LinkMovementMethod
        // makes its anchors tappable, and the click listener also closes this dialog.
        String linkText = getString(R.string.home_point_attention_2, RbApiConstants.API_URL.MS_TOP_URL);
        link.setMovementMethod(LinkMovementMethod.getInstance());
        link.setText(Html.fromHtml(linkText));
        link.setOnClickListener(this);
    }

    /**
     * ポイント支払い設定画面でOKが押された時の処理
     */
    private void onClickPositiveButton() {
        RadioGroup radios = (RadioGroup) mView.findViewById(R.id.dialog_paytype_radio_container);
        PointUsageTypeEnum usageType;
        // Reverse of makeLayout's mapping: radio_0 is partial, radio_1 is all, and anything else,
        // including -1 for no selection, is NOT_USE.
        int checkId = radios.getCheckedRadioButtonId();
        if (checkId == R.id.dialog_paytype_radio_0) {
            usageType = PointUsageTypeEnum.USE_PARTIAL;
        } else if (checkId == R.id.dialog_paytype_radio_1) {
            usageType = PointUsageTypeEnum.USE_ALL;
        } else {
            usageType = PointUsageTypeEnum.NOT_USE;
        }

        EditText input = (EditText)mView.findViewById(R.id.dialog_paytype_radio_0_input);
        String pointStr = input.getText().toString();
        int point;
        // Empty, non-numeric or out-of-int-range text such as "3000000000" makes parseInt throw,
        // so the amount becomes 0; "-5" is clamped to 0 below. The field is parsed even when
        // partial is not chosen.
        try {
            point = Integer.parseInt(pointStr);
        } catch (NumberFormatException e) {
            point = 0;
        }
        point = (point < 0) ? 0 : point;

        // Unchanged means the same type and, for partial only, the same amount. Opened as partial
        // 500: "500" closes here and "600" continues. Opened as use-all: use-all closes here
        // whatever the field holds.
        if (mUsageType == usageType
                && !(mUsageType == PointUsageTypeEnum.USE_PARTIAL && mPoint != point)) {
            // 変更なしの場合
            getDialog().dismiss();
            return;
        }

        // Without a rank limit, the dialog closes without calling the listener.
        if (mRankLimit == null) {
            getDialog().dismiss();
            return;
        }

        // With a limit of 1000, partial 1500 opens the warning and leaves this dialog open for
        // correction.
        if (usageType == PointUsageTypeEnum.USE_PARTIAL && (mRankLimit.paymentLimit < point)) {
            showLimitOverDialog();
            return;
        }

        // This runs after the unchanged check, so partial with 0 is confirmed and reported as
        // NOT_USE. For example, opened as no use, choosing partial with an empty field reaches
        // confirmation as NOT_USE.
        if (usageType == PointUsageTypeEnum.USE_PARTIAL && (point == 0)) {
            usageType = PointUsageTypeEnum.NOT_USE;
        }

        showConfirmChangeDialog(usageType, point);
    }

    /**
     * 現在の会員ランク情報を返す
     * @return RankPaymentLimitType
     */
    private RankPaymentLimitType getRankLimitType() {
        // Returns the first entry in rank_payment_limits whose rankType is == member_rank; returns
        // null when there is no rank or no entry matches.
        if (RbApplication.member_rank == null) {
            return null;
        }

        for (RankPaymentLimitType rank: RbApplication.rank_payment_limits) {
            if (rank.rankType == RbApplication.member_rank) {
                return rank;
            }
        }
        return null;
    }

    private void showLimitOverDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.home_point_paytype_setting);
        // The limit uses the default locale's grouping, e.g. 10000 as "10,000" in English locales.
        builder.setMessage(getString(R.string.home_point_limit_over,
                mRankLimit.rankName, NumberFormat.getInstance().format(mRankLimit.paymentLimit)));
        builder.setPositiveButton(R.string.dialog_select_ok, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The amount appears in the message only for partial use. OK reports the choice and closes the
     * settings dialog behind it. Cancel closes only this confirmation, leaving settings open.
     * setCancelable(false) blocks back and outside taps.
     */
    private void showConfirmChangeDialog(final PointUsageTypeEnum usageType, final int point) {
        String message = getString(R.string.home_point_confirm);
        if (usageType == PointUsageTypeEnum.USE_PARTIAL) {
            message += getString(R.string.home_point_choices_1_1)
                    + NumberFormat.getInstance().format(point)
                    + getString(R.string.home_point_choices_1_2)
                    + getString(R.string.home_point_confirm_attention);
        } else if (usageType == PointUsageTypeEnum.USE_ALL) {
            message += getString(R.string.home_point_choices_2);
        } else {
            message += getString(R.string.home_point_choices_3);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_select_ok,
                new DialogInterface.OnClickListener() {
                    @SuppressWarnings("unused")
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // getDialog() is this fragment's settings dialog; the confirmation closes
                        // itself after its handler.
                        mListener.onChangePointPayType(usageType, point);
                        getDialog().dismiss();
                    }
                });
        builder.setNegativeButton(R.string.dialog_select_cancel, null);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * キーボードを隠す処理
     */
    private void hideKeyboard() {
        // Moving focus to the container takes it off the amount field. A NullPointerException,
        // e.g. getActivity() returning null after detaching, skips the remaining steps silently.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            mView.findViewById(R.id.dialog_paytype_container).setFocusable(true);
            mView.findViewById(R.id.dialog_paytype_container).setFocusableInTouchMode(true);
            mView.findViewById(R.id.dialog_paytype_container).requestFocus();
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails unless the host implements the listener, so mListener is set whenever
        // the dialog is attached.
        if (context instanceof PaytypeSettingDialog.PaytypeSettingDialogListener) {
            mListener = (PaytypeSettingDialog.PaytypeSettingDialogListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement PaytypeSettingDialogListener");
        }
    }

    @Override
    public void onClick(View view) {
        final RadioGroup radios = (RadioGroup) mView.findViewById(R.id.dialog_paytype_radio_container);
        switch (view.getId()) {
            // Tapping the field selects partial but keeps the keyboard up for typing; label taps
            // hide it first.
            case R.id.dialog_paytype_radio_0_input:
                radios.check(R.id.dialog_paytype_radio_0);
                break;
            case R.id.dialog_paytype_radio_0_label:
                hideKeyboard();
                radios.check(R.id.dialog_paytype_radio_0);
                break;
            case R.id.dialog_paytype_radio_1_label:
                hideKeyboard();
                radios.check(R.id.dialog_paytype_radio_1);
                break;
            case R.id.dialog_paytype_radio_2_label:
                hideKeyboard();
                radios.check(R.id.dialog_paytype_radio_2);
                break;
            case R.id.dialog_paytype_link:
                hideKeyboard();
                getDialog().dismiss();
                break;
        }
    }
}
