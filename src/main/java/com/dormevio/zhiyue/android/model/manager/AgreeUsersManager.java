package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * Who agreed with an article, and who joined a subject; the pages loaded so far are held.
 */
public class AgreeUsersManager extends ModelManager {

    private final Map<String, AgreeUsersMeta> agreeUsers = new HashMap<String, AgreeUsersMeta>();
    private final Map<String, AgreeUsersMeta> joinUsers = new HashMap<String, AgreeUsersMeta>();

    public AgreeUsersManager(ZhiyueModel model) {
        super(model);
    }

    public synchronized AgreeUsersMeta getAgreeUsersMeta(String articleId) {
        return agreeUsers.get(articleId);
    }

    public synchronized void clear(String articleId) {
        agreeUsers.remove(articleId);
    }

    public synchronized AgreeUsersMeta loadAgreeUsersNew(String articleId, String size) throws HttpException, ApiException {
        clear(articleId);
        loadAgreeUsersMore(articleId, size);
        return agreeUsers.get(articleId);
    }

    /**
     * Adds the next page of those who agreed to the users held for the article; its size.
     */
    public synchronized int loadAgreeUsersMore(String articleId, String size) throws HttpException, ApiException {
        AgreeUsersMeta page = parser().parseAgreeUsersMeta(call(ApiEndpoint.ARTICLE_AGREE_USERS, "articleId", articleId,
                "size", size, "offset", agreeUsers.containsKey(articleId) ? agreeUsers.get(articleId).getNext() : null));
        append(agreeUsers, articleId, page);
        return page.size();
    }

    private static void append(Map<String, AgreeUsersMeta> held, String key, AgreeUsersMeta page) {
        AgreeUsersMeta users = held.get(key);
        if (users == null) {
            held.put(key, page);
        } else {
            users.getItems().addAll(page.getItems());
            users.setNext(page.getNext());
        }
    }

    public synchronized AgreeUsersMeta getSubjectJoinUsersMeta(String subjectId) {
        return joinUsers.get(subjectId);
    }

    public synchronized void clearSubjectJoinUsers(String subjectId) {
        joinUsers.remove(subjectId);
    }

    public synchronized AgreeUsersMeta loadSubjectJoinUsersNew(String subjectId, String size) throws HttpException, ApiException {
        clearSubjectJoinUsers(subjectId);
        loadSubjectJoinUsersMore(subjectId, size);
        return joinUsers.get(subjectId);
    }

    public synchronized int loadSubjectJoinUsersMore(String subjectId, String size) throws HttpException, ApiException {
        AgreeUsersMeta page = parser().parseAgreeUsersMeta(call(ApiEndpoint.SUBJECT_JOIN_USERS, "subjectId", subjectId,
                "size", size, "offset", joinUsers.containsKey(subjectId) ? joinUsers.get(subjectId).getNext() : null));
        append(joinUsers, subjectId, page);
        return page.size();
    }
}
