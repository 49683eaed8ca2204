package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.grab.GrabActionMessage;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidArticleBean;
import com.dormevio.zhiyue.android.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpException;

/**
 * Loads an article's details from the backend, by its id or its item's id: the full text or its
 * start (fullText), in a mode (scope) of the article screen.
 */
public class ArticleService {

    final ZhiyueModel model;

    public ArticleService(ZhiyueModel model) {
        this.model = model;
    }

    /**
     * Looked up through the model on every call, so it follows whatever API the application holds
     * at that moment.
     */
    ZhiyueApi api() {
        return model.getApplication().getApi();
    }

    public String getArticleUrl(String articleId, boolean fullText, int mode) {
        return url("articleId", articleId, fullText, mode);
    }

    public String getArticleItemUrl(String itemId, boolean fullText, int mode) {
        return url("itemId", itemId, fullText, mode);
    }

    /**
     * For example url("articleId", "a b", true, 2) gives the path plus
     * ?articleId=a+b&fullText=1&mode=2; a null id is sent as an empty value.
     */
    private static String url(String name, String id, boolean fullText, int mode) {
        try {
            return ApiEndpoint.ARTICLE_DETAIL.getPath() + "?" + name + "=" + URLEncoder.encode(id == null ? "" : id, "UTF-8")
                    + "&fullText=" + (fullText ? 1 : 0) + "&mode=" + mode;
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The grabbed article of that id, on the backend's host.
     */
    public String getGrabArticleUrl(String articleId) {
        // Uri.encode writes a space as %20, where the URLEncoder above writes +.
        return ApiEndpoint.GRAB_ARTICLE.getPath() + "?articleId=" + android.net.Uri.encode(articleId);
    }

    /**
     * The grabbed article at the URL (getGrabArticleUrl), with its code.
     */
    public GrabActionMessage getGrabActionMessage(String url) throws ApiException {
        try {
            return api().getParser().parseGrabActionMessage(api().getHttpClient().requestUrl(url, null));
        } catch (HttpException e) {
            // Callers see only ApiException; the message is all that passes over from the HTTP
            // failure.
            throw new ApiException(e.getMessage());
        }
    }

    /**
     * The tabloid article at the URL (AppConfig.getTabloidArticleDetail).
     */
    public TabloidArticleBean getTabloidArticle(String url) throws ApiException {
        try {
            return api().getJsonParser().parseObjectDefault(api().getHttpClient().requestUrl(url, null), TabloidArticleBean.class);
        } catch (HttpException e) {
            throw new ApiException(e.getMessage());
        }
    }

    /**
     * The article at the URL (getArticleUrl, getArticleItemUrl).
     */
    public VoArticleDetail getArticleDetail(String url) throws ApiException {
        try {
            return parseArticleDetail(api().getHttpClient().requestUrl(url, null));
        } catch (HttpException e) {
            throw new ApiException(e.getMessage());
        }
    }

    /**
     * The article's details as the backend answers them (forceRefresh: not from a cache), or
     * null when they cannot be had.
     */
    public String getArticleJson(String articleId, boolean forceRefresh, int mode) {
        try {
            // Always asks for the full text.
            return api().getHttpClient().requestUrl(getArticleUrl(articleId, true, mode), null);
        } catch (HttpException e) {
            // Failure is logged and returned as null, where getArticleDetail throws;
            // parseArticleDetail turns that null into an ApiException.
            LogUtils.logErrorWithTrace("ArticleService", "getArticleJson error : ", e);
            return null;
        }
    }

    public VoArticleDetail parseArticleDetail(String json) throws ApiException {
        if (json == null) {
            throw new ApiException("no article");
        }
        VoArticleDetail detail = api().getParser().parseVoArticleDetail(json);
        // An answer without an article (the backend's refusal) is no article.
        if (detail == null || detail.getId() == null) {
            throw new ApiException("no article");
        }
        return detail;
    }
}
