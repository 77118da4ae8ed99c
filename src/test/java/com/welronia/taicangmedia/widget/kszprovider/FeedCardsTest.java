/*
 * Robolectric tests drive the column feed as the app opens it. setUp starts the local server and
 * launches ContainerActivity hosting KSZNewsFlowFragment with the column arguments. It then waits
 * until the adapter has rows and keeps the list and adapter for every test. Tests bring a row on
 * screen with show, tap its views, and read the link of the activity the tap started through
 * opened, while assertRead checks the item's local read flag and its grey title. Banner helpers
 * find the page on screen and the child it shows, and innerRow lays out a nested list so its rows
 * exist. tearDown stops the server, so each test starts from a fresh feed.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.welronia.taicangmedia.R;
import com.youth.banner.Banner;
import com.youth.banner.util.BannerUtils;
import com.welronia.taicangmedia.activity.ContainerActivity;
import com.welronia.taicangmedia.adapter.BigPicBannerAdapter;
import com.welronia.taicangmedia.adapter.KSZNewsFlowAdapter;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;
import com.welronia.taicangmedia.fragment.KSZNewsFlowFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.ReplacementServer;
import server.Wait;

/** The 太仓 column's feed holds every card style, with its banners, flips and read marks. */
@RunWith(RobolectricTestRunner.class)
public class FeedCardsTest {
    /**
     * Set afresh by setUp before each test: list is the feed's RecyclerView and adapter is its
     * adapter, taken only once it holds rows.
     */
    private ContainerActivity activity;
    private RecyclerView list;
    private KSZNewsFlowAdapter adapter;

    @Before
    public void setUp() {
        // The server is started before the activity is built so the feed's first page request,
        // sent while the activity is set up, gets an answer that Wait.until can wait for.
        ReplacementServer.start();
        Bundle args = new Bundle();
        args.putString("columnId", "8652");
        args.putBoolean("defaultPage", true);
        // ContainerActivity gets the fragment's canonical class name and its argument bundle as
        // extras; setup() brings the activity to resumed, so the fragment is attached and loading
        // when this returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("fragment", KSZNewsFlowFragment.class.getCanonicalName()).putExtra("bundle", args);
        activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        // Rows arrive asynchronously on the main looper; the adapter is cast only after it exists
        // and has at least one item, otherwise the cast and later getData calls would fail.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        adapter = (KSZNewsFlowAdapter) list.getAdapter();
        // prefetch creates rows on a real-time budget, which would shift card 186's flip clock
        list.getLayoutManager().setItemPrefetchEnabled(false);
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
    }

