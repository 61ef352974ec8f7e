/*
 * Shows the terms screen. onCreateView fills four text views from entries 0 to 3 of the shared
 * RbApplication.contractual list, so that list must already hold at least four items. It also sets
 * a SIM name from the stored SIM type. onCreate swaps the host's action-bar subtitle and hides the
 * info and reward views, and onDestroy restores the saved subtitle.
 */
package jp.co.valvilio.broadband.sim.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.util.LogCat;
import jp.co.valvilio.broadband.sim.util.RbAuthInfoManagement;

/**
 * 規約表示Fragmentクラス
 */

public class RbContractualFragment extends Fragment {
    /*******************************************************************
     * ログ制御 *
     *******************************************************************/
    public static final String TAG = RbContractualFragment.class.getSimpleName();

    /**
     * Subtitle of the previous screen, put back in onDestroy.
     */
    private CharSequence subTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subTitle = ((TextView) getActivity().findViewById(R.id.action_bar_sub_title)).getText();

        ((TextView) getActivity().findViewById(R.id.action_bar_sub_title)).setText(R.string.title_activity_contractual);
        // Null checks because these views exist only in some host layouts.
        if (getActivity().findViewById(R.id.action_bar_info) != null)
            getActivity().findViewById(R.id.action_bar_info).setVisibility(View.GONE);
        if (getActivity().findViewById(R.id.action_bar_reward) != null)
            getActivity().findViewById(R.id.action_bar_reward).setVisibility(View.GONE);
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((TextView) getActivity().findViewById(R.id.action_bar_sub_title)).setText(subTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String screenName = "RbContractualFragment";
        LogCat.out(screenName, "onCreateView", 2);
        View view = inflater.inflate(R.layout.fragment_contractual, container, false);
        ((TextView) view.findViewById(R.id.contractual1)).setText(RbApplication.contractual.get(0));
        ((TextView) view.findViewById(R.id.contractual2)).setText(RbApplication.contractual.get(1));
        ((TextView) view.findViewById(R.id.contractual3)).setText(RbApplication.contractual.get(2));
        ((TextView) view.findViewById(R.id.contractual4)).setText(RbApplication.contractual.get(3));
        // A null SIM type leaves contractual6 with its layout text; "1" selects the call SIM name
        // and any other value the data SIM name.
        if (RbAuthInfoManagement.getInstance().loadSimType(getActivity()) != null) {
            if (RbAuthInfoManagement.getInstance().loadSimType(getActivity()).equals("1")) {
                ((TextView) view.findViewById(R.id.contractual6)).setText(getString(R.string.call_sim_name));
            } else {
                ((TextView) view.findViewById(R.id.contractual6)).setText(getString(R.string.data_sim_name));
            }
        }
        return view;
    }
}
