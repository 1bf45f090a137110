/*
 * Robolectric tests for shared UI pieces: message dialogs, a fragment base class, a list divider
 * and a circular progress view. Each test drives the real component inside a set-up
 * FragmentActivity. Drawing is checked through RecordingCanvas, which turns arc, circle, text and
 * rect calls into strings, so an expected draw sequence can be compared as a list. Dialog timing
 * is checked by advancing the paused main looper rather than by sleeping.
 */
package com.ch999.commonUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.baseres.BaseFragment;
import com.ch999.baseres.R;
import com.js.pieces.view.CicleProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseViewsTest {
    /**
     * JUnit creates a new test instance per method, so each test gets a fresh activity; setup()
     * runs it through resume so that dialogs and fragments can attach.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /** Records the drawing calls the views make, whatever Robolectric's graphics mode. */
    static class RecordingCanvas extends Canvas {
        final List<String> calls = new ArrayList<>();

        RecordingCanvas() {
            // A real 400x400 bitmap backs the canvas, so methods not overridden still have a valid
            // target, and it is larger than any view drawn here.
            super(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            calls.add("arc " + sweepAngle);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            calls.add("circle " + radius);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            calls.add("text " + text + " " + x);
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            // Coordinates are cast to int and the colour is printed as ARGB hex, so a red band
            // reads as "rect 0,50,200,54 ffff0000".
            calls.add("rect " + (int) left + "," + (int) top + "," + (int) right + "," + (int) bottom + " " + Integer.toHexString(paint.getColor()));
        }
    }

    private static TextView text(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void messageDialogs() {
        MDCoustomDialog toastDialog = CustomMsgDialog.showToastWithDilaog(activity, "已保存");
        assertEquals("已保存", ((TextView) toastDialog.getContentView().getChildAt(0)).getText().toString());
        Dialog toast = toastDialog.getDialog();
        assertTrue(toast.isShowing());
        // Advancing the paused main looper by 2100 ms fires the delayed dismiss without sleeping;
        // the toast must be closed by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(toast.isShowing());

        // The bold tags must not appear in the shown text, and the cancel button is hidden, so
        // this dialog has only one button.
        CustomMsgDialog.showToastDilaog(activity, "<b>这是一条超过十个字的提示消息</b>");
        Dialog one = ShadowDialog.getLatestDialog();
        assertEquals("这是一条超过十个字的提示消息", text(one, R.id.tip_info).getText().toString());
        assertEquals(View.GONE, text(one, R.id.btn_cancel).getVisibility());
        text(one, R.id.btn_ok).performClick();
        assertFalse(one.isShowing());
        // An empty message yields null rather than a dialog.
        assertNull(CustomMsgDialog.showToastWithDilaog(activity, ""));

        List<String> clicks = new ArrayList<>();
        DialogInterface.OnClickListener ok = (dialog, which) -> clicks.add("ok");
        DialogInterface.OnClickListener cancel = (dialog, which) -> clicks.add("cancel");
        CustomMsgDialog.showMsgDialogClickOne(activity, "长消息，长消息，长消息", "好", false, ok);
        text(ShadowDialog.getLatestDialog(), R.id.btn_ok).performClick();
        // Each pass opens a fresh two-button dialog and clicks one button, so the loop logs ok and
        // then cancel; after the one-button click, the log must read ok, ok, cancel.
        for (int button : new int[]{R.id.btn_ok, R.id.btn_cancel}) {
            Dialog two = CustomMsgDialog.showMsgDialogClickTwo(activity, "T", "msg", "OK", "NO", true, ok, cancel).getDialog();
            // With the boolean argument true, the close icon must be visible.
            assertEquals(View.VISIBLE, two.findViewById(R.id.iv_dct_close).getVisibility());
            text(two, button).performClick();
            assertFalse(two.isShowing());
        }
        assertEquals(List.of("ok", "ok", "cancel"), clicks);

        View view = new View(activity);
        MDCoustomDialog custom = CustomMsgDialog.createDialog(activity, view, R.style.LoadDialog, 100, 100);
        custom.show();
        // The given view must become the first child of the dialog's content view.
        assertSame(view, custom.getContentView().getChildAt(0));
        assertTrue(custom.getDialog().isShowing());
    }

    /**
     * Minimal fragment for the base class: it uses the tips dialog layout as its root view and
     * counts loadData calls.
     */
    public static class SampleFragment extends BaseFragment {
        int loads;

        public SampleFragment() {
            rootView = R.layout.dialog_custom_tips;
        }

        @Override
        public void loadData() {
            loads++;
        }
    }

    @Test
    public void baseFragmentInflatesRootViewAndLoadsOnce() {
        SampleFragment fragment = new SampleFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.getView().findViewById(R.id.tip_info) != null);
        // Making the fragment visible twice must still load only once, so loads stays at 1.
        fragment.setUserVisibleHint(true);
        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.loads);
        assertTrue(fragment.isAlive());
    }

    @Test
    public void dividerDrawsABandBelowEachRowOfAVerticalList() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        // Two 50 px rows sit in a 200x400 list. The divider reserves 4 px below each row, so the
        // first band spans y 50..54; the second row then starts at 54, so its band spans 104..108.
        BaseRecyclerViewDivider divider = new BaseRecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 4, Color.RED);
        list.addItemDecoration(divider);
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 400);
        Rect offsets = new Rect();
        // A null state is accepted here, and a bottom offset of 4 equals the divider height.
        divider.getItemOffsets(offsets, list.getChildAt(0), list, null);
        assertEquals(new Rect(0, 0, 0, 4), offsets);
        RecordingCanvas canvas = new RecordingCanvas();
        divider.onDraw(canvas, list, null);
        assertEquals(List.of("rect 0,50,200,54 ffff0000", "rect 0,104,200,108 ffff0000"), canvas.calls);
        // A second argument of 5, which is neither LinearLayoutManager orientation constant, must
        // throw.
        assertThrows(IllegalArgumentException.class, () -> new BaseRecyclerViewDivider(activity, 5));
    }

    @Test
    public void progressViewDrawsTheArcAndTheCentredText() {
        CicleProgressView view = new CicleProgressView(activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        // In a 400x300 view the circle radius is 132 and the text is centred at x 200, half the
        // width. Half progress sweeps 174 degrees, half of 348. At progress 1 an extra full
        // 360-degree arc is drawn, and empty text falls back to a default label.
        view.setProgress(0.5f);
        view.setShowText("50%");
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        assertEquals(List.of("circle 132.0", "arc 174.0", "text 50% 200.0"), canvas.calls);
        view.setProgress(1f);
        view.setShowText("");
        canvas = new RecordingCanvas();
        view.draw(canvas);
        assertEquals(List.of("circle 132.0", "arc 348.0", "arc 360.0", "text 粉碎进度 200.0"), canvas.calls);
    }
}
