/*
 * Checks TLS server hostnames. It first asks the platform's default verifier and accepts whatever
 * that accepts. Otherwise it takes the DNS-type subject alternative names of the leaf certificate
 * and looks for one equal, ignoring case, to the requested hostname. That name is accepted only if
 * it lies inside one of the domains in the static DEFAULT_HOSTNAMES list, which all instances
 * share and addHost extends.
 */
package com.yunos.advert.sdk.util;

import android.util.Log;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * The {@code DefaultHostnameVerifier} could verify a certificate
 */
public final class DefaultHostnameVerifier implements HostnameVerifier {

    private static final String TAG = "DefaultHostnameVerifier";
    
    // a default list of hostnames, which are used to verify with servers
    private static ArrayList<String> DEFAULT_HOSTNAMES = new ArrayList<String>(Arrays.asList(
            "os-vendor.example", "partner-one.example", "partner-two.example",
            "cdn.example", "partner-three.example","shop-vendor.example","partner-two.example"));

    // a value denotes that altName is a ALT_DNS_NAME
    private static final int ALT_DNS_NAME = 2;

    /**
     * Add a hostname to the lists, which are used to verify with servers
     *
     * @param host the string of hostname
     **/
    public static void addHost(String host) {
        // Entries are never removed. A duplicate, such as the one the initial list already holds,
        // only adds a loop iteration. Null or empty hosts are skipped when matching.
        DEFAULT_HOSTNAMES.add(host);
    }

    /**
     * Check that the destination {@code hostname} could be evidenced with hostnames in list,<br>
     * This verification requires that a certificate hostname matches exactly. <br>
     * A {@code hostname} matches a certificate if it equals a certificate alternative
     * name of DNS type and lies within the domain of the hostnames in list
     *
     * @param hostname the destination hostname
     * @param session the client session with cert
     * @return a boolean value denotes that the destination {@code hostname} can be verified with hostnames in list
     **/
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // Use default Hostname Verifier first
        HostnameVerifier delegate = HttpsURLConnection.getDefaultHostnameVerifier();
        // The platform verifier is consulted first, so this class can only accept more hostnames,
        // never fewer.
        boolean result = delegate.verify(hostname, session);
        if (!result) {
            try {
                // certs[0] is the peer's own certificate, and the cast assumes X.509. An
                // unverified peer makes getPeerCertificates throw an SSLException subclass, which
                // is caught here and leads to rejection.
                Certificate[] certs = session.getPeerCertificates();
                X509Certificate x509 = (X509Certificate) certs[0];
                result = verifyHostName(hostname, x509);
            } catch (SSLException e) {
                Log.d(TAG, "get sslException " + e.toString() );
                result = false;
            }
        }
        return result;
    }

    /**
     * Since altName must equal hostname, the two-argument check ends up asking only whether
     * hostname is inside a listed domain. A wildcard entry such as "*.cdn.example" never equals a
     * real hostname, so it never matches here.
     */
    private boolean verifyHostName(String hostname, X509Certificate x509) {
        hostname = hostname.toLowerCase(Locale.US);
        for (String altName : getSubjectAltNames(x509, ALT_DNS_NAME)) {
            if (hostname.equals(altName.toLowerCase(Locale.US)) && verifyHostName(hostname , altName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each entry from getSubjectAlternativeNames is a list of an Integer type and its value.
     * Entries that are too short, of another type, or have null parts are skipped. A parse failure
     * yields an empty list, which makes verifyHostName return false.
     */
    private List<String> getSubjectAltNames(X509Certificate x509, int type) {
        List<String> result = new ArrayList<String>();
        try {
            Collection<List<?>> subjectAltNames = x509.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (List<?> altName : subjectAltNames) {
                if (altName == null || altName.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) altName.get(0);
                if (altNameType != null && altNameType.intValue() == type) {
                    String altNameAddress = (String) altName.get(1);
                    if (altNameAddress != null) {
                        result.add(altNameAddress);
                    }
                }
            }
            return result;
        } catch (CertificateParsingException ignored) {
            return Collections.emptyList();
        }
    }

    /**
     * Check that the destination {@code hostname} could be evidenced with hostnames in list,<br>
     * This verification does not require that the certificate hostname matches exactly. <br>
     * A {@code hostname} matches a certificate if it and the certificate hostname
     * both lie within the same domain of the hostnames in list
     *
     * @param hostname the destination hostname
     * @param certHostname the hostname in certificate
     * @return a boolean value denotes that the destination {@code hostname} can be verified with hostnames in list
     **/
    public boolean verifyHostName(String hostname, String certHostname) {

        // An empty or null hostname or certificate name is rejected before any domain comparison.
        if ( hostname == null || hostname.isEmpty() ) {
            return false;
        }

        if ( certHostname == null || certHostname.isEmpty() ) {
            return false;
        }

        hostname = hostname.toLowerCase(Locale.US);
        certHostname = certHostname.toLowerCase(Locale.US);
        for (String host : DEFAULT_HOSTNAMES) {
            if (host == null || host.isEmpty()) {
                continue;
            }
            String domain = host.toLowerCase(Locale.US);
            // Both names must fall inside the same listed domain. With "cdn.example" listed,
            // hostname "img.cdn.example" and certificate name "a.cdn.example" match.
            // "evilcdn.example" does not match.
            if (isWithinDomain(certHostname, domain) && isWithinDomain(hostname, domain)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isWithinDomain(String name, String domain) {
        // The leading dot forces a label boundary, so "xcdn.example" is not inside "cdn.example".
        return name.equals(domain) || name.endsWith("." + domain);
    }
}