    /**
     * Scrolls the row into place and idles the main looper to run the pending layout;
     * findViewHolderForAdapterPosition gives null for a row that is still not laid out, so callers
     * rely on the scroll bringing it on screen.
     */
    private BaseViewHolder show(int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return (BaseViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The link the tap opened (web links open the article page). */
    private String opened() {
        // Idling first lets a tap that posts its navigation finish; getNextStartedActivity also
        // removes the intent it returns, so each tap's link is read once and a tap that started
        // nothing gives null.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getStringExtra("KEY_URL");
    }

    /**
     * The colour a read title must have, resolved from the app's resources so the check follows
     * the resource value rather than a literal.
     */
    private int grey() {
        return ContextCompat.getColor(activity, R.color.textLightGrey);
    }

    /**
     * The item's title is the failure message; the colour is checked only when a title view is
     * passed, since some cards are checked without one.
     */
    private void assertRead(HomeAmusementItemBean item, View title) {
        assertTrue(item.getTitle(), item.isLocalRead());
        if (title != null) assertEquals(item.getTitle(), grey(), ((TextView) title).getCurrentTextColor());
    }

    /**
     * The banner's pages live in the RecyclerView that ViewPager2 holds as its first child; the
     * page is found by the banner's current item, which counts the looping pages, not by the
     * child's real index.
     */
    private static View page(View banner) {
        RecyclerView pages = (RecyclerView) ((Banner) banner).getViewPager2().getChildAt(0);
        return pages.getLayoutManager().findViewByPosition(((Banner) banner).getCurrentItem());
    }

    /** The child the banner shows now (it turns pages by itself). */
    private static HomeAmusementItemBean shownChild(View banner, List<HomeAmusementItemBean> kids) {
        Banner b = (Banner) banner;
        // The current item is mapped back to an index into kids through BannerUtils, using the
        // banner's own loop setting and real count, so it matches whichever page the auto-turning
        // banner shows at this moment.
        return kids.get(BannerUtils.getRealPosition(b.isInfiniteLoop(), b.getCurrentItem(), b.getRealCount()));
    }

    private static View innerRow(View card, int position) {
        RecyclerView inner = card.findViewById(R.id.recyclerView);
        // The nested list is measured at an exact 1080 px width and an unbounded height and laid
        // out at that size, so rows that would not fit the card's height are still created and
        // findViewByPosition can return them.
        inner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        inner.layout(0, 0, 1080, inner.getMeasuredHeight());
        return inner.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void everyStyleShowsItsCardAndItsTapsOpenOrMarkRead() {
        int seen = 0;
        for (int position = 0; position < adapter.getData().size(); position++) {
            BaseViewHolder holder = show(position);
            // More is loaded only while the last row's position is below 40, which bounds how many
            // pages are fetched; the loop re-reads the data size, so rows added by the load are
            // walked too.
            if (position == adapter.getData().size() - 1 && position < 40) {
                // pulling up at the end of the list loads the next page
                int size = adapter.getData().size();
                ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
                // Advancing the main looper's clock by one second runs the load-more's delayed
                // steps before Wait.until waits for the new rows from the server.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                Wait.until(() -> adapter.getData().size() > size);
            }
            HomeAmusementItemBean item = adapter.getData().get(position);
            List<HomeAmusementItemBean> kids = item.getList();
            View card = holder.itemView;
            assertEquals("style " + item.getStyleId(), item.getStyleId(), holder.getItemViewType());
            // The first three rows are only type-checked; seen counts the rest, so the final total
            // fails if the server's feed gains or loses checked rows.
            if (position < 3) continue;
            seen++;
            switch (item.getStyleId()) {
                // Plain article styles: a tap anywhere on the card opens the item's link and greys
                // its title.
                case 0: case 83: case 84: case 85: case 86: case 87:
                    assertEquals(item.getTitle(), text(card, R.id.commonTitle));
                    card.performClick();
                    assertEquals(item.getRealLink(), opened());
                    assertRead(item, card.findViewById(R.id.commonTitle));
                    break;
                // For this style only the title view is tapped and only the opened link is
                // checked, not the read mark.
                case 88:
                    card.findViewById(R.id.commonTitle).performClick();
                    assertEquals(item.getRealLink(), opened());
                    break;
                case 89:
                    card.performClick();
                    assertEquals(item.getRealLink(), opened());
                    break;
                case 55:
                    assertEquals("直播", text(card, R.id.tv_live_hint_status));
                    card.findViewById(R.id.commonTitle).performClick();
                    assertRead(item, card.findViewById(R.id.commonTitle));
                    break;
                case 57:
                    assertEquals(kids.size(), ((ViewGroup) card.findViewById(R.id.ll_container)).getChildCount());
                    break;
                case 58: case 59: case 65:
                    // These list cards add one child view per child, so the child count equals
                    // kids.size(); style 65 keeps its rows under another id, and tapping the
                    // second row marks that child read, not the card.
                    ViewGroup rows = card.findViewById(item.getStyleId() == 65 ? R.id.llContainer : R.id.ll_container);
                    assertEquals(kids.size(), rows.getChildCount());
                    rows.getChildAt(1).performClick();
                    assertRead(kids.get(1), rows.getChildAt(1).findViewById(R.id.commonTitle));
                    break;
                case 61:
                    assertEquals(kids.get(0).getTitle(), text(card, R.id.bannerTitle));
                    card.findViewById(R.id.thumb).performClick();
                    assertRead(kids.get(0), null);
                    break;
                case 62:
                    assertEquals("更多", text(innerRow(card, kids.size() - 1), R.id.commonTitle));
                    break;
                case 66:
                    // The grid must hold exactly six cells, and kids.get(5) needs the card to
                    // carry at least six children.
                    ViewGroup grid = card.findViewById(R.id.grid_layout);
                    assertEquals(6, grid.getChildCount());
                    grid.getChildAt(5).performClick();
                    assertRead(kids.get(5), null);
                    break;
                case 70: case 82:
                    card.performClick();
                    assertRead(item, null);
                    break;
                case 81: case 176:
                    View row = innerRow(card, 1);
                    row.performClick();
                    // Styles 81 and 176 differ only in the id of their rows' title view.
                    assertRead(kids.get(1), row.findViewById(item.getStyleId() == 81 ? R.id.commonTitle : R.id.tv_title));
                    break;
                case 174:
                    assertEquals(kids.get(0).getBrief(), text(card, R.id.bannerBrief));
                    // Tapping the banner's current page must mark child 0 read, so the banner is
                    // expected still to be on its first page at this point.
                    page(card.findViewById(R.id.banner)).performClick();
                    assertRead(kids.get(0), null);
                    break;
                case 175:
                    ViewGroup ranks = card.findViewById(R.id.llContainer);
                    assertEquals("1", text(ranks.getChildAt(0), R.id.tv_sort));
                    ranks.getChildAt(0).performClick();
                    assertRead(kids.get(0), ranks.getChildAt(0).findViewById(R.id.tv_title));
                    break;
                case 178:
                    assertEquals(View.VISIBLE, card.findViewById(R.id.vLeftSelected).getVisibility());
                    break;
                case 179:
                    assertEquals(item.getBrief(), text(card, R.id.tv_broadcast_id));
                    break;
                case 180:
                    assertEquals(kids.get(1).getExtensions().getStartStr(), text(card, R.id.tv_time2));
                    break;
                case 181:
                    assertEquals(View.GONE, innerRow(card, 1).findViewById(R.id.tv_broadcast_title).getVisibility());
                    break;
                case 183: case 188: case 189:
                    // These banners turn pages on their own, so the expected child is read from
                    // the banner just before the tap instead of assuming the first; style 183
                    // shows no title outside its pages, so its title is not compared.
                    HomeAmusementItemBean shownPage = shownChild(card.findViewById(R.id.banner), kids);
                    if (item.getStyleId() != 183) assertEquals(shownPage.getTitle(), text(card, R.id.tvTitle));
                    page(card.findViewById(R.id.banner)).performClick();
                    assertEquals(shownPage.getRealLink(), opened());
                    break;
                case 184:
                    assertEquals(kids.get(0).getTitle(), text(card, R.id.tvTitle));
                    // Child 0 is the fixed headline above the banner, whose pages hold the
                    // remaining children, so the banner's real position indexes kids.subList(1,
                    // size).
                    assertEquals(shownChild(card.findViewById(R.id.banner), kids.subList(1, kids.size())).getTitle(),
                            text(page(card.findViewById(R.id.banner)), R.id.tvTitle));
                    card.findViewById(R.id.llTop).performClick();
                    assertEquals(kids.get(0).getRealLink(), opened());
                    break;
                case 185:
                    // two titles a page: 3 children give the pages (0, 1) and (2, an empty place)
                    Banner pairs = card.findViewById(R.id.banner);
                    assertEquals(2, pairs.getRealCount());
                    View pair = page(pairs);
                    // Real page p shows children 2p and 2p+1; with looping on and 2 real pages,
                    // current item 1 maps to page 0 and child 0, and item 2 maps to page 1 and
                    // child 2.
                    HomeAmusementItemBean first = kids.get(2 * BannerUtils.getRealPosition(true, pairs.getCurrentItem(), 2));
                    assertEquals(first.getTitle(), text(pair, R.id.tvTitle1));
                    pair.findViewById(R.id.tvTitle1).performClick();
                    assertEquals(first.getRealLink(), opened());
                    break;
                case 186:
                    // a flip every 3 s; animations may run the clock on past 3 s, so the flips are counted
                    int flips = item.getTempFlipCountForItem186();
                    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                    assertTrue(item.getTempFlipCountForItem186() > flips);
                    // The shown child is the flip count modulo the child count, e.g. 5 flips over
                    // 2 children shows child 1; either of the card's two text views may hold its
                    // title.
                    HomeAmusementItemBean shownTitle = kids.get(item.getTempFlipCountForItem186() % kids.size());
                    assertTrue(Arrays.asList(text(card, R.id.tv1), text(card, R.id.tv2)).contains(shownTitle.getTitle()));
                    card.performClick();
                    assertEquals(shownTitle.getRealLink(), opened());
                    break;
                case 187:
                    assertEquals(shownChild(card.findViewById(R.id.banner), kids).getTitle(), text(page(card.findViewById(R.id.banner)), R.id.tvFlipText));
                    // The thumbnail opens the card's own more link, not the link of the child
                    // shown in the banner.
                    card.findViewById(R.id.ivThumb).performClick();
                    assertEquals(item.getMoreUrl(), opened());
                    break;
                case 190:
                    // Tapping the third nested row opens that child's link; the first row's type
                    // label is checked afterwards.
                    innerRow(card, 2).performClick();
                    assertEquals(kids.get(2).getRealLink(), opened());
                    assertEquals("视频", text(innerRow(card, 0), R.id.type));
                    break;
                case 191:
                    card.findViewById(R.id.tv_more).performClick();
                    assertEquals(item.getMoreUrl(), opened());
                    break;
                case 192:
                    assertEquals(kids.size(), ((ViewGroup) card.findViewById(R.id.channelContainer)).getChildCount());
                    break;
                case 193:
                    assertEquals(kids.get(0).getName(), text(card, R.id.tv_radio_channel_name));
                    break;
                case 194:
                    card.performClick();
                    assertEquals(item.getMoreUrl(), opened());
                    break;
                default:
                    throw new AssertionError("unexpected style " + item.getStyleId());
            }
        }
        // The count of checked rows ties this test to the fixed feed the server answers with.
        assertEquals(38, seen);
        // -1 is Glide's unset override width, so a size left on the activity's request manager by
        // any card would show up on this unrelated request.
        assertEquals(-1, Glide.with(activity).load("/other.png").getOverrideWidth()); // the cards sized their own pictures only
    }

    /** A card's picture loads from the server in place of the card's placeholder. */
    @Test
    public void aCardsPictureLoadsFromTheServer() {
        // Row 5's thumbnail starts with the placeholder resource; a drawable created from any
        // other resource id means the server's picture has replaced it.
        ImageView thumb = show(5).getView(R.id.thumb);
        Wait.until(() -> thumb.getDrawable() != null && shadowOf(thumb.getDrawable()).getCreatedFromResId() != R.drawable.news_default_pic_w900_h675);
    }

    /** A banner's size and placeholder stay with its own picture, not the screen's others. */
    @Test
    public void aBannerLeavesTheScreensOtherPicturesAsTheyAre() {
        // A separate bare activity gives the banner a Glide request manager of its own, apart from
        // the feed's activity.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BigPicBannerAdapter banner = new BigPicBannerAdapter(screen);
        banner.setDatas(adapter.getData().subList(0, 1));
        // The raw cast reaches RecyclerView's bindViewHolder, so binding runs the banner adapter's
        // own bind code with the feed's first item as its data.
        RecyclerView.Adapter<RecyclerView.ViewHolder> pages = (RecyclerView.Adapter) banner;
        pages.bindViewHolder(pages.createViewHolder(list, 0), 1);
        // A new request on that same screen must still have no override width, so binding the
        // banner left no size set for the screen's other pictures.
        assertEquals(-1, Glide.with(screen).load("/other.png").getOverrideWidth());
    }

    /** Two channel cards, or two radio cards, one after the other each get a row of their own. */
    @Test
    public void twoChannelOrRadioCardsInARowEachGetTheirOwnRow() {
        // A second page is loaded first so the feed holds both a channel card (style 192) and a
        // radio card (style 193).
        int size = adapter.getData().size();
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Wait.until(() -> adapter.getData().size() > size);
        for (int styleId : new int[]{192, 193}) {
            int position = 0;
            while (adapter.getData().get(position).getStyleId() != styleId) position++;
            // The same bean is inserted again right after itself, so both rows bind identical
            // data.
            adapter.getData().add(position + 1, adapter.getData().get(position));
            adapter.notifyItemInserted(position + 1);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View first = show(position).itemView;
            // Scrolling by half the first card's height keeps both cards laid out; the second must
            // be a different view attached directly to the list, that is a row of its own.
            list.scrollBy(0, first.getHeight() / 2);
            ShadowLooper.idleMainLooper();
            View second = list.findViewHolderForAdapterPosition(position + 1).itemView;
            assertNotEquals(first, second);
            assertEquals(list, second.getParent());
        }
    }

    @Test
    public void aReadTitleStaysGreyWhenTheCardIsBoundAgain() {
        // Row 0 is tapped to mark it read and then rebound through notifyItemChanged; its title
        // must come back grey, and the later check that the normal colour differs from grey keeps
        // this assertion meaningful.
        BaseViewHolder holder = show(0);
        int normal = ((TextView) holder.getView(R.id.commonTitle)).getCurrentTextColor();
        holder.itemView.performClick();
        adapter.notifyItemChanged(0);
        holder = show(0);
        assertEquals(grey(), ((TextView) holder.getView(R.id.commonTitle)).getCurrentTextColor());
        assertNotEquals(normal, grey());
    }

    /** Puts a card of the style with children of these titles, each linking to its page, in the feed's second place. */
    private int putCard(int styleId, String... titles) {
        // Replaces the bean at position 1 and notifies the change, so the next show(1) rebinds it;
        // each child gets type 12 with its link in moreUrl, and the returned position is always 1.
        HomeAmusementItemBean bean = new HomeAmusementItemBean();
        bean.setStyleId(styleId);
        for (String title : titles) {
            HomeAmusementItemBean kid = new HomeAmusementItemBean();
            kid.setTitle(title);
            kid.setType(12);
            kid.setMoreUrl("https://example.com/news/" + title);
            bean.getList().add(kid);
        }
        adapter.getData().set(1, bean);
        adapter.notifyItemChanged(1);
        return 1;
    }

    /** A channel card without channels, shown and resumed in a visible feed, plays nothing. */
    @Test
    public void aChannelCardWithoutChannelsShowsAndResumes() {
        // The adapter is marked visible and resumed, the state in which a channel card acts on its
        // channels; with none, the card must still bind and its selection marker stays invisible.
        adapter.setIsVisible(true);
        int position = putCard(178);
        View card = show(position).itemView;
        adapter.onResume();
        assertEquals(View.INVISIBLE, card.findViewById(R.id.vLeftSelected).getVisibility());
    }

    /** A headline card bound again with one headline, then with none, keeps nothing of the earlier card. */
    @Test
    public void aHeadlineCardBoundAgainKeepsNoEarlierHeadlines() {
        list.setItemAnimator(null); // a rebind reuses the card's holder
        // The same holder is bound with three headlines, then one, then none: with one the banner
        // hides, and with none the title is empty and the top row opens nothing, so no earlier
        // headline survives a rebind.
        show(putCard(184, "要闻1", "要闻2", "要闻3"));
        View card = show(putCard(184, "要闻1")).itemView;
        assertEquals("要闻1", text(card, R.id.tvTitle));
        assertEquals(View.GONE, card.findViewById(R.id.banner).getVisibility());
        card = show(putCard(184)).itemView;
        assertEquals("", text(card, R.id.tvTitle));
        card.findViewById(R.id.llTop).performClick();
        assertNull(opened());
    }

    /** Closing the feed (its page detached, as a pager does) stops its flips. */
    @Test
    public void closingTheFeedStopsTheFlips() {
        // Flips run for three seconds, then the fragment is detached; seven more seconds, enough
        // for two flips at 3 s each, must leave the flip count unchanged.
        int position = putCard(186, "翻转1", "翻转2");
        HomeAmusementItemBean item = adapter.getData().get(position);
        show(position);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        activity.getSupportFragmentManager().beginTransaction()
                .detach(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        int flips = item.getTempFlipCountForItem186();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(flips, item.getTempFlipCountForItem186());
    }
}
