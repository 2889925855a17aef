package com.dallarel.app.troadon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dallarel.app.StartApp;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockModule;
import com.dallarel.app.model.Replies;
import com.dallarel.app.model.TLoginModel;
import com.dallarel.app.module.community.view.MomentsFragment;
import com.dallarel.app.module.destTravel.DestinationFragment;
import com.dallarel.app.module.journey.JourneyDiaryMainPageActivity;
import com.dallarel.app.module.login.OperatePhoneActivity;
import com.dallarel.app.module.login.TLoginActivity;
import com.dallarel.app.module.me.BrowsedProductActivity;
import com.dallarel.app.module.me.ContactUsActivity;
import com.dallarel.app.module.me.EditUserInfoActivity;
import com.dallarel.app.module.me.MeContactListActivity;
import com.dallarel.app.module.me.MeManageAddressListActivity;
import com.dallarel.app.model.dest.GetDestListModel;
import com.dallarel.app.module.me.order.OrderListActivity;
import com.dallarel.app.module.plaza.PlazaWrapper;
import com.dallarel.app.module.plaza.ViewHolderPlazaEnter3Cells;
import com.dallarel.app.module.setting.SettingMainActivity;
import com.dallarel.app.module.main.HotsFragment;
import com.dallarel.app.module.main.SearchRecommandActivity;
import com.dallarel.app.module.me.ProfileFragment;
import com.dallarel.app.module.product.view.ProductInModuleListActivity;
import com.dallarel.app.module.search.ProductListActivity;
import com.dallarel.app.module.search.view.ProductSearchListActivity;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.app.module.weekend.WeekendActivity;
import com.dallarel.config.AccountConfig;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.widget.RefreshWebView;
import com.google.gson.JsonParser;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.util.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.RealTabHost.class, StartApp.RealTabSpec.class})
public class MainActivityTest {

    /** The MainActivity screens this test started. */
    private static final List<MainActivity> started = new ArrayList<MainActivity>();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    @After
    public void reset() throws Exception {
        ShadowProcess.clearKilledProcesses();
        // The token is cached beside the preferences, which Robolectric clears.
        SharedPreferenceUtil.clearCache();
        // The screens leave their windows: an answer or picture that arrives in a later test lays
        // out no old home, which would take that test's new user's guide.
        for (MainActivity main : started) {
            // Its destination list's answer is handled here, not in the next test's start.
            final GetDestListModel dests = ReflectionHelpers.getField(main, "destListModel");
            StartApp.waitFor(10, () -> !dests.getRawResponse().isEmpty());
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            main.getWindowManager().removeViewImmediate(main.getWindow().getDecorView());
        }
        started.clear();
        // The located position is JVM-wide: later tests start without one.
        System.clearProperty("troadon.location.lat");
        System.clearProperty("troadon.location.lng");
        TornerexLocationManager.INSTANCE.setCurrentLocation(null);
    }

