package jp.co.valvilio.broadband.sim.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.activity.RbHomeActivity;
import jp.co.valvilio.broadband.sim.activity.RbPushActivity;
import jp.co.valvilio.broadband.sim.application.RbApplication;

public class RbPushDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = RbPushDialog.class.getSimpleName();



    RbPushActivity mActivity = null;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        LogCat.out(TAG, "onCreateDialog");
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rc);

        // The arguments must be set before the dialog is shown and must contain a "message"
        // string.
        Bundle bundle = getArguments();

        // The host must be an RbPushActivity, or the cast throws ClassCastException.
        mActivity = (RbPushActivity)getActivity();

        dialog.findViewById(R.id.dialog_btns_push).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_icon).setVisibility(View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(getString(R.string.dialog_sim_title));
        ((TextView) dialog.findViewById(R.id.dialog_txt)).setText(bundle.getString("message"));

        dialog.findViewById(R.id.dialog_btn_push_left).setOnClickListener(this);
        dialog.findViewById(R.id.dialog_btn_push_right).setOnClickListener(this);
        dialog.setCanceledOnTouchOutside(false);


        return dialog;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.dialog_btn_push_left:
                this.dismiss();
                mActivity.finish();
                break;

            case R.id.dialog_btn_push_right:
                LogCat.out(TAG, "onClick dialog_btn_push_right");
                //urlフィールドがある場合Web表示へ
                if(RbApplication.pushurl != null && !RbApplication.pushurl.equals("") && (RbApplication.pushurl.startsWith("http://") || RbApplication.pushurl.startsWith("https://"))){

                    mActivity.execRbPushWebView();

                }else{
                    execHome();
                }

                // The dialog is dismissed after either branch, once the next screen has been
                // started.
                this.dismiss();
                break;

            default:
                break;
        }
    }

    private void execHome(){
        // The push activity is finished first. FLAG_ACTIVITY_CLEAR_TOP then brings an existing
        // home activity to the top by clearing the activities above it, and FLAG_ACTIVITY_NEW_TASK
        // is set as well.
        mActivity.finish();
        Intent home;
        home = new Intent(getContext(), RbHomeActivity.class);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }




}
