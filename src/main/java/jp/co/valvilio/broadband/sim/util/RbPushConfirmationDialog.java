/*
 * Asks whether to turn on push notifications, using the shared dialog_rc layout with the
 * confirmation title, icon and push buttons shown and the plain title hidden. The built Dialog is
 * stored in the static field RbApplication.confirmationdialog, so closedialog, or other code, can
 * dismiss it without a reference to this fragment. onDestroyView clears that field only while it
 * still points at this fragment's own dialog. The left (OK) button sets
 * RbApplication.notifyPushSettingFlag and checks the host activity's push switch; the right button
 * calls SharedPreferencesUtils.saveLogin. Both buttons close the dialog.
 */
package jp.co.valvilio.broadband.sim.util;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.application.RbApplication;

public class RbPushConfirmationDialog extends DialogFragment implements View.OnClickListener {


    public final String TAG = RbPushConfirmationDialog.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // Creating a dialog replaces whatever dialog another instance stored in the static field.
        RbApplication.confirmationdialog = new Dialog(getActivity());
        RbApplication.confirmationdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        RbApplication.confirmationdialog.setContentView(R.layout.dialog_rc);
        RbApplication.confirmationdialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        RbApplication.confirmationdialog.findViewById(R.id.dialog_conf_title).setVisibility(View.VISIBLE);
        RbApplication.confirmationdialog.findViewById(R.id.dialog_btns_push).setVisibility(View.VISIBLE);
        RbApplication.confirmationdialog.findViewById(R.id.dialog_icon).setVisibility(View.VISIBLE);
        ((TextView) RbApplication.confirmationdialog.findViewById(R.id.dialog_conf_title)).setText(getString(R.string.dialog_check_notification));
        ((TextView) RbApplication.confirmationdialog.findViewById(R.id.dialog_txt)).setText(getString(R.string.dialog_check_okng));
        RbApplication.confirmationdialog.findViewById(R.id.dialog_btn_push_left).setOnClickListener(this);
        RbApplication.confirmationdialog.findViewById(R.id.dialog_btn_push_right).setOnClickListener(this);
        ((TextView) RbApplication.confirmationdialog.findViewById(R.id.dialog_btn_push_left)).setText(getString(R.string.dialog_check_ok));
        ((TextView) RbApplication.confirmationdialog.findViewById(R.id.dialog_btn_push_right)).setText(getString(R.string.dialog_check_ng));
        // Touches outside the dialog do not close it, but the back key still can, because
        // cancelable is left at its default.
        RbApplication.confirmationdialog.setCanceledOnTouchOutside(false);
        return RbApplication.confirmationdialog;
    }

    @Override
    public void onDestroyView() {
        // The identity check keeps a newer instance's dialog in the shared field when an older
        // fragment is destroyed after it.
        if (RbApplication.confirmationdialog == getDialog()) {
            RbApplication.confirmationdialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.dialog_btn_push_left:
                RbApplication.notifyPushSettingFlag = true;
                // The switch is looked up in the hosting activity's layout, not in the dialog, so
                // the host must contain R.id.push_switch.
                CompoundButton pushSwitch = getActivity().findViewById(R.id.push_switch);
                pushSwitch.setChecked(true);
                this.dismiss();
                break;

            case R.id.dialog_btn_push_right:
                // The right button leaves the push flag and the switch unchanged.
                SharedPreferencesUtils.saveLogin(getActivity());
                this.dismiss();
                break;

        }
    }

    /**
     * Dismisses whichever dialog the static field currently holds, which may belong to a different
     * instance than this one.
     */
    public void closedialog(){
        if (RbApplication.confirmationdialog != null) {
            RbApplication.confirmationdialog.dismiss();
        }
    }
}
