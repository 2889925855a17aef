/*
 * Downloads one URL into a local file and reports the result through an optional callback,
 * together with the NativeH5Config given at construction. Each download first installs
 * process-wide HTTPS defaults: a TLS socket factory whose trust manager delegates to the
 * platform's default X509 trust manager, and a hostname verifier that delegates to the verifier
 * captured at class initialization. These defaults also govern HttpsURLConnections opened later
 * elsewhere in the process. The target file is deleted and recreated empty before the body is
 * streamed into it. The work is synchronous, so callbacks fire on the caller's thread after the
 * transfer ends.
 */
package com.dallarel.util;

import com.dallarel.app.response.NativeH5Config;
import com.dallarel.util.io.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class NativeH5Downloader {

    // 系统默认的主机名校验
    private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    private myX509TrustManager trustManager = new myX509TrustManager();
    private myHostnameVerifier hostnameVerifier = new myHostnameVerifier();
    private NativeH5Config config;
    /**
     * Null until setCallback is called; while null, success is silent and errors are only printed.
     */
    private H5DownloadCallback callback;

    public NativeH5Downloader(final NativeH5Config config) {
        this.config = config;
    }

    public void download(final String url, final String savePath) {

        SSLContext sslCtx = null;
        try {
            sslCtx = SSLContext.getInstance("TLS");
            sslCtx.init(null, new X509TrustManager[] {trustManager}, new SecureRandom());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        // If getInstance or init failed, the previous default socket factory stays in place, while
        // the hostname verifier below is still replaced.
        if (sslCtx != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(sslCtx.getSocketFactory());
        }
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

        //下载请求
        try {
            // Any existing file at savePath is removed before connecting, so a failed download
            // leaves an empty or partial file rather than the old content.
            prepareFile(savePath);
            URL u = new URL(url);
            ((HttpURLConnection) u.openConnection()).disconnect();
            HttpURLConnection connection = (HttpURLConnection) u.openConnection();
            try {
                InputStream in = connection.getInputStream();
                File f = new File(savePath);
                OutputStream out = new FileOutputStream(f);
                // A copy error closes the file and reaches onDownloadError, as do IOExceptions from
                // the connection, the file or close.
                try {
                    FileUtil.copyStream(in, out);
                } finally {
                    out.close();
                }
            } finally {
                connection.disconnect();
            }
            // Completion is reported only after the output is closed and the connection
            // disconnected.
            if (callback != null) {
                callback.onDownloadComplete(url, savePath, config);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onDownloadError(url, e);
            }
        }
    }

    private void prepareFile(final String path) {
        File dir = new File(path);
        // An existing file is deleted; if the delete fails, exists() stays true and the old file
        // is kept for the stream to overwrite.
        if (dir.exists()) {
            dir.delete();
        }
        if (!dir.exists()) {
            File parentDir = dir.getParentFile();
            if (!parentDir.exists()) {
                boolean created = parentDir.mkdirs();
            }
            try {
                dir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setCallback(final H5DownloadCallback callback) {
        this.callback = callback;
    }

    // H5DownloadCallback 声明为 NativeH5Downloader 的嵌套接口
    public interface H5DownloadCallback {

        void onDownloadComplete(String url, String savePath, NativeH5Config config);
        void onDownloadError(String url, Exception e);
    }

    // myX509TrustManager 声明为 NativeH5Downloader 的内部类
    class myX509TrustManager implements X509TrustManager {

        // 使用系统默认的证书校验
        private X509TrustManager systemTrustManager;

        /**
         * Takes the first X509TrustManager from the default factory, loaded with the platform's
         * default key store. If none is found or setup throws, systemTrustManager stays null.
         */
        myX509TrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        systemTrustManager = (X509TrustManager) manager;
                        break;
                    }
                }
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
            if (systemTrustManager == null) {
                throw new CertificateException("No system trust manager");
            }
            systemTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
            // Without a platform manager every server chain is rejected, so HTTPS connections fail
            // instead of going through unchecked.
            if (systemTrustManager == null) {
                throw new CertificateException("No system trust manager");
            }
            systemTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return systemTrustManager == null ? new X509Certificate[0] : systemTrustManager.getAcceptedIssuers();
        }
    }

    // myHostnameVerifier 声明为 NativeH5Downloader 的内部类
    class myHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(final String hostname, final SSLSession session) {
            // Delegates to the verifier saved at class initialization; reading
            // HttpsURLConnection's default here would return this verifier itself once download
            // has installed it.
            return DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
        }
    }
}
