/*
 * Builds an SSLSocketFactory together with the X509TrustManager it was made from. It trusts either
 * the platform's certificates or only the supplied X.509 certificates, and can also present a
 * client key from a BKS key store. getDefaultHolder is createHolder with nothing supplied. Any
 * failure surfaces as an IllegalStateException that wraps the cause.
 */
package com.solvator.networklibrary.http.ssl;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS 配置：系统默认证书，或给定的信任证书与客户端密钥库
 */
public class SslConfig {

    /**
     * Keeps the factory and the trust manager it was built with together, so callers that need
     * both get a matching pair.
     */
    public static class SslSocketFactoryHolder {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * 系统默认的信任证书
     */
    public static SslSocketFactoryHolder getDefaultHolder() {
        return createHolder(null, null, null);
    }

    /**
     * @param trustCertificates 信任的证书，为空时使用系统证书
     * @param clientKeyStore    客户端 BKS 密钥库，可为空
     * @param keyStorePassword  密钥库密码
     */
    public static SslSocketFactoryHolder createHolder(InputStream[] trustCertificates, InputStream clientKeyStore, String keyStorePassword) {
        try {
            // Stays null when no certificates are given; TrustManagerFactory.init(null) then falls
            // back to the system trust store.
            KeyStore trustStore = null;
            if (trustCertificates != null && trustCertificates.length > 0) {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null, null) creates an empty in-memory store before any entries are added.
                trustStore.load(null, null);
                int index = 0;
                for (InputStream certificate : trustCertificates) {
                    Certificate cert = certificateFactory.generateCertificate(certificate);
                    // Each alias is just the certificate's position in the array ("0", "1" and so
                    // on), and each stream is closed once it has been read.
                    trustStore.setCertificateEntry(Integer.toString(index++), cert);
                    certificate.close();
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);

            KeyManager[] keyManagers = null;
            if (clientKeyStore != null) {
                // A null password becomes an empty char array, and the same array unlocks both the
                // store and its keys.
                char[] password = keyStorePassword == null ? new char[0] : keyStorePassword.toCharArray();
                KeyStore keyStore = KeyStore.getInstance("BKS");
                keyStore.load(clientKeyStore, password);
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(keyStore, password);
                keyManagers = keyManagerFactory.getKeyManagers();
            }

            SslSocketFactoryHolder holder = new SslSocketFactoryHolder();
            // The first trust manager from the factory is cast to X509TrustManager; the same
            // object goes into both the holder and the SSL context.
            holder.trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is sent, and the null SecureRandom
            // selects the default source.
            sslContext.init(keyManagers, new X509TrustManager[]{holder.trustManager}, null);
            holder.sslSocketFactory = sslContext.getSocketFactory();
            return holder;
        } catch (Exception e) {
            throw new IllegalStateException("SSL config failed", e);
        }
    }
}
