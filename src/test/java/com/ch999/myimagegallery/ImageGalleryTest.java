/*
 * Robolectric tests for the image gallery that ImageGalleryBuild creates and attaches to a
 * FrameLayout decor view. Every request to the MockWebServer returns the same PNG from the
 * module's resources, so each of the three image URLs loads a real picture. The gallery's children
 * are read by position: pager, index label, close image and download button. A helper waits on the
 * main looper until pages exist.
 */
package com.ch999.myimagegallery;

import static com.ch999.jiujidetect.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);
    private final MockWebServer server = new MockWebServer();
    private List<String> imgs;

    @Before
    public void setUp() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/icon_close_circle_gray.png"));
        // A dispatcher answers every request, however many the gallery makes, with the same bytes.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(png));
            }
        });
        imgs = Arrays.asList(server.url("/a.png").toString(), server.url("/b.png").toString(), server.url("/c.png").toString());
        activity.setContentView(root);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private ImageGalleryBuild gallery() {
        return new ImageGalleryBuild(activity, activity).setDecorView(root).setImgs(imgs);
    }

    /** The pager's pages, once the main looper has laid them out. */
    private static ViewPager pager(ImageGalleryView view) throws InterruptedException {
        ViewPager pager = (ViewPager) view.getChildAt(0);
        // Pages appear only after layout passes on the main looper, so this waits for the first
        // child.
        idleUntil(() -> pager.getChildCount() > 0);
        return pager;
    }

    private static String index(ImageGalleryView view) {
        return ((TextView) view.getChildAt(1)).getText().toString();
    }

    @Test
    public void showsTheImagesFromTheGivenIndex() throws Exception {
        ImageGalleryView view = gallery().setIndex(1).build();
        assertSame(root, view.getParent());
        ViewPager pager = pager(view);
        // Index 1 opens the second image, and the label is one-based out of the total, so it reads
        // 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", index(view));
        assertNotNull(((ImageView) view.getChildAt(2)).getDrawable());
        // Waits until the first page's image has downloaded and decoded.
        idleUntil(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        pager.setCurrentItem(2);
        assertEquals("3/3", index(view));

        ImageGalleryView loop = gallery().setIndex(2).isLoop(true).build();
        ViewPager loopPager = pager(loop);
        // In loop mode, stepping past the last image at index 2 wraps the label to 1/3.
        loopPager.setCurrentItem(loopPager.getCurrentItem() + 1);
        assertEquals("1/3", index(loop));
    }

    @Test
    public void closeImageAndSetBackRemoveTheGallery() {
        ImageGalleryView view = gallery().build();
        // Child 2 closes the gallery by removing it from its parent; setBack on the builder also
        // removes what it built.
        view.getChildAt(2).performClick();
        assertNull(view.getParent());
        ImageGalleryBuild build = gallery();
        build.build();
        build.setBack();
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void downloadImageAndLongPressSaveTheCurrentImage() throws Exception {
        File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Child 3 saves the current image, b.png for index 1, under the app's external pictures
        // directory, named after the URL's last segment.
        gallery().setIndex(1).build().getChildAt(3).performClick();
        idleUntil(() -> new File(pictures, "b.png").length() > 0);

        ImageGalleryView browse = gallery().isView(true).needLongClick(true).build();
        // isView(true) leaves out one child, giving 3 instead of 4, and a long press on a page
        // saves that page's image.
        assertEquals(3, browse.getChildCount());
        pager(browse).getChildAt(0).performLongClick();
        idleUntil(() -> new File(pictures, "a.png").length() > 0);
    }

    @Test
    public void videoIsTheFirstPage() throws Exception {
        // A video path adds a VideoView as the first page, raising the count to 4 and setting the
        // label to 1/4.
        ImageGalleryView view = gallery().setVideoPath("/sdcard/v.mp4").build();
        VideoView video = (VideoView) pager(view).getChildAt(0);
        assertEquals("/sdcard/v.mp4", shadowOf(video).getVideoPath());
        assertEquals("1/4", index(view));
    }
}
