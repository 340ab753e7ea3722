/*
 * Makes TLS sockets for HttpClient whose server chain is judged by a PubKeyManager and whose
 * certificate must match the host name. The SSLContext and its factory are built once in the
 * constructor. Both the direct connect path and the layered path pass their socket through
 * verifyHost, which turns on HTTPS endpoint identification so the TLS handshake checks the name.
 */
package jp.evrabex.nativegame.core.adr.security;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * PinningSSLSocketFactory
 *
 * Socket factory for HttpClient's "https" scheme: TLS sockets whose server chain is checked by
 * PubKeyManager and whose certificate must name the host.
 */
@SuppressWarnings("deprecation")
public class PinningSSLSocketFactory implements LayeredSocketFactory {
    private final SSLSocketFactory factory;

    public PinningSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
            UnrecoverableKeyException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers and a null random source take the defaults; PubKeyManager is the only
        // trust manager, so every server chain goes through it.
        context.init(null, new TrustManager[] { new PubKeyManager() }, null);
        factory = context.getSocketFactory();
    }

    @Override
    public Socket createSocket() throws IOException {
        return factory.createSocket();
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
            HttpParams params) throws IOException {
        Socket socket = (sock != null) ? sock : createSocket();
        // Binds locally only when an address or port was asked for; a negative port becomes 0,
        // which lets the system choose one.
        if (localAddress != null || localPort > 0) {
            socket.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
        }
        // Set before connect, so endpoint identification is already on when the handshake starts.
        verifyHost(socket);
        // Both timeouts come from the HttpClient params, and 0 means no limit.
        socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
        socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
        return socket;
    }

    @Override
    public boolean isSecure(Socket sock) {
        return sock instanceof SSLSocket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket, such as a proxy tunnel, for the given host
        // and port.
        return verifyHost(factory.createSocket(socket, host, port, autoClose));
    }

    private static Socket verifyHost(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLParameters parameters = ((SSLSocket) socket).getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            ((SSLSocket) socket).setSSLParameters(parameters);
        }
        return socket;
    }
}
