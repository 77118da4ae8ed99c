/*
 * Sends three kinds of links through Dispatcher.dispatch from a running MainActivity and reads the
 * intent each one started. The helper idles the main looper so work the dispatch posted has run,
 * then takes the next intent from the activity's queue, so each check pairs one dispatch with one
 * read. A native short-video link becomes a ContainerActivity intent naming VideoDetailFragment,
 * with its query values in a bundle. A web link opens ArticleDetailActivity with the address under
 * KEY_URL, and a tel link becomes an ACTION_VIEW intent whose data is the link.
 */
package com.welronia.taicangmedia.util.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.appcan.activity.MainActivity;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.welronia.taicangmedia.activity.ContainerActivity;
import com.welronia.taicangmedia.fragment.VideoDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dispatcher the Application starts opens native, web and custom links. */
@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {

    private Intent dispatch(Activity activity, String url) {
        Dispatcher.dispatch(url);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void nativeWebAndCustomLinksOpenTheirPages() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent video = dispatch(activity, "native://homePage?act=shortVideoDetail&column_id=8653&id=2001");
        assertEquals(ContainerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(VideoDetailFragment.class.getCanonicalName(), video.getStringExtra("fragment"));
        assertEquals("2001", video.getBundleExtra("bundle").getString("id"));
        // a value may hold "=" itself, as a padded token does
        Intent padded = dispatch(activity, "native://homePage?act=shortVideoDetail&column_id=8653&id=MjAwMQ==");
        // The whole text after the first "=" of a pair must come through, trailing "=" included.
        assertEquals("MjAwMQ==", padded.getBundleExtra("bundle").getString("id"));

        Intent web = dispatch(activity, "https://example.com/news/1001");
        assertEquals(ArticleDetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/news/1001", web.getStringExtra("KEY_URL"));

        Intent call = dispatch(activity, "tel:10086");
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }
}
