/*
 * Runs one billing calculation against a remote rules service and records what comes back. main
 * builds a single Billing business object with getInParameters and sends it over HTTP to one rule
 * package. It then hands each returned object to processUntypedBom. processUntypedBom prints the
 * computed fields, copies them into a Tewsz01 record and inserts it through ServiceEWSZ01, asking
 * isInstallFeePayed how to set the installation-fee flag. The rls map created in main is shared
 * with every processUntypedBom call as the source of the per-fee rule texts, and getRule
 * separately looks up a business rule by name in a fixed rule base.
 */
package com.renrirex.ieasyflow.test;

import com.renrirex.eqrd.regulation.EqrdBizRule;
import com.renrirex.eqrd.regulation.EqrdFactory;
import com.renrirex.eqrd.regulation.EqrdProxy;
import com.renrirex.eqrd.regulation.EqrdRuleBase;
import com.renrirex.eqrr.client.stub.IPlatRulesRuleServiceHttpClient;
import com.renrirex.eqrr.client.stub.IPlatRulesRuleServiceRequest;
import com.renrirex.eqrr.client.stub.IPlatRulesRuleServiceResponse;
import com.renrirex.eqrr.fact.UntypedBom;
import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.iplat4j.common.ew.domain.Tewsz01;
import com.renrirex.iplat4j.ew.sz.service.ServiceEWSZ01;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 规则服务调用测试
 * 1.通过HTTP方式连接规则服务
 * 2.构造参数
 * 3.调用executeRules, 并将计算结果记账
 */
@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
public class GSDMWHQRuleServiceHttpClientTest {

