/*
 * Drives the home screen: it inflates the home layout, turns each tappable item and the swipe
 * gesture into a callback on the hosting activity, and offers helpers the activity calls back
 * into. The host must implement RbHomeFragmentListener, which onAttach checks before any click can
 * fire. Every button simply forwards to that listener; the FAQ footer also passes along the badge
 * count it shows at the moment of the tap. The activity later stops the spinner through
 * cancelRefreshing and updates the FAQ badge through setFAQBudge. Both helpers look their views up
 * on demand, so they need the fragment's view to exist.
 */
package jp.co.valvilio.broadband.sim.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.view.HomeFooterView;

public class RbHomeFragment extends Fragment {
    /**
     * Listener
     **/
    private RbHomeFragmentListener mListener;

    /**
     * Swipe Refresh Layout
     **/
    private SwipeRefreshLayout mSwipeToRefresh;

    /**
     * Makes the info and reward buttons in the host activity's action bar visible. Those views
     * belong to the activity layout, so the lookups assume both ids exist there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // アクションバーのボタンを表示する
        getActivity().findViewById(R.id.action_bar_info).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.action_bar_reward).setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * The click wiring waits until the view exists; mListener is already set at this point because
     * onAttach runs earlier.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Refreshアイコン クリック処理設定
        getView().findViewById(R.id.home_refresh).setOnClickListener(v -> mListener.onRefresh());
        // データチャージ クリック処理設定
        getView().findViewById(R.id.home_button_datacharge).setOnClickListener(v -> mListener.onClickCharge());
        // メンバー クリック処理設定
        getView().findViewById(R.id.home_footer_member).setOnClickListener(v -> mListener.onClickMember());
        // 契約内容 クリック処理設定
        getView().findViewById(R.id.home_footer_contract).setOnClickListener(v -> mListener.onClickContract());
        // ご利用額 クリック処理設定
        getView().findViewById(R.id.home_footer_bill).setOnClickListener(v -> mListener.onClickBill());
        // お知らせ クリック処理設定
        getView().findViewById(R.id.home_footer_faq).setOnClickListener(v -> mListener.onClickFaq(getFAQBudgeCount()));

        // Swipeリフレッシュ実装
        mSwipeToRefresh = (SwipeRefreshLayout) getView().findViewById(R.id.home_swipe_to_refresh);
        // リフレッシュインジケーターの色
        mSwipeToRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.rakuten_crimson));
        // A swipe and a tap on the refresh icon go to separate callbacks, onSwipeRefresh and
        // onRefresh, so the host can tell the two apart.
        mSwipeToRefresh.setOnRefreshListener(() -> mListener.onSwipeRefresh());
    }

    /**
     * リフレッシュアニメーションをオフにする
     */
    public void cancelRefreshing() {
        // mSwipeToRefresh stays null until onActivityCreated has run, so an early call does
        // nothing. The spinner is turned off only if it is currently showing.
        if (mSwipeToRefresh != null && mSwipeToRefresh.isRefreshing()) {
            mSwipeToRefresh.setRefreshing(false);
        }
    }

    /**
     * お知らせのバッジ数を設定する
     *
     * @param budgeCount バッジ数
     */
    public void setFAQBudge(int budgeCount) {
        // getView() is dereferenced without a check, so this must be called while the view exists.
        // The null check only covers a layout that lacks the FAQ footer.
        HomeFooterView view = getView().findViewById(R.id.home_footer_faq);
        if (view == null) return;
        view.setBudgeCount(budgeCount);
    }

    /**
     * お知らせのバッジ数を取得する
     *
     * @return お知らせのバッジ数
     */
    public String getFAQBudgeCount() {
        HomeFooterView view = getView().findViewById(R.id.home_footer_faq);
        // Falls back to "0" when the footer view is missing. Otherwise the count comes back as the
        // string HomeFooterView holds, and onClickFaq receives that string.
        if (view == null) return "0";
        return view.getBudgeCount();
    }

    /**
     * Listener Interface
     */
    public interface RbHomeFragmentListener {
        // データチャージに対応する処理
        void onClickCharge();
        // メンバーに対応する処理
        void onClickMember();
        // 契約内容確認に対応する処理
        void onClickContract();
        // 利用料金確認に対応する処理
        void onClickBill();
        // FAQに対応する処理
        void onClickFaq(String budgeCount);
        // Refreshアイコンによる更新
        void onRefresh();
        // Swipeによる更新
        void onSwipeRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here with a ClassCastException instead
        // of at the first click.
        if (context instanceof RbHomeFragmentListener) {
            mListener = (RbHomeFragmentListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement RbHomeFragmentListener");
        }
    }
}
