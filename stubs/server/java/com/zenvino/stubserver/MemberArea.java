// Stand-in for the app's server: signing up, the push id, invitations, adviser applications and complaints.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * v1/api0/user/setPassword (RegisterThreeActivityV2: the token of a sign-up whose phone was
 * checked by the earlier steps, under "signUps"; the password Base64 of three digits + password +
 * three digits; makes the account, logged in: {token, registType}); v1/api1/user/regId (the push
 * id, kept on the user); v1/api1/user/invitation (InviteActivity: the user's code under
 * "invitations", made from the user's id when there is none: {invitationCode, shareUrl, qrcode});
 * v1/api1/consult/apply (JoinTouguActivity(V2): kept under "consultApplications") and
 * v1/api1/complaint/create (ComplaintActivity: kept under "complaints").
 */
final class MemberArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.addOpen("v1/api0/user/setPassword", call -> {
            JSONArray signUps = call.state.data.getJSONArray("signUps");
            JSONObject signUp = null;
            for (int i = 0; i < signUps.size(); i++) {
                if (signUps.getJSONObject(i).getString("token").equals(call.param("token"))) {
                    signUp = signUps.getJSONObject(i);
                }
            }
            if (signUp == null) {
                throw new StubServer.Failure(609, "注册已失效，请重新注册");
            }
            String salted = new String(Base64.getMimeDecoder().decode(call.param("password")), StandardCharsets.UTF_8);
            signUps.remove(signUp);
            JSONObject user = new JSONObject(true);
            user.put("account", signUp.getString("phone"));
            user.put("password", salted.substring(3, salted.length() - 3));
            user.put("roleType", call.intParam("roleType", 0));
            user.put("registType", 1);
            user.put("id", String.valueOf(1001 + call.state.users().size()));
            user.put("name", signUp.getString("phone"));
            user.put("regId", call.param("regId"));
            call.state.users().add(user);
            JSONObject reply = new JSONObject(true);
            reply.put("token", call.state.login(user.getString("account"), user.getString("password")));
            reply.put("registType", 1);
            return reply;
        });
        server.add("v1/api1/user/regId", call -> {
            call.user.put("regId", call.param("regId"));
            return null;
        });
        server.add("v1/api1/user/invitation", call -> {
            JSONObject invitations = call.state.data.getJSONObject("invitations");
            String id = call.user.getString("id");
            if (!invitations.containsKey(id)) {
                JSONObject invitation = new JSONObject(true);
                invitation.put("invitationCode", "ZV" + id);
                invitation.put("shareUrl", "");
                invitation.put("qrcode", "");
                invitations.put(id, invitation);
            }
            return invitations.getJSONObject(id);
        });
        server.add("v1/api1/consult/apply", call -> {
            JSONObject application = Call.pick((JSONObject) JSON.toJSON(call.params), "certNo", "idCard", "introduce", "jobHistory");
            application.put("uid", call.user.get("id"));
            call.state.data.getJSONArray("consultApplications").add(application);
            return true;
        });
        server.add("v1/api1/complaint/create", call -> {
            JSONObject complaint = Call.pick((JSONObject) JSON.toJSON(call.params), "targetId", "keyword");
            complaint.put("uid", call.user.get("id"));
            call.state.data.getJSONArray("complaints").add(complaint);
            return true;
        });
    }
}