	public static void main(String[] args) {
		
		// step 1. 通过HTTP方式连接规则服务
	    String serviceURL = "http://192.168.1.102:8080/rules/knowledgebase";
	    // The client only holds the service address; the rule package to run is chosen per request
	    // below.
	    IPlatRulesRuleServiceHttpClient client = new IPlatRulesRuleServiceHttpClient(serviceURL);
		
		String pkgPath = "/sztRulesApp/gsdmhqwRuleBase";
		// pkgPath selects the rule package inside the knowledge base that executeRules evaluates
		// for this request.
		IPlatRulesRuleServiceRequest request = new IPlatRulesRuleServiceRequest(pkgPath);
		
		// step 2.构造参数
		List<UntypedBom> inParameters = getInParameters();
		
		// The input list is attached before executeRules, because the request carries the facts
		// the rules work on.
		request.setInParameters(inParameters);
		
		// step 3.调用executeRules
		IPlatRulesRuleServiceResponse result = client.executeRules(request);
		// attr holds extra execution data returned beside the output objects, and the names of the
		// fired rules are read from its firedRules entry.
		Map attr=result.getAttr();
		List<String> rules = (List<String>) attr.get("firedRules");

		// rls maps a key to rule text and is passed to every processUntypedBom call, which reads
		// fee1 to fee5 and allRules from it.
		Map<String, String> rls = new HashMap<String, String>();
		StringBuilder allRules = new StringBuilder();
		int j = 1;
		// The builder is copied into a string at this point, so anything appended to the builder
		// later would not change the map entry.
		rls.put("allRules", allRules.toString());
		//应用规则引擎算费
		if(result!=null && result.getOutParameters()!=null){
			// Each output object is handled on its own, so one response can produce several
			// inserted rows, one per object.
			List<UntypedBom> outParameters = result.getOutParameters();
			System.out.println("OutParameters：");
			int i=0;
			for (UntypedBom outUntypedBom : outParameters) {
				// i only numbers the printed headings, starting from 0.
				System.out.println("\noutUntypedBom--"+(i));
				processUntypedBom(outUntypedBom,rls);
				i++;
			}
		}else{
			// With no output objects there is nothing to record, so the program ends without
			// inserting anything.
			return ;
		}
	}
	/**
	 * 根据规则名称查找规则
	 * @param ruleName
	 * @return
	 */
	private static EqrdBizRule getRule(String ruleName) {
		// A fresh proxy is created on each call, and the rule base is then fetched by its fixed
		// id.
		EqrdProxy proxy = EqrdFactory.createProxy();
		String ruleBaseId = "8a99819b44edc9340144edcaaa360001";
		EqrdRuleBase rb = proxy.getRuleBase(ruleBaseId);// 获取规则库
		Iterator<EqrdBizRule> iter;
		iter = rb.getBizRules(ruleName, null).iterator();// 获取业务规则
		// The loop returns on its first pass, so the first matching rule is printed and returned;
		// an empty result falls through to null.
		while (iter.hasNext()) {
			EqrdBizRule r = iter.next();
			System.out.println(r.getName());
			return r;
		}
		return null;
	}
	
	
	/**按照传入参数定义出 业务对象bom实例集合
	 * @return
	 */
	private static List<UntypedBom> getInParameters() {
		// The returned list holds exactly one object, the Billing fact built below.
		List<UntypedBom> inParameters = new ArrayList<UntypedBom>();// 传入参数集合
		// 业务对象-计费数据对象
		UntypedBom billingUntypedBom = new UntypedBom("szt.Billing");
		// 属性
		String bizId = "bizId";
		// Every property is set as a string except installFeePayed, which is a Boolean;
		// processUntypedBom later turns that flag into 1 or 0 by comparing its text with true.
		billingUntypedBom.setProperty("bizId", bizId);
		billingUntypedBom.setProperty("customerID", "acme");
		billingUntypedBom.setProperty("customerLevel", "1");
		billingUntypedBom.setProperty("userID", "acme001");
		billingUntypedBom.setProperty("userCityCode", "SH");
		billingUntypedBom.setProperty("billCycle", "1");
		String currentBillDate = "2014-04-1  00:00:00";
		billingUntypedBom.setProperty("currentBillDate", currentBillDate);
		// feeMonth keeps characters 0 to 3 and 5 to 6 of the bill date, so a value shaped
		// YYYY-MM-... becomes YYYYMM; the date must be at least seven characters long or substring
		// throws.
		String feeMonth = currentBillDate.substring(0, 4)
				+ currentBillDate.substring(5, 7);
		billingUntypedBom.setProperty("productID", "000001");//产品编号
		billingUntypedBom.setProperty("productName", "高速地面行情网");
		billingUntypedBom.setProperty("feeMonth", feeMonth);
		billingUntypedBom.setProperty("installFeePayed", false);
		billingUntypedBom.setProperty("lineType", "1");
		billingUntypedBom.setProperty("lineWidth", "4M");
		
		// 合同编号-合同专用参数
		billingUntypedBom.setProperty("contractId", "A001");
		// 添加到输入参数集合
		inParameters.add(billingUntypedBom);
		return inParameters;
	}

