/*
 * TLS socket factory for the Apache client built in HttpUtil.createHttpClient. It creates its own
 * TLS SSLContext, initialised with the platform's default trust managers rather than the key store
 * handed to the parent constructor. Sockets come from that context, and layered sockets are
 * checked against the factory's hostname verifier before they are returned.
 */
package com.peltazo.teamspace.net;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TrustAllSocketFactory extends SSLSocketFactory {
    /**
     * Runs before the constructor body; getInstance can throw NoSuchAlgorithmException, which the
     * constructor declares.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory
            (KeyStore truststore) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory use the platform's default trust store.
        tmf.init((KeyStore) null);
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException, UnknownHostException {
        Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
        // The verifier is the one set through setHostnameVerifier; it throws on a name mismatch,
        // so a mismatched socket is never returned.
        getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from the same TLS context.
        return sslContext.getSocketFactory().createSocket();
    }
}
