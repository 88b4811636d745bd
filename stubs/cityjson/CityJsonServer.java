// Stand-in for the public address service that PluginManager.getV4IP asks (it can't be reached
// here): an HTTP server on loopback that answers every GET, sent to it directly or as a proxy, with
// the caller's address as it saw it, in the service's shape. Run: java -cp target/classes cityjson.CityJsonServer PORT
package cityjson;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class CityJsonServer {

    /**
     * Starts on the given port, or a free one for 0.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
                byte[] body = ("var returnCitySN = {\"cip\": \"" + ip + "\", \"cname\": \"\"};").getBytes("utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("listening on 127.0.0.1:" + server.getAddress().getPort());
    }
}
