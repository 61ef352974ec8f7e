/*
 * Shows the login choice screen and turns its three entries into callbacks on the host activity:
 * easy login, phone-number login and the APN setup link. A fixed version label is written into the
 * layout, and the two links take their text from HTML string resources. The host must implement
 * RbLoginSelectFragmentListener. The reference is set in onAttach and cleared in onDetach, which
 * is why each click handler checks it for null first.
 */
package jp.co.valvilio.broadband.sim.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.valvilio.broadband.sim.R;

public class RbLoginSelectFragment extends Fragment {

    /**
     * Listener
     **/
    private RbLoginSelectFragmentListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View _view = inflater.inflate(R.layout.fragment_login_select, container, false);

        // Version Label
        String version = "VER. 7.0.21";
        ((TextView) _view.findViewById(R.id.version)).setText(version);

        // かんたんログインボタン 、OnClick
        _view.findViewById(R.id.login_easy_button).setOnClickListener(v -> {
            // mListener is null after onDetach, so a click that arrives late is ignored rather
            // than crashing.
            if (mListener != null) mListener.onClickEasyLogin();
        });

        // 電話番号ログインリンク Textview
        TextView resetTextView = (TextView) _view.findViewById(R.id.login_telno_link);
        // Html.fromHtml renders the markup in the string resource, so the link text can carry
        // formatting.
        resetTextView.setText(Html.fromHtml(getString(R.string.login_tel_no)));
        resetTextView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickTelNoLink();
            }
        });

        // APN 設定 Textview
        setApnLink(_view);

        return _view;
    }


    /**
     * APN 設定　Textview
     *
     * @param view ViewGroup
     */
    private void setApnLink(View view) {
        TextView apnTextView = (TextView) view.findViewById(R.id.login_apn_link);
        // The APN link is made visible here every time, so this overrides whatever visibility the
        // layout gives it.
        apnTextView.setVisibility(View.VISIBLE);
        apnTextView.setText(Html.fromHtml(getString(R.string.login_apn_setting)));
        apnTextView.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickApnLink();
        });
    }


    /**
     * Listener Interface
     */
    public interface RbLoginSelectFragmentListener {
        // かんたんログイン
        void onClickEasyLogin();
        // 電話番号ログイン
        void onClickTelNoLink();
        // APN 設定に対応する処理
        void onClickApnLink();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RbLoginSelectFragmentListener) {
            mListener = (RbLoginSelectFragmentListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement RbLoginSelectFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity reference after detach is what gives the click handlers' null
        // checks their meaning.
        mListener = null;
    }

}
