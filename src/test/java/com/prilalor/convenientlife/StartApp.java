package com.prilalor.convenientlife;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.prilalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program as the host does: `mvn -q test -Dtest=StartApp`. The backend stand-in runs in-process; the
 * launcher starts; the screen shown and its texts are printed and drawn to target/screenshots/start-app.png.
 * On a first start that is the intro; a tap on its last page leads to the main screen (start-app-main.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startBackend();
        AppHost.launch();
        Activity shown = AppHost.follow();
        show(shown, "start-app.png");
        View enter = shown.findViewById(R.id.vClick);
        if (enter != null) {
            enter.performClick();
            Activity main = AppHost.follow();
            AppHost.idleFor(1500);
            show(main, "start-app-main.png");
        }
    }

    private static void show(Activity activity, String png) throws Exception {
        System.out.println("Shown: " + activity.getClass().getName());
        System.out.println("Texts: " + AppHost.visibleTexts(activity));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, png));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/screenshots/" + png);
    }
}
