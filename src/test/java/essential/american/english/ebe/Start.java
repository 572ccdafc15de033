/*
 * Boots the app under Robolectric from its launcher intent and lets the main looper settle. It
 * then lays the first screen out at a fixed 1080 by 1920 pixels, prints its title and the list
 * words that are visible, and saves a PNG of it. It expects the launcher screen to have
 * tvTitleWord and recyclerList views whose rows hold tvWord.
 */
package essential.american.english.ebe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host, Robolectric (README: the start command): the application class,
 * then the manifest's launcher activity; prints what the first screen shows and saves a picture of
 * it as target/start.png. Not a test: surefire runs it only when asked with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The screen comes from the manifest's launcher entry rather than being named here, so
        // changing the launcher changes what runs.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        // About two seconds of real time in 50 ms steps, draining the main looper each time, so
        // results posted from worker threads reach the screen.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        // No real window lays the view out, so measure and layout are called by hand; EXACTLY pins
        // the size to 1080 by 1920 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("Screen: " + screen.getSimpleName());
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.tvTitleWord)).getText());
        RecyclerView list = activity.findViewById(R.id.recyclerList);
        // getChildCount counts only the rows the RecyclerView has laid out, those that fit in 1920
        // pixels, not the whole list.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.tvWord)).getText());
        }

        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode set on the class makes this draw real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // The target folder is resolved against the working directory the run starts in.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
