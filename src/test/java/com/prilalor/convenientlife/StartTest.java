package com.prilalor.convenientlife;

import android.app.Activity;

import com.prilalor.R;
import com.prilalor.convenientlife.ui.activity.BeginActivity;
import com.prilalor.convenientlife.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher shows the intro on the first start of a version, its last page leads to the main
 * screen filled from the backend, and the next start goes straight to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void introOnFirstStartThenMainScreen() throws Exception {
        AppHost.startBackend();
        AppHost.launch();
        Activity intro = AppHost.follow();
        assertTrue(intro instanceof BeginActivity);

        intro.findViewById(R.id.vClick).performClick();
        Activity main = AppHost.follow();
        assertTrue(main instanceof MainActivity);
        AppHost.until(() -> AppHost.visibleTexts(main).contains("便民超市(新街口店)"));
        assertTrue(AppHost.visibleTexts(main).toString(), AppHost.visibleTexts(main).contains("便民超市(新街口店)"));

        AppHost.launch();
        assertTrue(AppHost.follow() instanceof MainActivity);
    }
}
