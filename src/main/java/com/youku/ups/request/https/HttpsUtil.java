/*
 * Builds TLS settings from optional trust certificates and an optional BKS client key store. It
 * returns the socket factory and the trust managers together, so an HTTP client can be configured
 * with the pair. Trust managers and key managers are prepared separately, and either may be null;
 * SSLContext.init then falls back to the platform default for that side. Any failure is rethrown
 * as IllegalStateException.
 */
package com.youku.ups.request.https;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds an SSL socket factory that trusts the given certificates (and, with a key store, presents
 * a client key).
 */
public class HttpsUtil {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        /**
         * Null when no certificates were given, meaning the context uses the platform's default
         * trust.
         */
        public TrustManager[] trustManagers;
    }

    /**
     * @param certificates X.509 certificates to trust; null or empty keeps the system's trust
     * @param bksFile client key store (BKS), or null
     * @param password its password
     */
    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        SSLParams sslParams = new SSLParams();
        try {
            TrustManager[] trustManagers = prepareTrustManager(certificates);
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, trustManagers, null);
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManagers = trustManagers;
            return sslParams;
        } catch (Exception e) {
            // Checked failures such as a bad certificate, a wrong password or a missing algorithm
            // become unchecked, so callers never receive a partly filled SSLParams.
            throw new IllegalStateException(e);
        }
    }

    private static TrustManager[] prepareTrustManager(InputStream[] certificates) throws Exception {
        if (certificates == null || certificates.length <= 0) {
            return null;
        }
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) creates an empty in-memory store, which is then filled with the given
        // certificates only.
        keyStore.load(null);
        int index = 0;
        for (InputStream certificate : certificates) {
            Certificate cert = certificateFactory.generateCertificate(certificate);
            // Aliases are the positions "0", "1" and so on; each stream is closed after parsing,
            // and a failing close is ignored.
            keyStore.setCertificateEntry(Integer.toString(index++), cert);
            try {
                certificate.close();
            } catch (Exception ignored) {
            }
        }
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The resulting trust managers accept only chains that lead to these certificates, not to
        // the system's own roots.
        trustManagerFactory.init(keyStore);
        return trustManagerFactory.getTrustManagers();
    }

    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password) throws Exception {
        // Both the file and the password are needed; if either is null, no client certificate is
        // offered.
        if (bksFile == null || password == null) {
            return null;
        }
        KeyStore clientKeyStore = KeyStore.getInstance("BKS");
        clientKeyStore.load(bksFile, password.toCharArray());
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The same password opens the store and unlocks the keys inside it.
        keyManagerFactory.init(clientKeyStore, password.toCharArray());
        return keyManagerFactory.getKeyManagers();
    }
}
