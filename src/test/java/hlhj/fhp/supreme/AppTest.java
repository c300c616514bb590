package hlhj.fhp.supreme;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import hlhj.fhp.supreme.network.Urls;
import hlhj.fhp.supreme.utils.SPHelper;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.fail;

/** Runs the app's screens under Robolectric against the server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppServer server;
    protected static final String MOBILE = "13800000000";
    protected static final String PASSWORD = "secret1";

    @Before
    public void startServer() {
        server = AppServer.start(0);
        Urls.INSTANCE.setBaseUrl("http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A registered user whose token is saved as the app saves it after logging in. */
    protected String loggedIn(Activity context) {
        server.register(MOBILE, PASSWORD, "tester");
        String token = server.login(MOBILE, PASSWORD);
        SPHelper.INSTANCE.saveToken(context, token);
        return token;
    }

    /** Posts a form to the server stand-in as the app does, with the token header when one is given; answers its JSON. */
    protected JsonObject post(String path, String token, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request.Builder request = new Request.Builder().url(Urls.INSTANCE.getBaseUrl() + path).post(form.build());
        if (token != null) request.header("token", token);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The bytes at the address, as an image loader gets them (the server stand-in's answer). */
    protected static byte[] fetch(String url) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().bytes() : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The address at which the server stand-in serves a picture, media or upload path. */
    protected static String file(String path) {
        return Urls.INSTANCE.getBaseUrl() + AppServer.FILES + path;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** Runs the main looper until the condition holds: the app's HTTP calls answer on real threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** A finger pulling the spring view down from its top. */
    protected static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 800, 0));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}
