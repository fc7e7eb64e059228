package com.talvavia.qmwallet;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the server stand-in, points the app at it, starts the launcher activity
 * under Robolectric and follows it through the splash and the first-run guide to the main screen,
 * printing each screen and writing target/screens/NN-Name.png. Its name matches none of Surefire's
 * default includes, so only `mvn -B test -Dtest=LaunchApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private int shot;

    @BeforeClass
    public static void server() {
        Flow.startServer();
        System.out.println("server stand-in: " + Flow.server.baseUrl());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        Flow.grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Flow.settle();
        show(activity);
        Flow.advance(2100);                       // the splash's 2 seconds
        activity = Flow.next(activity);           // the guide on the first run
        Flow.settle();
        show(activity);
        ((ViewPager) activity.findViewById(R.id.navigation_viewpager)).setCurrentItem(2, false);
        Flow.settle();
        show(activity);                           // its third page, with the button
        Flow.click(activity.getWindow().getDecorView(), R.id.experience_btn);
        activity = Flow.next(activity);           // the main screen, home tab
        Flow.settle();
        show(activity);
    }

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("=== " + activity.getClass().getName() + " ===");
        System.out.println(Screen.describe(activity.getWindow().getDecorView()));
        File png = Screen.writePng(activity.getWindow().getDecorView(), String.format("%02d-%s", ++shot, name));
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
