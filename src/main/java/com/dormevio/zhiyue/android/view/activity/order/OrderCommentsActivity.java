package com.dormevio.zhiyue.android.view.activity.order;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

/**
 * The comments of an order (its owner fills it in); the comment input tells it apart.
 */
public class OrderCommentsActivity extends ZhiyueSlideActivity {
}
