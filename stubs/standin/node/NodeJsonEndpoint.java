// Stands in for a managed network node's JSON management interface (part of the node stand-in, see
// NodeStandIn): an HTTP endpoint, on the JDK's com.sun.net.httpserver, that answers GET with one JSON
// object holding the properties it is given.
package standin.node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.minidev.json.JSONValue;

/**
 * Answers GET at its path (every path when none is given) with 200 and the JSON object, 404 at
 * another path, 405 for another method, and 401 when Basic authorization is required and the
 * request does not carry it.
 */
final class NodeJsonEndpoint implements HttpHandler
{
    private final HttpServer mServer;
    private final String mPath;
    private final String mExpectedAuthorization;
    private final byte[] mBody;
    private boolean mClosed = false;

    /**
     * Binds the TCP port and starts answering.
     *
     * @param bind the local address
     * @param port the TCP port, 0 for any free one
     * @param path the one path answered, or null for every path
     * @param userAndPassword "USER:PASSWORD" to require HTTP Basic authorization, or null
     * @param properties the members of the JSON object, in order
     */
    NodeJsonEndpoint(InetAddress bind, int port, String path, String userAndPassword,
                     Map<String, Object> properties) throws IOException
    {
        mPath = path;
        mExpectedAuthorization = userAndPassword == null ? null : "Basic "
            + Base64.getEncoder().encodeToString(userAndPassword.getBytes(StandardCharsets.UTF_8));
        mBody = JSONValue.toJSONString(new LinkedHashMap<String, Object>(properties))
            .getBytes(StandardCharsets.UTF_8);
        mServer = HttpServer.create(new InetSocketAddress(bind, port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    int getPort()
    {
        return mServer.getAddress().getPort();
    }

    String describe()
    {
        InetSocketAddress address = mServer.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort()
            + (mPath != null ? mPath : "/ (every path)") + ", GET"
            + (mExpectedAuthorization != null ? ", Basic authorization required" : "")
            + ": " + new String(mBody, StandardCharsets.UTF_8);
    }

    synchronized void close()
    {
        if (!mClosed)
        {
            mClosed = true;
            mServer.stop(0);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            exchange.getRequestBody().readAllBytes();
            if (mPath != null && !mPath.equals(exchange.getRequestURI().getPath()))
            {
                reply(exchange, 404, null);
            }
            else if (!"GET".equals(exchange.getRequestMethod()))
            {
                exchange.getResponseHeaders().set("Allow", "GET");
                reply(exchange, 405, null);
            }
            else if (mExpectedAuthorization != null
                     && !mExpectedAuthorization.equals(exchange.getRequestHeaders().getFirst("Authorization")))
            {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"node\"");
                reply(exchange, 401, null);
            }
            else
            {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                reply(exchange, 200, mBody);
            }
        }
        finally
        {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException
    {
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null)
        {
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        }
    }
}
