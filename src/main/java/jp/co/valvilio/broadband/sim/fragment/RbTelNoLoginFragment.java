/*
 * Runs the phone-number login form. It prefills the ID and password fields from
 * SharedPreferencesUtils, lets a checkbox reveal or mask the password, and validates the input
 * before handing it to the host activity. The login button calls loginCheck, which either asks the
 * listener to show an alert naming the empty field or passes the typed ID and password to
 * onClickTelNoLoginButton. The host must implement RbTelNoLoginFragmentListener. It is bound in
 * onAttach and cleared in onDetach, and the host can empty both fields through clearEditBox.
 */
package jp.co.valvilio.broadband.sim.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.util.SharedPreferencesUtils;

/**
 * 電話番号ログインのFragmentコントローラ。
 */
public class RbTelNoLoginFragment extends Fragment {

    /**
     * Listener
     **/
    private RbTelNoLoginFragmentListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Besides inflating, this writes the fixed version label and prefills both fields with the
        // ID and password that were saved earlier.
        View _view = inflater.inflate(R.layout.fragment_telno_login, container, false);

        // Version Label
        String version = "VER. 7.0.21";
        ((TextView) _view.findViewById(R.id.version)).setText(version);


        // 保存済みのUser IDを設定
        ((EditText) _view.findViewById(R.id.userid)).setText(SharedPreferencesUtils.getLoginId(getContext()));
        // 保存済みのPasswordを設定
        ((EditText) _view.findViewById(R.id.password)).setText(SharedPreferencesUtils.getLoginPassword(getContext()));


        // パスワードを表示するボックス
        _view.findViewById(R.id.showPassword).setOnClickListener(view -> {
            // The handler reaches the password field through getView(), so a click that arrives
            // after the view is destroyed is ignored.
            if (getView() == null) return;
            // TYPE_CLASS_TEXT on its own shows the password in clear text; adding
            // TYPE_TEXT_VARIATION_PASSWORD masks it again.
            CheckBox _checkBox = (CheckBox) view;

            // チェック時はパスワードを表示、チェックなしの時は伏字で表示
            if (_checkBox.isChecked()) {
                ((EditText) getView().findViewById(R.id.password)).setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                ((EditText) getView().findViewById(R.id.password)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });

        // ログインボタンのクリック
        _view.findViewById(R.id.login_button).setOnClickListener(v -> {
            // loginCheck calls mListener without a null check of its own, so this guard is what
            // keeps a detached fragment from crashing on a click.
            if (mListener == null) return;
            loginCheck();
        });

        // ID/PW再発行ボタン
        _view.findViewById(R.id.resetPassword).setOnClickListener(view -> {
            if (mListener != null) mListener.onClickResetIdPass();
            return;
        });

        return _view;

    }


    /**
     * ログインをチェック
     */
    private void loginCheck() {
        // The checks run in order and stop at the first hit. Both fields empty gives
        // alert_msg_id_password, an empty ID gives alert_msg_id, and an empty password gives
        // alert_msg_password. For example, with ID "" and password "abc" only the second branch
        // fires. Text is not trimmed, so a single space counts as filled in.
        if (getView() == null) return;
        EditText _editTextUserId = (EditText) getView().findViewById(R.id.userid);
        EditText _editTextPassword = (EditText) getView().findViewById(R.id.password);

        // ログイン情報をチェック
        if (_editTextUserId.getText().toString().equals("") && _editTextPassword.getText().toString().equals("")) {
            mListener.showAlertDialog(getString(R.string.alert_title_auth),
                    getString(R.string.alert_msg_id_password));
            return;
        } else if (_editTextUserId.getText().toString().equals("")) {
            mListener.showAlertDialog(getString(R.string.alert_title_auth),
                    getString(R.string.alert_msg_id));
            return;
        } else if (_editTextPassword.getText().toString().equals("")) {
            mListener.showAlertDialog(getString(R.string.alert_title_auth),
                    getString(R.string.alert_msg_password));
            return;
        } else {
            String userId = _editTextUserId.getText().toString();
            String password = _editTextPassword.getText().toString();
            // Reached only when both fields are non-empty. The raw strings go to the host
            // unchanged.
            mListener.onClickTelNoLoginButton(userId, password);
        }
    }


    /**
     * User ID,Passwordを削除する
     */
    public void clearEditBox() {
        // Does nothing once the view is gone. Otherwise it empties both fields and leaves the
        // stored login values untouched.
        if (getView() == null) return;
        EditText _editTextUserId = (EditText) getView().findViewById(R.id.userid);
        EditText _editTextPassword = (EditText) getView().findViewById(R.id.password);
        _editTextUserId.setText("");
        _editTextPassword.setText("");
    }

    /**
     * Listener Interface
     */
    public interface RbTelNoLoginFragmentListener {
        // 電話番号ログイン
        void onClickTelNoLoginButton(String userId, String password);
        // ID/PW 再発行に対応する処理
        void onClickResetIdPass();
        // Dialog エラーメッセージの表示
        void showAlertDialog(String _title, String _message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with a
        // ClassCastException.
        if (context instanceof RbTelNoLoginFragmentListener) {
            mListener = (RbTelNoLoginFragmentListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement RbTelNoLoginFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference makes the click guards above treat a detached fragment as having
        // no host.
        mListener = null;
    }
}
