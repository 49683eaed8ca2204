package com.dormevio.zhiyue.android.utils.http;

import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Sends requests to the backend over Apache HttpClient and reads the answers. Every request gets
 * the auth handler's headers; the signed kinds also get its sign parameters and, when a request key
 * is set, a "Sign" header made by ApiSigner. A status of 400 or more, or a broken connection, is an
 * HttpException (download reports its status instead).
 */
public class RequestExecutor implements Serializable {

    /**
     * Told, after each piece, the length of the whole (-1 when unknown) and how much has arrived.
     */
    public interface ProgressListener {
        void onDownloadProgress(int totalLength, int downloaded);
    }

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Used for both the connect timeout and the socket (read) timeout: 15 s each.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * Not serialized. After deserialization it is null, so client() builds a new one on first use.
     */
    private transient CloseableHttpClient httpClient;
    private String userAgent;
    /**
     * A blank key means no request gets a signature, because signature() returns null.
     */
    private final String key;

    public RequestExecutor(String userAgent, String key) {
        this.userAgent = userAgent;
        this.key = key;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * POST of the form: the parameters and the sign parameters; signed when sign is set.
     */
    public ApiResponse execute(String url, List<NameValuePair> params, boolean sign, AuthHandler auth) throws HttpException {
        // The sign parameters go into both the form and the signature, so the signed list is
        // exactly the list sent: the request's parameters first, then the auth handler's.
        List<NameValuePair> all = withSignParams(params, auth);
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(all, UTF_8));
        return send(post, auth, sign ? signature(all) : null);
    }

    /**
     * GET with the parameters in the query, unsigned.
     */
    public ApiResponse executeRaw(String url, List<NameValuePair> params, AuthHandler auth) throws HttpException {
        return send(new HttpGet(withQuery(url, params)), auth, null);
    }

