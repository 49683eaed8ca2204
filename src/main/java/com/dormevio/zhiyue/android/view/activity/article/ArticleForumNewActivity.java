package com.dormevio.zhiyue.android.view.activity.article;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

/**
 * The article screen (its owner fills it in); the comment input tells it apart.
 */
public class ArticleForumNewActivity extends ZhiyueSlideActivity {
}
