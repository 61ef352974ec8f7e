/*
 * Shows a full-screen dialog with a transparent background that asks the user to rate the app, and
 * records the outcome through RbEvaluationManagement. The rate button opens the store page. The
 * contact button opens RbApiConstants.API_URL.BUG_NOTIFICATION_URL, and when that is null it first
 * fetches version data through VersionRequest and opens the URL from the response callback. The
 * later button records a wait. The no button and every other path that closes the dialog record an
 * end. showDialog first closes any instance already showing under the tag "dialog", so only one of
 * these dialogs is visible at a time.
 */
package jp.co.valvilio.broadband.sim.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.RbApiConstants;
import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.request.VersionRequest;

/**
 * アプリ評価ダイアログ
 */
public class RbEvaluationDialog extends DialogFragment {

    /**
     * onCreateDialog
     * @param savedInstanceState
     * @return
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // requestFeature must be called before setContentView; the platform throws if a window
        // feature is requested after content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(R.layout.dialog_evaluation);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Yes
        dialog.findViewById(R.id.positive_button).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.co.valvilio.broadband.sim"));
            startActivity(intent);
            // The end status makes checkEvaluationDialog return false from now on, until
            // countStartup sees a new app version.
            setEndDismiss();
        });

        // お問い合わせ
        dialog.findViewById(R.id.Contact_button).setOnClickListener(v -> {

            // When the URL is null, the dialog stays open while the request runs, and the
            // request's callbacks close it.
            if(RbApiConstants.API_URL.BUG_NOTIFICATION_URL == null) {
                // 内部変数の値が無ければ改めて通信
                versionRequest();
            }else{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RbApiConstants.API_URL.BUG_NOTIFICATION_URL));
                startActivity(intent);
                setEndDismiss();
            }
        });

        // あとで
        dialog.findViewById(R.id.Later_button).setOnClickListener(v -> {
            // Stores the current time with the wait status, so checkEvaluationDialog allows the
            // dialog again after one day. The end status is not set here.
            RbEvaluationManagement.getInstance().setWait(getActivity().getApplicationContext());
            dismiss();
        });

        // No
        dialog.findViewById(R.id.no_button).setOnClickListener(v -> setEndDismiss());
        return dialog;
    }

    /**
     * ダイアログ表示
     * @param context
     */
    public void showDialog(Context context) {
        FragmentManager fm = null;
        try {
            // A context that is not a FragmentActivity throws ClassCastException, which is
            // swallowed, and fm stays null.
            fm = ((FragmentActivity) context).getSupportFragmentManager();
        } catch (ClassCastException e) {
            // none
        }
        // ダイアログ削除
        deleteDialogFragment(fm);
        // ダイアログ表示
        this.show(fm, "dialog");
    }


    /**
     * ダイアログ削除
     * @param fm
     */
    private static void deleteDialogFragment(FragmentManager fm) {
        // ダイアログID指定でDialogFragmentを削除する。
        // 多重起動を防止する為
        RbEvaluationDialog pre = (RbEvaluationDialog) fm.findFragmentByTag("dialog");
        // No fragment is registered under the tag, so there is nothing to close.
        if (pre == null) {
            return;
        }
        Dialog dialog = pre.getDialog();
        // The fragment exists, but its Dialog has not been created yet.
        if (dialog == null) {
            return;
        }
        if (!dialog.isShowing()) {
            return;
        }
        // onDismiss is called on the old fragment before dismiss removes it.
        pre.onDismiss(dialog);
        pre.dismiss();
    }

    /**
     * 処理がエラーの場合ダイアログを出す
     */
    private void showNetworkErrDialog()
    {
        showAlertDialog(getActivity().getString(R.string.alert_title_network),getActivity().getString(R.string.alert_msg_network));

    }

    /**
     * ダイアログ表示：
     *
     * @param title
     *            タイトル
     * @param message
     *            メッセージ
     */
    private void showAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The title and message go through FontSizeFixed.fontSizeFixed with 14 before they are
        // set.
        builder.setTitle(FontSizeFixed.fontSizeFixed(getActivity(), title, 14));
        builder.setMessage(FontSizeFixed.fontSizeFixed(getActivity(), message, 14));
        builder.setPositiveButton(getString(R.string.dialog_select_ok), null);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // The positive button is set up only after the dialog is shown, so its text size is set in
        // the show listener.
        dialog.setOnShowListener(dialog1 -> {
            Button okBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            okBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        });
        dialog.show();
    }

    /**
     * Version情報通信
     */
    private void versionRequest() {

        // 通信チェック
        if (NetworkUtils.isConnected(getActivity().getApplicationContext())) {
            String url = RbApiConstants.VERSION_URL();
            // The success callback passes the response type to convertVersionTypeToApiUrl before
            // it reads BUG_NOTIFICATION_URL to open the contact page.
            VersionRequest request = new VersionRequest(url,type -> {

                VersionRequest.convertVersionTypeToApiUrl(type);
                // The dialog may have been closed while the request ran.
                if (!isAdded()) {
                    return;
                }

                LogCat.out("RbEvaluationDialog", "Version再取得完了");

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RbApiConstants.API_URL.BUG_NOTIFICATION_URL));
                startActivity(intent);
                setEndDismiss();
            },error->{
                // On an error, the end status is still recorded and the dialog closes before the
                // network alert is shown.
                LogCat.out("RbEvaluationDialog", "Version Responseエラー（OTHER）");
                if (!isAdded()) {
                    return;
                }
                setEndDismiss();
                showNetworkErrDialog();
            });

            // The request is queued on the application's request queue, and its result arrives
            // later through one of the two callbacks.
            RbApplication.get().addRequest(request);
            LogCat.out("RbEvaluationDialog", "Version再取得開始");
        }else{
            LogCat.out("RbEvaluationDialog", "Version 通信不可");
            // When there is no connection, the outcome counts as an end and the communication
            // error alert replaces the dialog.
            setEndDismiss();
            showAlertDialog(getActivity().getString(R.string.alert_title_comm_err), getActivity().getString(R.string.alert_msg_comm_err ));
        }
    }

    private void setEndDismiss(){
        // getActivity is read before dismiss, while the fragment is still attached.
        RbEvaluationManagement.getInstance().setEnd(getActivity().getApplicationContext());
        dismiss();
    }
}
