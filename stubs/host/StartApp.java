/*
 * The host's part, not the app's: starts the app as its host (a phone's launcher) would, here
 * under Robolectric. It starts the API server replacement on 127.0.0.1, points Constant.BASE_URL,
 * BASE_URL1 and WebhookURL at it, starts the manifest's launcher activity (Splash), runs the main
 * looper until the screen settles (starting each activity the app starts, as the host would),
 * then prints which screen shows and saves a PNG of it (target/start.png, or -Dstart.png=PATH).
 * Run: mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Its name matches none of surefire's default patterns, so the README's test command skips it.
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.velviVex.balajigroupsalesmen.Splash;
import com.velviVex.balajigroupsalesmen.retrofitSetup.Constant;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            Constant.BASE_URL = server.url() + "BSC4/API/";
            Constant.BASE_URL1 = server.url();
            Constant.WebhookURL = server.url() + "webhook/";
            Activity shown = Robolectric.buildActivity(Splash.class).setup().get();
            int quiet = 0;
            for (long end = System.currentTimeMillis() + 30000; quiet < 10 && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(shown).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    quiet = 0;
                } else {
                    quiet = busy() ? 0 : quiet + 1;
                }
            }
            View decor = shown.getWindow().getDecorView();
            int width = decor.getResources().getDisplayMetrics().widthPixels, height = decor.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen shown: " + shown.getClass().getName());
            System.out.println("Screenshot: " + png);
        } finally {
            server.stop();
        }
    }

    private static boolean busy() {
        return ((OkHttpClient) RetrofitInstance.getRetrofitInstance().callFactory()).dispatcher().runningCallsCount() > 0
                || ((OkHttpClient) RetrofitInstance.getRetrofitInstance1().callFactory()).dispatcher().runningCallsCount() > 0;
    }
}
