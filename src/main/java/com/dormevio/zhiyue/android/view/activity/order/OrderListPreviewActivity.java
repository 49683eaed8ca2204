/*
 * Shows the titles of the items under one order item id, loaded through OrderTasks into two
 * parallel lists. items holds the metas and titles holds their titles at the same positions. A tap
 * on a row builds the preview intent from the item at that position and starts it for a result.
 * When the preview answers RESULT_OK, this screen also sets RESULT_OK and loads the list again.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.intent.OrderIntents;
import com.dormevio.zhiyue.android.view.coupon.OrderTasks;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of an order (OrderIntents.startOrderListForResult); a row opens the item's preview.
 * Once an item was removed there, the list is loaded again and answers RESULT_OK.
 */
public class OrderListPreviewActivity extends ZhiyueActivity {

    /**
     * Request code for the preview. onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    static final int REQUEST_PREVIEW = 1;

    String orderItemId;
    OrderTasks orderTasks;
    /**
     * Must stay in step with titles: row n of the list is item n here.
     */
    final List<OrderItemMeta> items = new ArrayList<OrderItemMeta>();
    ArrayAdapter<String> titles;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        orderItemId = OrderIntents.getOrderItemId(getIntent());
        orderTasks = new OrderTasks(ZhiyueApplication.getInstance().getZhiyueModel());
        setContentView(R.layout.activity_order_list_preview);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.order_items);
        titles = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.order_list_items);
        list.setEmptyView(findViewById(R.id.order_list_empty));
        list.setAdapter(titles);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // createOrderMetaIntent may give null for an item, and the tap is then ignored.
                Intent intent = OrderIntents.createOrderMetaIntent(OrderListPreviewActivity.this, items.get(position), false);
                if (intent != null) {
                    startActivityForResult(intent, REQUEST_PREVIEW);
                }
            }
        });
        loadItems();
    }

    void loadItems() {
        orderTasks.loadItems(orderItemId, new OrderTasks.OrderResultListener<OrderItemMetas>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onResult(Exception e, OrderItemMetas result) {
                // On an error or a null result the old rows stay and a toast reports the failure.
                if (e != null || result == null) {
                    ToastUtils.showMessage(OrderListPreviewActivity.this, getString(R.string.get_fail));
                    return;
                }
                // Both lists are cleared and refilled together so their positions keep matching.
                // ArrayAdapter.add notifies the list by default, so the rows update as titles are
                // added.
                items.clear();
                items.addAll(result.getItems());
                titles.clear();
                for (OrderItemMeta item : items) {
                    titles.add(item.getOrderTitle());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // setResult comes before the reload, so the caller learns of the change even if the reload
        // then fails.
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadItems();
        }
    }
}
