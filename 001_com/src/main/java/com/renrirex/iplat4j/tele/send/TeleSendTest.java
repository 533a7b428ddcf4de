/*
 * Sends one fixed message code, with a body mixing Chinese and ASCII text, through the TeleSend
 * bean named teleSend_xcom and prints the returned map.
 */
package com.renrirex.iplat4j.tele.send;

import com.renrirex.iplat4j.core.spring.SpringTestCase;

import java.util.Map;

@SuppressWarnings("unchecked")
public class TeleSendTest extends SpringTestCase {
	@Override
	protected void setUp() {
		super.setUp();
	}
	
	@Override
	protected void tearDown() {
		super.tearDown();
	}
	 
	public void testTeleSend(){
		
		String teleCode = "Q1L1E1";
		String teleBody = "电文体中文测试testtest";
		Map map  = TeleSendCenter.getInstance("teleSend_xcom").teleSend(teleCode, teleBody);   
		System.out.println(map);
	}
}
