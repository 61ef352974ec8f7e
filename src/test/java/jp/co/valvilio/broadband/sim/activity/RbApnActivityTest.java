package jp.co.valvilio.broadband.sim.activity;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.fragment.RbApnFragment;

@RunWith(RobolectricTestRunner.class)
public class RbApnActivityTest {

    @Test
    public void copyButtonsPutTheChosenBrandsValuesOnTheClipboard() {
        Context context = RuntimeEnvironment.getApplication();
        RbApnActivity apn = Robolectric.buildActivity(RbApnActivity.class, new Intent(context, RbApnActivity.class)
                .putExtra("brand_select", RbApnFragment.Bland.L2)).setup().get();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        int[][] shown = {{R.id.apn_copy_name, R.id.apn_name_text, R.string.L2_apn_name_value},
                {R.id.apn_copy_id, R.id.apn_id_text, R.string.L2_apn_id_value},
                {R.id.apn_copy_user, R.id.apn_user_text, R.string.L2_apn_user_value},
                {R.id.apn_copy_password, R.id.apn_password_text, R.string.L2_apn_password_value}};
        for (int[] row : shown) {
            assertEquals(context.getString(row[2]), ((TextView) apn.findViewById(row[1])).getText().toString());
            apn.findViewById(row[0]).performClick();
            assertEquals(context.getString(row[2]), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }
}
