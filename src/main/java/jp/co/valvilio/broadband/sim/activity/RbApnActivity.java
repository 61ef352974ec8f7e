package jp.co.valvilio.broadband.sim.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.fragment.RbApnFragment;

/**
 * APN設定画面. インテントで受けたブランド（"brand_select"）をAPNフラグメントの引数として渡す.
 */
public class RbApnActivity extends RbSimBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_rb);

        Bundle arguments = new Bundle();
        arguments.putSerializable("brand_select", getIntent().getSerializableExtra("brand_select"));
        arguments.putBoolean("isActivity", true);
        RbApnFragment fragment = new RbApnFragment();
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
