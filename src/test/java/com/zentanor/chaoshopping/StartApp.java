package com.zentanor.chaoshopping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.List;

/**
 * The start command (README), not part of the test run: starts the shop API stand-in, then the
 * launcher activity as a phone would, follows it to the main screen, and for each screen prints its
 * visible text and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first launcher activity of this package. Throws if the manifest declares none.
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        // The launcher class is resolved by name, so a different launcher in the manifest needs no
        // change here.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(activity, 1);
        // the splash preloads a blank page, then opens the main screen
        Intent main = TestSupport.waitForStart(activity, MainActivity.class, new java.util.ArrayList<>());
        // Built from the intent the splash started, so its extras reach the main screen.
        activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // let the home tab's requests and images arrive
        settle();
        settle();
        show(activity, 2);
        // the lower part of the home tab: flash sales and recommendations
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_home);
        // Scrolls one and a half list heights. A 1000-pixel list scrolls 1500.
        list.scrollBy(0, list.getHeight() * 3 / 2);
        settle();
        show(activity, 3);
    }

    private static void settle() throws InterruptedException {
        // 20 rounds run 2 s of looper clock and about 1 s of real time. Background replies get
        // time to land and be delivered.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        // a first draw starts the images' fade-in, which has ended by the second
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        settle();
        String name = activity.getClass().getSimpleName();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("== screen " + step + ": " + name + "\n" + text);
        // The second draw, after the fade-in, is the one saved.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist, or FileOutputStream throws.
        File file = new File("target", "screen-" + step + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }

    private static void collectText(View view, StringBuilder text) {
        // A hidden or zero-height view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            // An empty EditText falls back to its hint. The hint may be null, hence the null check
            // below.
            if (shown.length() == 0 && view instanceof EditText) {
                shown = ((EditText) view).getHint();
            }
            if (shown != null && shown.length() > 0) {
                text.append(shown).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
