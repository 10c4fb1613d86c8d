// Stand-in for the app's server: the Licence tab and the app's update check.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * app/getExperInfo: the logged-in user's licence (MainTouguFragmentV2); app/getPlaneType: the
 * user's aircraft-type qualifications, a page at a time, 有效 until their end date
 * (SearchGuPiaoActivityV2); app/andriod/latestVersion, open: the newest version of the app
 * (MainApplication's update parser).
 */
final class LicenceArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.add("app/getExperInfo", call ->
                Call.pick(call.user, "name", "nationality", "dishonesty", "licenseNo", "licenseQrCode", "headUrl", "licenseTypes"));
        server.add("app/getPlaneType", call -> {
            String today = LocalDate.now().toString();
            List<JSONObject> rows = new ArrayList<>();
            JSONArray planeTypes = call.state.data.getJSONArray("planeTypes");
            for (int i = 0; i < planeTypes.size(); i++) {
                JSONObject type = planeTypes.getJSONObject(i);
                if (type.getString("userId").equals(call.user.getString("id"))) {
                    JSONObject row = Call.pick(type, "planName", "validBeginDate", "validEndDate");
                    row.put("status", type.getString("validEndDate").compareTo(today) >= 0 ? "有效" : "无效");
                    rows.add(row);
                }
            }
            return call.page(rows);
        });
        server.addOpen("app/andriod/latestVersion", call -> call.state.data.getJSONObject("latestVersion"));
    }
}