	/**
	 * 计费方来判断是否安装费是否缴纳
	 * @param bizId
	 * @return
	 */
	private static boolean isInstallFeePayed(String bizId){
		// The query asks for stored accounting rows that have this bizId and an installFeePayed
		// column of 1.
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("bizId", bizId);
		parameter.put("installFeePayed", "1");
		List<Tewsz01> sz01s = DaoAccess.query("EWSZ01.query",parameter);
		// A null result and an empty result both count as no paid record, so the method returns
		// true only when at least one matching row exists.
		if(sz01s!=null && sz01s.size()>0){
			return true;
		}
		return false;
	}
	// Prints one returned billing object, converts its fields and inserts them as one accounting
	// row; a null object is skipped without output.
	public static void processUntypedBom(UntypedBom reponseUntypedBom,Map<String,String> rls){
		if (reponseUntypedBom != null) {
			System.out.println("【记账信息】");
			// These values are printed straight from getProperty, so an absent property prints as
			// null here without failing.
			System.out.println("业务ID bizId："+reponseUntypedBom.getProperty("bizId"));
			System.out.println("客户customerID："+reponseUntypedBom.getProperty("customerID"));
			System.out.println("客户名称customerName："+reponseUntypedBom.getProperty("customerName"));
			System.out.println("用户userID："+reponseUntypedBom.getProperty("userID"));
			System.out.println("产品productID："+reponseUntypedBom.getProperty("productID"));
			System.out.println("产品名称productName："+reponseUntypedBom.getProperty("productName"));
			System.out.println("产品开通时间productStartDate："+reponseUntypedBom.getProperty("productStartDate"));
			System.out.println("记账月份feeMonth："+reponseUntypedBom.getProperty("feeMonth"));
			System.out.println("客户名称customerName："+reponseUntypedBom.getProperty("customerName"));
			System.out.println("带宽lineWidth："+reponseUntypedBom.getProperty("lineWidth"));
			System.out.println("线路lineType："+reponseUntypedBom.getProperty("lineType"));
			System.out.println("年线路使用费yearLineUseFee："+reponseUntypedBom.getProperty("yearLineUseFee"));
			System.out.println("月线路使用费lineUseFee："+reponseUntypedBom.getProperty("lineUseFee"));
			System.out.println("月线路租用费lineRentFee："+reponseUntypedBom.getProperty("lineRentFee"));
			System.out.println("安装费 installFee："+reponseUntypedBom.getProperty("installFee"));
			System.out.println("个股期权交易开始日 ggqqjyStartDate："+reponseUntypedBom.getProperty("ggqqjyStartDate"));
			System.out.println("计费日 currentBillDate："+reponseUntypedBom.getProperty("currentBillDate"));
			System.out.println("是否已缴纳安装费 installFeePayed："+reponseUntypedBom.getProperty("installFeePayed"));
			System.out.println("当前缴费月 monthSeq："+reponseUntypedBom.getProperty("monthSeq"));
			System.out.println("ymFee01："+ reponseUntypedBom.getProperty("ymFee01"));
			System.out.println("ymFee02："+ reponseUntypedBom.getProperty("ymFee02"));
			System.out.println("ymFee03："+ reponseUntypedBom.getProperty("ymFee03"));
			System.out.println("ymFee04："+ reponseUntypedBom.getProperty("ymFee04"));
			System.out.println("ymFee05："+ reponseUntypedBom.getProperty("ymFee05"));
			
			System.out.println("ymFee06："+ reponseUntypedBom.getProperty("ymFee06"));
			System.out.println("ymFee07："+ reponseUntypedBom.getProperty("ymFee07"));
			System.out.println("ymFee08："+ reponseUntypedBom.getProperty("ymFee08"));
			System.out.println("ymFee09："+ reponseUntypedBom.getProperty("ymFee09"));
			System.out.println("ymFee10："+ reponseUntypedBom.getProperty("ymFee10"));
			
			System.out.println("ymFee11："+ reponseUntypedBom.getProperty("ymFee11"));
			System.out.println("ymFee12："+ reponseUntypedBom.getProperty("ymFee12"));
			
			System.out.println("基于标准收费规则计算出的费用fee1："+ reponseUntypedBom.getProperty("fee1"));
			System.out.println("基于客户维度规则计算出的费用 fee2："+ reponseUntypedBom.getProperty("fee2"));
			System.out.println("基于产品维度规则计算出的费用 fee3："+ reponseUntypedBom.getProperty("fee3"));
			System.out.println("基于个性化规则计算出的费用 fee4："+ reponseUntypedBom.getProperty("fee4"));
			System.out.println("合计费用 fee5："+ reponseUntypedBom.getProperty("fee5"));
			
			
			// accountId and the function fields below are not read from the response; they are
			// written as the constants assigned here.
			String accountId = "";// 帐户编号
			// From here on the values are cast, so text fields must hold String and fee fields
			// Double, otherwise a ClassCastException is raised.
			String bizId = (String) reponseUntypedBom.getProperty("bizId");// 业务ID
			String customerId = (String) reponseUntypedBom.getProperty("customerID");// 客户ID
			String contractId =  (String) reponseUntypedBom.getProperty("contractId");// 合同编号
			String customerName = (String) reponseUntypedBom.getProperty("customerName");// 客户名称
			String customerLevel = (String) reponseUntypedBom.getProperty("customerLevel");// 客户级别
			String userId = (String) reponseUntypedBom.getProperty("userID");// 用户ID
			String userName = (String) reponseUntypedBom.getProperty("userName");// 用户名称
			String productId = (String) reponseUntypedBom.getProperty("productID");// 产品ID
			String productName = (String) reponseUntypedBom.getProperty("productName");// 产品名称
			String productStartDate = (String) reponseUntypedBom.getProperty("productStartDate");// 开通时间
			String lineType = (String) reponseUntypedBom.getProperty("lineType");// 线路
			String lineWidth = (String) reponseUntypedBom.getProperty("lineWidth");// 带宽
			
			String functionId = "";// 功能ID
			String functionName = "";// 功能名称
			String functionStartDate = "";// 功能开通时间
			
			String feeMonth = (String) reponseUntypedBom.getProperty("feeMonth");// 记账月份
			
			String specialBill = (String) reponseUntypedBom.getProperty("specialBill");// 是否特殊账单
			String productOperators = (String) reponseUntypedBom.getProperty("productOperators");// 所属运营商
			String productAccess = (String) reponseUntypedBom.getProperty("productAccess");// 接入方式
			String userCityCode = (String) reponseUntypedBom.getProperty("userCityCode");// 用户所在城市Code
			String billCycle = (String) reponseUntypedBom.getProperty("billCycle");// 计费周期
			String ggqqjyStartDate = (String) reponseUntypedBom.getProperty("ggqqjyStartDate");// 个股期权交易开始时间
			// BigDecimal.valueOf unboxes the Double, so each fee property must be present; a
			// missing one ends the call with a NullPointerException before any insert.
			BigDecimal installFee = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("installFee"));// 安装费
			
			// installFeePayed is stored as the text 1 or 0, and it stays 0 whenever
			// isInstallFeePayed finds a paid row for this bizId.
			String installFeePayed = "0";//默认未缴纳安装费
			if(!isInstallFeePayed(bizId)){
				// Otherwise the response flag decides: a Boolean true prints as true and gives 1,
				// while false or any other text gives 0. For example, the false sent by
				// getInParameters, if left unchanged by the rules, yields 0.
				installFeePayed =  reponseUntypedBom.getProperty("installFeePayed").toString().equals("true")? "1" : "0";// 安装费是否已缴纳
			}
			
			// BigDecimal.valueOf(double) goes through the double's canonical string form, so 0.1
			// becomes exactly 0.1 rather than the long binary expansion that new BigDecimal(0.1)
			// would give.
			BigDecimal yearLineUseFee = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("yearLineUseFee"));// 年线路使用费
			BigDecimal lineUseFee = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("lineUseFee"));// 月线路使用费
			BigDecimal lineRentFee = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("lineRentFee")); //月线路租金费
			
			BigDecimal fee1 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("fee1"));// 基于标准收费规则计算出的费用
			BigDecimal fee2 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("fee2"));// 基于客户维度规则计算出的费用
			BigDecimal fee3 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("fee3"));// 基于产品维度规则计算出的费用
			BigDecimal fee4 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("fee4"));// 基于个性化规则计算出的费用
			BigDecimal fee5 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("fee5"));// 合计费用
			

			// ymFee01 to ymFee12 hold one fee for each month of the year; they are read in order
			// and passed to setYmFee1 to setYmFee12.
			BigDecimal ymFee1 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("ymFee01"));// 1月费用
			BigDecimal ymFee2 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("ymFee02"));// 2月费用
			BigDecimal ymFee3 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("ymFee03"));// 3月费用
			BigDecimal ymFee4 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("ymFee04"));// 4月费用
			BigDecimal ymFee5 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("ymFee05"));// 5月费用
			
			BigDecimal ymFee6 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("ymFee06"));// 6月费用
			BigDecimal ymFee7 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("ymFee07"));// 7月费用
			BigDecimal ymFee8 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("ymFee08"));// 8月费用
			BigDecimal ymFee9 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("ymFee09"));// 9月费用
			BigDecimal ymFee10 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("ymFee10"));// 10月费用
			
			BigDecimal ymFee11 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("ymFee11"));// 11月费用
			BigDecimal ymFee12 = BigDecimal.valueOf((Double) reponseUntypedBom.getProperty("ymFee12"));// 12月费用
			
			// rls.get returns null for any key the caller did not put, and that null is then
			// written as the rule text for the matching fee.
			String fee1Rules = rls.get("fee1");
			String fee2Rules = rls.get("fee2");
			String fee3Rules = rls.get("fee3");
			String fee4Rules = rls.get("fee4");
			String fee5Rules = rls.get("fee5");
			String allRules = rls.get("allRules");
			
			// Each inserted row starts with hasAccounted set to 0.
			String hasAccounted = "0";
			
			// 记账表,线路表
			ServiceEWSZ01 service = new ServiceEWSZ01();
			// A new bean on each call means every output object becomes its own inserted row.
			Tewsz01 bean = new Tewsz01();
			// 设置属性
			bean.setBizId(bizId);
			bean.setAccountId(accountId);
			bean.setBillCycle(billCycle);
			
			bean.setContractId(contractId);
			
			bean.setCustomerId(customerId);
			bean.setCustomerLevel(customerLevel);
			bean.setCustomerName(customerName);
			bean.setUserId(userId);
			bean.setUserName(userName);
			bean.setProductId(productId);
			bean.setProductName(productName);
			bean.setProductStartDate(productStartDate);
			
			// 功能信息
			bean.setFunctionId(functionId);
			bean.setFunctionName(functionName);
			bean.setFunctionStartDate(functionStartDate);
			
			//记账信息
			bean.setFee1(fee1);// 基于标准收费规则计算出的费用
			bean.setFee2(fee2);// 基于客户维度规则计算出的费用
			bean.setFee3(fee3);// 基于产品维度规则计算出的费用
			bean.setFee4(fee4);// 基于个性化规则计算出的费用
			bean.setFee5(fee5);// 合计费用
			
			bean.setFee1Rules(fee1Rules);// fee1对应的规则
			bean.setFee2Rules(fee2Rules);// fee2对应的规则
			bean.setFee3Rules(fee3Rules);// fee3对应的规则
			bean.setFee4Rules(fee4Rules);// fee4对应的规则
			bean.setFee5Rules(fee5Rules);// fee5对应的规则
			bean.setFeeMonth(feeMonth);
			
			bean.setGgqqjyStartDate(ggqqjyStartDate);
			bean.setHasAccounted(hasAccounted);
			
			bean.setInstallFee(installFee);
			
			bean.setLineUseFee(lineUseFee);
			bean.setYearLineUseFee(yearLineUseFee);
			bean.setInstallFeePayed(installFeePayed);
			
			//线路信息
			bean.setLineRentFee(lineRentFee);
			bean.setLineType(lineType);
			bean.setLineWidth(lineWidth);
			
			bean.setYmFee1(ymFee1);
			bean.setYmFee2(ymFee2);
			bean.setYmFee3(ymFee3);
			bean.setYmFee4(ymFee4);
			bean.setYmFee5(ymFee5);
			bean.setYmFee6(ymFee6);
			bean.setYmFee7(ymFee7);
			bean.setYmFee8(ymFee8);
			bean.setYmFee9(ymFee9);
			bean.setYmFee10(ymFee10);
			bean.setYmFee11(ymFee11);
			bean.setYmFee12(ymFee12);
			// 插入
			try {
				// The service is given the shared DAO just before insert, and uses it to write the
				// row.
				service.setDao(DaoAccess.getDao());
				service.insert(bean);
			} catch (Exception e) {
				// Insert failures are printed and swallowed, so main goes on with the next output
				// object.
				e.printStackTrace();
			}
		}
	}
}
