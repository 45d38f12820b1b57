/*
 * Host.install runs first, so the launcher activity starts with its permissions granted and its
 * providers registered. The visible texts are printed in tree order. The window is then rendered
 * into a bitmap, which native graphics mode fills with real pixels, and saved as a PNG that must
 * not be empty.
 */
package net.velvilia.im;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: launches the launcher activity, prints the texts on screen and writes the
 * screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void appStarts() throws Exception {
        Host.install();
        // setup() takes the activity through create, start and resume, after which the tab bar
        // must exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.getTabBar());
        View decor = activity.getWindow().getDecorView();

        List<String> texts = Screen.texts(decor);
        System.out.println("Texts on screen:");
        for (String text : texts) {
            System.out.println("  " + text);
        }

        int width = 1080;
        int height = 1920;
        // The decor view is measured and laid out at exactly 1080×1920 so that the view and the
        // bitmap it is drawn into have the same size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", "screenshot.png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file.getAbsolutePath());
        assertTrue(file.length() > 0);
    }
}
