// The start command (see README): starts the stand-in server, launches the app the way Android's
// launcher does, under Robolectric, lets it settle, prints what the screen shows and writes a PNG
// of it to target/login-screen.png. Not part of the test run; tests use its launch().
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Starts the launcher activity named by the manifest, through the Application already made. */
    public static Activity launch() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Unlike a launcher, which hands the intent to the system, this builds the activity
        // directly in Robolectric, and setup() drives it through create, start, post-create,
        // resume and visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean settle(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        ImageView captcha = screen.findViewById(screen.getResources().getIdentifier("iv_login", "id", screen.getPackageName()));
        Drawable.ConstantState placeholder = screen.getDrawable(screen.getResources()
                .getIdentifier("ic_launcher", "mipmap", screen.getPackageName())).getConstantState();
        System.out.println("captcha shown: " + settle(() -> captcha.getDrawable() != null
                && captcha.getDrawable().getConstantState() != placeholder));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        if (settle(() -> app.peekNextStartedActivity() != null)) {
            Intent update = app.getNextStartedActivity();
            System.out.println("update offered: " + update.getComponent().getShortClassName() + " "
                    + update.getStringExtra("version") + " " + update.getStringExtra("description"));
        }
        System.out.println("screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/login-screen.png");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + text.getText() + (text.getText().length() == 0 ? "[" + text.getHint() + "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
