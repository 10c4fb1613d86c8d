// Stand-in for the app's server: the Personal info tab.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * app/submitPersonalInfo (the three ID photo addresses, uploaded through UploadArea),
 * app/getExamResult (the user's rows of "examResults", paged) and app/getDishonestyInfo (with a
 * QR image drawn from the certificate number, served under files/).
 */
final class PersonalArea implements StubServer.Area {

    @Override
    public void register(final StubServer server) {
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
            String qr = "qr-" + call.user.getString("licenseNo") + ".png";
            try {
                call.state.files.put(qr, qrImage(call.user.getString("licenseNo")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.put("qrCode", server.address() + StubServer.BASE + "files/" + qr);
            data.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            return data;
        });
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
