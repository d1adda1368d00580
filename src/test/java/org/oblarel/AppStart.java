/*
 * Boots LauncherActivity with Robolectric while the local web service runs, prints the name of the
 * resulting activity and the texts of its visible views, and writes a drawing of its window to a
 * PNG file. Native graphics mode makes drawing produce real pixels, and the paused looper mode
 * means posted work runs only when the test idles the main looper.
 */
package org.oblarel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import webservice.StandInService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: boots the app in its host with the stand-in web service running, prints the screen
 * that shows with its visible texts, and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The service is stopped in the finally block even when startup, drawing or writing the
        // file throws.
        StandInService service = StandInService.start();
        try {
            Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // With a paused looper, work posted during setup, such as a move to another screen,
            // runs only here.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            System.out.println("Visible texts: " + texts);
            // The bitmap takes the decor view's laid-out size; createBitmap throws if the width or
            // height is zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target directory must already
            // exist or FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screen.png");
        } finally {
            service.stop();
        }
    }

    /**
     * Walks the view tree depth-first; a view that is not VISIBLE, whether INVISIBLE or GONE, is
     * skipped with its whole subtree, and empty texts are not collected.
     */
    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
