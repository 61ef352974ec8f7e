package jp.co.valvilio.broadband.sim.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.util.LogCat;

/**
 * オープンソースライセンス表示Fragmentクラス
 */
public class RbCopyrightFragment extends Fragment {
    /********************************************************************
     * ログ制御 *
     *******************************************************************/
    public static final String TAG = RbCopyrightFragment.class.getSimpleName();

    private CharSequence subTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved before being overwritten so onDestroy can give the previous screen its subtitle
        // back.
        subTitle = ((TextView) getActivity().findViewById(R.id.action_bar_sub_title)).getText();

        ((TextView) getActivity().findViewById(R.id.action_bar_sub_title)).setText(R.string.title_activity_copyright);
        if (getActivity().findViewById(R.id.action_bar_info) != null)
            getActivity().findViewById(R.id.action_bar_info).setVisibility(View.GONE);
        if (getActivity().findViewById(R.id.action_bar_reward) != null)
            getActivity().findViewById(R.id.action_bar_reward).setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((TextView) getActivity().findViewById(R.id.action_bar_sub_title)).setText(subTitle);
    }

    /**
     * onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //log
        String screenName = "RbCopyrightFragment";
        LogCat.out(screenName, "onCreateView", 2);
        View view = inflater.inflate(R.layout.fragment_copyright, container, false);
        ((WebView) view.findViewById(R.id.copyright)).loadUrl("file:///android_asset/Copyright.html");
        return view;
    }
}
