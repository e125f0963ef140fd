// Stand-in for Facebook's Graph API: the nodes (users, pages) live in this process, put there by the
// one who sets the stand-in up. A user node may hold "friends" and "likes" arrays; "me" is the token's
// user. Connections are paged by cursor, PAGE_SIZE at a time, and end with an empty "data" page; a
// connection given as an object holds its pages as they are, keyed by the cursor that asks ("" first).
package com.facebook.internal;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Graph {
    public static int PAGE_SIZE = 25;
    private static final Map<String, JSONObject> nodes = new HashMap<>();

    private Graph() {
    }

    public static synchronized void put(JSONObject node) {
        nodes.put(node.optString("id"), node);
    }

    public static synchronized GraphResponse answer(AccessToken token, String path, Bundle params, HttpMethod method) {
        if (token == null || token.isExpired()) {
            return new GraphResponse(null, new FacebookRequestError(190, "Invalid OAuth access token."));
        }
        String[] parts = path.replaceAll("^/+", "").split("/");
        String id = parts[0].isEmpty() ? params.getString("id") : parts[0];
        if ("me".equals(id)) {
            id = token.getUserId();
        }
        JSONObject node = id == null ? null : nodes.get(id);
        if (node == null) {
            return new GraphResponse(null, new FacebookRequestError(803, "Some of the aliases you requested do not exist: " + id));
        }
        try {
            if (parts.length > 1) {
                if (node.opt(parts[1]) instanceof JSONObject) {
                    return new GraphResponse(node.getJSONObject(parts[1]).getJSONObject(params.getString("after", "")), null);
                }
                return new GraphResponse(page(node.optJSONArray(parts[1]), params.getString("after")), null);
            }
            JSONObject result = new JSONObject();
            String fields = params.getString("fields");
            for (Iterator<String> keys = node.keys(); keys.hasNext(); ) {
                String key = keys.next();
                boolean wanted = fields != null ? ("," + fields + ",").contains("," + key + ",") : !(node.get(key) instanceof JSONArray);
                if (wanted || "id".equals(key)) {
                    result.put(key, node.get(key));
                }
            }
            return new GraphResponse(result, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(1, e.getMessage()));
        }
    }

    private static JSONObject page(JSONArray all, String after) throws JSONException {
        int from = after != null ? Integer.parseInt(after) : 0;
        int count = all != null ? all.length() : 0;
        JSONArray data = new JSONArray();
        for (int i = from; i < count && i < from + PAGE_SIZE; i++) {
            data.put(all.get(i));
        }
        JSONObject result = new JSONObject().put("data", data);
        if (data.length() > 0) {
            JSONObject cursors = new JSONObject().put("before", String.valueOf(from)).put("after", String.valueOf(from + data.length()));
            result.put("paging", new JSONObject().put("cursors", cursors));
        }
        return result;
    }
}