    /**
     * POST of the parameters alone, unsigned.
     */
    public ApiResponse executePlain(String url, List<NameValuePair> params, AuthHandler auth) throws HttpException {
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(params, UTF_8));
        return send(post, auth, null);
    }

    /**
     * GET with the parameters and the sign parameters in the query, signed.
     */
    public ApiResponse executeAlt(String url, List<NameValuePair> params, AuthHandler auth) throws HttpException {
        List<NameValuePair> all = withSignParams(params, auth);
        return send(new HttpGet(withQuery(url, all)), auth, signature(all));
    }

    /**
     * POST of a JSON body, with the sign parameters in the query.
     */
    public ApiResponse executeBody(String url, String body, boolean sign, AuthHandler auth) throws HttpException {
        // With a null list this gives only the auth handler's sign parameters, or an empty list
        // without auth, which leaves the URL unchanged. The signature covers these parameters, not
        // the JSON body.
        List<NameValuePair> signParams = withSignParams(null, auth);
        HttpPost post = new HttpPost(withQuery(url, signParams));
        // A null body is sent as an empty JSON body.
        post.setEntity(new StringEntity(body == null ? "" : body, ContentType.APPLICATION_JSON));
        return send(post, auth, sign ? signature(signParams) : null);
    }

    /**
     * POST of a file's bytes with the parameters in the query; without a file, a POST of the form.
     */
    public ApiResponse executeDirect(String url, List<NameValuePair> params, File file, String contentType, AuthHandler auth) throws HttpException {
        // Without a file, neither sign parameters nor a signature are added.
        if (file == null) {
            return executePlain(url, params, auth);
        }
        // With a file, the sign parameters go into the query, but no signature is made.
        HttpPost post = new HttpPost(withQuery(url, withSignParams(params, auth)));
        post.setEntity(new FileEntity(file, StringUtils.isBlank(contentType)
                ? ContentType.APPLICATION_OCTET_STREAM : ContentType.create(contentType)));
        return send(post, auth, null);
    }

    /**
     * The same as execute, unsigned, sent to the backup host instead of the main one.
     */
    public ApiResponse executeSecondary(String url, List<NameValuePair> params, AuthHandler auth) throws HttpException {
        // Only a URL that starts with the main prefix is moved to the backup host. Example: prefix
        // + "/a" becomes backup prefix + "/a". Any other URL is sent unchanged.
        String prefix = ApiConfig.getApiPrefix();
        if (url.startsWith(prefix)) {
            url = ApiConfig.getBackupApiPrefix() + url.substring(prefix.length());
        }
        return execute(url, params, false, auth);
    }

    /**
     * GET whose body is copied to out; the answer's content is empty and its code is the status.
     */
    public ApiResponse download(String url, AuthHandler auth, OutputStream out, ProgressListener listener) throws HttpException {
        HttpGet get = new HttpGet(url);
        // No signature for downloads, only the auth headers.
        prepare(get, auth, null);
        try {
            HttpResponse response = client().execute(get);
            int code = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            // Only a 200 with a body is copied. Any other status, including 400 and above, comes
            // back as its code instead of throwing. The body is consumed so the connection can be
            // reused.
            if (code == 200 && entity != null) {
                // The length is -1 when the server gives none, and the listener then gets -1 as
                // the total.
                int total = (int) entity.getContentLength();
                InputStream in = entity.getContent();
                try {
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Called after every read with the running count of bytes.
                        if (listener != null) {
                            listener.onDownloadProgress(total, done);
                        }
                    }
                } finally {
                    // Only the input is closed; out stays open for the caller.
                    in.close();
                }
            } else {
                EntityUtils.consumeQuietly(entity);
            }
            return new ApiResponse(code, "", response.getAllHeaders());
        } catch (IOException e) {
            throw httpException(url, e);
        } finally {
            // Runs on every path, also when an exception is thrown, so the pooled connection is
            // always given back.
            get.releaseConnection();
        }
    }

    private ApiResponse send(HttpRequestBase request, AuthHandler auth, String signature) throws HttpException {
        prepare(request, auth, signature);
        try {
            HttpResponse response = client().execute(request);
            int code = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            // The body is read before the status is checked, so the entity is consumed either way.
            // The error message holds only the status and the path, not the body.
            String body = entity == null ? "" : EntityUtils.toString(entity, UTF_8);
            if (code >= 400) {
                // HttpException is not an IOException, so it passes through the catch below
                // unchanged.
                throw new HttpException("HTTP " + code + " " + request.getURI().getPath());
            }
            return new ApiResponse(code, body, response.getAllHeaders());
        } catch (IOException e) {
            // Timeouts and failed connections become an HttpException that carries the full URI
            // and keeps the cause.
            throw httpException(request.getURI().toString(), e);
        } finally {
            request.releaseConnection();
        }
    }

    private void prepare(HttpRequestBase request, AuthHandler auth, String signature) {
        // Replaces any User-Agent already on the request.
        request.setHeader("User-Agent", userAgent);
        if (auth != null) {
            // The signature may be null; the handler gets it either way.
            auth.applyHeaders(request, signature);
        }
    }

    private String signature(List<NameValuePair> params) {
        return StringUtils.isBlank(key) ? null : ApiSigner.sign(key, key, params);
    }

    /**
     * Always a new list, so the caller's list is never changed. Null params give only the sign
     * parameters.
     */
    private static List<NameValuePair> withSignParams(List<NameValuePair> params, AuthHandler auth) {
        List<NameValuePair> all = new ArrayList<NameValuePair>();
        if (params != null) {
            all.addAll(params);
        }
        if (auth != null) {
            all.addAll(auth.getSignParams());
        }
        return all;
    }

    private static String withQuery(String url, List<NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // Uses "&" when the URL already has a query. Example: "/a?x=1" with y=2 becomes
        // "/a?x=1&y=2".
        return url + (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(params, UTF_8);
    }

    private static HttpException httpException(String url, IOException cause) {
        HttpException e = new HttpException("request failed: " + url + " (" + cause.getMessage() + ")");
        e.initCause(cause);
        return e;
    }

    /**
     * Synchronized, so concurrent first calls build only one client. It is also rebuilt here after
     * deserialization.
     */
    private synchronized CloseableHttpClient client() {
        if (httpClient == null) {
            RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(TIMEOUT_MILLIS)
                    .setSocketTimeout(TIMEOUT_MILLIS)
                    .build();
            // The API prefix is http (ApiConfig); only plain sockets are registered.
            Registry<ConnectionSocketFactory> sockets = RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory())
                    .build();
            // One pooled connection manager is shared by all requests of this executor.
            httpClient = HttpClients.custom()
                    .setConnectionManager(new PoolingHttpClientConnectionManager(sockets))
                    .setDefaultRequestConfig(config)
                    .build();
        }
        return httpClient;
    }
}
