package app.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoroutineTaskTest {

    /** Records each step and whether it ran on the main thread. */
    static class RecordingTask extends CoroutineTask<String, Void, Integer> {
        final List<String> steps = new ArrayList<>();
        volatile Integer result;

        @Override
        protected void onPreExecute() {
            steps.add("pre:" + isMain());
        }

        @Override
        protected Integer doInBackground(String... params) {
            steps.add("background:" + isMain());
            return params[0].length();
        }

        @Override
        protected void onPostExecute(Integer value) {
            steps.add("post:" + isMain());
            result = value;
        }

        private static boolean isMain() {
            return Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Test
    public void runsPreOnMainThenBackgroundThenPostOnMain() throws Exception {
        RecordingTask task = new RecordingTask();
        task.executeOnPool("hello");
        long deadline = System.currentTimeMillis() + 10_000;
        while (task.result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Integer.valueOf(5), task.result);
        assertEquals(List.of("pre:true", "background:false", "post:true"), task.steps);
        for (int i = 0; i < 100 && task.isRunning(); i++) {
            Thread.sleep(10);
        }
        assertFalse(task.isRunning());
    }
}
