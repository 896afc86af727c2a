package linkserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import so.libart.openlink.rest.requests.OpenUrlRequest;
import so.libart.openlink.rest.responses.BaseResponse;
import so.libart.openlink.rest.responses.OpenUrlResponse;

/**
 * Stand-in for the link server, which relays links to paired desktop browsers (not rebuilt here).
 * It listens on 127.0.0.1 at the port given as its argument (0 picks a free one), takes the
 * OpenUrlRequest JSON that the app POSTs on any path, logs each link that it is asked to open and
 * answers with an OpenUrlResponse: CODE_OK for a readable request with links, CODE_SYSTEM_ERROR
 * for a body that it cannot read.
 */
public class LinkServer implements HttpHandler {
    private final HttpServer mServer;
    private final long mStartTime = System.currentTimeMillis();
    private final List<String> mLinks = Collections.synchronizedList(new ArrayList<String>());
    private long mLastOpenTime;

    public LinkServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** The links opened so far, oldest first. */
    public List<String> getLinks() {
        return mLinks;
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = new Gson().toJson(open(read(exchange.getRequestBody()))).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized OpenUrlResponse open(String json) {
        OpenUrlRequest request;
        try {
            request = new Gson().fromJson(json, OpenUrlRequest.class);
        } catch (JsonParseException e) {
            request = null;
        }
        long now = System.currentTimeMillis();
        OpenUrlResponse response = new OpenUrlResponse();
        if (request == null || !"url".equals(request.type) || request.content == null || request.content.isEmpty()) {
            response.code = BaseResponse.CODE_SYSTEM_ERROR;
            response.msg = "unreadable request";
        } else {
            for (String link : request.content) {
                System.out.println("open " + link);
                mLinks.add(link);
            }
            mLastOpenTime = now;
            response.code = BaseResponse.CODE_OK;
            response.msg = "opened " + request.content.size() + " link(s)";
            response.active = true;
        }
        response.stime = now - mStartTime;
        response.otime = mLastOpenTime;
        return response;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        LinkServer server = new LinkServer(Integer.parseInt(args[0]));
        System.out.println("link server stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }
}
