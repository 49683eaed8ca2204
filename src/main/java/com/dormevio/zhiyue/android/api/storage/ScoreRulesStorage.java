/*
 * Keeps two unrelated texts in fixed files under the storage root: score rules in "score_rules"
 * and apppa data in "apppa".
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class ScoreRulesStorage extends FileStorage {

    public ScoreRulesStorage(StorageContext source) {
        super(source);
    }

    public void saveScoreRules(String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            this.writeFile(content, "score_rules");
        }

    }

    public String loadScoreRules() throws IOException {
        return this.readFile("score_rules");
    }

    public void saveApppa(String content) throws IOException {
        // As with the score rules, blank content is skipped so the earlier file stays readable.
        if (!StringUtils.isBlank(content)) {
            this.writeFile(content, "apppa");
        }

    }

    public String loadApppa() throws IOException {
        return this.readFile("apppa");
    }
}