    private static MainActivity start() {
        return shown(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static MainActivity shown(MainActivity main) {
        started.add(main);
        return main;
    }

    private static TabHost tabHost(MainActivity main) {
        return (TabHost) main.findViewById(R.id.tabhost);
    }

    /** The start: the launcher leads to MainActivity on the home tab, listing the server's blocks under the guide. */
    @Test
    public void startShowsTheServersHomeBlocks() throws Exception {
        MainActivity main = shown(StartApp.followToMain(StartApp.launch()));
        ListView list = StartApp.waitForHomeBlocks(main);
        assertEquals("home", tabHost(main).getCurrentTabTag());
        IndexBlock first = (IndexBlock) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals(1, first.getBlockType());
        assertTrue(StartApp.visibleTexts(main.getWindow().getDecorView()).contains("当地玩乐"));
        // the search bar's scan button carries its word
        assertTrue(StartApp.visibleTexts(main.getWindow().getDecorView()).contains("扫码"));

        ViewGroup guide = (ViewGroup) main.findViewById(R.id.tutorial_content);
        assertEquals(1, guide.getChildCount());
        guide.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, guide.getChildCount());
    }

    /** The start as a phone runs it: the launcher, the services it starts, then home with the server's blocks. */
    private static MainActivity home() throws Exception {
        Activity splash = StartApp.launch();
        StartApp.runStartedServices();
        MainActivity main = shown(StartApp.followToMain(splash));
        StartApp.waitForHomeBlocks(main);
        return main;
    }

    /** The splash starts locating: home's nearby module has distances, and 附近 lists the products within its 300 km nearest first, each showing its distance. */
    @Test
    public void nearbyListsProductsByDistanceFromTheStart() throws Exception {
        System.setProperty("troadon.location.lat", "30.2741");
        System.setProperty("troadon.location.lng", "120.1551");
        MainActivity main = home();
        ListView list = (ListView) main.findViewById(R.id.list);
        String nearest = null;
        for (int i = 0; i < list.getCount() && nearest == null; i++) {
            Object row = list.getItemAtPosition(i) instanceof IndexBlock ? ((IndexBlock) list.getItemAtPosition(i)).getBlockData() : null;
            if (row instanceof IndexBlockModule && "周边好去处".equals(((IndexBlockModule) row).getModuleName())) {
                nearest = ((IndexBlockModule) row).getProductList()[0].getDistance();
            }
        }
        assertEquals("3.6km", nearest);

        main.findViewById(R.id.nearbyLayout).performClick();
        ProductSearchListActivity nearby = Robolectric.buildActivity(ProductSearchListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        StartApp.awaitProducts(nearby, "[2005, 2007, 2006, 2008, 2002]");
        assertTrue(StartApp.visibleTexts(nearby.getWindow().getDecorView()).contains("3.6km"));

        // the order panel re-sorts; opened again after a pick it shows its rows, and another pick re-sorts
        pickOrder(nearby, "价格最低");
        StartApp.awaitProducts(nearby, "[2006, 2005, 2007, 2002, 2008]");
        pickOrder(nearby, "价格最高");
        StartApp.awaitProducts(nearby, "[2008, 2002, 2007, 2005, 2006]");
    }

    /** 当地玩乐's 目的地 浙江 → 杭州 lists 杭州's products and reads 杭州 on its tab; opened again it marks 浙江 and 杭州. */
    @Test
    public void localPlayKeepsACityPickedUnderItsProvince() throws Exception {
        MainActivity main = home();
        tap((ListView) main.findViewById(R.id.list), "当地玩乐");
        ProductSearchListActivity play = Robolectric.buildActivity(ProductSearchListActivity.class,
                opened(main, ProductSearchListActivity.class)).setup().get();
        StartApp.waitFor(10, () -> StartApp.shownProducts(play) != null && !StartApp.shownProducts(play).isEmpty());
        View tab = play.findViewById(R.id.layout_filter0);
        tab.performClick();
        tap((ListView) play.findViewById(R.id.srh_panel_list), "  浙江");
        tap((ListView) play.findViewById(R.id.srh_list_dest_first), "  杭州");
        StartApp.awaitProducts(play, "[2005, 2008]");
        assertEquals("杭州", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());

        StartApp.waitFor(5, () -> play.findViewById(R.id.srh_prd_list_panel).getVisibility() != View.VISIBLE);
        tab.performClick();
        ListView provinces = (ListView) play.findViewById(R.id.srh_panel_list);
        List<String> marked = new ArrayList<String>();
        for (int i = 0; i < provinces.getCount() && !marked.contains("· 浙江"); i++) {
            provinces.setSelection(i);
            marked = StartApp.visibleTexts(play.getWindow().getDecorView());
        }
        assertTrue(marked.toString(), marked.contains("· 浙江") && marked.contains("· 杭州"));
    }

    /** Once the panel has closed, opens the order tab's panel and taps the row, which shows whole on the screen. */
    private static void pickOrder(Activity list, String row) throws Exception {
        StartApp.waitFor(5, () -> list.findViewById(R.id.srh_prd_list_panel).getVisibility() != View.VISIBLE);
        list.findViewById(R.id.layout_filter_3).performClick();
        StartApp.visibleTexts(list.getWindow().getDecorView()); // lays the opened panel out
        View v = withText(list.findViewById(R.id.srh_panel_list), row);
        Rect seen = new Rect();
        boolean whole = v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight();
        assertTrue(row + " shows " + seen, whole);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Banners, block cells, theme cells, the module's more and 签到 open what their full addresses on the server route to. */
    @Test
    public void homeEntriesOpenTheScreensTheirAddressesRouteTo() throws Exception {
        MainActivity main = home();
        ListView list = (ListView) main.findViewById(R.id.list);
        String base = System.getProperty("troadon.api.base");
        // the banner pages that the pager holds now (it turns them by itself)
        List<String> banners = Arrays.asList(base + "/product/2003?_hideNavBar=1&switchPage=-1", base + "/event/spring?switchPage=-1", base + "/product/2004?_hideNavBar=1&switchPage=-1");
        ViewGroup pages = (ViewGroup) list.findViewById(R.id.homepage);
        assertTrue(pages.getChildCount() > 0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            String url = opened(main, TaoWebViewActivity.class).getStringExtra("url");
            assertTrue(url, banners.contains(url));
        }
        tap(list, "当地玩乐");
        Intent local = opened(main, ProductSearchListActivity.class);
        assertEquals(3, local.getIntExtra("types", 0));
        // without its search bar the list shows its title and 返回, which closes it
        ProductSearchListActivity play = Robolectric.buildActivity(ProductSearchListActivity.class, local).setup().get();
        assertTrue(StartApp.visibleTexts(play.getWindow().getDecorView()).contains("当地玩乐"));
        assertTrue(play.findViewById(R.id.btn_back).isShown());
        play.findViewById(R.id.btn_back).performClick();
        assertTrue(play.isFinishing());
        tap(list, "周末去哪");
        opened(main, WeekendActivity.class);
        tap(list, "签证");
        assertEquals(base + "/visa?switchPage=-1", opened(main, TaoWebViewActivity.class).getStringExtra("url"));
        // the cells' row bound again, as a recycled row is, to a block of one entry shows that entry alone
        View row = withText(list, "签证");
        while (!(row.getTag() instanceof ViewHolderPlazaEnter3Cells)) {
            row = (View) row.getParent();
        }
        ((ViewHolderPlazaEnter3Cells) row.getTag()).bind(GsonUtil.fromJson(
                "{\"blockType\":4,\"blockData\":{\"blockSubType\":31,\"blockList\":[{\"mainTitle\":\"当地玩乐\"}]}}", IndexBlock.class));
        List<String> texts = StartApp.visibleTexts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("当地玩乐") && !texts.contains("周末去哪") && !texts.contains("签证"));
        tap(list, "查看更多热卖");
        assertEquals(1, opened(main, ProductInModuleListActivity.class).getLongExtra("moduleID", 0));
        tap(list, "亲子出游");
        assertEquals(base + "/theme/family", opened(main, TaoWebViewActivity.class).getStringExtra("url"));
        main.findViewById(R.id.signLayout).performClick();
        assertEquals(base + "/user/checkin", opened(main, TaoWebViewActivity.class).getStringExtra("url"));
    }

    /**
     * 阿美 (502) has never checked in: home shows her not checked in, and 签到 opens the check-in
     * page, which the web view loads with her auth header; the next home shows her checked in.
     */
    @Test
    public void aUserWhoNeverCheckedInChecksIn() throws Exception {
        Replies replies = new Replies();
        new TLoginModel(new RequestHandler(replies)).loginWithPhone("13800000002", "sea2024", "86");
        assertEquals("data 10001", replies.next());
        MainActivity main = home();
        PlazaWrapper home = ((HotsFragment) main.getSupportFragmentManager().findFragmentByTag("home")).getThemeView();
        assertFalse(ReflectionHelpers.<Boolean>getField(home, "signed"));
        main.findViewById(R.id.signLayout).performClick();
        assertTrue(ReflectionHelpers.<Boolean>getField(home, "signed"));

        TaoWebViewActivity page = Robolectric.buildActivity(TaoWebViewActivity.class, opened(main, TaoWebViewActivity.class)).setup().get();
        WebView web = ((RefreshWebView) page.findViewById(R.id.webview)).getWebView();
        HttpURLConnection load = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        for (Map.Entry<String, String> header : shadowOf(web).getLastAdditionalHttpHeaders().entrySet()) {
            load.setRequestProperty(header.getKey(), header.getValue());
        }
        assertEquals(200, load.getResponseCode());
        PlazaWrapper next = ((HotsFragment) home().getSupportFragmentManager().findFragmentByTag("home")).getThemeView();
        assertTrue(ReflectionHelpers.<Boolean>getField(next, "signed"));
    }

    /** The splash loads the server's default search word: home's search bar shows it, and an empty search lists its products. */
    @Test
    public void emptySearchLooksForTheServersDefaultWord() throws Exception {
        MainActivity main = home();
        String answer = new String(new URL(System.getProperty("troadon.api.base") + "/data/SearchApi/defaultSearchRecord")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        String word = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("obj").get("word").getAsString();
        assertEquals(word, ((TextView) main.findViewById(R.id.searchText)).getText().toString());

        main.findViewById(R.id.index_searchbar).performClick();
        SearchRecommandActivity search = Robolectric.buildActivity(SearchRecommandActivity.class,
                opened(main, SearchRecommandActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.set_edittext)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent list = opened(search, ProductListActivity.class);
        assertEquals(word, list.getStringExtra("keywords"));
        ProductListActivity found = Robolectric.buildActivity(ProductListActivity.class, list).setup().get();
        StartApp.waitFor(10, () -> !found.getModel().getItemsCopy().isEmpty());
    }

    /** Scrolls the list down to the text and taps it, as a finger would. */
    private static void tap(ListView list, String text) {
        View v = null;
        for (int i = 0; v == null && i < list.getCount(); i++) {
            list.setSelection(i);
            StartApp.visibleTexts(list.getRootView());
            v = withText(list, text);
        }
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen the activity started last, checked to be of the given class. */
    private static Intent opened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Each tab, clicked, shows its first screen under the tag MainActivity looks it up by. */
    @Test
    public void eachTabOpensItsFirstScreen() {
        MainActivity main = start();
        String[] tags = {"desttravel", "destsurrounding", "profile", "home"};
        Class<?>[] screens = {DestinationFragment.class, MomentsFragment.class, ProfileFragment.class, HotsFragment.class};
        int[] indices = {1, 2, 3, 0};
        for (int i = 0; i < tags.length; i++) {
            tabHost(main).getTabWidget().getChildTabViewAt(indices[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(tags[i], screens[i].isInstance(shown));
            assertTrue(tags[i], shown.isVisible());
            assertEquals(tags[i], tabHost(main).getCurrentTabTag());
        }
    }

    /** A logged-out user on home gets the config's register prompt, which opens the phone sign-up. */
    @Test
    public void registerPromptOpensPhoneSignUp() {
        storeConfig("{\"regToast\":\"手机号注册，领新人礼包\"}");
        MainActivity main = start();
        main.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(main.regToastPopup.isShowing());
        TextView description = (TextView) main.regToastPopup.getContentView().findViewById(R.id.description);
        assertEquals("手机号注册，领新人礼包", description.getText().toString());

        description.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OperatePhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("register", next.getStringExtra("from"));
    }

    /** A notification broadcast makes a logged-in user's unread messages show as the profile tab's dot. */
    @Test
    public void unreadMessagesShowTheNotificationDot() throws Exception {
        AccountConfig.saveToken(RuntimeEnvironment.getApplication(), "tk-501-demo");
        MainActivity main = start();
        final View dot = tabHost(main).getTabWidget().getChildTabViewAt(3).findViewById(R.id.notification);
        main.sendBroadcast(new Intent("action_notification_received"));
        StartApp.waitFor(10, () -> dot.getVisibility() == View.VISIBLE);
    }

    /** A signed-in user's new start asks for the order counts before the me tab is made: the tab, opened, shows them. */
    @Test
    public void aNewStartsMeTabShowsTheOrderCounts() throws Exception {
        // the stub's own orders: 501 has 2 to pay, 1 to use and 1 to comment
        StubServer.stop();
        StubServer.start();
        Replies replies = new Replies();
        new TLoginModel(new RequestHandler(replies)).loginWithPhone("13800000001", "travel123", "86");
        assertEquals("data 10001", replies.next());
        // the phone is online: the start's network receiver asks for the counts
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainActivity main = home();
        final View dot = tabHost(main).getTabWidget().getChildTabViewAt(3).findViewById(R.id.notification);
        StartApp.waitFor(10, () -> dot.getVisibility() == View.VISIBLE);
        tabHost(main).getTabWidget().getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = StartApp.visibleTexts(main.getWindow().getDecorView());
        assertEquals(Arrays.asList("2", "待付款", "1", "待使用", "1", "待评价"),
                texts.subList(texts.indexOf("待付款") - 1, texts.indexOf("待评价") + 1));
    }

    /** The profile tab's rows open their screens: logged out contact us and settings, logged in (from its log-in entry) also the user's own. */
    @Test
    public void profileRowsOpenTheirScreens() throws Exception {
        MainActivity main = start();
        tabHost(main).getTabWidget().getChildTabViewAt(3).performClick();
        StartApp.waitFor(10, () -> profileRow(main, "设置") != null);
        assertOpens(main, profileRow(main, "设置"), SettingMainActivity.class);

        main.findViewById(R.id.profile_login).performClick();
        TLoginActivity login = Robolectric.buildActivity(TLoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_phonenumber)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("travel123");
        login.findViewById(R.id.btn_login).performClick();
        StartApp.waitFor(10, () -> profileRow(main, "个人信息") != null);
        String[] titles = {"个人信息", "常旅客", "收货地址", "浏览记录", "全部订单", "旅行日记", "联系我们", "设置"};
        Class<?>[] screens = {EditUserInfoActivity.class, MeContactListActivity.class, MeManageAddressListActivity.class,
                BrowsedProductActivity.class, OrderListActivity.class, JourneyDiaryMainPageActivity.class, ContactUsActivity.class,
                SettingMainActivity.class};
        for (int i = 0; i < titles.length; i++) {
            assertOpens(main, profileRow(main, titles[i]), screens[i]);
        }
    }

    /** The row of the profile list with that title, or null. */
    private static View profileRow(MainActivity main, String title) {
        ListView list = (ListView) main.findViewById(R.id.profile_common_list);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            ViewGroup block = (ViewGroup) list.getAdapter().getView(i, null, list).findViewById(R.id.profile_common_layout_container);
            for (int j = 0; block != null && j < block.getChildCount(); j++) {
                if (title.equals(((TextView) block.getChildAt(j).findViewById(R.id.title)).getText().toString())) {
                    return block.getChildAt(j);
                }
            }
        }
        return null;
    }

    private static void assertOpens(MainActivity main, View row, Class<?> screen) {
        row.performClick();
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back once warns, back again within five seconds ends the process. */
    @Test
    public void backTwiceQuits() {
        MainActivity main = start();
        main.onBackPressed();
        assertEquals("再按一次将退出\"示例应用\"", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** After five seconds the first press no longer counts. */
    @Test
    public void backPressesFiveSecondsApartDoNotQuit() throws Exception {
        MainActivity main = start();
        main.onBackPressed();
        // the five-second timer runs on its own thread: wait for it, however busy the machine
        StartApp.waitFor(15, () -> main.backPressCount == 0);
        main.onBackPressed();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The offline config's theme colours the tab bar only between its start and end. */
    @Test
    public void themeAppliesOnlyInsideItsTimeWindow() {
        long day = 24 * 3600 * 1000L;
        long now = System.currentTimeMillis();
        storeTheme(now - day, now + day);
        MainActivity main = start();
        assertTrue(main.isThemeActive());
        assertEquals(0xFF00AA55, homeLabel(main).getCurrentTextColor());

        storeTheme(now + day, now + 2 * day);
        main = start();
        assertFalse(main.isThemeActive());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.main_tab_text_selected),
                homeLabel(main).getCurrentTextColor());
    }

    private static TextView homeLabel(MainActivity main) {
        return (TextView) tabHost(main).getTabWidget().getChildTabViewAt(0).findViewById(R.id.tabLabel);
    }

    /** A global config with one theme of the twelve elements MainActivity needs. */
    private static void storeTheme(long start, long end) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder elements = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            elements.append(i > 1 ? "," : "").append("{\"elementValue\":\"").append(i)
                    .append("\",\"iconNormal\":\"n.png\",\"iconSelected\":\"s.png\",\"backgroundImage\":\"b.png\","
                            + "\"titleNormalColor\":4288256409,\"titleSelectedColor\":4278233685}");
        }
        storeConfig("{\"themeList\":[{\"startTime\":\"" + f.format(new Date(start)) + "\",\"endTime\":\""
                + f.format(new Date(end)) + "\",\"domain\":\"" + System.getProperty("troadon.api.base") + "/img/\",\"uiList\":[" + elements + "]}]}");
    }

    /** The global config as the splash leaves it for MainActivity. */
    private static void storeConfig(String json) {
        SharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "GLOBAL_CONFIG_OFFLINE_KEY", json);
    }
}
