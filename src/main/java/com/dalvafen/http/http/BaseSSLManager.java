/*
 * Builds a TLS socket factory whose only trusted certificate is one X.509 certificate read from
 * the app's assets. getSSLSocketFactory delegates to getSSLHolder and turns each checked exception
 * into a printed stack trace and a null result. The returned Object[] holds the SSLSocketFactory
 * at index 0 and its X509TrustManager at index 1, so callers cast by position.
 */
package com.dalvafen.http.http;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class BaseSSLManager {


    public BaseSSLManager() {
    }

    /**
     * Returns null when reading, parsing or context setup throws, or when the trust manager
     * factory did not yield a single X509TrustManager, so callers must check for null before
     * indexing.
     */
    public static Object[] getSSLSocketFactory(Context context, String pubkey) {
        Object[] ssl = null;
        try {
            ssl = getSSLHolder(context, pubkey);
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return ssl;
    }

    private static Object[] getSSLHolder(Context context, String pubkey) throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {

        Object[] ssl = null;
        CertificateFactory cf = CertificateFactory.getInstance("X.509");

        // pubkey is a path inside the assets folder, not key material; open throws IOException
        // when the asset is missing.
        InputStream cert = new BufferedInputStream(context.getAssets().open(pubkey));

        Certificate ca;
        // The finally block closes the asset stream even when parsing fails.
        try {
            ca = cf.generateCertificate(cert);
        } finally {
            cert.close();
        }

        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        char[] password = "password".toCharArray();
        // Loading with a null stream creates an empty keystore, so the certificate added next is
        // its only entry and the only trust anchor.
        keyStore.load(null, password);
        keyStore.setCertificateEntry(Integer.toString(0), ca);
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);
        TrustManager[] trustManagers = tmf.getTrustManagers();
        X509TrustManager x509TrustManager = null;
        // Only the single-X509 case is accepted; any other result leaves x509TrustManager null,
        // and the method then returns null even though a socket factory is built.
        if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
            x509TrustManager = (X509TrustManager) trustManagers[0];
        }

        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, trustManagers, null);
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        if (x509TrustManager != null) {
            ssl = new Object[]{sslSocketFactory, x509TrustManager};
        }

        return ssl;
    }
}
