/*
 * Checks the content screens against data from the app's own assets and database: the wallpaper
 * tab with its category chips, search and image preview, the search results grid, the article list
 * and detail page, the video list and player, and the checked-position adapter's rules. Every
 * activity is opened through open and kept in screens, so close can destroy them all and restore
 * AdConfig.adDisable after each test. Helpers switch tabs, find fragments and wait for rows by
 * running the main looper in steps until a condition holds.
 */
package com.torteren.guan.jia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.torteren.guan.jia.activity.DetailActivity;
import com.torteren.guan.jia.activity.SearchActivity;
import com.torteren.guan.jia.activity.SimplePlayer;
import com.torteren.guan.jia.ad.AdConfig;
import com.torteren.guan.jia.adapter.BaseCheckPositionAdapter;
import com.torteren.guan.jia.adapter.ChoiceAdapter;
import com.torteren.guan.jia.entity.ArticleModel;
import com.torteren.guan.jia.entity.DataModel;
import com.torteren.guan.jia.fragment.Tab1Fragment;
import com.torteren.guan.jia.fragment.Tab2Fragment;
import com.torteren.guan.jia.fragment.Tab3Fragment;
import com.torteren.guan.jia.fragment.VideoFrament;
import com.torteren.guan.jia.util.SQLdm;
import com.torteren.guan.jia.util.Util;
import com.video.playerplug.NiceVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Wallpapers and their search, articles, videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MediaTest {

    /**
     * Controllers of every activity this test opened, in opening order; close destroys each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The value of AdConfig.adDisable before the test, put back in close.
     */
    private boolean adDisable;

    // Ads off: the action runs at once (no EventBus round trip that a live screen of another test could take).
    @Before
    public void adsOff() {
        adDisable = AdConfig.adDisable;
        AdConfig.adDisable = true;
    }

    @After
    public void close() {
        // Destroys the screens so none stays alive to react to events of a later test.
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        AdConfig.adDisable = adDisable;
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        // visible() attaches the window, so RecyclerViews lay out their rows and view holders
        // exist.
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup().visible();
        screens.add(c);
        return c.get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 150 rounds of 100 ms looper time plus 20 ms real sleep, which lets background
        // loads post their results; fails the test if the condition still does not hold.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Fragment> T page(List<Fragment> fragments, Class<T> type) {
        // Returns the first fragment of the given type in the list, or throws AssertionError when
        // there is none.
        for (Fragment f : fragments) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static <T extends Fragment> T tab(MainActivity main, int index, Class<T> type) {
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(index);
        // Runs the posted fragment transaction so the selected page is in the manager before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return page(main.getSupportFragmentManager().getFragments(), type);
    }

    private static View row(RecyclerView rv, int position) throws InterruptedException {
        // A row exists only once it is bound and laid out, so this waits for its holder first.
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean clickText(View v, String text) {
        // Clicks the first view, depth first, whose text equals the given string exactly, and
        // returns performClick's result, which is true only when a click listener ran. Returns
        // false when no such view exists.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void wallpaperTabCategoriesSearchAndPreview() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        View tab3 = tab(main, 2, Tab3Fragment.class).getView();
        RecyclerView rv = tab3.findViewById(R.id.rv);
        RecyclerView chips = tab3.findViewById(R.id.btnList);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<DataModel, ?> images = (BaseQuickAdapter<DataModel, ?>) rv.getAdapter();
        await(() -> !images.getData().isEmpty());
        // The first category loads 75 wallpapers, and chip 0 starts selected.
        assertEquals(75, images.getData().size());
        assertEquals("女生·萌宠06", images.getItem(0).title);
        assertTrue(row(chips, 0).findViewById(R.id.title).isSelected());

        // Tapping the second chip reloads the list: its first item then carries that chip's
        // category, and only that chip is selected.
        row(chips, 1).performClick();
        await(() -> "男明星".equals(images.getItem(0).movieType));
        assertEquals("男生", text(row(chips, 1), R.id.title));
        assertTrue(row(chips, 1).findViewById(R.id.title).isSelected());
        assertFalse(row(chips, 0).findViewById(R.id.title).isSelected());

        // An empty keyword shows a toast and starts nothing.
        tab3.findViewById(R.id.qib_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        ((EditText) tab3.findViewById(R.id.search)).setText("星空");
        tab3.findViewById(R.id.qib_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("星空", search.getStringExtra("title"));

        // Without storage access the tap asks first; once allowed, the preview opens the full image.
        AppOpsManager ops = main.getSystemService(AppOpsManager.class);
        // MODE_IGNORED for the all-files access op leaves the app without storage access, so the
        // tap must ask first.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, main.getApplicationInfo().uid,
                main.getPackageName(), AppOpsManager.MODE_IGNORED);
        DataModel tapped = images.getItem(1);
        row(rv, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Confirming opens a system screen. Granting write access and returning from that screen
        // with RESULT_OK lets the preview start.
        assertTrue(clickText(ask.getWindow().getDecorView(), "授权"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent system = shadowOf(main).getNextStartedActivity();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main).receiveResult(system, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent preview = shadowOf(main).getNextStartedActivity();
        // The preview receives the tapped item's full image path as its image extra.
        assertEquals("cc.shinichi.library.ImagePreviewActivity", preview.getComponent().getClassName());
        assertEquals(tapped.content, preview.getStringExtra("image"));
        assertTrue(tapped.content.startsWith("file:///android_asset/wallpaper/full_"));

        // leaving the app right after a category tap: its query still ends, with no crash on its thread
        row(chips, 2).performClick();
        // Removed from screens so that close does not destroy the main screen a second time.
        screens.remove(0).pause().stop().destroy();
        await(() -> "动漫".equals(images.getItem(0).movieType));
    }

    @Test
    public void searchListsMatchesAndPreviews() throws Exception {
        SearchActivity search = open(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("title", "星空").putExtra("type", 1));
        // The top bar title is the keyword followed by a fixed suffix.
        assertEquals("星空搜索结果", ((QMUITopBarLayout) search.findViewById(R.id.topBar)).getTopBar().getTitleView().getText().toString());
        RecyclerView rv = search.findViewById(R.id.rv1);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<DataModel, ?> adapter = (BaseQuickAdapter<DataModel, ?>) rv.getAdapter();
        await(() -> adapter.getData().size() > 1);
        // 52 wallpapers match, each with the keyword in its description.
        assertEquals(52, adapter.getData().size());
        for (DataModel m : adapter.getData()) assertTrue(m.des.contains("星空"));

        // Three equal columns: 10dp (30px) split over the gaps, none at the outer edges; rows 30px apart.
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        // Pairs are {left, right} in px for each column. Each item's two sides add up to 20 px, so
        // the columns stay equal in width, and each inner gap is 20 + 10 = 30 px.
        int[][] leftRight = {{0, 20}, {10, 10}, {20, 0}};
        for (int i = 0; i < 3; i++) {
            assertEquals(leftRight[i][0], lm.getLeftDecorationWidth(row(rv, i)));
            assertEquals(leftRight[i][1], lm.getRightDecorationWidth(row(rv, i)));
            assertEquals(0, lm.getTopDecorationHeight(row(rv, i)));
        }
        // Position 3 starts the second row, so it is the first item with a top gap.
        assertEquals(30, lm.getTopDecorationHeight(row(rv, 3)));

        row(rv, 4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped item's content goes to the preview as its image extra.
        assertEquals(adapter.getItem(4).content, shadowOf(search).getNextStartedActivity().getStringExtra("image"));
    }

    @Test
    public void searchWithoutMatchShowsEmptyList() throws Exception {
        // The keyword contains quotes and an or-clause; it is matched as plain text, so no row
        // matches rather than every row.
        SearchActivity search = open(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("title", "汽车' or '1'='1").putExtra("type", 1));
        RecyclerView rv = search.findViewById(R.id.rv1);
        // Gives the query one second of looper time to finish before checking that it returned
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty());
        // A known tag still finds exactly one row afterwards.
        assertEquals(1, SQLdm.queryTags("萌宠06").size());
    }

    @Test
    public void articleOpensWithItsTextAndNoLinks() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        RecyclerView rv = tab(main, 1, Tab2Fragment.class).getView().findViewById(R.id.rv);
        // Descriptions are filled in after binding, so this waits until the second row's text is
        // set.
        await(() -> rv.getChildCount() > 1 && text(rv.getChildAt(1), R.id.des).length() > 0);
        assertEquals("平遥古城", text(row(rv, 1), R.id.title));
        assertTrue(text(row(rv, 1), R.id.des).startsWith("平遥古城位于山西省"));

        row(rv, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DetailActivity detail = open(DetailActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("平遥古城", ((QMUITopBarLayout) detail.findViewById(R.id.topBar)).getTopBar().getTitleView().getText().toString());
        android.webkit.WebView web = detail.findViewById(R.id.webView);
        // The detail page loads its HTML through loadDataWithBaseURL; the link text stays while
        // its href is removed.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("城墙和日升昌票号最为著名。"));
        assertTrue(html.contains("<a>点击查看</a>"));
        assertFalse(html.contains("href"));

        // Every article asset must contain paragraph markup.
        for (ArticleModel m : ArticleModel.getData1()) assertTrue(m.url, Util.getStringFromAssets(m.url).contains("<p>"));

        // a row bound again before its earlier article's text is read shows only the later article's text
        await(() -> text(rv.getChildAt(2), R.id.des).length() > 0 && text(rv.getChildAt(3), R.id.des).length() > 0);
        String earlier = text(row(rv, 2), R.id.des), later = text(row(rv, 3), R.id.des);
        // The holder at position 1 is bound to articles 2 and 3 back to back, and the watcher
        // records every text its description view is given.
        BaseViewHolder holder = (BaseViewHolder) rv.findViewHolderForAdapterPosition(1);
        List<String> shown = new ArrayList<>();
        ((TextView) holder.getView(R.id.des)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence t, int start, int count, int after) { }
            public void onTextChanged(CharSequence t, int start, int before, int count) { shown.add(t.toString()); }
            public void afterTextChanged(Editable t) { }
        });
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<ArticleModel, BaseViewHolder> articles = (BaseQuickAdapter<ArticleModel, BaseViewHolder>) rv.getAdapter();
        articles.onBindViewHolder(holder, 2);
        articles.onBindViewHolder(holder, 3);
        await(() -> later.equals(text(holder.itemView, R.id.des)));
        // An extra second lets a late load of the earlier article arrive; even then it must never
        // have been shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shown.contains(earlier));
        assertEquals(later, text(holder.itemView, R.id.des));
    }

    @Test
    public void videoTileOpensThePlayerThatPlaysItsAsset() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        Tab1Fragment tab1 = tab(main, 0, Tab1Fragment.class);
        ((QMUITabSegment) tab1.getView().findViewById(R.id.tab1_tabs)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = page(tab1.getChildFragmentManager().getFragments(), VideoFrament.class).getView().findViewById(R.id.rv);
        // The third inner tab holds the video list of 4 items.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("星空延时", text(row(rv, 1), R.id.title));

        // MediaPlayer is given the asset's own bytes: known to the shadow by their place in the apk.
        AssetFileDescriptor asset = main.getAssets().openFd("video/7.mp4");
        // Maps any descriptor to a key made from its offset, the same key registered for the asset
        // below.
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
        // MediaInfo(1000, 100) describes a clip 1000 ms long that is ready after 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("apk@" + asset.getStartOffset()),
                new ShadowMediaPlayer.MediaInfo(1000, 100));
        row(rv, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals("file:///android_asset/video/7.mp4", play.getStringExtra("url"));
        SimplePlayer player = open(SimplePlayer.class, play);
        assertEquals("星空延时", ((QMUITopBarLayout) player.findViewById(R.id.topbar)).getTopBar().getTitleView().getText().toString());
        NiceVideoPlayer video = player.findViewById(R.id.video_player);
        // At 300 ms the clip is prepared (at 100 ms) and playing. One second later, at 1300 ms, a
        // clip started at 100 ms has ended at 1100 ms, so it has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(video.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(video.isPlaying());
    }

    @Test
    public void checkPositionRules() {
        BaseCheckPositionAdapter<String, ?> adapter = new ChoiceAdapter(new ArrayList<>(Arrays.asList("女生", "男生", "动漫")));
        // The first item starts checked.
        assertEquals("女生", adapter.checkData());
        // Both 0, the position already checked, and 3, past the end of three items, return false
        // and leave the position at 0.
        assertFalse(adapter.updateCheckPosition(0));
        assertFalse(adapter.updateCheckPosition(3));
        assertEquals(0, adapter.getBaseCheckPosition());
        assertTrue(adapter.updateCheckPositionByData("动漫"));
        assertEquals(2, adapter.getBaseCheckPosition());
        // updateCheckData replaces the item at the checked position, here 2.
        adapter.updateCheckData("清新");
        assertEquals(Arrays.asList("女生", "男生", "清新"), adapter.getData());
        // A value not in the list still returns true but clears the check to -1, after which
        // checkData gives null.
        assertTrue(adapter.updateCheckPositionByData("其他"));
        assertEquals(-1, adapter.getBaseCheckPosition());
        assertNull(adapter.checkData());
        // With no checked position, updateCheckData changes nothing.
        adapter.updateCheckData("游戏");
        assertEquals(Arrays.asList("女生", "男生", "清新"), adapter.getData());
    }
}
