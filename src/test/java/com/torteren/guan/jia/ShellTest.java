/*
 * Checks the splash flow, the main tabs, each 我的 row and the ad rules, with network calls answered
 * by StubServers, which reset starts before every test. reset also clears static state left by
 * earlier tests in the same process: EventBus subscribers, ButterKnife's click debounce, AdConfig
 * ids and flags, and the AdActivity timestamps. Ad outcomes are read back from log lines under
 * AdConfig.AD_LOG_TAG, counted by adLogs. Screens built here are not tracked or destroyed after a
 * test.
 */
package com.torteren.guan.jia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.torteren.guan.jia.activity.*;
import com.torteren.guan.jia.ad.*;
import com.torteren.guan.jia.entity.ArticleModel;
import com.torteren.guan.jia.fragment.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.RxHttp;
import stubs.server.StubServers;

/** Splash, main screen and tabs, the 我的 screens, and the ad rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShellTest {

    @Before
    public void reset() throws Exception {
        // Tests that stop the server start it again in a finally block.
        StubServers.start();
        // screens of earlier tests stay on the bus, and a click's debounce may be left on
        Field bus = EventBus.class.getDeclaredField("typesBySubscriber");
        bus.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) bus.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(s);
        }
        // ButterKnife's static debounce flag is turned back on so the first click of a test is not
        // dropped.
        Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        AdConfig.adDisable = false;
        AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
        AdConfig.setAdAppId("1");
        AdConfig.setSplashCodeId("");
        AdConfig.setVideoCodeId("video");
        AdConfig.setDialogCodeId("dialog");
        AdConfig.setBannerCodeId("banner");
        AdConfig.setFeedCodeId("feed");
        // One hour, so the interstitial throttle never lapses within a test unless the test moves
        // it; zero timestamps mean no dialog shown and no video watched yet.
        AdActivity.AdDelay = 60 * 60 * 1000;
        AdActivity.lastShowDialog = 0;
        AdActivity.lastWatchVideo = 0;
        AdActivity.curVideoClass = null;
        TTAdManagerHolder.init(new TTAdSdk.Callback() {
            public void success() {}

            public void fail(int code, String msg) {}
        });
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(View view, int id) {
        view.findViewById(id).performClick();
        // 100 ms lets work posted by the click run.
        idle(100);
    }

    private static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // null when nothing was started, which shows a click led nowhere.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** How many ad logs mention the text (each failed load of the stand-in SDK logs once). */
    private static int adLogs(String text) {
        // Counts lines under the ad tag that contain the text; ShadowLog keeps them until
        // ShadowLog.clear.
        return (int) ShadowLog.getLogsForTag(AdConfig.AD_LOG_TAG).stream().filter(l -> l.msg.contains(text)).count();
    }

    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        // First fragment of the type among those the manager holds; the test fails when none is
        // there.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void splashToMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // LaunchTest.nextScreen gives the screen the splash moves on to, which must be the main
        // one.
        assertEquals(MainActivity.class.getName(), LaunchTest.nextScreen(splash).getComponent().getClassName());
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 500 ms for the tabs and ad loads to settle.
        idle(500);
        return main;
    }

    private static String read(InputStream in) throws Exception {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void splashTakesServerConfigThenAdFailsToMain() throws Exception {
        // Server config replaces the ids set in reset and sets a three-minute ad delay.
        splashToMain();
        assertEquals("5312046", AdConfig.getAdAppId());
        assertEquals("887641203", AdConfig.getSplashCodeId());
        assertEquals(3 * 60 * 1000, AdActivity.AdDelay);
        assertFalse(AdConfig.adDisable);
        assertEquals(1, adLogs("onSplashLoadFail--20001"));
    }

    @Test
    public void splashWithAppIdAsksItsKey() throws Exception {
        // closeAd 1 turns ads off; status 0 with this channel at "1.0.0" too; an unknown key leaves them on
        String[] keys = {"5312048", "5312049", "5312000"};
        boolean[] off = {true, true, false};
        int[] vacation = {AdConfig.VACATION_HOLIDAY, AdConfig.VACATION_OFF_WORK_NOPOPAD, AdConfig.VACATION_OFF_WORK_NOSPLASHAD};
        for (int i = 0; i < keys.length; i++) {
            // Reset every round, since the splash rewrites these statics.
            AdConfig.adDisable = false;
            AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOSPLASHAD;
            AdConfig.setAdAppId(keys[i]);
            AdConfig.setSplashCodeId("887641203");
            // Logs cleared so the init count belongs to this round.
            ShadowLog.clear();
            splashToMain();
            assertEquals(off[i], AdConfig.adDisable);
            assertEquals(vacation[i], AdConfig.vacation);
            // Initialization is logged only when ads stay on.
            assertEquals(off[i] ? 0 : 1, adLogs("初始化成功"));
        }
        // The delay comes from the config of the last round.
        assertEquals(5 * 60 * 1000, AdActivity.AdDelay);
    }

    @Test
    public void splashWithServerDownTriesThreeTimesThenMain() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // An interceptor on the client RxHttp uses counts every HTTP attempt.
        RxHttp.setClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            tries.incrementAndGet();
            return chain.proceed(chain.request());
        }).build());
        // With the server down each attempt fails: three tries, then ads off and the main screen.
        StubServers.stop();
        try {
            splashToMain();
        } finally {
            StubServers.start();
        }
        assertEquals(3, tries.get());
        assertTrue(AdConfig.adDisable);
    }

    @Test
    public void eachTabOpens() throws Exception {
        // Ads off so nothing waits on an ad.
        AdConfig.adDisable = true;
        MainActivity main = main();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        FragmentManager fm = main.getSupportFragmentManager();
        Tab1Fragment home = fragment(fm, Tab1Fragment.class);
        Class<?>[] pages = {WeatherFragment.class, ToolFrament.class, VideoFrament.class};
        // Inner tab i of the home tab shows pages[i] with its view created.
        for (int i = 0; i < pages.length; i++) {
            ((QMUITabSegment) home.getView().findViewById(R.id.tab1_tabs)).selectTab(i);
            idle(300);
            assertNotNull(fragment(home.getChildFragmentManager(), pages[i].asSubclass(Fragment.class)).getView());
        }

        tabs.selectTab(1);
        idle(300);
        RecyclerView list = fragment(fm, Tab2Fragment.class).getView().findViewById(R.id.rv);
        // The articles list holds every item of getData1.
        assertEquals(ArticleModel.getData1().size(), list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(300);
        Intent detail = shadowOf(main).getNextStartedActivity();
        // Tapping item 1 starts a detail screen carrying that article as the serializable "model"
        // extra.
        assertEquals(ArticleModel.getData1().get(1).title, ((ArticleModel) detail.getSerializableExtra("model")).title);

        tabs.selectTab(2);
        // A longer wait while the wallpaper list loads from the server.
        idle(1000);
        RecyclerView wallpapers = fragment(fm, Tab3Fragment.class).getView().findViewById(R.id.rv);
        assertTrue(wallpapers.getAdapter().getItemCount() > 0);
        tabs.selectTab(3);
        idle(300);
        assertNotNull(fragment(fm, SetFragment.class).getView());
    }

    @Test
    public void eachSetRowOpensItsScreen() throws Exception {
        MainActivity main = main();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(3);
        idle(300);
        View set = fragment(main.getSupportFragmentManager(), SetFragment.class).getView();
        // rows[i] must open screens[i]; the policy and agreement rows both open PrivacyActivity.
        int[] rows = {R.id.set_calendar, R.id.set_note, R.id.set_timer, R.id.set_clock, R.id.set_level, R.id.set_icp,
                R.id.set_advice, R.id.set_feedback, R.id.set_policy, R.id.set_agreement, R.id.set_about};
        Class<?>[] screens = {CalenderActivity.class, NoteActivity.class, TimerActivity.class, ClockAlarmActivity.class,
                GradienterActivity.class, IcpActivity.class, AdviceActivity.class, FeedbackActivity.class,
                PrivacyActivity.class, PrivacyActivity.class, AboutActivity.class};
        Activity screen = null;
        for (int i = 0; i < rows.length; i++) {
            click(set, rows[i]);
            Intent next = LaunchTest.nextScreen(main);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each screen is built from its own intent so extras arrive, and must not finish at
            // once.
            screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            assertFalse(screens[i].getSimpleName(), screen.isFinishing());
        }
        // The last screen built is AboutActivity, which shows the version.
        assertEquals("V1.0.0", ((TextView) screen.findViewById(R.id.version)).getText().toString());
        // the five feature rows waited for a rewarded video, which the stand-in SDK failed to load
        assertEquals(5, adLogs("reward video failed"));
    }

    @Test
    public void adviceAndFeedbackRefuseEmptyInputAndAcceptText() {
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        View root = advice.getWindow().getDecorView();
        ((EditText) advice.findViewById(R.id.etContent)).setText("   ");
        click(root, R.id.btnSubmit);
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());
        ((EditText) advice.findViewById(R.id.etContent2)).setText("希望增加更多城市");
        click(root, R.id.btnSubmit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(advice.isFinishing());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        root = feedback.getWindow().getDecorView();
        // Feedback with nothing entered is refused; a phone number alone is enough to submit.
        click(root, R.id.btnSubmit);
        assertEquals("未输入评价及联系方式", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.edit_phone)).setText("13800000000");
        click(root, R.id.btnSubmit);
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    /** Follows a link of the consent dialog and waits until the screen's web view loads its page. */
    private static ShadowWebView privacyPage(int link) throws Exception {
        // The start screen shows the consent dialog, whose spans are 0 for the policy and 1 for
        // the agreement.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[link].onClick(text);
        Intent rule = shadowOf(start).getNextStartedActivity();
        WebView view = Robolectric.buildActivity(PrivacyActivity.class, rule).setup().get().findViewById(R.id.webView);
        ShadowWebView web = shadowOf(view);
        // The URL arrives after a network answer; the loop idles up to 200 times, about 20 s of
        // virtual time, until a page has been loaded.
        for (int i = 0; i < 200 && web.getLastLoadedUrl() == null; i++) {
            idle(100);
            Thread.sleep(20);
        }
        // The shadow web view loads nothing, so onPageFinished is called by hand; it is what
        // triggers the script checked below.
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        return web;
    }

    @Test
    public void privacyShowsServerPageElseAssetPage() throws Exception {
        ShadowWebView policy = privacyPage(0);
        assertEquals("http://policy.example/m/privacy_policy.html", policy.getLastLoadedUrl());
        assertEquals("http://policy.example/m/user_agreement.html", privacyPage(1).getLastLoadedUrl());
        // the loaded page is given the app name by its own function
        assertEquals("textModify('生活助手')", policy.getLastEvaluatedJavascript());
        // With the server down the bundled asset pages are loaded instead.
        StubServers.stop();
        try {
            assertEquals("file:///android_asset/privacy_policy.html", privacyPage(0).getLastLoadedUrl());
            assertEquals("file:///android_asset/user_agreement.html", privacyPage(1).getLastLoadedUrl());
        } finally {
            StubServers.start();
        }
        // The asset page defines the functions the screen calls on it.
        String asset = read(App.getContext().getAssets().open("user_agreement.html"));
        assertTrue(asset.contains("function setCompany(") && asset.contains("function textModify("));
    }

    @Test
    public void icpPageLoadsAndBackWalksHistory() throws Exception {
        IcpActivity icp = Robolectric.buildActivity(IcpActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) icp.findViewById(R.id.webView));
        String url = icp.getString(R.string.icp_url);
        assertEquals(url, web.getLastLoadedUrl());
        // The page at that address contains 备案查询.
        assertTrue(read(new URL(url).openStream()).contains("备案查询"));
        // the user submits a query on the page, then goes back twice
        web.pushEntryToHistory(url);
        web.pushEntryToHistory(url + "?domain=example.com");
        View root = icp.getWindow().getDecorView();
        // The right top-bar image goes back in web history while there is any, and finishes the
        // screen after that.
        click(root, R.id.top_bar_right_image);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(icp.isFinishing());
        click(root, R.id.top_bar_right_image);
        assertTrue(icp.isFinishing());
    }

    @Test
    public void bannerAndInterstitialFollowVacationAndThrottle() {
        // working hours: no interstitial and no feed; holiday: the main screen also loads a full-screen video
        int[] modes = {AdConfig.VACATION_WORKING, AdConfig.VACATION_OFF_WORK, AdConfig.VACATION_HOLIDAY};
        // Per mode, the expected counts of interstitial and full-screen video loads.
        int[] dialogs = {0, 1, 1};
        int[] videos = {0, 0, 1};
        for (int i = 0; i < modes.length; i++) {
            AdConfig.vacation = modes[i];
            // Throttle cleared each round so every main screen may load ads.
            AdActivity.lastShowDialog = 0;
            ShadowLog.clear();
            main();
            // The banner loads in every mode; the feed only outside working hours.
            assertEquals(1, adLogs("'banner'"));
            assertEquals(dialogs[i], adLogs("'dialog'"));
            assertEquals(videos[i], adLogs("full screen ad failed: 20001 no ad available for code id 'video'"));
            assertEquals(i > 0, adLogs("'feed'") > 0);
        }
        // within AdDelay of the last one, no banner or interstitial; after it, again
        ShadowLog.clear();
        // Straight after the last round, still within AdDelay.
        main();
        assertEquals(0, adLogs("'banner'") + adLogs("'dialog'"));
        // Moving the last time back a full AdDelay lets the throttle lapse, so banner and dialog
        // both load again.
        AdActivity.lastShowDialog -= AdActivity.AdDelay;
        main();
        assertEquals(2, adLogs("'banner'") + adLogs("'dialog'"));
        // ads off: nothing is loaded at all
        AdConfig.adDisable = true;
        AdActivity.lastShowDialog = 0;
        ShadowLog.clear();
        main();
        // Every failed load logs 20001, so zero means nothing was loaded.
        assertEquals(0, adLogs("20001"));
    }

    @Test
    public void videoCloseGoesToTheLatestRequesterOnly() throws Exception {
        MainActivity main = main();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(3);
        idle(300);
        FragmentManager fm = main.getSupportFragmentManager();
        View wallpapers = fragment(fm, Tab3Fragment.class).getView();
        View set = fragment(fm, SetFragment.class).getView();
        // A close event with no video request pending starts nothing.
        EventBus.getDefault().post(new ADCloseEvent());
        idle(300);
        assertNull(next(main));

        // a search on 壁纸 asks for a video, then 日历 on 我的 asks before the first one has ended
        ((EditText) wallpapers.findViewById(R.id.search)).setText("动漫");
        // Both clicks come before any idling, so the second request takes over from the first.
        wallpapers.findViewById(R.id.qib_search).performClick();
        set.findViewById(R.id.set_calendar).performClick();
        idle(500);
        // Each request tried a video and logged its failure.
        assertEquals(2, adLogs("reward video failed"));
        // Only the calendar opens; the search's request is dropped and curVideoClass is cleared.
        assertEquals(CalenderActivity.class.getName(), next(main));
        assertNull(next(main));
        assertNull(AdActivity.curVideoClass);

        // once a video has been watched, onlyOneVideo lets later requests through without another
        AdActivity.lastWatchVideo = System.currentTimeMillis();
        click(set, R.id.set_note);
        idle(300);
        assertEquals(NoteActivity.class.getName(), next(main));
        // No new video load was tried.
        assertEquals(2, adLogs("reward video failed"));
    }
}
