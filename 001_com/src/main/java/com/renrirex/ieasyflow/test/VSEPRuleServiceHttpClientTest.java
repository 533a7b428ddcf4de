/*
 * Calls a rules engine over HTTP. main builds a client for a fixed service URL, wraps the ruleset
 * path and the facts from getInParameters into a request, and executes it. It then passes each
 * returned UntypedBom to processUntypedBom, which prints its properties. A null response or a null
 * out-parameter list skips all printing.
 */
package com.renrirex.ieasyflow.test;

import com.renrirex.eqrr.client.stub.IPlatRulesRuleServiceHttpClient;
import com.renrirex.eqrr.client.stub.IPlatRulesRuleServiceRequest;
import com.renrirex.eqrr.client.stub.IPlatRulesRuleServiceResponse;
import com.renrirex.eqrr.fact.UntypedBom;

import java.util.ArrayList;
import java.util.List;

/**
 * 以Http协议形式访问规则引擎，集成交易平台api请参考此例
 */
public class VSEPRuleServiceHttpClientTest {

	public static void main(String[] args) {
		
		// 规则引擎service地址
		String serviceURL="http://localhost:8080/irrr/knowledgebase";
		
		// 创建ruleservice-client对象
		IPlatRulesRuleServiceHttpClient client = new IPlatRulesRuleServiceHttpClient(serviceURL);
		
		// 规则集全路径
		String rulesetDescriptor = "/billingApp/billing";
		
		// 调用引擎时需要封装的参数
		IPlatRulesRuleServiceRequest request = new IPlatRulesRuleServiceRequest(rulesetDescriptor);
		// The in-parameters must be set on the request before executeRules, since the request is
		// the only thing passed to the client.
		request.setInParameters(getInParameters());
		
		// 调用引擎，获取结果
		IPlatRulesRuleServiceResponse response = client.executeRules(request);
		
		if(null != response && null != response.getOutParameters())
		{	
			
			List<UntypedBom> outParameters = response.getOutParameters();

			System.out.println("OutParameters：");
			// i numbers the returned facts from 0 in the printed headers, in list order.
			int i=0;
			for(UntypedBom outUntypedBom : outParameters)
			{
				System.out.println("\noutUntypedBom--"+i);
				// 处理响应值
				processUntypedBom(outUntypedBom);
				i++;
			}
			
		}
		
	}
	
	
	/**
	 * 构造入参
	 */
	private static List<UntypedBom> getInParameters()
	{
		List<UntypedBom> inParameters = new ArrayList<UntypedBom>();
		
		// 规则参数
		UntypedBom employeeUntypedBom = new UntypedBom("billing.Customer");
		employeeUntypedBom.setProperty("userId", "00026000002");
		employeeUntypedBom.setProperty("userName", "006");
		employeeUntypedBom.setProperty("billingType", "1");
		employeeUntypedBom.setProperty("yearPayment", 600.0);
		employeeUntypedBom.setProperty("userType", "2");
		employeeUntypedBom.setProperty("discount", 100.0);
		employeeUntypedBom.setProperty("billingAmount", 100.0);
		
		inParameters.add(employeeUntypedBom);
		
		return inParameters;
	}

	/**
	 * 根据规则响应结果进行处理
	 * @param reponseUntypedBom
	 */
	public static void processUntypedBom(UntypedBom reponseUntypedBom)
	{
		// A null fact prints nothing. Otherwise each line prints a label followed by getProperty
		// for one of the seven keys that getInParameters sets.
		if(null != reponseUntypedBom)
		{
			// 以下处理不给与实现，仅作为示例代码
			
			
			System.out.println("【职工信息】");
			System.out.println("职工代码 employeeId："+reponseUntypedBom.getProperty("userId"));
			System.out.println("计划号 pensionCode："+reponseUntypedBom.getProperty("userName"));
			System.out.println("法人单位码 billingType："+reponseUntypedBom.getProperty("billingType"));
			System.out.println("子计划号 yearPayment："+reponseUntypedBom.getProperty("yearPayment"));
			System.out.println("职工状态 userType："+reponseUntypedBom.getProperty("userType"));
			System.out.println("服务年限 discount："+reponseUntypedBom.getProperty("discount"));
			System.out.println("未归属权益总额 billingAmount："+reponseUntypedBom.getProperty("billingAmount"));
		}
	}
	
	

}
