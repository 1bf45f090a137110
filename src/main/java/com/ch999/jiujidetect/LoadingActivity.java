/*
 * Splash screen that waits one second and then routes to the revaluation page, passing the app
 * name, API key and an isApp value of "false" in a bundle. onCreate finishes at once when the
 * activity is only being brought to the front. Otherwise it makes the status bar transparent, lets
 * AppVersionsInfo pick the express or default look, and starts the timer in nextPage. onDestroy
 * cancels that timer, so leaving early stops the route. getMetaDataInt is a static helper that
 * reads an int meta-data value from the manifest.
 */
package com.ch999.jiujidetect;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ch999.baseres.BaseActivity;
import com.gardevex.mylib.Routers.MDRouters;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends BaseActivity {
    private Context context;
    private final Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag marks a relaunch that reused an existing task, so finishing here avoids a
        // second splash and a second route; the return skips the layout and the timer.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_loading);

        // setStatusBarColor needs API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status bar
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Layout flags let the content draw under the status bar, which is then cleared to
            // transparent.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        FrameLayout flContent = findViewById(R.id.conteng);
        RelativeLayout rl_image = findViewById(R.id.rl_img);
        AppVersionsInfo appVersionsInfo = new AppVersionsInfo(this);
        // Only the express channel changes the layout, swapping the background and hiding the
        // image block; OA keeps the inflated layout.
        appVersionsInfo.setListenter(new AppVersionsInfo.AppVersionEvents() {
            @Override
            public void OA_App() {

            }

            @Override
            public void ZhongYou_App() {
                flContent.setBackgroundResource(R.mipmap.ic_loading_page_express);
                rl_image.setVisibility(View.GONE);
            }
        });
        // Set before nextPage because the routed Runnable passes this field to create().
        context = this;
        nextPage();
    }

    // 返回在 Manifest.xml 中设置的 meta-data 的 int 值
    public static int getMetaDataInt(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(context
                            .getApplicationContext()
                            .getPackageName(), PackageManager.GET_META_DATA);
            // If the app has no meta-data at all, metaData is null and the exception path returns
            // -1; a key missing from existing meta-data gives 0, the Bundle default.
            return appInfo.metaData.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void findViewById() {
    }

    @Override
    public void setUp() {

    }

    private void nextPage() {
        // The Timer task runs on a background thread after 1000 ms, which is why routing is posted
        // back to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Routes and finishes on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("isApp", "false");
                        mBundle.putString("appname", getResources().getString(R.string.app_name));
                        mBundle.putString("apikey", getResources().getString(R.string.apikey));
                        new MDRouters.Builder().build("jiuji://revaluation")
                                .bind(mBundle)
                                .create(context)
                                .go();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        // Finishing removes the splash so back from the routed page does not
                        // return here.
                        finish();
                    }
                });
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Leaving before the delay ends cancels the pending route.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void refreshView() {
    }

    String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
