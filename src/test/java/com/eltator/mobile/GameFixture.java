/*
 * Starts each test from a state like a new process: freshProcess resets static fields, then a new
 * platform server starts and the game activity is set up, and after() stops the server. The other
 * methods act as a player or another device would. Most of them run the main looper afterwards, so
 * the SDK's posted work is done before the test checks it.
 */
package com.eltator.mobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.eltator.example.GameActivity;
import com.eltator.mobile.dialog.TwChooseLoginDialog;
import com.eltator.mobile.dialog.TwLoginDialog;
import com.eltator.mobile.net.net.ServerAddress;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import server.PlatformServer;

/**
 * The jobs' test host: the platform server stand-in on a free port with the SDK pointed at it, and
 * the example game started as a player starts it (permissions allowed, SDK initialised, chooser up).
 * Use as a JUnit rule in a Robolectric test.
 */
public class GameFixture extends ExternalResource {
    public PlatformServer server;
    public ActivityController<GameActivity> controller;
    public GameActivity game;

    @Override
    protected void before() throws Throwable {
        // Statics are reset before the application's onCreate, so it starts from first values as
        // in a new process.
        freshProcess();
        // Port 0 lets the server take a free port, which is read back through server.port().
        server = PlatformServer.start(0);
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + server.port());
        // onCreate runs again here, after the reset and with the address set, so the application
        // starts against the local server.
        RuntimeEnvironment.getApplication().onCreate();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        idle();
    }

    @Override
    protected void after() {
        server.stop();
        // Cleared so a later test that does not use this rule sees no server address.
        System.clearProperty(ServerAddress.PROPERTY);
    }

    /** Static fields of the SDK's and stand-ins' classes with their first values; objects of those classes as null. */
    private static Map<Field, Object> freshStatics;

    /**
     * Robolectric keeps loaded classes from test to test, and with them the SDK's singletons, listeners
     * and guards: put their static fields back as a new game process has them (the application is then
     * started again by before(), against the stand-in).
     */
    private static void freshProcess() throws Exception {
        if (freshStatics == null) {
            // The class output root is two levels above PlatformServer.class, which sits in the
            // server package.
            Path root = Paths.get(PlatformServer.class.getResource("PlatformServer.class").toURI()).getParent().getParent();
            List<String> names = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                // A path like com/x/A$B.class becomes com.x.A$B by dropping the six characters of
                // ".class". Server, example game and android classes are skipped.
                files.map(f -> root.relativize(f).toString()).filter(f -> f.endsWith(".class") && !f.startsWith("server")
                        && !f.startsWith("com/eltator/example") && !f.startsWith("android/")).forEach(f -> names.add(f.substring(0, f.length() - 6).replace('/', '.')));
            }
            freshStatics = new HashMap<>();
            for (String name : names) {
                try {
                    // Each class is loaded with initialisation, so its fields hold their starting
                    // values when read.
                    for (Field f : Class.forName(name, true, GameFixture.class.getClassLoader()).getDeclaredFields()) {
                        if (Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                            f.setAccessible(true);
                            Object value = f.get(null);
                            // A value that is itself an object of one of these classes, such as a
                            // singleton, is recorded as null. A map or collection is stored as a
                            // copy, so later changes to the live one leave the record unchanged.
                            freshStatics.put(f, value != null && names.contains(value.getClass().getName()) ? null : copy(value));
                        }
                    }
                } catch (Throwable e) {
                    // a class that can't be loaded here holds nothing to reset
                }
            }
        }
        // This runs on every call, including the first. Non-final fields get a new copy of their
        // first value. Final maps and collections are emptied and refilled in place, because the
        // field itself cannot be set. Other final fields stay as they are.
        for (Map.Entry<Field, Object> e : freshStatics.entrySet()) {
            Object first = e.getValue();
            if (!Modifier.isFinal(e.getKey().getModifiers())) {
                e.getKey().set(null, copy(first));
            } else if (first instanceof Map) {
                ((Map) e.getKey().get(null)).clear();
                ((Map) e.getKey().get(null)).putAll((Map) first);
            } else if (first instanceof java.util.Collection) {
                ((java.util.Collection) e.getKey().get(null)).clear();
                ((java.util.Collection) e.getKey().get(null)).addAll((java.util.Collection) first);
            }
        }
    }

    /** A collection or map as a new one with the same contents (kept lists must not carry over); anything else as it is. */
    private static Object copy(Object value) throws Exception {
        // Copies through the runtime class's constructor that takes a Map or Collection, for
        // example new ArrayList(list); null and other values come back unchanged.
        Class<?> kind = value instanceof Map ? Map.class : value instanceof java.util.Collection ? java.util.Collection.class : null;
        return kind == null ? value : value.getClass().getConstructor(kind).newInstance(value);
    }

    /** Registers an account on the stand-in as another device would, binding each "mail=..." or "phone=..." given. */
    public void account(String name, String password, String... binds) throws Exception {
        // Registers, then signs in through the passport form to get the session id that the binds
        // need.
        post("do=reg&appid=1001&uname=" + name + "&pwd=" + password);
        String session = new JSONObject(post("do=login&appid=1001&uname=" + name + "&pwd=" + password)).getString("sessionid");
        for (String bind : binds) {
            // For "phone=123", kind is "phone": a code is requested with bind_phone_code and
            // phone=123, then sent with bind_phone using the code the server last made for 123.
            String kind = bind.substring(0, bind.indexOf('='));
            post("do=bind_" + kind + "_code&phpsessid=" + session + "&" + bind);
            post("do=bind_" + kind + "&phpsessid=" + session + "&code=" + server.lastCode(bind.substring(kind.length() + 1)));
        }
    }

    /** Sends a form to the platform stand-in as another device or the shop would. */
    public String post(String form) throws Exception {
        // setDoOutput with a body makes this a POST; the whole reply body is read as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/user/sdk_passport.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Signs an account in as a player does: the chooser's account button, then the login dialog. */
    public void signIn(String name, String password) throws Exception {
        // The previous login dialog is remembered, so the wait below ends only on a new one.
        TwLoginDialog before = TwLoginDialog.getInstance();
        click(TwChooseLoginDialog.getInstance(), "tw_member_btn_iv");
        await(() -> TwLoginDialog.getInstance() != before && TwLoginDialog.getInstance().isShowing());
        type(TwLoginDialog.getInstance(), "tw_account_login_account", name);
        type(TwLoginDialog.getInstance(), "tw_account_login_password", password);
        // Counting the results first means only a result that arrives after the tap counts as the
        // sign-in.
        int shown = game.results.size();
        click(TwLoginDialog.getInstance(), "tw_account_login_log");
        // Fails with the full result list when no login result arrives within the wait.
        if (!await(() -> game.results.size() > shown && lastResult().startsWith("onLoginResult"))) {
            throw new AssertionError("not signed in: " + game.results);
        }
    }

    /** The text of a string resource, found by its name. */
    public String string(String name) {
        return game.getString(UtilCom.getIdByName("string", name));
    }

    /** A view of a dialog, found by its resource name. */
    public static <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(UtilCom.getIdByName("id", id));
    }

    public static void type(Dialog dialog, String id, String text) {
        GameFixture.<EditText>view(dialog, id).setText(text);
    }

    /** Clicks a dialog's view once the double-click guard's second has passed, then runs what is due. */
    public void click(Dialog dialog, String id) {
        click(view(dialog, id));
    }

    /** A tap past the SDK's double-click guard, then runs what is due; whether the view took the tap. */
    public boolean click(View view) {
        // One second of simulated time passes before each tap, so the double-click guard lets it
        // through.
        pass(1000);
        boolean taken = view.performClick();
        idle();
        return taken;
    }

    /** Presses the example game's button with this label. */
    public void press(String label) {
        // Only the direct children of the content view's first child are searched, and the first
        // button whose text equals the label is clicked.
        ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                click(child);
                return;
            }
        }
        fail("no button " + label);
    }

    /** The dialog of the game's newest dialog fragment of this kind, or null. */
    public Dialog dialogOf(Class<? extends DialogFragment> kind) {
        // Pending transactions run first, so a dialog fragment that was just shown is in the list;
        // the last match in list order wins.
        game.getFragmentManager().executePendingTransactions();
        Dialog found = null;
        for (Fragment f : game.getFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                found = ((DialogFragment) f).getDialog();
            }
        }
        return found;
    }

    /** Runs what is due on the main looper. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background requests included), at most 10 s. */
    public boolean await(BooleanSupplier condition) throws InterruptedException {
        // The limit is 10 s of wall time, checked every 20 ms; a timeout returns false instead of
        // failing.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets the SDK's double-click guard and timers see time pass. */
    public void pass(long millis) {
        // Moves Robolectric's clock, not the wall clock, then runs any timers that have become
        // due.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        idle();
    }

    /** The last SDK result the game showed, or null. */
    public String lastResult() {
        // Null until the game has shown a result.
        return game.results.isEmpty() ? null : game.results.get(game.results.size() - 1);
    }
}
