package com.zenvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.net.Http;
import com.zenvino.utils.UserUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    @BeforeClass
    public static void server() throws Exception {
        TestApp.ensureServer();
    }

    @Test
    public void airCallReachesTheServerWithTheStoredToken() throws Exception {
        // Logging in through the login screen is what makes UserUtils.getToken return a token the
        // server knows.
        TestApp.logIn("demo01", "demo-pass-1");
        final JSONObject[] reply = new JSONObject[1];
        Http.getPersonalInfo(UserUtils.getToken(), new Http.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                // Keeps whatever the base Callback does before recording the reply.
                super.onSuccess(obj);
                reply[0] = obj;
            }
        });
        // If no reply is recorded, idleUntil fails with a timeout rather than hanging.
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
        assertEquals(200, reply[0].getIntValue("code"));
        assertNotNull(reply[0].getJSONObject("data").getString("name"));
    }

    @Test
    public void airCallWithAnUnknownTokenGetsItsNon200ReplyInOnSuccess() throws Exception {
        final JSONObject[] reply = new JSONObject[1];
        Http.getPersonalInfo("not-a-token", new Http.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                reply[0] = obj;
            }
        });
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
        assertEquals(403, reply[0].getIntValue("code"));
    }
}
