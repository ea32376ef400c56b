package mira.setoption;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, with Robolectric as the app's host: launches MainActivity as Android launches the
 * LAUNCHER activity, then taps in the front activity each view whose id name is in the system
 * property "taps", following an activity that a tap starts and going back to the one below when
 * the front one finishes. After the launch and after each tap it writes the front screen to
 * target/screens and prints the activity and the file. Run as the README says:
 * mvn test -Dtest=Start -Dtaps="option3 hint set finish"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        stack.push(Robolectric.buildActivity(MainActivity.class).setup());
        screen(stack.peek().get(), "0-launch");
        int n = 0;
        // An unset or empty property splits into one empty string, which is skipped below.
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty()) continue;
            Activity front = stack.peek().get();
            front.findViewById(front.getResources().getIdentifier(tap, "id", front.getPackageName())).performClick();
            // Each started Intent is consumed here, so it is followed only once.
            Intent next = shadowOf(front).getNextStartedActivity();
            if (next != null) {
                // The front activity is paused before the new one starts, as Android does.
                stack.peek().pause();
                // asSubclass throws if the started class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                stack.push(Robolectric.buildActivity(type, next).setup());
            } else if (front.isFinishing()) {
                // Order follows Android: the finishing activity pauses, the one below restarts and
                // resumes, and only then is the finished one stopped and destroyed.
                ActivityController<? extends Activity> done = stack.pop().pause();
                stack.peek().restart().resume();
                done.stop().destroy();
            }
            // The numeric prefix sorts the files in tap order, for example "2-hint".
            screen(stack.peek().get(), ++n + "-" + tap);
        }
    }

    static void screen(Activity activity, String name) throws Exception {
        // Pending layout runs first; without it the decor view can still be 0 wide and
        // createBitmap throws.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " " + file);
    }
}
