/*
 * Serves as a tutorial screen with two exits: an APN button that asks the user to pick one of four
 * setting choices and opens the APN screen with that choice, and a home button, also reached by
 * Back, that opens the home screen. Both exits call setIntentFromActivity, start the next activity
 * and then finish this one. The update_check extra this screen received is passed on to whichever
 * screen comes next. onResume may show the app-rating dialog, gated by a shared flag.
 */
package jp.co.valvilio.broadband.sim.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.fragment.RbApnFragment;
import jp.co.valvilio.broadband.sim.util.FontSizeFixed;
import jp.co.valvilio.broadband.sim.util.LogCat;
import jp.co.valvilio.broadband.sim.util.RbEvaluationDialog;
import jp.co.valvilio.broadband.sim.util.RbEvaluationManagement;

public class RbTutorialActivity extends RbSimBaseActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    private android.app.AlertDialog.Builder alertDialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogCat.out("RbTutorialActivity", "onCreate", Log.VERBOSE);
        setContentView(R.layout.activity_tutorial);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The dialog shows a dark, left-padded message above a list of four entries, each fixed at
        // size 14 through FontSizeFixed like the title. The list order must match the switch
        // below, because the tapped index alone picks the brand.
        findViewById(R.id.tut_apn_btn).setOnClickListener( v -> {
            TextView text = new TextView(RbTutorialActivity.this);
            text.setText(getString(R.string.dialog_message_apn_confirming_members_station));
            text.setTextColor(Color.parseColor("#212121"));
            text.setPadding(30,0,0,0);
            SpannableString[] aryStr = {
                    FontSizeFixed.fontSizeFixed(v.getContext(), getString(R.string.dialog_message_apn_003_005), 14),
                    FontSizeFixed.fontSizeFixed(v.getContext(), getString(R.string.dialog_message_apn_006_007), 14),
                    FontSizeFixed.fontSizeFixed(v.getContext(), getString(R.string.dialog_message_apn_008_009), 14),
                    FontSizeFixed.fontSizeFixed(v.getContext(), getString(R.string.dialog_message_apn_010_011), 14)
            };

            new android.app.AlertDialog.Builder(v.getContext())
                    .setTitle(FontSizeFixed.fontSizeFixed(v.getContext(), getString(R.string.dialog_message_apn_following_setting_selection), 14))
                    .setView(text)
                    .setItems(aryStr, (dialog, which) -> {
                        setIntentFromActivity();
                        RbApnFragment.Bland select;
                        // Maps the tapped row index to a brand: 0 is Normal, 1 is L2, 2 is SoNet,
                        // and any other index, in practice 3, falls to IIJ. For example, tapping
                        // the third row gives which = 2 and so SoNet.
                        switch (which) {
                            case 0:
                                select = RbApnFragment.Bland.Normal;
                                break;
                            case 1:
                                select = RbApnFragment.Bland.L2;
                                break;
                            case 2:
                                select = RbApnFragment.Bland.SoNet;
                                break;
                            default:
                                select = RbApnFragment.Bland.IIJ;
                                break;
                        }
                        Intent intent = new Intent(getApplicationContext(), RbApnActivity.class);
                        // The home and update_check flags are relayed unchanged from the intent
                        // that opened this screen, each reading false when it was not supplied.
                        intent.putExtra("home", getIntent().getBooleanExtra("home", false));
                        intent.putExtra("update_check", getIntent().getBooleanExtra("update_check", false));
                        intent.putExtra("brand_select", select);
                        startActivity(intent);
                        finish();
                        }).show();
        });

        // ボタン文言を切り替える
        if (!getIntent().getBooleanExtra("tut_home", true)) {
            ((TextView)findViewById(R.id.tut_home)).setText(getApplicationContext().getString(R.string.tut_text4));
        } else {
            ((TextView)findViewById(R.id.tut_home)).setText(getApplicationContext()
                .getString(R.string.tut_text5));
        }
        // tut_home defaults to true, so when the extra is absent the button shows tut_text5, and
        // only an explicit false shows tut_text4. Either way the tap goes home.
        findViewById(R.id.tut_home).setOnClickListener(v -> goHome());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogCat.out("RbTutorialActivity", "onResume", Log.VERBOSE);

        LogCat.out("RbTutorialActivity", "evaluationFlag : " + RbApplication.evaluationFlag);

        // アプリ評価ダイアログ
        if (RbApplication.evaluationFlag && RbEvaluationManagement.getInstance()
                .checkEvaluationDialog(getApplicationContext())) {
            // The shared flag is cleared before the dialog is shown, so later resumes skip it
            // while the flag stays false. Because && short-circuits, checkEvaluationDialog is not
            // called at all once the flag is false.
            RbApplication.evaluationFlag = false;
            new RbEvaluationDialog().showDialog(RbTutorialActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply pop this screen; it takes the same path as the home button.
        goHome();
    }

    /**
     * ホーム画面に遷移する
     */
    private void goHome(){
        // Unlike the APN path, only update_check is forwarded here, not the home flag.
        setIntentFromActivity();
        Intent intent = new Intent(getApplicationContext(), RbHomeActivity.class);
        intent.putExtra("update_check", getIntent().getBooleanExtra("update_check", false));
        startActivity(intent);
        finish();
    }
}
