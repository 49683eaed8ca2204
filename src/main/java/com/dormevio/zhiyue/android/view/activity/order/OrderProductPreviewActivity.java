/*
 * Shows a product about to be published using intent extras alone: title, memo, owner name and
 * phone, address, owner memo, opening hours and pictures. The main image draft comes first when
 * present, followed by the extra drafts. Each picture is decoded from its file path into an
 * equal-width ImageView in one row. The publish button only answers RESULT_OK and closes; this
 * screen sends no request itself.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.intent.OrderIntents;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview of a product being published (OrderIntents.startOrderProductPreview): the product
 * and its owner as the extras give them, with its pictures; publishing answers RESULT_OK.
 */
public class OrderProductPreviewActivity extends ZhiyueActivity {

    String orderItemId;
    String orderTitle;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        orderItemId = OrderIntents.getOrderItemId(getIntent());
        // orderTitle fills the preview's title view below.
        orderTitle = OrderIntents.getOrderTitle(getIntent());
        setContentView(R.layout.activity_order_product_preview);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.order_product_preview);
        ((TextView) findViewById(R.id.order_preview_title)).setText(orderTitle);
        ((TextView) findViewById(R.id.order_preview_memo)).setText(OrderIntents.getOrderMemo(getIntent()));
        ((TextView) findViewById(R.id.order_preview_owner)).setText(OrderIntents.getOwnerName(getIntent()) + " "
                + OrderIntents.getOwnerPhone(getIntent()));
        ((TextView) findViewById(R.id.order_preview_address)).setText(OrderIntents.getOwnerAddress(getIntent()));
        ((TextView) findViewById(R.id.order_preview_owner_memo)).setText(OrderIntents.getOwnerMemo(getIntent()));
        ((TextView) findViewById(R.id.order_preview_hours)).setText(getString(R.string.order_product_hours,
                OrderIntents.getOpenTime(getIntent()), OrderIntents.getCloseTime(getIntent())));
        // The main draft comes first when the intent has one, then the extras. With a main draft
        // and two extras, the row holds three images.
        List<ImageDraftImpl> images = new ArrayList<ImageDraftImpl>();
        if (OrderIntents.getImageDraft(getIntent()) != null) {
            images.add(OrderIntents.getImageDraft(getIntent()));
        }
        images.addAll(OrderIntents.getExtraImageDrafts(getIntent()));
        LinearLayout imagesView = (LinearLayout) findViewById(R.id.order_preview_images);
        for (ImageDraftImpl image : images) {
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
            // Width 0 with weight 1 splits the row evenly, so three pictures each take a third of
            // it.
            imagesView.addView(imageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        findViewById(R.id.order_preview_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is the only signal sent back; leaving any other way keeps the default
                // RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
