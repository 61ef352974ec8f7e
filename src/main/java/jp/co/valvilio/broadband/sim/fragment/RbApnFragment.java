/*
 * Shows the APN values for one brand and lets the user copy them, open the device's APN settings,
 * or go on to the home screen. The brand arrives as the "brand_select" argument. onActivityCreated
 * reads it, maps it to five string resource ids held in fields, writes those into the layout, then
 * wires the buttons, whose copy handlers read the same fields. onCreate swaps the host's
 * action-bar subtitle for the APN title and hides the info and reward views, and onDestroy puts
 * the saved subtitle back.
 */
package jp.co.valvilio.broadband.sim.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.activity.RbHomeActivity;
import jp.co.valvilio.broadband.sim.activity.RbSimBaseActivity;
import jp.co.valvilio.broadband.sim.util.FontSizeFixed;
import jp.co.valvilio.broadband.sim.util.LogCat;

public class RbApnFragment extends Fragment {
    /********************************************************************
     * ログ制御 *
     *******************************************************************/
    public static final String TAG = RbApnFragment.class.getSimpleName();

    /********************************************************************
     * ブランドの列挙体 *
     *******************************************************************/
    public enum Bland {
        /**
         * Selects which set of APN string resources getLabelContents loads; SoNet shares the
         * default branch.
         */
        Normal, L2, IIJ, SoNet
    }

    /**
     * name, id, user, pass and type hold string resource ids, not text; the text is resolved only
     * when a label is set or a value is copied.
     */
    private int name;
    private int id;
    private int user;
    private int pass;
    private int type;
    private Bland bland;
    private ClipboardManager clipboardManager;

    /**
     * Subtitle shown before this fragment took over the action bar, restored in onDestroy.
     */
    private CharSequence subTitle;

    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before being overwritten so onDestroy can give the previous screen its subtitle
        // back.
        subTitle = ((TextView) getActivity().findViewById(R.id.action_bar_sub_title)).getText();

        ((TextView) getActivity().findViewById(R.id.action_bar_sub_title)).setText(
                R.string.title_activity_apn);

        // These two views may be absent from a host layout, hence the null checks; the subtitle
        // view is not checked, so every host must contain it.
        if (getActivity().findViewById(R.id.action_bar_info) != null) getActivity().findViewById(
                R.id.action_bar_info).setVisibility(View.GONE);
        if (getActivity().findViewById(R.id.action_bar_reward) != null) getActivity().findViewById(
                R.id.action_bar_reward).setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ((TextView) getActivity().findViewById(R.id.action_bar_sub_title)).setText(subTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        String screenName = "RbApnFragment";
        LogCat.out(screenName, "onCreateView", 2);
        return inflater.inflate(R.layout.fragment_apn, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the brand must be read before the resource ids are chosen, and those ids
        // must be set before labels are written or copy handlers read them; a null brand makes the
        // switch throw.
        getBland();
        getLabelContents();
        setLabel();
        setAPNSettingButton();
        setLoginButton();
        setCopyButton();
    }

    /**
     * ブランドを取得
     */
    private void getBland() {
        // The argument is cast directly, so a missing key yields null and a value of another type
        // throws ClassCastException.
        bland = (Bland) getArguments().get("brand_select");
    }

    /**
     * ブランドに応じたラベルを取得
     */
    private void getLabelContents() {
        switch (bland) {
            case Normal:
                name = R.string.apn_name_value;
                id = R.string.apn_id_value;
                user = R.string.apn_user_value;
                pass = R.string.apn_password_value;
                type = R.string.apn_type_value;
                break;
            case L2:
                name = R.string.L2_apn_name_value;
                id = R.string.L2_apn_id_value;
                user = R.string.L2_apn_user_value;
                pass = R.string.L2_apn_password_value;
                type = R.string.L2_apn_type_value;
                break;
            case IIJ:
                name = R.string.IIJ_apn_name_value;
                id = R.string.IIJ_apn_id_value;
                user = R.string.IIJ_apn_user_value;
                pass = R.string.IIJ_apn_password_value;
                type = R.string.IIJ_apn_type_value;
                break;
            case SoNet:
            // SoNet and any brand not listed above both get the So_net_ resources.
            default:
                name = R.string.So_net_apn_name_value;
                id = R.string.So_net_apn_id_value;
                user = R.string.So_net_apn_user_value;
                pass = R.string.So_net_apn_password_value;
                type = R.string.So_net_apn_type_value;
                break;
        }
    }

    /**
     * ラベルをセットする
     */
    private void setLabel() {
        ((TextView) view().findViewById(R.id.apn_name_text)).setText(name);
        ((TextView) view().findViewById(R.id.apn_id_text)).setText(id);
        ((TextView) view().findViewById(R.id.apn_user_text)).setText(user);
        ((TextView) view().findViewById(R.id.apn_password_text)).setText(pass);
        ((TextView) view().findViewById(R.id.apn_type_text)).setText(type);
    }

    /**
     * APN設定遷移ボタン押下時の処理 端末のAPN設定画面に遷移する。
     */
    private void setAPNSettingButton() {
        view().findViewById(R.id.apn_setting).setOnClickListener(view -> {
            try {
                RbSimBaseActivity.setIntentFromActivity();
                // Any exception from opening ACTION_APN_SETTINGS, such as no activity handling it,
                // is turned into an error dialog instead of escaping the click handler.
                startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
            } catch (Exception e) {
                // エラー処理
                AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
                dialog.setTitle(FontSizeFixed.fontSizeFixed(view.getContext(),
                        getString(R.string.dialog_title_system_error), 14));
                dialog.setMessage(FontSizeFixed.fontSizeFixed(view.getContext(),
                        getString(R.string.dialog_message_apn_open_can_not), 14));
                dialog.setPositiveButton(getString(R.string.dialog_select_close), null);
                dialog.setCancelable(false);
                AlertDialog alert = dialog.create();

                // The positive button exists only once the dialog is shown, so its text size is
                // set in the show listener; 14dp matches the title and message sizes set above.
                alert.setOnShowListener(shownDialog -> alert.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F));
                alert.show();
            }
        });
    }

