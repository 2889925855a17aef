package com.dallarel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * The start: runs the app in Robolectric as a phone would, against the stub server (started here
 * before the app, on stub.port). It launches the manifest's launcher activity, follows it to MainActivity, waits
 * for the home blocks, prints the texts the screen shows and saves the screen as start.png in the
 * build directory. Run: mvn -q -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.RealTabHost.class, StartApp.RealTabSpec.class})
public class StartApp {

    /**
     * Robolectric's own TabHost shadow keeps the tabs in a list and puts their indicators on the
     * host, not on its TabWidget; these empty shadows let Android's TabHost run as on a phone.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The backend is up before the app: Robolectric creates the application after this, as a phone starts it. */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void start() throws Exception {
        Activity splash = launch();
        runStartedServices();
        System.out.println("== " + splash.getClass().getName() + ": " + visibleTexts(splash.getWindow().getDecorView()));
        MainActivity main = followToMain(splash);
        waitForHomeBlocks(main);
        // The first start lays the new user's guide over home; a tap anywhere takes it away.
        ViewGroup guide = (ViewGroup) main.findViewById(R.id.tutorial_content);
        if (guide.getChildCount() > 0) {
            System.out.println("== guide: " + visibleTexts(guide) + " (tapped away)");
            guide.getChildAt(0).performClick();
            idle(500);
        }

        System.out.println("== " + main.getClass().getName());
        for (String text : visibleTexts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
        File png = new File(buildDir(), "start.png");
        savePng(main.getWindow().getDecorView(), png);
        System.out.println("== screen saved to " + png);
    }

    /** Starts the activity that the manifest names as the launcher. */
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no launcher activity in the manifest", launcher);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the services that the app has asked to start (the location service), as the phone would; Robolectric only records them. */
    public static void runStartedServices() throws ClassNotFoundException {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Class<? extends Service> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, i).create().startCommand(0, 1);
        }
    }

    /** Waits until the splash starts its next screen and starts that one too. */
    public static MainActivity followToMain(final Activity splash) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(20, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(splash).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** Waits until the home list holds the blocks from the server. */
    public static ListView waitForHomeBlocks(final Activity main) throws Exception {
        waitFor(20, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) main.findViewById(R.id.list);
                return list != null && list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                        && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // Lets the pictures arrive and lays the screen out.
        idle(1500);
        return (ListView) main.findViewById(R.id.list);
    }

    /** Runs the main looper (and gives the network and image threads time) until the condition holds. */
    public static void waitFor(int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + seconds + " s");
            }
            idle(100);
        }
    }

    static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Touches the middle of a view as a finger would, through the window, so whatever lies over it takes the touch. */
    public static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger dy pixels up from the middle of a view, as drawn now, and holds it still before lifting, so nothing flings on. */
    public static void dragUp(View v, int dy) {
        layout(v.getRootView());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
        }
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the start, the home tab with its blocks, the new user's guide tapped away. */
    public static MainActivity toHome() throws Exception {
        Activity splash = launch();
        runStartedServices();
        MainActivity main = followToMain(splash);
        waitForHomeBlocks(main);
        tap(((ViewGroup) main.findViewById(R.id.tutorial_content)).getChildAt(0));
        return main;
    }

    /** From the start, the new user's guide tapped away, the destinations tab (the user located where troadon.location.lat/lng say). */
    public static MainActivity toDestinationsTab() throws Exception {
        MainActivity main = toHome();
        tap(((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(1));
        return main;
    }

    /** From the start, 日本's page: destinations tab → 全部目的地 → 境外 → R → 日本. */
    public static Activity toJapan() throws Exception {
        Activity all = open(toDestinationsTab(), "全部目的地");
        View screen = all.getWindow().getDecorView();
        waitFor(10, () -> withText(screen, "成都") != null);
        tap(withText(screen, "境外"));
        // the pager slides to 境外 as the screen is drawn (ViewPager.computeScroll); only this draw draws it here
        waitFor(10, () -> {
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            return withText(screen, "R") != null;
        });
        tap(withText(screen, "R"));
        return open(all, "日本");
    }

    /** Takes away home's window, left on its home tab under a screen opened from it: laid out again by an answer that a later test's looper delivers, its list would take that test's new user's guide. */
    public static void closeHome(MainActivity main) {
        main.getWindowManager().removeViewImmediate(main.getWindow().getDecorView());
    }

    /** Taps the text once it shows and starts the screen that the tap asks for. */
    public static Activity open(Activity from, String text) throws Exception {
        waitFor(10, () -> withText(from.getWindow().getDecorView(), text) != null);
        tap(withText(from.getWindow().getDecorView(), text));
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** The shown text view under root that reads text (a row's marks aside), the last one drawn whose middle, where a tap touches, shows; null when none shows. */
    public static View withText(View root, String text) {
        visibleTexts(root.getRootView()); // lays the screen out
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View shown = null;
        for (View v : found) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            Rect seen = new Rect();
            if (((TextView) v).getText().toString().trim().equals(text) && v.isShown() && v.getGlobalVisibleRect(seen)
                    && seen.contains(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2)) {
                shown = v;
            }
        }
        return shown;
    }

    /** Waits (10 s at most) until the product list's answer shows these products (none: its empty view). */
    public static void awaitProducts(Activity list, String ids) throws Exception {
        for (long until = System.currentTimeMillis() + 10000; !ids.equals(String.valueOf(shownProducts(list))) && System.currentTimeMillis() < until; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ids, String.valueOf(shownProducts(list)));
    }

    /** The products a product list shows, none under its empty view, null while it loads. */
    public static List<Long> shownProducts(Activity list) {
        View loading = list.findViewById(R.id.loadingView);
        List<Long> ids = new ArrayList<Long>();
        if (loading.getVisibility() == View.VISIBLE) {
            return loading.findViewById(R.id.loading_empty_ll).getVisibility() == View.VISIBLE ? ids : null;
        }
        ListAdapter adapter = ((ListView) list.findViewById(R.id.listView)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Product) {
                ids.add(((Product) adapter.getItem(i)).getProductId());
            }
        }
        return ids;
    }

    /** The texts of the text views shown on the screen, in drawing order. */
    public static List<String> visibleTexts(View root) {
        layout(root);
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void layout(View root) {
        int w = root.getResources().getDisplayMetrics().widthPixels;
        int h = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    static void savePng(View root, File file) throws Exception {
        layout(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /** The build directory: the parent of the test classes, which hold robolectric.properties. */
    static File buildDir() throws Exception {
        return new File(StartApp.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile();
    }
}
