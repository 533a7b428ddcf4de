/*
 * Sends billing facts to a remote rules engine and copies the engine's results back into the same
 * EiInfo. billing reads the engine address and ruleset path from inInfo, and getInParameters packs
 * the request values into one UntypedBom of type "szt.Billing". executeRules posts it through the
 * HTTP client stub, and processUntypedBom prints the first returned object and writes its fields
 * into inInfo. The EiInfo serves as both input and output: keys such as customerID, productID,
 * fee1 and discount are overwritten with the engine's values. If the engine returns nothing,
 * inInfo comes back with its input values unchanged.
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
public class ServiceEWEQGSDMWHQ extends ServiceEPBase {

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
			// Only the first returned object is used; any further objects in the list are ignored.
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
		// Null means no result, whether the response itself or its parameter list was missing;
		// billing checks for it before reading any element.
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
	private static List<UntypedBom> getInParameters(EiInfo inInfo) {
		// Logs the whole incoming info as XML to standard output before the request is built.
		System.out.print("In:\n" + EiInfoUtil.toXML(inInfo));
		// 输入参数
		List<UntypedBom> inParameters = new ArrayList<UntypedBom>();
		// 输入参数名称，和引擎中保持一致
		UntypedBom billingUntypedBom = new UntypedBom("szt.Billing");
		// customerID through productID are converted with toString, so each must be present in
		// inInfo. Otherwise a NullPointerException stops the request before the engine is called.
		billingUntypedBom.setProperty("customerID", inInfo.get("customerID").toString());
		billingUntypedBom.setProperty("customerLevel", inInfo.get("customerLevel").toString());
		billingUntypedBom.setProperty("userID", inInfo.get("userID").toString());
		billingUntypedBom.setProperty("userCityCode", inInfo.get("userCityCode").toString());
		billingUntypedBom.setProperty("productStartDate", inInfo.get("productStartDate").toString());
		billingUntypedBom.setProperty("productID", inInfo.get("productID").toString());
		// The fee, duration and discount values are passed as stored, with no conversion or null
		// check, so their runtime types must be those the ruleset expects.
		billingUntypedBom.setProperty("monthFee2", inInfo.get("monthFee2"));
		billingUntypedBom.setProperty("yearFee2", inInfo.get("yearFee2"));
		billingUntypedBom.setProperty("monthFee3", inInfo.get("monthFee3"));
		billingUntypedBom.setProperty("yearFee3", inInfo.get("yearFee3"));
		billingUntypedBom.setProperty("useDuration", inInfo.get("useDuration"));
		billingUntypedBom.setProperty("fee1", inInfo.get("fee1"));
		billingUntypedBom.setProperty("discount", inInfo.get("discount"));
		inParameters.add(billingUntypedBom);
		return inParameters;
	}

	/**
	 * 打印输出参数
	 */
	public void processUntypedBom(UntypedBom reponseUntypedBom,EiInfo inInfo) {
		// A null result object skips the copy-back but still logs the info at the end.
		if (null != reponseUntypedBom) {
			
			String accountId = "";
			// These casts assume the engine returns text for these properties; any other type
			// raises ClassCastException here.
			String customerId = (String) reponseUntypedBom.getProperty("customerID");
			String customerName = (String) reponseUntypedBom.getProperty("customerName");
			String userId = (String) reponseUntypedBom.getProperty("userID");
			String userName = (String) reponseUntypedBom.getProperty("userName");
			String productId = (String) reponseUntypedBom.getProperty("productID");
			String productName = (String) reponseUntypedBom.getProperty("productName");
			String productStartDate = (String) reponseUntypedBom.getProperty("productStartDate");
			String feeMonth = (String) reponseUntypedBom.getProperty("feeMonth");
			String specialBill = (String) reponseUntypedBom.getProperty("specialBill");
			String productOperators = (String) reponseUntypedBom.getProperty("productOperators");
			String productAccess = (String) reponseUntypedBom.getProperty("productAccess");
			String cmt = (String) reponseUntypedBom.getProperty("cmt");
			String userCityCode = (String) reponseUntypedBom.getProperty("userCityCode");
			String customerLevel = (String) reponseUntypedBom.getProperty("customerLevel");
			
			// Fees and discount must come back as Double or null; an Integer or String value fails
			// the cast.
			Double fee1 = (Double) reponseUntypedBom.getProperty("fee1");
			Double fee11 = (Double) reponseUntypedBom.getProperty("fee11");
			Double fee2 = (Double) reponseUntypedBom.getProperty("fee2");
			Double fee21 = (Double) reponseUntypedBom.getProperty("fee21");
			Double fee3 = (Double) reponseUntypedBom.getProperty("fee3");
			Double fee31 = (Double) reponseUntypedBom.getProperty("fee31");
			Double feeAmount = (Double) reponseUntypedBom.getProperty("feeAmount");
			Double discount = (Double) reponseUntypedBom.getProperty("discount");
			Double finalFeeAmount = (Double) reponseUntypedBom.getProperty("finalFeeAmount");
			
			// 获取规则引擎返回的对象属性
			System.out.println("【记账信息】");
			System.out.println("客户customerID：" + reponseUntypedBom.getProperty("customerID"));
			System.out.println("客户名称customerName：" + reponseUntypedBom.getProperty("customerName"));
			System.out.println("用户userID：" + reponseUntypedBom.getProperty("userID"));
			System.out.println("产品productID：" + reponseUntypedBom.getProperty("productID"));
			System.out.println("产品名称productName：" + reponseUntypedBom.getProperty("productName"));
			System.out.println("产品结算周期productStartDate：" + reponseUntypedBom.getProperty("productStartDate"));
			System.out.println("记账月份feeMonth：" + reponseUntypedBom.getProperty("feeMonth"));
			// The three factor properties are only printed; they are never copied into inInfo.
			System.out.println("安装费计算因子fee1Factor：" + reponseUntypedBom.getProperty("fee1Factor"));
			System.out.println("端口使用费计算因子fee2Factor：" + reponseUntypedBom.getProperty("fee2Factor"));
			System.out.println("线路使用费计算因子fee3Factor：" + reponseUntypedBom.getProperty("fee3Factor"));
			System.out.println("安装费fee1：" + reponseUntypedBom.getProperty("fee1"));
			System.out.println("优惠安装费fee11：" + reponseUntypedBom.getProperty("fee11"));
			System.out.println("端口使用费 fee2：" + reponseUntypedBom.getProperty("fee2"));
			System.out.println("优惠端口使用费 fee21：" + reponseUntypedBom.getProperty("fee21"));
			System.out.println("线路使用费 fee3：" + reponseUntypedBom.getProperty("fee3"));
			System.out.println("优惠线路使用费 fee31：" + reponseUntypedBom.getProperty("fee31"));
			System.out.println("合计费用feeAmount：" + reponseUntypedBom.getProperty("feeAmount"));
			System.out.println("总费用折扣率 discount：" + reponseUntypedBom.getProperty("discount"));
			System.out.println("确认合计费用 finalFeeAmount：" + reponseUntypedBom.getProperty("finalFeeAmount"));
			
			// Overwrites the request keys, so after the call customerID, productStartDate and
			// discount hold the engine's values. discount and fee1 become Double whatever type
			// they had on input, and fee11 through finalFeeAmount are added as new keys.
			inInfo.set("customerID", customerId);
			inInfo.set("customerName", customerName);
			inInfo.set("userID", userId);
			inInfo.set("productID", productId);
			inInfo.set("productName", productName);
			inInfo.set("productStartDate", productStartDate);
			inInfo.set("feeMonth", feeMonth);
			inInfo.set("fee1", fee1);
			inInfo.set("fee11", fee11);
			inInfo.set("fee2", fee2);
			inInfo.set("fee21", fee21);
			inInfo.set("fee3", fee3);
			inInfo.set("fee31", fee31);
			inInfo.set("feeAmount", feeAmount);
			inInfo.set("discount", discount);
			inInfo.set("finalFeeAmount", finalFeeAmount);
		}
		// Logged even when no result was copied back, so the output always shows the final state
		// of inInfo.
		System.out.print("Out:\n" + EiInfoUtil.toXML(inInfo));
	}
}
