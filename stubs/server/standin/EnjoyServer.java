/*
 * Stand-in for the enjoy ad server (…/enjoy/ad-server/… and …/enjoy/event-server/event/<appId>/<event>.gson):
 * GET query / form POST in, {"code":"1000","message":"…","data":{…}} out. Serves the offer-wall config from its
 * game list, keeps the pending rewards (a finished one is never listed or finished again), the click reports
 * and the advertiser events it received. Its wall art (…/enjoy/img/<name>.png) is the placeholder images in img/.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class EnjoyServer implements HttpHandler {
    public final String base;
    /** Orientation of the wall: "portrait" or "landscape". */
    public volatile String orientation = "portrait";
    private final List<Map<String, Object>> games = new CopyOnWriteArrayList<>();
    /** Pending while "finished" (the number of finish calls it got) is 0. */
    public final List<Map<String, Object>> rewards = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> clicks = new CopyOnWriteArrayList<>();
    /** Each event's request parameters plus "event" (its name) and "appId". */
    public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    /** When set, every request is answered 200 with this page in place of the envelope (as by a network's sign-in page). */
    public volatile String page;

    private final Gson gson = new Gson();

    public EnjoyServer(String base) {
        this.base = base;
        addGame("com.example.ninjarun", "Ninja Run", 10);
        addGame("com.example.shadowclan", "Shadow Clan", 20);
        addGame("com.example.kunaimaster", "Kunai Master", 30);
    }

    private void addGame(String bundle, String name, int rewardNum) {
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("unitId", "unit" + (games.size() + 1));
        game.put("bundle", bundle);
        game.put("name", name);
        game.put("info", name + ": play and get rewarded");
        game.put("marketUrl", "market://details?id=" + bundle);
        game.put("url", base + "enjoy/store/" + bundle);
        game.put("rewardNum", rewardNum);
        game.put("srcMap", Collections.singletonMap("icon",
                Collections.singletonMap("urls", Collections.singletonList(base + "enjoy/img/" + bundle + ".png"))));
        games.add(game);
    }

    /** A reward the player earned in app appId; returns its transaction id. */
    public String addReward(String appId, String rewardId, String adMark, int rewardNum) {
        Map<String, Object> reward = new LinkedHashMap<>();
        reward.put("transactionId", UUID.randomUUID().toString());
        reward.put("rewardId", rewardId);
        reward.put("adMark", adMark);
        reward.put("rewardNum", rewardNum);
        reward.put("appId", appId);
        reward.put("finished", 0);
        rewards.add(reward);
        return (String) reward.get("transactionId");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath().substring("/enjoy/".length());
        if (page != null) {
            send(exchange, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path image = Paths.get("stubs/server/standin", path);
        if (path.startsWith("img/") && Files.isRegularFile(image)) {
            send(exchange, "image/png", Files.readAllBytes(image));
            return;
        }
        Object data = null;
        String code = "1000";
        String message = "success";
        if (path.equals("ad-server/config")) {
            data = wallConfig();
        } else if (path.equals("ad-server/reward/log")) {
            List<Map<String, Object>> pending = new ArrayList<>();
            for (Map<String, Object> reward : rewards) {
                if (reward.get("appId").equals(params.get("appId")) && reward.get("finished").equals(0)) {
                    pending.add(reward);
                }
            }
            data = Collections.singletonMap("rewardLogList", pending);
        } else if (path.equals("ad-server/reward/finish")) {
            code = "3001";
            message = "no such reward";
            for (Map<String, Object> reward : rewards) {
                if (reward.get("transactionId").equals(params.get("transactionId"))) {
                    synchronized (reward) {
                        code = reward.get("finished").equals(0) ? "1000" : "3002";
                        message = code.equals("1000") ? "success" : "reward already finished";
                        reward.put("finished", (Integer) reward.get("finished") + 1);
                    }
                }
            }
        } else if (path.equals("ad-server/click")) {
            clicks.add(params);
        } else if (path.startsWith("event-server/event/") && path.endsWith(".gson")) {
            String[] parts = path.substring("event-server/event/".length(), path.length() - ".gson".length()).split("/");
            params.put("appId", parts[0]);
            params.put("event", parts[1]);
            events.add(params);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data == null ? Collections.emptyMap() : data);
        send(exchange, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> wallConfig() {
        Map<String, Object> rewardConfig = new LinkedHashMap<>();
        rewardConfig.put("reward_id", "YOUR_REWARD_ID");
        rewardConfig.put("reward_src", base + "enjoy/img/diamond.png");
        rewardConfig.put("has_num", true);
        rewardConfig.put("name", "Diamond");
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("actionId", "wall");
        config.put("orientation", orientation);
        config.put("rewardAction", true);
        config.put("currency_id", "diamond");
        config.put("adMap", Collections.singletonMap("default", new ArrayList<>(games)));
        config.put("rewardConfig", rewardConfig);
        return config;
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }
}
