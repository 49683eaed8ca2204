/*
 * Holds a titled list of topics for a multiSubject feed item and can join their subject ids into
 * one semicolon-separated string.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;

import java.util.List;

public class MultiSubjectBvo {
    String title;
    List<TopicListBean> subjects;

    public List<TopicListBean> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<TopicListBean> subjects) {
        this.subjects = subjects;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Joins subject ids in list order: s1 and s2 give s1;s2, and a null or empty list gives an
     * empty string. A separator is added only once the result is non-blank, so a blank first id is
     * replaced by the next one.
     */
    public String getMultiSubjectIds() {
        String subjectIds = "";
        if (subjects != null && subjects.size() > 0) {
            for (TopicListBean subject : subjects) {
                if (StringUtils.isNotBlank(subjectIds)) {
                    subjectIds += ";" + subject.getSubjectId();
                } else {
                    subjectIds = subject.getSubjectId();
                }
            }
        }
        return subjectIds;
    }
}
