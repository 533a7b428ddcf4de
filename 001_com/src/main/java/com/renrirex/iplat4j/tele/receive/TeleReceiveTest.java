/*
 * Test that Base64-encodes a fixed body as GBK and sends it with a code and an empty time to the
 * xcom2app XML-RPC function. It then prints the returned status both raw and Base64-decoded as
 * GBK.
 */
package com.renrirex.iplat4j.tele.receive;

import com.renrirex.iplat4j.core.spring.SpringTestCase;

import java.util.Vector;

import org.apache.commons.codec.binary.Base64;
import org.apache.xmlrpc.XmlRpcClient;

/**
 * 电子遥信接收测试类
 */
public class TeleReceiveTest extends SpringTestCase {

	@Override
	protected void setUp() {
		super.setUp();
	}

	@Override
	protected void tearDown() {
		super.tearDown();
	}
	
	public void testXcom2App(){
		String teleCode = "L1Q101";
		String teleBody = "123123123";
		
		String xcomUrl = "http://203.0.113.10:7002/BPTQJ0/xmlrpc";
		String xcomSendFunctionName = "xcom2app";
		
		String xmlString = "";
		try{
			XmlRpcClient client = new XmlRpcClient(xcomUrl);
			Vector params = new Vector();
						
			// The GBK bytes are Base64-encoded so the body travels as ASCII text, and the reply is
			// decoded the same way below.
			teleBody = new String(Base64.encodeBase64(teleBody.getBytes("GBK")));
			String time="";
			// The server receives the parameters by position: code, time, body.
			params.add(teleCode);
			params.add(time);
			params.add(teleBody);
			
			String status = (String)client.execute(xcomSendFunctionName,params);
					
			System.out.println(status);
			String s = new String(Base64.decodeBase64(status.getBytes()),"GBK");
			System.out.println(s);
			
		} catch(Exception e){
			e.printStackTrace();
		}
	}
}
