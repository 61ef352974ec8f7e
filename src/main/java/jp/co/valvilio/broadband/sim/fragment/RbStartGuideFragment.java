/*
 * Shows a full-screen dialog with a transparent background that pages through six start guide
 * images in a ViewPager. onActivityCreated builds the list of drawable ids first, because the
 * pager adapter reads mList for its page count and for each image. It then attaches the adapter
 * and wires the buttons. Two "next" buttons advance one page through setNextPage, while a close
 * button and an end button dismiss the dialog. Whenever a page is selected, onPageSelected swaps
 * which of the three bottom buttons are visible.
 */
package jp.co.valvilio.broadband.sim.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.util.ResIdBitmapWorkerTask;

/**
 * スタートガイド画面のFragment
 */
public class RbStartGuideFragment extends DialogFragment {

    /**
     * ガイド画像のリソースファイルリスト
     */
    private List<Integer> mList = null;

    /**
     * インスタンス生成メソッド
     *
     * @return RbStartGuideFragment
     */
    public static RbStartGuideFragment newInstance() {
        return new RbStartGuideFragment();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog holding the guide layout replaces the default one. MATCH_PARENT on both
        // axes plus a transparent background make it cover the whole screen.
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.activity_start_guide);
        // サイズを全体に
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters here: setPager installs an adapter whose getCount reads mList, so getList
        // must run before it.
        getList();
        setPager();
        setButton();
    }

    /**
     * ガイド画像のリソースファイルリストを作成する
     */
    private void getList() {
        // The list has six entries, indices 0 to 5, which are exactly the positions onPageSelected
        // handles.
        mList = new ArrayList<>();
        mList.add(R.drawable.start_guide_0);
        mList.add(R.drawable.start_guide_1);
        mList.add(R.drawable.start_guide_2);
        mList.add(R.drawable.start_guide_3);
        mList.add(R.drawable.start_guide_4);
        mList.add(R.drawable.start_guide_5);
    }

    /**
     * ボタンを設定する
     */
    private void setButton() {
        // 「閉じる」ボタン
        getDialog().findViewById(R.id.start_guide_close).setOnClickListener(v -> dismiss());
        // 「次へ」ボタン 1
        getDialog().findViewById(R.id.start_guide_button_0).setOnClickListener(v -> setNextPage());
        // 終了ボタン
        getDialog().findViewById(R.id.start_guide_button_1).setOnClickListener(v -> dismiss());
        // 「次へ」ボタン 2
        getDialog().findViewById(R.id.start_guide_button_2).setOnClickListener(v -> setNextPage());
    }

    /**
     * 次ページのPagerへ遷移する
     */
    private void setNextPage() {
        // メインPager
        ViewPager _viewPager = getDialog().findViewById(R.id.start_guide_pager);
        // 次ページのインデックス
        int currentIndex = _viewPager.getCurrentItem() + 1;
        // Stops at the last page. With six images, on index 5 the next index is 6, which is not
        // below 6, so the pager stays where it is.
        if (currentIndex < mList.size()) {
            _viewPager.setCurrentItem(currentIndex);
        }
    }

    /**
     * 画像Pagerを生成して設定メソッド
     */
    private void setPager() {
        //　ビューページャ
        ViewPager _viewPager = (ViewPager) getDialog().findViewById(R.id.start_guide_pager);
        // ページ切り替えリスナーの設置
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Forwards to the fragment's own onPageSelected, which holds the button visibility
                // logic.
                RbStartGuideFragment.this.onPageSelected(position);
            }
        });

        // ページャーアダプターの設置
        RbStartGuidePagerAdapter rbStartGuidePagerAdapter = new RbStartGuidePagerAdapter();
        _viewPager.setAdapter(rbStartGuidePagerAdapter);
    }

    /**
     * PagerListener（ページが切り替わったときにボタンの表示を変更する）
     *
     * @param position ページ番号
     */
    private void onPageSelected(int position) {
        // 「次へ」ボタン 1
        View pageButton1 = getDialog().findViewById(R.id.start_guide_button_0);
        // 終了ボタン
        View pageButton2 = getDialog().findViewById(R.id.start_guide_button_1);
        // 「次へ」ボタン 2
        View pageButton3 = getDialog().findViewById(R.id.start_guide_button_2);

        // Page 0 shows the first next button and the end button. Pages 1 to 4 show only the second
        // next button, and page 5 shows only the end button. Any other position leaves visibility
        // as it was.
        switch (position) {
            case 0:
                pageButton1.setVisibility(View.VISIBLE);
                pageButton2.setVisibility(View.VISIBLE);
                pageButton3.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                pageButton1.setVisibility(View.GONE);
                pageButton2.setVisibility(View.GONE);
                pageButton3.setVisibility(View.VISIBLE);
                break;
            case 5:
                pageButton1.setVisibility(View.GONE);
                pageButton2.setVisibility(View.VISIBLE);
                pageButton3.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * ページャーアダプター
     */
    private class RbStartGuidePagerAdapter extends PagerAdapter {
        // インフレーター
        private LayoutInflater mInflater;

        // コンストラクター
        RbStartGuidePagerAdapter() {
            // getContext() is read once, when setPager builds the adapter, which happens after the
            // fragment is attached.
            mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and added to the container by hand. The
            // returned layout is therefore the same object that isViewFromObject later matches.
            FrameLayout _layout = (FrameLayout) mInflater.inflate(R.layout.start_guide_item, null);

            // リソースidからビットマップを作成してセットする
            ImageView _imageView = (ImageView) _layout.findViewById(R.id.start_guide_page);
            // Hands the drawable id at this position and the target ImageView to
            // ResIdBitmapWorkerTask.loadBitmapAsync instead of setting the image directly.
            ResIdBitmapWorkerTask.loadBitmapAsync(RbStartGuideFragment.this.getContext(), mList.get(position), _imageView, null);

            // ViewPagerに追加してレイアウトを返す
            container.addView(_layout);
            return _layout;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem added for this position.
            container.removeView((View) object);
        }

        @Override
        public final int getCount() {
            return mList.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Matches the page by the inflated layout itself, since instantiateItem returns that
            // view as the page key.
            return view.equals(object);
        }
    }
}
