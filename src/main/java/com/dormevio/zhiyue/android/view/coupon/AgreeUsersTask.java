/*
 * Background query for a subject's join users. A refresh reloads the list from the start, and
 * otherwise the next batch is appended; either way it fills the result and count that
 * AsyncQueryTask hands to the callback.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;

class AgreeUsersTask extends AsyncQueryTask<AgreeUsersMeta> {

    final AgreeUsersLoader2 loader;
    final boolean refresh;
    final boolean clearFirst;
    final String subjectId;

    AgreeUsersTask(AgreeUsersLoader2 loader, boolean refresh, boolean clearFirst, String subjectId) {
        this.loader = loader;
        this.refresh = refresh;
        this.clearFirst = clearFirst;
        this.subjectId = subjectId;
    }

    @Override
    protected void query(AsyncQueryTask<AgreeUsersMeta>.QueryResult queryResult) throws Exception {
        if (refresh) {
            // clearFirst is honoured only on a refresh; a load-more never clears the stored list.
            if (clearFirst) {
                loader.zhiyueModel.getAgreeUsersManager().clearSubjectJoinUsers(subjectId);
            }
            queryResult.result = loader.zhiyueModel.getAgreeUsersManager()
                    .loadSubjectJoinUsersNew(subjectId, "20");
            // On refresh the count is the size of the returned list, or zero when that list is
            // null.
            queryResult.count = queryResult.result == null ? 0 : queryResult.result.size();
        } else {
            int c = loader.zhiyueModel.getAgreeUsersManager()
                    .loadSubjectJoinUsersMore(subjectId, "20");
            // On load-more the count is the manager's return value while the result is the
            // manager's stored meta for the subject, so count and result size need not match.
            queryResult.count = c;
            queryResult.result = loader.zhiyueModel.getAgreeUsersManager().getSubjectJoinUsersMeta(subjectId);
        }
    }
}
