/*
 * Stand-in for the three servers the code talks to (none can be had here): the fendedex account server
 * (AccountServer), the enjoy ad server (EnjoyServer) and the file download host (FileServer).
 * One JDK HttpServer on 127.0.0.1 and a free port; start() points each server setting at it.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public final class StandInServer {
    public final String base;
    public final AccountServer account;
    public final EnjoyServer enjoy;
    public final FileServer files;
    private final HttpServer http;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        account = new AccountServer(base);
        enjoy = new EnjoyServer(base);
        files = new FileServer(base);
        http.createContext("/AccountServer/", account);
        http.createContext("/enjoy/", enjoy);
        http.createContext("/files/", files);
        http.start();
    }

    /** Starts the stand-in and points every server setting of the code at it. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        // settings: one line per server setting, each starting from server.base
        link.enjoy.advertiser.GlobalConfig.serverUrl = server.base + "enjoy/";
        com.fendedex.model.AccountApi.primaryBaseUrl = server.base + "AccountServer/";
        return server;
    }

    public void stop() {
        http.stop(0);
    }
}
