package com.dallarel.app.troadon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dallarel.app.StartApp;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.module.community.view.MomentsFragment;
import com.dallarel.app.module.destTravel.DestinationFragment;
import com.dallarel.app.module.login.OperatePhoneActivity;
import com.dallarel.app.module.login.TLoginActivity;
import com.dallarel.app.module.me.BrowsedProductActivity;
import com.dallarel.app.module.me.ContactUsActivity;
import com.dallarel.app.module.me.EditUserInfoActivity;
import com.dallarel.app.module.me.MeContactListActivity;
import com.dallarel.app.module.me.MeManageAddressListActivity;
import com.dallarel.app.module.me.order.OrderListActivity;
import com.dallarel.app.module.setting.SettingMainActivity;
import com.dallarel.app.module.main.HotsFragment;
import com.dallarel.app.module.me.ProfileFragment;
import com.dallarel.config.AccountConfig;
import com.dallarel.util.SharedPreferenceUtil;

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

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.RealTabHost.class, StartApp.RealTabSpec.class})
public class MainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    @After
    public void reset() {
        ShadowProcess.clearKilledProcesses();
        // The token is cached beside the preferences, which Robolectric clears.
        SharedPreferenceUtil.clearCache();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static TabHost tabHost(MainActivity main) {
        return (TabHost) main.findViewById(R.id.tabhost);
    }

    /** The start: the launcher leads to MainActivity on the home tab, listing the server's blocks under the guide. */
    @Test
    public void startShowsTheServersHomeBlocks() throws Exception {
        MainActivity main = StartApp.followToMain(StartApp.launch());
        ListView list = StartApp.waitForHomeBlocks(main);
        assertEquals("home", tabHost(main).getCurrentTabTag());
        IndexBlock first = (IndexBlock) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals(1, first.getBlockType());
        assertTrue(StartApp.visibleTexts(main.getWindow().getDecorView()).contains("当地玩乐"));

        ViewGroup guide = (ViewGroup) main.findViewById(R.id.tutorial_content);
        assertEquals(1, guide.getChildCount());
        guide.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, guide.getChildCount());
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
        String[] titles = {"个人信息", "常旅客", "收货地址", "浏览记录", "全部订单", "联系我们", "设置"};
        Class<?>[] screens = {EditUserInfoActivity.class, MeContactListActivity.class, MeManageAddressListActivity.class,
                BrowsedProductActivity.class, OrderListActivity.class, ContactUsActivity.class, SettingMainActivity.class};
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
