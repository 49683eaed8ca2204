/*
 * Fetches the score-point rules from the backend, keeps the parsed list in a field and writes the
 * raw answer to disk through ScoreRulesStorage.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ScoreRuleItem;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.storage.ScoreRulesStorage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpException;

/**
 * The rules that give the user score points, fetched from the backend and kept on disk.
 */
public class ScoreRulesManager extends ModelManager {

    /**
     * Replaced by each fetch that parses successfully.
     */
    private List<ScoreRuleItem> scoreRules;

    public ScoreRulesManager(ZhiyueModel model) {
        super(model);
    }

    public List<ScoreRuleItem> fetchScoreRules() throws HttpException, ApiException, IOException {
        String text = call(ApiEndpoint.APP_SCORE_RULES);
        // The parse comes before the save, so an answer that cannot be parsed throws here and is
        // never written to disk.
        scoreRules = parser().parseScoreRuleItemList(text);
        // The raw text is stored, not the beans. If the write throws IOException, the field above
        // already holds the new list.
        new ScoreRulesStorage(model.getStorageContext()).saveScoreRules(text);
        return scoreRules;
    }
}
