// Stands in for the phone the game runs on: boots com.talrenix.gwlm.MainActivity under
// Robolectric, runs the GL render thread a real GLSurfaceView would, delivers touches, keys
// and lifecycle changes, and prints what the app shows (logs, toasts, dialogs, activities,
// scene2d actors).  Run a steps file with: mvn -q test -Dtest=Phone -Dsteps=FILE
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talrenix.gwlm.MainActivity;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    public static final int WIDTH = 480, HEIGHT = 850;
    private static final long FRAME_NANOS = 16_666_667L;

    /** Plays the steps file named by system property "steps"; does nothing without one. */
    @Test
    public void steps() throws Exception {
        String file = System.getProperty("steps", "").trim();
        if (file.isEmpty() || file.startsWith("${")) return;
        Phone phone = start();
        try {
            phone.play(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } finally {
            phone.stop();
        }
        if (phone.renderError() != null) throw new AssertionError("render thread failed", phone.renderError());
    }

    // ---- state ----
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private AndroidApplication gdxActivity;
    private AndroidGraphics graphics;
    private Thread renderThread;
    private volatile boolean stopRender, renderStopped;
    private volatile Throwable renderError;
    private boolean renderErrorReported;
    private volatile long frames;
    private final List<FutureTask<?>> glTasks = new ArrayList<>();
    private volatile Integer exitStatus; // set when the app called System.exit
    private boolean exited;
    private SecurityManager previousSecurityManager;
    private boolean exitTrapped;
    private long clockNanos;
    private int logIndex, toastIndex, dialogIndex;
    private StringBuilder out = new StringBuilder();

    /** Boots MainActivity and renders until its first frame. */
    public static Phone start() {
        Phone phone = new Phone();
        phone.boot();
        return phone;
    }

    private void boot() {
        // Every media source is reported as 600,000 ms long and ready with no preparation delay,
        // whatever file it names, where a device reads the length from the file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        trapExit();
        TimeServer.start();
        clockNanos = System.nanoTime();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activities.push(main);
        gdxActivity = main.get();
        graphics = (AndroidGraphics) gdxActivity.getGraphics();
        // GLSurfaceView started its own GLThread; it never gets a surface. Stop it so all
        // libGDX work happens on our render thread.
        Object glThread = ReflectionHelpers.getField(graphics.getView(), "mGLThread");
        if (glThread != null) ReflectionHelpers.callInstanceMethod(glThread, "requestExitAndWait");
        renderThread = new Thread(this::renderLoop, "phone-render");
        renderThread.setDaemon(true);
        renderThread.start();
        waitFrames(1);
        report();
    }

    // ---- the render thread ----
    private void renderLoop() {
        GL10 gl = gl10();
        try {
            // The surface gets a null EGLConfig and a fixed 480x850 size, where a device's
            // GLSurfaceView passes the chosen config and the real surface size.
            graphics.onSurfaceCreated(gl, null);
            graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
            long next = System.nanoTime();
            while (!stopRender) {
                runGlTasks();
                graphics.onDrawFrame(gl);
                frames++;
                next += FRAME_NANOS;
                long sleep = next - System.nanoTime();
                // Frames are paced by sleeping toward a fixed 16,666,667 ns step, about 60 a
                // second. A frame that overruns restarts the schedule from now instead of catching
                // up. A device's GLSurfaceView has no such sleep.
                if (sleep > 0) Thread.sleep(sleep / 1_000_000, (int) (sleep % 1_000_000));
                else next = System.nanoTime();
            }
        } catch (InterruptedException e) {
            // stopped
        } catch (Throwable t) {
            AppExit exit = appExit(t);
            if (exit != null) {
                // An app's System.exit during a frame only records its status and ends this
                // thread; on a device it ends the whole process.
                exitStatus = exit.status;
            } else {
                renderError = t; // report() prints it once
            }
        } finally {
            synchronized (glTasks) {
                renderStopped = true;
                for (FutureTask<?> task : glTasks) task.cancel(false);
                glTasks.clear();
            }
        }
        acknowledgeLifecycle();
    }

    /** After rendering stopped, keep answering AndroidGraphics.pause()/destroy(), which wait for a frame. */
    private void acknowledgeLifecycle() {
        Object synch = ReflectionHelpers.getField(graphics, "synch");
        while (!stopRender) {
            synchronized (synch) {
                // The flags are cleared without running a frame, so the listener's pause() and
                // dispose() are not called here as a device's GL thread would call them; this only
                // lets the waiting caller return.
                ReflectionHelpers.setField(graphics, "pause", false);
                ReflectionHelpers.setField(graphics, "destroy", false);
                synch.notifyAll();
            }
            pause(5);
        }
    }

    private void runGlTasks() {
        List<FutureTask<?>> tasks;
        synchronized (glTasks) {
            if (glTasks.isEmpty()) return;
            tasks = new ArrayList<>(glTasks);
            glTasks.clear();
        }
        for (FutureTask<?> task : tasks) task.run();
    }

    /** Runs code on the render thread between two frames and waits for it. */
    public void runOnGl(Runnable code) {
        callOnGl(() -> {
            code.run();
            return null;
        });
    }

    /** Runs code on the render thread between two frames and returns its result. */
    public <T> T callOnGl(Callable<T> code) {
        if (Thread.currentThread() == renderThread) {
            try {
                return code.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        FutureTask<T> task = new FutureTask<>(code);
        synchronized (glTasks) {
            if (renderStopped) throw new IllegalStateException("render thread has stopped");
            glTasks.add(task);
        }
        try {
            return task.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (java.util.concurrent.CancellationException e) {
            throw new IllegalStateException("render thread has stopped");
        } catch (Exception e) {
            throw new IllegalStateException("render thread did not run the code", e);
        }
    }

    /** The exception that stopped the render thread, or null. */
    public Throwable renderError() {
        return renderError;
    }

    /** True once the app is gone (last activity finished or System.exit). */
    public boolean exited() {
        return exited;
    }

    /** The activity on top. */
    public Activity activity() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    public long frames() {
        return frames;
    }

    // ---- steps ----
    /** Plays steps, one a line; returns what was printed. */
    public String play(String steps) {
        StringBuilder all = new StringBuilder();
        for (String line : steps.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] w = line.split("\\s+");
            Runnable action;
            switch (w[0]) {
                case "wait": action = () -> sleepIdle(Double.parseDouble(w[1])); break;
                case "tap": action = () -> doTap(f(w[1]), f(w[2])); break;
                case "drag": action = () -> doDrag(f(w[1]), f(w[2]), f(w[3]), f(w[4])); break;
                case "back": action = this::doBack; break;
                case "home": action = this::doHome; break;
                case "answer": action = () -> doAnswer(w[1].equals("yes")); break;
                case "screen": action = () -> say(screenText()); break;
                default: throw new IllegalArgumentException("unknown step: " + line);
            }
            all.append(step("> " + line, action));
        }
        return all.toString();
    }

    public String waitSeconds(double seconds) { return step("> wait " + seconds, () -> sleepIdle(seconds)); }
    public String tap(float x, float y) { return step("> tap " + num(x) + " " + num(y), () -> doTap(x, y)); }
    public String drag(float x1, float y1, float x2, float y2) {
        return step("> drag " + num(x1) + " " + num(y1) + " " + num(x2) + " " + num(y2), () -> doDrag(x1, y1, x2, y2));
    }
    public String back() { return step("> back", this::doBack); }
    public String home() { return step("> home", this::doHome); }
    public String answer(boolean yes) { return step("> answer " + (yes ? "yes" : "no"), () -> doAnswer(yes)); }
    public String screen() { return step("> screen", () -> say(screenText())); }

    private String step(String title, Runnable action) {
        synchronized (this) {
            out = new StringBuilder();
        }
        if (exited || renderStopped) {
            say(title + "  (skipped: " + (exited ? "app has exited" : "render thread stopped") + ")");
            report();
        } else {
            say(title);
            try {
                action.run();
                settle();
            } catch (RuntimeException e) {
                if (appExit(e) == null) throw e;
                exitStatus = appExit(e).status;
                settle();
            }
            report();
        }
        synchronized (this) {
            return out.toString();
        }
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    private void sleepIdle(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end && !exited) {
            settle();
            pause(10);
        }
    }

    private void waitFrames(int n) {
        long target = frames + n, end = System.nanoTime() + 30_000_000_000L;
        while (frames < target && !renderStopped && !exited && System.nanoTime() < end) {
            settle();
            pause(2);
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void doTap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, x, y);
        waitFrames(2);
        touch(MotionEvent.ACTION_UP, down, x, y);
        waitFrames(2);
    }

    private void doDrag(float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, x1, y1);
        waitFrames(1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
            waitFrames(1);
        }
        touch(MotionEvent.ACTION_UP, down, x2, y2);
        waitFrames(2);
    }

    /** Game coordinates: origin bottom-left; the surface is 480x850 so there is no scaling. */
    private void touch(int action, long downTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, HEIGHT - y, 0);
        Activity top = activity();
        View view = top == gdxActivity ? graphics.getView() : top.getWindow().getDecorView();
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void doBack() {
        key(KeyEvent.KEYCODE_BACK);
        waitFrames(2);
    }

    private void key(int code) {
        long now = SystemClock.uptimeMillis();
        Activity top = activity();
        top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
    }

    private void doHome() {
        ActivityController<? extends Activity> top = activities.peek();
        top.pause().stop();
        settle();
        if (exited || activities.peek() != top) return;
        waitFrames(2);
        report();
        say("(in the background; coming back)");
        // Home pauses and stops the top activity, then restarts and resumes it at once. On a
        // device the app stays in the background until the user comes back.
        top.restart().resume();
        waitFrames(2);
    }

    private void doAnswer(boolean yes) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && d.isShowing()).reduce((a, b) -> b).orElse(null);
        if (dialog == null) {
            say("no dialog open");
            return;
        }
        Button button = dialog.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
        if (button == null || button.getVisibility() != View.VISIBLE) say("dialog has no " + (yes ? "positive" : "negative") + " button");
        else button.performClick();
        settle();
        waitFrames(2);
    }

    // ---- Android's part: the main looper, finishing and started activities ----
    private void settle() {
        try {
            long now = System.nanoTime();
            long ms = (now - clockNanos) / 1_000_000;
            clockNanos += ms * 1_000_000;
            // The main looper runs posted work only when idled here, not continuously as on a
            // device. So each settle advances it by the real time elapsed, in whole milliseconds,
            // and keeps the rest in clockNanos. Example: 25.7 ms elapsed advances 25 ms and
            // carries 0.7 ms to the next call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            launchStartedActivities();
            while (!exited && exitStatus == null && activity().isFinishing()) finishTop();
        } catch (RuntimeException e) {
            if (appExit(e) == null) throw e;
            exitStatus = appExit(e).status;
        }
        if (exitStatus != null && !exited) {
            say("app called System.exit(" + exitStatus + ")");
            gone();
        }
    }

    private void finishTop() {
        ActivityController<? extends Activity> top = activities.pop();
        Activity a = top.get();
        top.pause().stop().destroy();
        if (a == gdxActivity) {
            try {
                runOnGl(() -> {}); // let the frame that runs dispose() finish
            } catch (IllegalStateException stopped) {
                // rendering has stopped (System.exit in dispose, or a failure)
            }
        }
        report();
        say("activity finished: " + a.getClass().getSimpleName());
        if (activities.isEmpty() || exitStatus != null) {
            if (exitStatus != null) say("app called System.exit(" + exitStatus + ")");
            gone();
        } else {
            activities.peek().restart().resume();
        }
    }

    private void gone() {
        report();
        exited = true;
        say("app exited");
        stopRenderThread();
    }

    private void launchStartedActivities() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            report();
            say("started activity: " + intent);
            ComponentName component = intent.getComponent();
            // Intents with no component or aimed at another package are printed but never
            // launched; a device would resolve and open them.
            if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) continue;
            Class<? extends Activity> type;
            try {
                type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                say("  (no such activity class)");
                continue;
            }
            if (AndroidApplication.class.isAssignableFrom(type)) {
                say("  (not launched: a second libGDX activity is not supported)");
                continue;
            }
            ActivityController<? extends Activity> below = activities.peek();
            below.pause();
            activities.push(Robolectric.buildActivity(type, intent).setup());
            below.stop();
        }
    }

    // ---- what the app shows ----
    private void report() {
        if (renderError != null && !renderErrorReported) {
            renderErrorReported = true;
            StringWriter trace = new StringWriter();
            renderError.printStackTrace(new PrintWriter(trace));
            say("render thread failed, rendering stopped:\n" + trace.toString().trim());
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = logIndex; i < logs.size(); i++) {
            ShadowLog.LogItem log = logs.get(i);
            if (!appTag(log)) continue;
            say("log " + "??VDIWEA".charAt(Math.min(Math.max(log.type, 0), 7)) + "/" + log.tag + ": " + log.msg
                    + (log.throwable != null ? " " + log.throwable : ""));
        }
        logIndex = logs.size();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastIndex < toasts.size(); toastIndex++) {
            Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastIndex)), "text");
            say("toast: " + (text != null ? text : "(custom view)"));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogIndex < dialogs.size(); dialogIndex++) {
            Dialog d = dialogs.get(dialogIndex);
            if (d instanceof AlertDialog) {
                AlertDialog a = (AlertDialog) d;
                org.robolectric.shadows.ShadowAlertDialog s = shadowOf(a);
                say("dialog: title=" + s.getTitle() + " message=" + s.getMessage()
                        + buttons(a));
            } else {
                say("dialog: " + d.getClass().getName() + " title=" + shadowOf(d).getTitle());
            }
        }
    }

    private static String buttons(AlertDialog a) {
        StringBuilder sb = new StringBuilder();
        int[] which = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        String[] names = {"yes", "no", "neutral"};
        for (int i = 0; i < 3; i++) {
            Button b = a.getButton(which[i]);
            if (b != null && b.getVisibility() == View.VISIBLE) sb.append(" [").append(names[i]).append(": ").append(b.getText()).append(']');
        }
        return sb.toString();
    }

    /** Tags of Android, Robolectric and libGDX's backend are left out, except their errors. */
    private static boolean appTag(ShadowLog.LogItem log) {
        return log.type >= Log.ERROR || !NOISE.contains(log.tag);
    }

    private static final List<String> NOISE = List.of("OverlayConfig", "LifecycleMonitor", "MediaPlayer",
            "WindowOnBackDispatcher", "AndroidGraphics", "AndroidInput", "AndroidApplication", "AndroidAudio");

    /** Visible actors of the stages taking input, and MyGame.myGameStage. Runs on the GL thread. */
    private String screenText() {
        return callOnGl(() -> {
            List<Stage> stages = new ArrayList<>();
            collectStages(Gdx.input.getInputProcessor(), stages);
            int inputStages = stages.size();
            Stage game = gameStage();
            if (game != null && !stages.contains(game)) stages.add(game);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < stages.size(); i++) {
                sb.append(i < inputStages ? "stage (input)" : "stage MyGame.myGameStage").append(':');
                for (Actor actor : stages.get(i).getActors()) describe(actor, 1, sb);
                if (i < stages.size() - 1) sb.append('\n');
            }
            return stages.isEmpty() ? "no stages" : sb.toString();
        });
    }

    private static void collectStages(InputProcessor processor, List<Stage> stages) {
        if (processor instanceof Stage) stages.add((Stage) processor);
        if (processor instanceof InputMultiplexer) {
            com.badlogic.gdx.utils.Array<InputProcessor> list = ((InputMultiplexer) processor).getProcessors();
            for (int i = 0; i < list.size; i++) collectStages(list.get(i), stages);
        }
    }

    private static Stage gameStage() {
        try {
            java.lang.reflect.Field field = Class.forName("com.mimeza.MyGame").getDeclaredField("myGameStage");
            field.setAccessible(true);
            Object stage = field.get(null);
            return stage instanceof Stage ? (Stage) stage : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void describe(Actor actor, int depth, StringBuilder sb) {
        if (!actor.isVisible()) return;
        Vector2 at = actor.localToStageCoordinates(new Vector2());
        String type = actor.getClass().getSimpleName();
        if (type.isEmpty()) type = actor.getClass().getSuperclass().getSimpleName();
        sb.append('\n').append("  ".repeat(depth)).append(type).append(' ').append(num(at.x)).append(',').append(num(at.y))
                .append(' ').append(num(actor.getWidth())).append('x').append(num(actor.getHeight()));
        if (actor.getName() != null) sb.append(" name=").append(actor.getName());
        if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
            sb.append(' ').append(shows(((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion()));
        }
        if (actor instanceof Label) sb.append(" \"").append(((Label) actor).getText()).append('"');
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) describe(child, depth + 1, sb);
        }
    }

    private static String shows(TextureRegion region) {
        if (region instanceof TextureAtlas.AtlasRegion) {
            TextureAtlas.AtlasRegion r = (TextureAtlas.AtlasRegion) region;
            return r.name + (r.index >= 0 ? "#" + r.index : "");
        }
        Texture texture = region == null ? null : region.getTexture();
        TextureData data = texture == null ? null : texture.getTextureData();
        if (data instanceof FileTextureData) return ((FileTextureData) data).getFileHandle().path();
        return data == null ? "(no texture)" : "(" + data.getClass().getSimpleName() + ")";
    }

    private static String num(float v) {
        return v == Math.round(v) ? Integer.toString(Math.round(v)) : String.format(Locale.ROOT, "%.1f", v);
    }

    private synchronized void say(String text) {
        out.append(text).append('\n');
        System.out.println(text);
    }

    // ---- GL driver strings and the GL10 handed to AndroidGraphics ----
    static String glString(int name) {
        switch (name) {
            // Fixed vendor, renderer and version strings, and an empty string for any other name,
            // so no GL extensions are reported.
            case GL10.GL_VENDOR: return "Robolectric";
            case GL10.GL_RENDERER: return "phone stand-in";
            case GL10.GL_VERSION: return "OpenGL ES 2.0";
            default: return ""; // extensions
        }
    }

    private static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(Phone.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, m, args) -> {
            switch (m.getName()) {
                case "glGetString": return glString((Integer) args[0]);
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                case "toString": return "stand-in GL10";
                // Every other GL call draws nothing and returns 0, false or null by its return
                // type. Frames therefore run the game's logic without producing pixels.
                default: return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
            }
        });
    }

    // ---- System.exit ends the app, not the JVM ----
    private static final class AppExit extends SecurityException {
        final int status;

        AppExit(int status) {
            super("System.exit(" + status + ") by the app");
            this.status = status;
        }
    }

    private static AppExit appExit(Throwable t) {
        for (; t != null; t = t.getCause()) if (t instanceof AppExit) return (AppExit) t;
        return null;
    }

    @SuppressWarnings("removal")
    private void trapExit() {
        try {
            previousSecurityManager = System.getSecurityManager();
            System.setSecurityManager(new SecurityManager() {
                // Every permission check passes; only exit is intercepted.
                @Override public void checkPermission(Permission perm) {}
                @Override public void checkPermission(Permission perm, Object context) {}
                @Override public void checkExit(int status) {
                    // Only exits asked for by sandboxed (app) code; surefire's own exit goes through.
                    Class<?> self = getClass();
                    ClassLoader sandbox = Phone.class.getClassLoader();
                    if (StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(frames -> frames.anyMatch(
                            f -> f.getDeclaringClass() != self && f.getDeclaringClass().getClassLoader() == sandbox))) {
                        // An exit from app code throws AppExit instead of ending the JVM, where a
                        // device would end the process. step() and settle() catch it and print the
                        // status.
                        throw new AppExit(status);
                    }
                }
            });
            exitTrapped = true;
        } catch (UnsupportedOperationException e) {
            say("note: System.exit is not trapped (run the JVM with -Djava.security.manager=allow)");
        }
    }

    // ---- tear down ----
    /** Finishes the app as Android would (pause, stop, destroy), stops the render thread. */
    @SuppressWarnings("removal")
    public void stop() {
        synchronized (this) {
            out = new StringBuilder();
        }
        try {
            while (!exited && !activities.isEmpty()) {
                activity().finish();
                settle();
            }
            report();
        } finally {
            stopRenderThread();
            if (exitTrapped) System.setSecurityManager(previousSecurityManager);
            exitTrapped = false;
        }
    }

    private void stopRenderThread() {
        stopRender = true;
        if (renderThread == null || Thread.currentThread() == renderThread) return;
        try {
            renderThread.join(10_000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
