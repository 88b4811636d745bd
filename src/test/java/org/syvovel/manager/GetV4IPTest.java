/*
 * Checks PluginManager.getV4IP and getStuckMessage by pointing the JVM's HTTP proxy properties at
 * a loopback socket, so the address request never leaves the machine. One test reads the address a
 * local server reports; the other answers as the proxy by hand.
 */
package org.syvovel.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cityjson.CityJsonServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Test;

public class GetV4IPTest extends AppCase {

    @After
    public void clearProxy() {
        // System properties are shared by the whole JVM, so a left-over proxy would send later
        // tests' HTTP to a closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void addressComesFromTheServiceOrIsEmpty() throws Exception {
        HttpServer server = CityJsonServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        assertEquals("127.0.0.1", PluginManager.getV4IP());
        // The stuck message joins the memory, the network type name and the address with "|".
        assertEquals(PluginManager.getMemory() + "|" + PluginManager.getNetInfo().getTypeName() + "|127.0.0.1",
                PluginManager.getStuckMessage());
        server.stop(0);
        // With the server stopped the request fails, and the address is empty.
        assertEquals("", PluginManager.getV4IP());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the type part reads "no"; the address part is empty because the
        // server is stopped.
        assertEquals(PluginManager.getMemory() + "|no|", PluginManager.getStuckMessage());
    }

    @Test
    public void failedAnswerReleasesTheConnection() throws Exception {
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            // getV4IP runs on another thread because this thread must accept and answer the
            // connection.
            FutureTask<String> ip = new FutureTask<>(PluginManager::getV4IP);
            new Thread(ip).start();
            Socket client = proxy.accept();
            client.getInputStream().read(new byte[4096]);
            client.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 4\r\n\r\nnone".getBytes());
            assertEquals("", ip.get());
            client.setSoTimeout(2000);
            // -1 means the client closed its side after the 404; a connection still held open
            // would instead time out here after 2 s.
            assertEquals(-1, client.getInputStream().read());
        }
    }
}
