package com.peltazo.teamspace.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.peltazo.teamspace.mine.result.SignedUserParams;
import com.peltazo.teamspace.model.NoticeParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

import static com.peltazo.teamspace.TestSupport.backend;
import static com.peltazo.teamspace.TestSupport.post;

/** The backend stand-in through the app's own HttpUtil, at the URLs and with the parameters the account tasks send. */
@RunWith(RobolectricTestRunner.class)
public class BackendAccountTest {

    @Before
    public void setUp() {
        backend();
    }

    @Test
    public void checkCodeRegisterLoginAndWrongPasswordRefused() throws Exception {
        String phone = "13712340042";
        JSONObject answer = post("http://www.app-server.example/nbsc/getCheckCode.do", "phone", phone, "type", "0");
        assertEquals(100, answer.getInt("status"));

        SignedUserParams signed = new SignedUserParams();
        signed.token = phone;
        signed.timestamp = BackendServer.sentCode(phone);
        answer = post("http://api.service.example/nbsc/regist.do", "phone", phone, "passWord", "secret6",
                "phoneCode", SignedUserParams.sign(signed));
        assertEquals(answer.toString(), 100, answer.getInt("status"));
        assertFalse(answer.getString("token").isEmpty());
        int userId = answer.getJSONObject("user_info").getInt("userId");

        answer = post("https://api.example/nbsc/switchUser.do", "phone", phone, "passWord", "secret6");
        assertEquals(answer.toString(), 100, answer.getInt("status"));
        assertEquals(userId, answer.getJSONObject("user_info").getInt("userId"));
        assertFalse(answer.getString("token").isEmpty());

        answer = post("https://api.example/nbsc/switchUser.do", "phone", phone, "passWord", "wrong1");
        assertNotEquals(100, answer.getInt("status"));
        assertEquals(1, new NoticeParser().handleErrorCode(answer.getInt("status")));
        assertFalse(answer.getString("message").isEmpty());
    }
}
