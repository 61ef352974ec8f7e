package jp.co.valvilio.broadband.sim.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RbEvaluationManagementTest {
    private static final long DAY = 24L * 60L * 60L * 1000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private final RbEvaluationManagement evaluation = RbEvaluationManagement.getInstance();

    private void launch(int times) {
        for (int i = 0; i < times; i++) {
            evaluation.countStartup(context);
        }
    }

    private void firstLaunchDaysAgo(long days) {
        context.getSharedPreferences("EvaluationSetting", Context.MODE_PRIVATE).edit()
                .putLong("FirstLaunchTime", System.currentTimeMillis() - days * DAY).apply();
    }

    @Test
    public void ratingPromptAfterFiveLaunchesAndTenDays() {
        launch(5);
        assertFalse("five launches on the first day are not enough", evaluation.checkEvaluationDialog(context));
        firstLaunchDaysAgo(11);
        assertTrue(evaluation.checkEvaluationDialog(context));
    }

    @Test
    public void laterWaitsADayAndEndNeverAsksAgain() {
        launch(5);
        firstLaunchDaysAgo(11);
        evaluation.setWait(context);
        assertFalse(evaluation.checkEvaluationDialog(context));
        launch(1);
        context.getSharedPreferences("EvaluationSetting", Context.MODE_PRIVATE).edit()
                .putLong("WaitTime", System.currentTimeMillis() - 2 * DAY).apply();
        assertTrue(evaluation.checkEvaluationDialog(context));
        evaluation.setEnd(context);
        assertFalse(evaluation.checkEvaluationDialog(context));
    }
}
