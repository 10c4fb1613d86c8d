// Stand-in for the app's server: the Personal info tab.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * app/upload (multipart "file", with "type" from EditPersonalActivity or "token" and "dir" from
 * UploaderUtil; replies {code:"200", data:url}, the code a string as both callers read it), the
 * stored files under files/, app/submitPersonalInfo (the three ID photo addresses),
 * app/getExamResult (the user's rows of "examResults", paged) and app/getDishonestyInfo (with a
 * QR image drawn from the certificate number).
 */
final class PersonalArea implements StubServer.Area {

    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    @Override
    public void register(final StubServer server) {
        final Map<String, byte[]> files = new ConcurrentHashMap<>();
        server.addRaw("app/upload", exchange -> {
            Map<String, String> parts = parts(exchange);
            JSONObject reply = new JSONObject(true);
            String file = parts.get("file");
            if (file == null || file.isEmpty()) {
                reply.put("code", "400");
                reply.put("msg", "没有收到文件");
            } else {
                String name = parts.getOrDefault("dir", "") + (files.size() + 1) + "-" + parts.get("file.name");
                files.put(name, file.getBytes(StandardCharsets.ISO_8859_1));
                reply.put("code", "200");
                reply.put("msg", "");
                reply.put("data", server.address() + StubServer.BASE + "files/" + name);
            }
            StubServer.send(exchange, 200, "application/json;charset=UTF-8", reply.toJSONString());
        });
        server.addRaw("files/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring((StubServer.BASE + "files/").length());
            byte[] bytes = name.startsWith("qr/") ? qrImage(name.substring(3))
                    : files.containsKey(name) ? files.get(name) : StubServer.resource("files/" + name);
            if (bytes == null) {
                StubServer.send(exchange, 404, "text/plain", "no such file: " + name);
            } else {
                StubServer.send(exchange, 200, "image/png", bytes);
            }
        });
        server.add("app/submitPersonalInfo", call -> {
            String[] fields = {"frontUrl", "reverseUrl", "holdUrl"};
            for (String field : fields) {
                if (call.param(field) == null || call.param(field).trim().isEmpty()) {
                    throw new StubServer.Failure(400, "请上传三张证件照");
                }
            }
            for (String field : fields) {
                call.user.put(field, call.param(field));
            }
            return null;
        });
        server.add("app/getExamResult", call -> {
            JSONArray results = call.state.data.getJSONArray("examResults");
            List<JSONObject> rows = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                JSONObject row = results.getJSONObject(i);
                if (row.getString("userId").equals(call.user.getString("id"))) {
                    rows.add(Call.pick(row, "isPass", "score", "isValid", "outName", "placeName", "time"));
                }
            }
            return call.page(rows);
        });
        server.add("app/getDishonestyInfo", call -> {
            JSONObject data = Call.pick(call.user, "name", "dishonesty");
            data.put("certificateNo", call.user.getString("licenseNo"));
            data.put("qrCode", server.address() + StubServer.BASE + "files/qr/" + call.user.getString("licenseNo"));
            data.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            return data;
        });
    }

    /** The parts of a multipart/form-data body as ISO-8859-1 text (bytes kept); "x.name" holds a file name. */
    private static Map<String, String> parts(HttpExchange exchange) throws IOException {
        Map<String, String> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String body = new String(StubServer.read(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.substring(at + 9).replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (head > 0 && name.find() && name.start() < head) {
                parts.put(name.group(1), part.substring(head + 4, Math.max(head + 4, part.length() - 2)));
                if (name.group(3) != null) {
                    parts.put(name.group(1) + ".name", name.group(3));
                }
            }
        }
        // text parts are UTF-8
        for (Map.Entry<String, String> entry : parts.entrySet()) {
            if (!entry.getKey().equals("file")) {
                entry.setValue(new String(entry.getValue().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return parts;
    }

    /** A 21 x 21 square pattern (8 px a cell) drawn from the text: a QR-like picture, not a real QR code. */
    private static byte[] qrImage(String text) throws IOException {
        BufferedImage image = new BufferedImage(168, 168, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(text.hashCode());
        for (int cell = 0; cell < 21 * 21; cell++) {
            int rgb = random.nextBoolean() ? 0x000000 : 0xFFFFFF;
            for (int pixel = 0; pixel < 64; pixel++) {
                image.setRGB(cell % 21 * 8 + pixel % 8, cell / 21 * 8 + pixel / 8, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
