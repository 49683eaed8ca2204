package com.dormevio.zhiyue.android.view.activity.article;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

/**
 * An article screen (its owner fills it in); a Weibo share tells it apart by its scene.
 */
public class ArticleSecondHandActivity extends ZhiyueSlideActivity {
}
