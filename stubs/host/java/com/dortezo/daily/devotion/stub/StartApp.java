/*
 * Starts the app here as its users do, on Robolectric (its host here): the stub server up, the
 * launcher activity started from the launcher intent, today's devotion loaded from the stub. It
 * prints what the screen shows and writes a PNG of the screen to target/devotion-screen.png.
 * Run: mvn -B -q test -Dtest=StartApp
 */
package com.dortezo.daily.devotion.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.dortezo.daily.devotion.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer stub = StubServer.startAsProxy();
        MainLoop.setDeviceClock();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            MainLoop.until(() -> text(activity, R.id.topic).length() > 0);

            System.out.println("=== " + activity.getTitle() + " ===");
            System.out.println(text(activity, R.id.devotion));
            System.out.println(text(activity, R.id.topic));
            System.out.println(text(activity, R.id.fullVerse));
            System.out.println(text(activity, R.id.message));
            System.out.println(text(activity, R.id.prayerTitle) + ": " + text(activity, R.id.prayer));

            View screen = activity.getWindow().getDecorView();
            screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, screen.getWidth(), screen.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/devotion-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to target/devotion-screen.png");
        } finally {
            stub.stop();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
