package sdkserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's account server, which can't be had here: /certification, /getUserInfo
 * and /analysis on a free loopback port, answering from what they are sent.
 */
public class SdkServer implements HttpHandler {

    public final List<Integer> mEvents = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> mUsers = new ConcurrentHashMap<>();
    private final HttpServer mServer;

    public SdkServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).getAsJsonObject();
        JsonObject answer = new JsonObject();
        String path = exchange.getRequestURI().getPath();
        String msg = null;
        if (path.equals("/analysis")) {
            mEvents.add(request.get("type").getAsInt());
        } else if (path.equals("/certification")) {
            JsonObject user = request.getAsJsonObject("user");
            if (isEmpty(request.getAsJsonObject("velvonex_token"), "accessToken")) {
                msg = "登录已失效，请重新登录";
            } else if (isEmpty(user, "realName")) {
                msg = "请输入真实姓名";
            } else if (user.get("idCard").getAsString().length() != 18) {
                msg = "身份证号码格式错误";
            } else {
                mUsers.put(user.get("userId").getAsString(), user);
            }
        } else if (path.equals("/getUserInfo")) {
            JsonObject user = mUsers.get(request.getAsJsonObject("user").get("userId").getAsString());
            if (user == null) {
                msg = "用户未实名认证";
            } else {
                answer.add("user", user);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        answer.addProperty("ret", msg == null ? 1 : 0);
        answer.addProperty("msg", msg == null ? "成功" : msg);
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean isEmpty(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).getAsString().isEmpty();
    }
}
