/*
 * Opens the order screens through OrderIntents from a plain host activity. For each screen it
 * first checks the started intent's target class and request code, then builds the screen from
 * that intent. The first test seeds order statuses and items in CorporateState, lists the items of
 * one order, opens one item, removes it and passes the item's result back to the list. The second
 * test writes two PNG files of known widths and opens the product preview with them. It checks the
 * texts and picture widths shown, and that publishing finishes the preview with RESULT_OK.
 */
package com.dormevio.zhiyue.android.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.CorporateArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.activity.intent.OrderIntents;
import com.dormevio.zhiyue.android.view.activity.order.OrderListPreviewActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderPlacePreviewActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The order screens that OrderIntents opens: an order's items, one item's preview (its status,
 * and its removal, which the list answers), and the preview of a product being published.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPreviewJobTest {

    BackendServer backend;
    CorporateArea.CorporateState state;
    /**
     * The launcher handed to OrderIntents. Its shadow records the activities it starts.
     */
    Activity host;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        state = backend.getData().state(CorporateArea.CorporateState.class);
        ServiceFavorJobTest.signIn(backend, "alice", "13900000001");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    <T extends Activity> T startedForResult(Activity from, Class<T> type, int requestCode) {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        T screen = Robolectric.buildActivity(type, started.intent).setup().get();
        TestBackend.finish();
        return screen;
    }

    @Test
    public void listsAnOrdersItemsOpensOneAndAnswersOnceItWasRemoved() {
        // Status "1" is what the item preview shows as the status text checked later.
        state.orderStatuses.put("o9", "1");
        // orderItems maps an item to its order id. o9 owns lunch and dinner, while tea belongs to
        // o8 and must not appear in o9's list.
        state.orderItems.put("lunch", "o9");
        state.orderItems.put("tea", "o8");
        state.orderItems.put("dinner", "o9");
        OrderIntents.startOrderListForResult(host, "o9", 7);
        OrderListPreviewActivity list = startedForResult(host, OrderListPreviewActivity.class, 7);
        ListView rows = (ListView) list.findViewById(R.id.order_list_items);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("lunch", rows.getAdapter().getItem(0));
        assertEquals("dinner", rows.getAdapter().getItem(1));

        // Position 1 is dinner, the second row.
        rows.performItemClick(null, 1, 1);
        // peek leaves the intent in place for startedForResult to consume, and keeps it so the
        // item's result can be delivered back to the list.
        IntentForResult opened = shadowOf(list).peekNextStartedActivityForResult();
        // The list opens an item with request code 1.
        OrderPlacePreviewActivity item = startedForResult(list, OrderPlacePreviewActivity.class, 1);
        assertEquals("已接单", ((TextView) item.findViewById(R.id.order_place_status)).getText().toString());
        item.findViewById(R.id.order_place_remove).performClick();
        TestBackend.finish();
        // Only dinner is gone, and the remaining keys are compared in their map order.
        assertEquals(Arrays.asList("lunch", "tea"), new ArrayList<>(state.orderItems.keySet()));
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());

        // The item's result is routed to the list by hand, and the list then reloads.
        shadowOf(list).receiveResult(opened.intent, shadowOf(item).getResultCode(), null);
        TestBackend.finish();
        // The list now shows the one remaining o9 item.
        assertEquals(1, rows.getAdapter().getCount());
        // The list answers its own caller with RESULT_OK once an item was removed.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void previewsTheProductBeingPublishedWithItsPicturesAndAnswersThePublish() throws Exception {
        ImageDraftImpl front = picture("front.png", 40);
        ImageDraftImpl back = picture("back.png", 30);
        // The last argument, 20, is the request code. front and back are the pictures, written 40
        // and 30 pixels wide.
        OrderIntents.startOrderProductPreview(host, "p1", "龙井", "明前新茶", "Ann", "13900000009", "西湖路1号", "周一休息",
                new ArrayList<String>(), front, Arrays.asList(back), "clip-1", "tag-1", 0, "09:00", "18:00", true, "30.2",
                "120.1", 20);
        OrderProductPreviewActivity preview = startedForResult(host, OrderProductPreviewActivity.class, 20);
        assertEquals("龙井", text(preview, R.id.order_preview_title));
        assertEquals("明前新茶", text(preview, R.id.order_preview_memo));
        // The owner text joins the name and the phone with a space.
        assertEquals("Ann 13900000009", text(preview, R.id.order_preview_owner));
        assertEquals("西湖路1号", text(preview, R.id.order_preview_address));
        assertEquals("周一休息", text(preview, R.id.order_preview_owner_memo));
        // The hours line puts both times into one label.
        assertEquals("营业时间：09:00 - 18:00", text(preview, R.id.order_preview_hours));
        ViewGroup pictures = (ViewGroup) preview.findViewById(R.id.order_preview_images);
        // front comes first and back second, and their different widths show that order.
        assertEquals(2, pictures.getChildCount());
        assertEquals(40, width(pictures, 0));
        assertEquals(30, width(pictures, 1));

        preview.findViewById(R.id.order_preview_publish).performClick();
        // This is checked without finish(), so the result is already set by the click itself.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertTrue(preview.isFinishing());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the bitmap behind the ImageView's drawable; the cast fails if the drawable is not a
     * BitmapDrawable.
     */
    static int width(ViewGroup pictures, int index) {
        return ((BitmapDrawable) ((ImageView) pictures.getChildAt(index)).getDrawable()).getBitmap().getWidth();
    }

    /**
     * Writes a size-by-size ARGB_8888 bitmap as a PNG into the host's cache directory and wraps
     * its path in an ImageDraftImpl. The try block closes the stream before the draft is created.
     */
    ImageDraftImpl picture(String name, int size) throws Exception {
        File file = new File(host.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new ImageDraftImpl(file.getPath(), true);
    }
}
