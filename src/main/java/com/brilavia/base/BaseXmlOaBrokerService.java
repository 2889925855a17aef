/*
 * Sends a request object as an XML POST and turns the reply back into a response object.
 * sendRequest runs convertToXml, posts the text with httpPost, rejects empty or Exception-prefixed
 * replies, then hands the body to extractResult, with the subclass supplying both conversions.
 * Each post builds its own client and shuts it down afterwards; the last HttpPost stays in
 * httpRequest, which getHttpRequest exposes so another thread can abort it.
 */
package com.brilavia.base;

import com.brilavia.tools.log.LogUtil;

import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Xml通讯方式
 * 
 */
public abstract class BaseXmlOaBrokerService<T, E> {
    private static final String TAG = "BaseXmlOaBrokerService";
    /**
     * 客户端证书密钥
     */
    public static final String CLIENT_KET_PASSWORD = "<client-key-password>";

    /**
     * Overwritten on each httpPost and still set after it ends, so it refers to the most recent
     * request, not necessarily a running one.
     */
    private HttpPost httpRequest;

    /**
     * 发送请求
     * 
     * @param request
     *            请求报文
     * @return
     * @throws CommException
     */
    protected E sendRequest(T request, String serverAddress)
            throws CommException {

        String xmlStr = convertToXml(request);
        E response = null;
        String result = httpPost(xmlStr, serverAddress);
        LogUtil.d(TAG, "response: " + result);
        // httpPost returns null for any status other than 200, so a non-200 reply fails here just
        // like an empty body.
        if (result == null || result.equals("")) {
            throw new CommException("接口返回为空");
        }
        // Reply text starting with Exception becomes the error message whole instead of being
        // parsed.
        if (result.startsWith("Exception")) {
            throw new CommException(result);
        }
        response = extractResult(result);
        return response;
    }

    private String httpPost(String payStr, String serverAddress) throws CommException {
        String xmlResult = null;

        DefaultHttpClient httpClient = null;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            // Both limits are 60000 ms, one minute to connect and one minute between reads;
            // exceeding them raises the timeout exceptions caught below.
            HttpConnectionParams.setConnectionTimeout(params, 60000);
            HttpConnectionParams.setSoTimeout(params, 60000);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            int port = -1;
            try {
                URL url = new URL(serverAddress);
                port = url.getPort();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            // The https default port becomes the explicit port or, when there is none, 443.
            schemeRegistry.register(new Scheme("https", sf, port != -1 ? port : 443));

            ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(
                    params, schemeRegistry);
            httpClient = new DefaultHttpClient(connectionManager, params);
            httpRequest = new HttpPost(serverAddress);
            StringEntity xmlEntity = new StringEntity(payStr, HTTP.UTF_8);
            xmlEntity.setContentType("text/xml;charset=" + HTTP.UTF_8);
            // Chunked transfer sends the body without a Content-Length header.
            xmlEntity.setChunked(true);
            httpRequest.setEntity(xmlEntity);
            HttpResponse resp = httpClient.execute(httpRequest);
            resp.setLocale(Locale.CHINA);
            if (resp.getStatusLine().getStatusCode() == 200) {
                xmlResult = EntityUtils.toString(resp.getEntity());
            }
        } catch (ConnectTimeoutException e) {
            LogUtil.e(TAG, e.getMessage(), e);
            throw new CommException("连接超时，请稍后重新尝试", e);
        } catch (SocketTimeoutException e) {
            LogUtil.e(TAG, e.getMessage(), e);
            throw new CommException("连接超时，请稍后重新尝试", e);
        } catch (UnknownHostException e) {
            LogUtil.e(TAG, e.getMessage(), e);
            throw new CommException("网络连接错误，请稍候重新尝试", e);
        } catch (SocketException e) {
            LogUtil.e(TAG, e.getMessage(), e);
            throw new CommException("网络连接错误，请稍候重新尝试", e);
        } catch (ClientProtocolException e) {
            LogUtil.e(TAG, e.getMessage(), e);
            throw new CommException("网络连接错误，请稍候重新尝试", e);
        } catch (SSLPeerUnverifiedException e) {
            LogUtil.e(TAG, e.getMessage(), e);
            throw new CommException("网络连接错误，请稍候重新尝试", e);
        } catch (SSLException e) {
            LogUtil.e(TAG, e.getMessage(), e);
            throw new CommException("网络连接错误，请稍候重新尝试", e);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
            throw new CommException("网络连接错误，请稍候重新尝试", e);
        } finally {
            // Closes this call's connections since the client is never reused; httpClient is null
            // only if setup failed before it was built.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return xmlResult;
    }

    /**
     * 将请求转换为Xml报文
     * 
     * @param request
     * @return
     */
    protected abstract String convertToXml(T request);

    /**
     * 对接口返回值进行处理
     * 
     * @param result
     * @return
     */
    protected abstract E extractResult(String result) throws CommException;

    /**
     * Returns null before the first post.
     */
    public HttpPost getHttpRequest() {
        return httpRequest;
    }
}
