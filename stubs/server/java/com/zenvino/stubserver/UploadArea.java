// Stand-in for the app's server: file uploads and the files it serves.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * app/upload takes a multipart form whose part "file" is stored (the other parts, e.g. "dir" or
 * "type", are the caller's labels) and answers {code:"200", msg, data:"<address of the file>"},
 * the code as a string, as its callers read it. files/NAME serves an uploaded file, else the
 * stubserver/files/NAME resource (images of the data, the agreement pages).
 */
final class UploadArea implements StubServer.Area {

    @Override
    public void register(final StubServer server) {
        server.addRaw("app/upload", exchange -> {
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] file = type.contains("boundary=") ? filePart(StubServer.read(exchange.getRequestBody()), type) : null;
            JSONObject reply = new JSONObject(true);
            if (file == null) {
                reply.put("code", "400");
                reply.put("msg", "没有文件");
            } else {
                String name;
                synchronized (server.state) {
                    name = "upload" + (server.state.files.size() + 1) + ".png";
                    server.state.files.put(name, file);
                }
                reply.put("code", "200");
                reply.put("msg", "");
                reply.put("data", server.address() + StubServer.BASE + "files/" + name);
            }
            StubServer.send(exchange, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply));
        });
        server.addRaw("files/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring((StubServer.BASE + "files/").length());
            byte[] bytes = server.state.files.get(name);
            if (bytes == null && name.matches("[\\w.-]+")) {
                try (InputStream in = UploadArea.class.getResourceAsStream("/stubserver/files/" + name)) {
                    bytes = in == null ? null : StubServer.read(in);
                }
            }
            if (bytes == null) {
                StubServer.send(exchange, 404, "text/plain", "no such file: " + name);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** The bytes of the part named "file" of a multipart body, or null. */
    private static byte[] filePart(byte[] body, String contentType) {
        // ISO-8859-1 maps each byte to one char, so the text can be cut and turned back to bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : text.split(boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"file\"")) {
                return part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
