package jp.co.valvilio.broadband.sim.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.fragment.RbHomeFragment;
import jp.co.valvilio.broadband.sim.type.PointUsageTypeEnum;
import jp.co.valvilio.broadband.sim.util.PaytypeSettingDialog;
import jp.co.valvilio.broadband.sim.util.RbUpdateCheckTask;

/**
 * ホーム画面. ホームフラグメントを表示し、"update_check"が指定されていればアップデートを確認する.
 */
public class RbHomeActivity extends RbSimBaseActivity implements RbHomeFragment.RbHomeFragmentListener,
        PaytypeSettingDialog.PaytypeSettingDialogListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_rb);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new RbHomeFragment()).commit();

        if (getIntent().getBooleanExtra("update_check", false)) {
            new RbUpdateCheckTask(getApplicationContext(), this).execute();
        }
    }

    @Override
    public void onClickCharge() {
    }

    @Override
    public void onClickMember() {
    }

    @Override
    public void onClickContract() {
    }

    @Override
    public void onClickBill() {
    }

    @Override
    public void onClickFaq(String budgeCount) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSwipeRefresh() {
    }

    @Override
    public void onChangePointPayType(PointUsageTypeEnum pointPayType, int usePoint) {
    }
}
