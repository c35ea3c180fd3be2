/*
 * Base for Robolectric tests that drive the app's screens against a StubServer over HTTP. Before
 * each test it starts a new server, points the system property named by
 * AppHttpRequest.SERVER_PROPERTY at its URL, and resets static state that an earlier test would
 * otherwise leave behind. After each test it cancels in-flight requests and pumps the main looper
 * until no request or Glide job remains; only then does it clear the property and stop the server.
 * Subclasses use await to wait for answers that arrive from worker threads, and login to get a
 * stored user before opening screens that need one.
 */
package com.velvolor.owner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageStandIn;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Engine;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.constant.Constant;
import com.velvolor.owner.model.LoginModel;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh stand-in server on a free loopback port, with the app's server setting
 * pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /**
     * Replaced in every startServer; subclasses read its data and token records to check what the
     * app's requests changed.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // start() returns the server itself, so the field holds a running instance before its URL
        // is read.
        server = new StubServer().start();
        // Set before any request is made in the test; stopServer clears it again only after
        // in-flight requests are gone.
        System.setProperty(AppHttpRequest.SERVER_PROPERTY, server.url());
        // JMessageStandIn state and the AppInfo login flag are statics, so a login from an earlier
        // test would otherwise still count here.
        JMessageStandIn.reset();
        AppInfo.J_MESSAGE_LOGIN = false;
        // Each test has new storage folders, while FileProvider and Constant keep theirs in statics.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, hence setAccessible and get(null); clearing it drops
        // entries built for an earlier test's folders.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Recomputed from this test's external storage directory, giving a path that ends in
        // /owner/.
        Constant.SDCARD_PATH = Environment.getExternalStorageDirectory().getPath() + "/owner/";
    }

    @After
    public void stopServer() throws Exception {
        // Requests still running must not answer into the next test's screens.
        Field inFlight = RequestManager.class.getDeclaredField("IN_FLIGHT");
        // IN_FLIGHT and HttpRequest.cancel are not public, so both are reached by reflection.
        inFlight.setAccessible(true);
        Method cancel = HttpRequest.class.getDeclaredMethod("cancel");
        cancel.setAccessible(true);
        List<?> requests = (List<?>) inFlight.get(null);
        // Iterated while holding the list's own monitor, the same lock the wait below takes, so
        // the list does not change under the loop.
        synchronized (requests) {
            for (Object request : requests) {
                cancel.invoke(request);
            }
        }
        // Nor may their answers or image loads reach the main thread while the next test is set up
        // (a text measured then fails, as the app is not yet there).
        await(() -> {
            synchronized (requests) {
                return requests.isEmpty() && imageLoadsDone();
            }
        });
        // Clearing the property and stopping the server come last, after the request list is
        // empty.
        System.clearProperty(AppHttpRequest.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Reads Glide's private singleton and its engine's jobs map by reflection. A null singleton
     * means Glide was never set up in this test, so no load can be pending; otherwise loads are
     * done when the jobs map is empty. A missing field becomes an IllegalStateException, which
     * aborts stopServer.
     */
    private static boolean imageLoadsDone() {
        try {
            Field instance = Glide.class.getDeclaredField("glide");
            instance.setAccessible(true);
            Object glide = instance.get(null);
            if (glide == null) {
                return true;
            }
            Field engine = Glide.class.getDeclaredField("engine");
            engine.setAccessible(true);
            Field jobs = Engine.class.getDeclaredField("jobs");
            jobs.setAccessible(true);
            return ((java.util.Map<?, ?>) jobs.get(engine.get(glide))).isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric's application for the current test, used as the Context for intents and stored
     * user data.
     */
    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (requests answer from worker threads). */
    protected static void await(BooleanSupplier condition) {
        // A deadline of 10000 ms with a 10 ms sleep per round gives at most about a thousand
        // checks, plus the time each idle takes.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling runs tasks that worker threads posted to the main thread, so their callbacks
            // have updated state before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Throws AssertionError, which fails the calling test instead of returning.
        fail("condition not met in time");
    }

    /**
     * Only the latest toast is compared, so a matching toast left from an earlier step makes this
     * return at once.
     */
    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * setup() takes the activity through create, start, resume and visible before returning it;
     * anything the screen loads over the network still needs an await.
     */
    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * Builds an explicit intent for the class with no extras.
     */
    protected static <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent(app(), activity));
    }

    /**
     * Idles the main looper after the click so posted work runs, but server answers arrive later
     * and still need await.
     */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText runs the view's text watchers at once, so checks that depend on typed text hold
     * right after this returns; the looper is not idled.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The view with that id must be a TextView under root, otherwise a ClassCastException or
     * NullPointerException results.
     */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next screen the activity (or the app, with null) asked to start. */
    protected static Intent nextStarted(Activity activity) {
        // Robolectric removes each intent it returns, so each call yields the next started screen,
        // or null when none is left.
        return activity == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in through the app's own model, as LoginActivity does, and stores the user. */
    protected UserBean login(String phone) {
        // Runs two awaited steps: the verify code the server answers is passed straight into
        // login, and the returned user is then saved as the app's current user. The server must
        // already be running, so this belongs in a test or in a subclass @Before, which JUnit runs
        // after startServer.
        final LoginModel model = new LoginModel();
        final Result<String> code = new Result<>();
        model.sendVerifyCode(phone, code);
        await(() -> code.done);
        final Result<UserBean> user = new Result<>();
        model.login(phone, code.data, "push-id", user);
        await(() -> user.done);
        AppInfo.saveUserBean(app(), user.data);
        return user.data;
    }

    /** Records what a model reports. */
    protected static class Result<T> implements HttpRequestListener<T> {
        /**
         * Set only in onPostExecute; tests wait on it and then read the other fields.
         */
        public boolean done;
        public T data;
        /**
         * Stays -1 until a success, error or token-error callback stores the server's code;
         * onNetworkError leaves it unchanged.
         */
        public int code = -1;
        public String desc;
        public boolean networkError;

        @Override public void onPerExecute() {}
        @Override public void onResponseSuccess(int code, T data) { this.code = code; this.data = data; }
        @Override public void onResponseError(int code, String desc) { this.code = code; this.desc = desc; }
        @Override public void onTokenError(int code, String desc) { this.code = code; this.desc = desc; }
        @Override public void onNetworkError() { networkError = true; }
        @Override public void onPostExecute() { done = true; }
    }
}
