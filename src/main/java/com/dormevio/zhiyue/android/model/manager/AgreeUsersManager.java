package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * Who agreed with an article, and who joined a subject; the last page of each is held.
 */
public class AgreeUsersManager extends ModelManager {

    private final Map<String, AgreeUsersMeta> agreeUsers = new HashMap<String, AgreeUsersMeta>();
    private final Map<String, String> agreeNexts = new HashMap<String, String>();
    private final Map<String, AgreeUsersMeta> joinUsers = new HashMap<String, AgreeUsersMeta>();
    private final Map<String, String> joinNexts = new HashMap<String, String>();

    public AgreeUsersManager(ZhiyueModel model) {
        super(model);
    }

    public synchronized AgreeUsersMeta getAgreeUsersMeta(String articleId) {
        return agreeUsers.get(articleId);
    }

    public synchronized void clear(String articleId) {
        agreeUsers.remove(articleId);
        agreeNexts.remove(articleId);
    }

    public synchronized AgreeUsersMeta loadAgreeUsersNew(String articleId, String size) throws HttpException, ApiException {
        clear(articleId);
        return loadAgreeUsersMore(articleId, size);
    }

    public synchronized AgreeUsersMeta loadAgreeUsersMore(String articleId, String size) throws HttpException, ApiException {
        String text = call(ApiEndpoint.ARTICLE_AGREE_USERS, "articleId", articleId, "size", size, "offset", agreeNexts.get(articleId));
        AgreeUsersMeta page = parser().parseAgreeUsersMeta(text);
        agreeUsers.put(articleId, page);
        agreeNexts.put(articleId, next(text));
        return page;
    }

    public synchronized AgreeUsersMeta getSubjectJoinUsersMeta(String subjectId) {
        return joinUsers.get(subjectId);
    }

    public synchronized void clearSubjectJoinUsers(String subjectId) {
        joinUsers.remove(subjectId);
        joinNexts.remove(subjectId);
    }

    public synchronized AgreeUsersMeta loadSubjectJoinUsersNew(String subjectId, String size) throws HttpException, ApiException {
        clearSubjectJoinUsers(subjectId);
        return loadSubjectJoinUsersMore(subjectId, size);
    }

    public synchronized AgreeUsersMeta loadSubjectJoinUsersMore(String subjectId, String size) throws HttpException, ApiException {
        String text = call(ApiEndpoint.SUBJECT_JOIN_USERS, "subjectId", subjectId, "size", size, "offset", joinNexts.get(subjectId));
        AgreeUsersMeta page = parser().parseAgreeUsersMeta(text);
        joinUsers.put(subjectId, page);
        joinNexts.put(subjectId, next(text));
        return page;
    }
}
