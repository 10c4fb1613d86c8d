// Stand-in for the app's server: its data, in memory.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A fresh copy of stubserver/data.json per server, plus the tokens handed out by login. Writes
 * change these objects, so later reads see them. "{files}" in the data stands for the address of
 * the server's files/ folder, so image addresses in the data reach this server.
 */
final class State {

    final JSONObject data;
    private final Map<String, JSONObject> sessions = new HashMap<>();
    /** Files uploaded through app/upload, by name. */
    final Map<String, byte[]> files = new HashMap<>();

    private State(JSONObject data) {
        this.data = data;
    }

    static State load(String filesAddress) throws IOException {
        try (InputStream in = State.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) {
                throw new IOException("stubserver/data.json is not on the class path");
            }
            String text = new String(StubServer.read(in), StandardCharsets.UTF_8);
            return new State(JSON.parseObject(text.replace("{files}", filesAddress)));
        }
    }

    JSONArray users() {
        return data.getJSONArray("users");
    }

    /** A new token for the user with these credentials, or null. */
    String login(String account, String password) {
        for (int i = 0; i < users().size(); i++) {
            JSONObject user = users().getJSONObject(i);
            if (user.getString("account").equals(account) && user.getString("password").equals(password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, user);
                return token;
            }
        }
        return null;
    }

    /** The user a token belongs to, or null. */
    JSONObject userFor(String token) {
        return token == null ? null : sessions.get(token);
    }
}
