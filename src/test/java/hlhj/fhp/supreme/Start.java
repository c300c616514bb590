package hlhj.fhp.supreme;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppServer;
import hlhj.fhp.supreme.network.Urls;
import hlhj.fhp.supreme.utils.SPHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -Pstart test): runs the app under Robolectric, its host here, against
 * the server stand-in. It launches the manifest's launcher entry as Android would, lets the app route
 * itself, and writes a PNG of each screen it reaches to target/screens/, printing each screen's name:
 * first on a fresh install, then on the next launch, then with a login saved as LoginAty saves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    private int shots;

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start(0);
        Urls.INSTANCE.setBaseUrl("http://127.0.0.1:" + server.port());
        System.out.println("Server stand-in at " + Urls.INSTANCE.getBaseUrl());
        launch("a fresh install");
        launch("the next launch");
        server.register("13900000000", "123456", "demo");
        SPHelper.INSTANCE.saveLoginStatus(app, true);
        SPHelper.INSTANCE.saveUserInfo(app, "13900000000", "123456");
        launch("a saved login (13900000000 / 123456)");
        server.stop();
    }

    /** Starts the launcher activity, then each activity the app starts by itself, until it stops routing. */
    private void launch(String when) throws Exception {
        System.out.println("Launching the app after " + when + ":");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            intent = next(activity);
            shot(activity);
        }
    }

    /** The next activity the app starts within a few seconds (the splash waits 3 s), or null. */
    private Intent next(Activity activity) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent() != null) return started;
            if (started != null) System.out.println("  (asks the system: " + started.getAction() + ")");
        }
        return null;
    }

    private void shot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  " + activity.getClass().getName() + " -> " + png);
    }
}
