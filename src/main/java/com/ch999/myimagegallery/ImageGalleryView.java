/*
 * Full-screen media viewer that adds itself to options.decorView in its constructor and removes
 * itself in onBackPressed. A ViewPager pages through an optional video followed by the image urls,
 * and every pager position maps to a page by position % mTotal; this is what lets isLoop multiply
 * the count while reusing the same pages. The index text follows page selection. The download
 * button and the long press both call saveCurrentImage, which fetches the image with a shared
 * OkHttp client and shows the downloading image on the button while the request runs.
 */
package com.ch999.myimagegallery;

import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardevex.mylib.utils.AsynImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Full-screen gallery over options.decorView: a pager of the video (if any) and the images, the
 * index text "n/total", the close image and, unless isView, the download image.
 */
public class ImageGalleryView extends FrameLayout {
    // With isLoop the pager holds this many rounds of the pages and starts in the middle one.
    private static final int LOOP_ROUNDS = 1000;
    /**
     * One client serves all gallery instances; its callbacks run on OkHttp threads, so any view
     * work inside them goes through post().
     */
    private static final OkHttpClient client = new OkHttpClient();

    private ViewOptions mOptions;
    private int mTotal;
    private ViewPager mViewPager;
    private TextView mIndexText;
    private ImageView mDownImg;

    public ImageGalleryView(ViewOptions options) {
        super(options.context);
        mOptions = options;
        // The video counts as one page, so a video and 3 images give mTotal 4. imgs must be
        // non-null, and mTotal must be above zero because every position is taken modulo it.
        mTotal = (options.videoPath == null ? 0 : 1) + options.imgs.size();

        mViewPager = new ViewPager(options.context);
        mViewPager.setBackgroundColor(options.viewPageBackground);
        mViewPager.setAdapter(new GalleryAdapter());
        // The adapter is set first because setCurrentItem is clamped to its count. With isLoop,
        // mTotal 4 and index 1, the start is 4*500+1 = 2001, which is page 1 of the middle round
        // and leaves room to swipe both ways.
        mViewPager.setCurrentItem((options.isLoop ? mTotal * (LOOP_ROUNDS / 2) : 0) + options.index, false);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        addView(mViewPager);

        mIndexText = new TextView(options.context);
        mIndexText.setTextColor(options.indexTextColor);
        mIndexText.setTextSize(options.indexTextSize);
        mIndexText.setBackground(options.indexTextBackground);
        mIndexText.setVisibility(options.indexVisibility);
        LayoutParams indexParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, options.indexTextGravity);
        indexParams.setMargins(options.indexTextMarginLeft, options.indexTextMarginTop, options.indexTextMarginRight, options.indexTextMarginBottom);
        addView(mIndexText, indexParams);
        // The listener was added after setCurrentItem, so the starting page's index is drawn here.
        showIndex(mViewPager.getCurrentItem());

        ImageView closeImg = new ImageView(options.context);
        closeImg.setImageDrawable(options.closeImgDrawable);
        closeImg.setPadding(options.closeImgPaddingLeft, options.closeImgPaddingTop, options.closeImgPaddingRight, options.closeImgPaddingBottom);
        closeImg.setVisibility(options.closeImgVisibility);
        closeImg.setOnClickListener(v -> onBackPressed());
        // The size is the image's; the paddings lie around it.
        addView(closeImg, new LayoutParams(options.closeImgWidth + options.closeImgPaddingLeft + options.closeImgPaddingRight,
                options.closeImgHeight + options.closeImgPaddingTop + options.closeImgPaddingBottom, options.closeImgGravity));

        // The download button exists only when isView is false; otherwise mDownImg stays null, and
        // showDownImg checks for that.
        if (!options.isView) {
            mDownImg = new ImageView(options.context);
            mDownImg.setPadding(options.downImgPaddingLeft, options.downImgPaddingTop, options.downImgPaddingRight, options.downImgPaddingBottom);
            mDownImg.setOnClickListener(v -> saveCurrentImage());
            showDownImg(options.downImgResource);
            addView(mDownImg, new LayoutParams(options.downImgWidth + options.downImgPaddingLeft + options.downImgPaddingRight,
                    options.downImgHeight + options.downImgPaddingTop + options.downImgPaddingBottom, options.downImgGravity));
        }
        // Adding to decorView is what puts the gallery on screen, so the caller needs no further
        // call.
        options.decorView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onBackPressed() {
        mOptions.decorView.removeView(this);
    }

    /**
     * Setting the same adapter again drops and rebuilds every page view; the saved position is
     * then restored without animation.
     */
    public void onConfigurationChanged() {
        int current = mViewPager.getCurrentItem();
        mViewPager.setAdapter(mViewPager.getAdapter());
        mViewPager.setCurrentItem(current, false);
    }

    private void showIndex(int position) {
        // Example: position 2001 with mTotal 4 gives "2/4", with only the "2" in
        // indexTextSelectColor.
        String current = String.valueOf(position % mTotal + 1);
        SpannableString text = new SpannableString(current + "/" + mTotal);
        text.setSpan(new ForegroundColorSpan(mOptions.indexTextSelectColor), 0, current.length(), 0);
        mIndexText.setText(text);
    }

    private String imageUrl(int page) {
        // Shifts past the video page: with a video, page 1 reads imgs[0].
        return mOptions.imgs.get(page - (mOptions.videoPath == null ? 0 : 1));
    }

    private void showDownImg(String resource) {
        // Covers galleries without a download button and resource strings that were never set.
        if (mDownImg != null && resource != null) {
            AsynImageUtil.display(resource, mDownImg);
        }
    }

    // Saves the current image into the app's pictures folder; the video page has none.
    private void saveCurrentImage() {
        // Reduces the looped pager position to a page the same way instantiateItem does, and the
        // video page is skipped.
        int page = mViewPager.getCurrentItem() % mTotal;
        if (mOptions.videoPath != null && page == 0) {
            return;
        }
        String url = imageUrl(page);
        // The button shows the downloading image until a callback puts downImgResource back.
        showDownImg(mOptions.downloadingImgResource);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ImageGalleryView", url + " " + e);
                // post() runs the reset on the view's UI thread, since OkHttp calls this method on
                // its own thread.
                post(() -> showDownImg(mOptions.downImgResource));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The file is named after the url's last path segment in mActivity's external
                // pictures folder, so two urls that end in the same name write the same file.
                File file = new File(mOptions.mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), Uri.parse(url).getLastPathSegment());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(response.body().bytes());
                }
                post(() -> {
                    showDownImg(mOptions.downImgResource);
                    Toast.makeText(mOptions.context, "已保存到 " + file, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // With isLoop the pager holds mTotal * 1000 positions; otherwise one position per
            // page.
            return mOptions.isLoop ? mTotal * LOOP_ROUNDS : mTotal;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Positions with the same remainder build separate views of the same page, so a view
            // is never shared between positions.
            int page = position % mTotal;
            View view;
            if (mOptions.videoPath != null && page == 0) {
                VideoView videoView = new VideoView(mOptions.context);
                videoView.setVideoPath(mOptions.videoPath);
                videoView.setMediaController(new MediaController(mOptions.context));
                view = videoView;
            } else {
                ImageView imageView = new ImageView(mOptions.context);
                AsynImageUtil.display(imageUrl(page), imageView);
                // The long press saves the pager's current item, not this view's own position; the
                // two match when the pressed page is the one on screen.
                if (mOptions.needLongClick) {
                    imageView.setOnLongClickListener(v -> {
                        saveCurrentImage();
                        return true;
                    });
                }
                view = imageView;
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
