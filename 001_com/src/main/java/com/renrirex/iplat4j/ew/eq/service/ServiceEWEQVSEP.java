/*
 * Runs a customer billing calculation on a remote rules engine. billing takes the engine URL and
 * ruleset path from inInfo, and getInParameters builds one "billing.Customer" fact from the
 * request values. executeRules posts the fact and returns the output list or null, and
 * processUntypedBom copies the first result back into inInfo as strings. The same EiInfo carries
 * the request in and the reply out.
 */
package com.renrirex.iplat4j.ew.eq.service;

import com.renrirex.eqrr.client.stub.IPlatRulesRuleServiceHttpClient;
import com.renrirex.eqrr.client.stub.IPlatRulesRuleServiceRequest;
import com.renrirex.eqrr.client.stub.IPlatRulesRuleServiceResponse;
import com.renrirex.eqrr.fact.UntypedBom;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 调用DRE服务
 */
public class ServiceEWEQVSEP extends ServiceEPBase {

	/**
	 * 计费
	 */
	public EiInfo billing(EiInfo inInfo) {
		// 规则引擎服务地址
		String ruleEngineSrvUrl = (String) inInfo.get("ruleEngineSrvUrl");
		// 规则集路径
		String rulesetPath = (String) inInfo.get("rulesetPath");
		// 输入参数
		List<UntypedBom> inParameters = getInParameters(inInfo);
		// 执行规则
		List<UntypedBom> outParameters = executeRules(ruleEngineSrvUrl,
				rulesetPath, inParameters);
		// 处理返回结果
		if ((null != outParameters) && (outParameters.size() >= 1)) {
			// Only the first returned object is used; any others are ignored.
			UntypedBom customer = outParameters.get(0);
			processUntypedBom(customer,inInfo);
		}
		return inInfo;
	}

	/**
	 * 执行DRE规则集
	 * 
	 * @param ruleEngineSrvUrl
	 *            规则引擎服务地址
	 * @param rulesetPath
	 *            规则集路径
	 * @param inParameters
	 *            输入参数
	 * @return outParameters 返回结果
	 */
	public List<UntypedBom> executeRules(String ruleEngineSrvUrl,
			String rulesetPath, List<UntypedBom> inParameters) {
		// 定义服务器的URL
		IPlatRulesRuleServiceHttpClient client = new IPlatRulesRuleServiceHttpClient(
				ruleEngineSrvUrl);
		// 构造请求消息
		IPlatRulesRuleServiceRequest request = new IPlatRulesRuleServiceRequest(
				rulesetPath);
		// 设置规则集参数
		request.setInParameters(inParameters);
		// 请求服务
		IPlatRulesRuleServiceResponse response = client.executeRules(request);
		// Stays null when there is no response or no output list, and billing then returns inInfo
		// unchanged.
		List<UntypedBom> outParameters = null;
		// 执行成功后获得输出参数
		if ((null != response) && (response.getOutParameters() != null)) {
			outParameters = response.getOutParameters();
		}
		return outParameters;
	}

	/**
	 * 获取DRE输入参数
	 * 
	 * @return inParameters
	 */
	private List<UntypedBom> getInParameters(EiInfo inInfo) {
		// Prints the incoming info as XML before any value is read from it.
		System.out.print("In:\n" + EiInfoUtil.toXML(inInfo));
		// 输入参数
		List<UntypedBom> inParameters = new ArrayList<UntypedBom>();
		// 输入参数名称，和引擎中保持一致
		UntypedBom customerUntypedBom = new UntypedBom("billing.Customer");
		// 客户信息
		customerUntypedBom.setProperty("userId", inInfo.get("userId"));
		// userName, billingType and userType, like userId, go in as stored objects, possibly null.
		customerUntypedBom.setProperty("userName", inInfo.get("userName"));
		customerUntypedBom.setProperty("billingType", inInfo.get("billingType"));
		// yearPayment and discount must be numeric Strings: a missing value throws, a non-String
		// fails the cast, and text such as "1200" is sent as 1200.0.
		customerUntypedBom.setProperty("yearPayment", Double.parseDouble((String) inInfo.get("yearPayment")));
		customerUntypedBom.setProperty("userType", inInfo.get("userType"));
		customerUntypedBom.setProperty("discount", Double.parseDouble((String) inInfo.get("discount")));
		inParameters.add(customerUntypedBom);
		return inParameters;
	}

	/**
	 * 打印输出参数
	 */
	public void processUntypedBom(UntypedBom reponseUntypedBom,EiInfo inInfo) {
		if (null != reponseUntypedBom) {
			// These properties are cast to String, so the engine must return text or null for
			// them.
			String userId = (String) reponseUntypedBom.getProperty("userId");
			String userName = (String) reponseUntypedBom.getProperty("userName");
			String billingType = (String) reponseUntypedBom.getProperty("billingType");
			// toString needs yearPayment, discount and billingAmount to be present in the result.
			// The numbers return as text, so a yearPayment sent as "1200" comes back as "1200.0"
			// if the engine leaves it unchanged.
			String yearPayment = reponseUntypedBom.getProperty("yearPayment").toString();
			String userType = (String) reponseUntypedBom.getProperty("userType");
			String discount = reponseUntypedBom.getProperty("discount").toString();
			String billingAmount = reponseUntypedBom.getProperty("billingAmount").toString();
			System.out.println("【用户信息信息】");
			System.out.println("用户ID："+ userId);
			System.out.println("用户名称："+ userName);
			System.out.println("账单类型："+ billingType);
			System.out.println("年费 ："+ yearPayment);
			System.out.println("用户类别："+ userType);
			System.out.println("用户折扣："+ discount);
			System.out.println("账单金额："+ billingAmount);
			// Replaces the request values with the engine's values and adds billingAmount as a new
			// key.
			inInfo.set("userId", userId);
			inInfo.set("userName", userName);
			inInfo.set("billingType", billingType);
			inInfo.set("yearPayment", yearPayment);
			inInfo.set("userType", userType);
			inInfo.set("discount", discount);
			inInfo.set("billingAmount", billingAmount);
		}
		// Logged whether or not a result was copied back.
		System.out.print("Out:\n" + EiInfoUtil.toXML(inInfo));
	}
}
