/*
 * Launches the splash screen, then repeats three steps: let the main looper settle, save a PNG of
 * the current screen, and build whichever activity the app started next. It stops after eight
 * screens or when no further screen comes. nextScreen polls the shadow application for a started
 * intent and builds that activity as the system would. show renders the window's decor view into a
 * bitmap and prints the title and file path.
 */
package com.bridalin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bridalin.Activities.SplashscreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the backend replacement, launches the app at its
 * launcher, follows the screens it opens and saves a PNG of each under target/screens/.
 * Not a job test: surefire runs it only when asked for by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        Activity screen = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        for (int n = 1; screen != null && n <= 8; n++) {
            // waitFor idles the main looper by 100 ms before checking, so even a condition that is
            // always true lets pending work run before the capture.
            waitFor("the screen to settle", () -> true);
            show(n, screen);
            screen = nextScreen();
        }
    }

    private static Activity nextScreen() {
        // Up to 40 tries of one 100 ms looper step each, so the app gets about 4 s of its clock to
        // start the next screen.
        for (int i = 0; i < 40; i++) {
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                try {
                    // An intent naming a class outside the classpath, such as another app's
                    // activity, throws ClassNotFoundException and ends the walk.
                    Class<? extends Activity> type =
                            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    return Robolectric.buildActivity(type, intent).setup().get();
                } catch (ClassNotFoundException e) {
                    System.out.println("leaves the app: " + intent);
                    return null;
                }
            }
            waitFor("a moment", () -> true);
        }
        return null;
    }

    private static void show(int n, Activity screen) throws IOException {
        CharSequence title = screen.getTitle();
        if (screen instanceof AppCompatActivity && ((AppCompatActivity) screen).getSupportActionBar() != null
                && ((AppCompatActivity) screen).getSupportActionBar().getTitle() != null) {
            title = ((AppCompatActivity) screen).getSupportActionBar().getTitle();
        }
        View root = screen.getWindow().getDecorView();
        // Math.max(1, ...) is there because createBitmap rejects a zero width or height, which a
        // window that has not been laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap is transparent, so it is filled with white before the window
        // draws onto it.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The step number comes first, e.g. 3-MainActivity.png, so the files sort in the order the
        // screens appeared.
        File png = new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + n + ": " + screen.getClass().getSimpleName() + " \"" + title + "\" -> " + png);
    }
}
