/*
 * Spring-based test that sends one message with a fixed code and body through MessageUtil and
 * prints the returned result; it makes no assertions.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.dexpt.SendMessage;
import com.renrirex.dexpt.SendResult;
import com.renrirex.iplat4j.core.spring.SpringTestCase;
import com.renrirex.iplat4j.em.util.MessageUtil;

public class testIxbus1tom extends SpringTestCase {

    // dexpt测试
    public void testTeleSend() {
        SendMessage msg = new SendMessage();
        msg.setCode("S00001");
        msg.setBody("message");
        SendResult sr = MessageUtil.send(msg);
        System.out.println(sr);
    }


}
