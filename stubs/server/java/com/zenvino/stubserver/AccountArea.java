// Stand-in for the app's server: log-in and personal info.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * app/login (Http.login: account, password → {token, roleType, registType, name}) and
 * app/getPersonalInfo (the Personal info tab and EditPersonalActivity).
 */
final class AccountArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.addOpen("app/login", call -> {
            String token = call.state.login(call.param("account"), call.param("password"));
            if (token == null) {
                throw new StubServer.Failure(401, "账号或密码错误");
            }
            JSONObject data = Call.pick(call.state.userFor(token), "roleType", "registType", "name");
            data.put("token", token);
            return data;
        });
        server.add("app/getPersonalInfo", call ->
                Call.pick(call.user, "id", "name", "idNo", "nationality", "headUrl", "frontUrl", "reverseUrl", "holdUrl"));
    }
}