    /**
     * ログイン遷移ボタン押下時の処理
     */
    private void setLoginButton() {
        // btn_login is made visible only when the caller set isActivity to true; otherwise it
        // keeps its layout visibility.
        if (getArguments().getBoolean("isActivity", false)) {
            view().findViewById(R.id.btn_login).setVisibility(View.VISIBLE);
        }

        view().findViewById(R.id.apn_login).setOnClickListener(view -> {
            RbSimBaseActivity.setIntentFromActivity();
            Intent intent = new Intent(view.getContext(), RbHomeActivity.class);
            // Passes the host intent's update_check flag on to RbHomeActivity, defaulting to
            // false.
            intent.putExtra("update_check",
                    getActivity().getIntent().getBooleanExtra("update_check",
                            false));
            startActivity(intent);
            // The host activity is finished after the new one starts, so back does not return to
            // the APN screen.
            getActivity().finish();
        });
    }

    /**
     * 任意の文字列をクリップボードにコピーするボタン押下イベント設定
     */
    private void setCopyButton() {
        clipboardManager =
                (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // Only name, id, user and password get copy handlers; the type value is shown but not
        // copied.
        view().findViewById(R.id.apn_copy_name).setOnClickListener(view -> {
            copyToClipboard(name);
            showToast();
        });
        view().findViewById(R.id.apn_copy_id).setOnClickListener(view -> {
            copyToClipboard(id);
            showToast();
        });

        view().findViewById(R.id.apn_copy_user).setOnClickListener(view -> {
            copyToClipboard(user);
            showToast();
        });

        view().findViewById(R.id.apn_copy_password).setOnClickListener(view -> {
            copyToClipboard(pass);
            showToast();
        });
    }

    /**
     * クリップボードにコピー.
     *
     * @param resId リソースID
     */
    private void copyToClipboard(int resId) {
        // Resolves the resource id to text at click time and replaces the primary clip, labelled
        // "LABEL", with it.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("LABEL", getContext().getString(resId)));
    }

    private void showToast() {
        Toast.makeText(getActivity(), getString(R.string.toast_copy_to_clip_board),
                Toast.LENGTH_SHORT).show();
    }

    private View view() {
        // getView returns null before onCreateView or after the view is destroyed; every caller
        // here runs from onActivityCreated or a click on that view, when it exists.
        return getView();
    }

}
