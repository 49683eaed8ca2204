/*
 * Caches text per article in files named by the article id plus "_article_reverse", for example
 * "7_article_reverse".
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class ArticleReverseStorage extends FileStorage {

    public ArticleReverseStorage(StorageContext source) {
        super(source);
    }

    public void saveArticleReverse(String articleId, String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            this.writeFile(content, this.articleReverseKey(articleId));
        }
    }

    public String loadArticleReverse(String articleId) throws IOException {
        // A blank id returns null without reading; save does not check the id, so a null id there
        // writes "null_article_reverse", which this method never reads.
        return StringUtils.isBlank(articleId) ? null : this.readFile(this.articleReverseKey(articleId));
    }

    private String articleReverseKey(String articleId) {
        return articleId + "_article_reverse";
    }
}
