/*
 * Runs the app end to end under Robolectric with native graphics on a 360×640 dp xhdpi screen. A
 * stub server is started and its URL is handed to the app through a system property. The launcher
 * activity is shown, the intro pager is paged to its end and left, and any screen it starts is
 * shown as well. Each shown screen has its visible texts printed and its decor view saved as a
 * PNG. The property is cleared and the server stopped even when a step throws.
 */
package com.velvolor.owner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvolor.owner.web.AppHttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric against the stand-in server. It launches the launcher
 * activity the manifest names, goes through the intro pages to the main screen, prints the texts on
 * screen and writes target/screenshot-*.png. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer().start();
        System.setProperty(AppHttpRequest.SERVER_PROPERTY, server.url());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity welcome = show(launch, "welcome");
            ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_view_pager);
            if (pager != null) {
                // Jumps straight to the last intro page, and run(0) drains what the page change
                // posted before that page's button is clicked. Without a pager, only the wait
                // below runs.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                run(0);
                welcome.findViewById(R.id.in_txt).performClick();
            }
            // 2.5 s of looper time for the welcome screen to start its successor. If nothing was
            // started, only the welcome screen is captured.
            run(2500);
            Intent next = shadowOf(welcome).getNextStartedActivity();
            if (next != null) {
                show(next, "main");
            }
        } finally {
            System.clearProperty(AppHttpRequest.SERVER_PROPERTY);
            server.stop();
        }
    }

    private static Activity show(Intent intent, String name) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup() brings the activity to resumed. The loop then gives it 20 rounds of a 50 ms real
        // sleep plus 100 ms of looper time, 2 s of looper time in all, so that replies can arrive
        // and views can fill.
        for (int i = 0; i < 20; i++) {
            run(100);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + type.getSimpleName());
        print(root);
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot-" + name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file.getAbsolutePath());
        return activity;
    }

    /** Lets the requests answer and the main looper run for the given time. */
    private static void run(long millis) throws InterruptedException {
        // The real sleep lets work on other threads, such as HTTP replies, land before the main
        // looper is advanced.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void print(View view) {
        // INVISIBLE and GONE views are skipped along with their whole subtree. Non-empty TextView
        // texts print parents first, in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
