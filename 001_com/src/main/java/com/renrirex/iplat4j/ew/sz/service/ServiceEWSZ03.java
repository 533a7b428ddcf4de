/*
 * Computes monthly fee records for selected contracts by sending each contract's data to a remote
 * rules engine and storing what it returns. bill() reads the billing time and derives a yyyyMM fee
 * month. For each selected row it loads the contract and stops if a blocking fee record already
 * exists; otherwise it deletes the month's old record and calls billing(). billing() builds one
 * input object with getInParameters, and executeRules sends it to the engine, gathers the text of
 * the fired rules and hands each output object to processUntypedBom, which inserts the record
 * through ServiceEWSZ01. The other public methods wrap the base class's query, insert, update and
 * delete on the contract list, each returning a fresh query.
 */
package com.renrirex.iplat4j.ew.sz.service;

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
import com.renrirex.iplat4j.common.ew.domain.Tusnp;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceEWSZ03 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEWSZ03.class);
	/**
	 * Opening the page just runs the contract query, so the first screen shows the same list as a
	 * search.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo){
		return this.query(inInfo);
	}
	/**
	 * Bills every row of the "result" block for the month given in inqu_status-0-billingTime and
	 * always answers with a reloaded contract list. Rows are handled one by one, so rows billed
	 * before a stop or an exception keep their new records.
	 */
	public EiInfo bill(EiInfo inInfo){
		try{
			EiBlock block = inInfo.getBlock("result");
			String billingTime = inInfo.getString("inqu_status-0-billingTime");
			// Takes characters 0-3 and 5-6 of the billing time, so "yyyy-MM-dd" becomes "yyyyMM";
			// the input must have at least 7 characters or substring throws, which the catch below
			// reports.
			String feeMonth = billingTime.substring(0, 4)+billingTime.substring(5, 7);
			
			for(int i=0;i<block.getRowCount();i++){
				String bizId = block.getCellStr(i, "uuid");
				Map param = new HashMap();
				param.put("uuid", bizId);
				// Loads the full contract by the row's uuid; if nothing matches, get(0) throws and
				// the catch turns it into a -1 status carrying the exception message.
				Tusnp tusnp = (Tusnp) dao.query("EWSZ03.query", param).get(0);
				//判断该合同是否已经销帐
				Map paramSz01 = new HashMap();
				paramSz01.put("bizId", bizId);
				paramSz01.put("feeMonth", feeMonth);
				// Any EWSZ01 record for this contract and month with writeoffAccountFlag "0"
				// blocks billing.
				paramSz01.put("writeoffAccountFlag", "0");
				List<Tewsz01> list = (List<Tewsz01>) dao.query("EWSZ01.query", paramSz01);
				if(list!=null&&list.size()>0){
					// The first blocking contract ends the whole loop with status -1, and later
					// rows are not billed.
					inInfo.setStatus(-1);
					inInfo.setMsg("客户["+tusnp.getCustomerName()+"]的合同["+tusnp.getU_id()+"]"+feeMonth+"的费用已产生并销帐!");
					return this.query(inInfo);
				}
				//如果已经存在则先删除
				dao.delete("EWSZ01.delete",paramSz01);
				
				//执行规则
				billing(tusnp, billingTime);
			}
			return this.query(inInfo);
		}
		catch(Exception e){
			// Any exception ends the run; the list is still reloaded so the page has data, then
			// the status and message are overwritten with the failure.
			e.printStackTrace();
			EiInfo outInfo = this.query(inInfo);
			outInfo.setStatus(-1);
			outInfo.setMsg(e.getMessage());
			return outInfo;
		}
	}
	/**
	 * The engine address and the ruleset path are read from the "message" resource on each call,
	 * so changing them needs no code change.
	 */
	public void billing(Tusnp tusnp,String billingTime){
		String ruleEngineSrvUrl = Resources.getValue("message", "iplat.ew.ruleEngineSrvUrl");
		String rulesetPath = Resources.getValue("message", "iplat.ew.rulesetPath");
		List<UntypedBom> inParameters = getInParameters(tusnp, billingTime);
		// 执行规则
		executeRules(ruleEngineSrvUrl, rulesetPath, inParameters);
	}
	/**
	 * Runs the ruleset on the given inputs and returns the engine's output objects, or null when
	 * it returns none. Along the way it builds rls, a map from rule group label to rule text plus
	 * an "allRules" summary, which processUntypedBom reads with the keys fee1 to fee5 and
	 * allRules.
	 */
	public List<UntypedBom> executeRules(String ruleEngineSrvUrl, String rulesetPath, List<UntypedBom> inParameters){
		IPlatRulesRuleServiceHttpClient client = new IPlatRulesRuleServiceHttpClient(
				ruleEngineSrvUrl);
		IPlatRulesRuleServiceRequest request = new IPlatRulesRuleServiceRequest(
				rulesetPath);
		request.setInParameters(inParameters);
		IPlatRulesRuleServiceResponse response = client.executeRules(request);
		
		Map attr = response.getAttr();
		// firedRules in the response attributes holds the names of the rules the engine fired, in
		// firing order.
		List<String> rules = (List<String>) attr.get("firedRules");
		//处理执行输出参数
		Map<String,String> rls = new HashMap();
		int j = 1;
		StringBuilder allRules = new StringBuilder();
		for (String ruleName : rules) {
			EqrdBizRule rule = getRule(ruleName);
			System.out.println(rule.getLabel());
			System.out.println(rule.getName());
			System.out.println(rule.getRuleText());
			System.out.println(rule.getRuleGroup());
            // Only rules with a group are keyed by that group's label; two fired rules in one
            // group leave the later one's text, because HashMap.put replaces the earlier value.
            if(rule.getRuleGroup()!=null)
            	rls.put(rule.getRuleGroup().getLabel(), "[规则名称]:"+rule.getName()+"\n\n"+"[规则定义]:"+"\n\n"+rule.getRuleText());
            // Entries are numbered from 1, so two fired rules A and B give "[1]A\n\n<text of
            // A>\n\n[2]B\n\n<text of B>\n\n".
            allRules.append("[" + j+"]"+rule.getName()).append("\n\n").append(rule.getRuleText()).append("\n").append("\n");
            j++;
		}
		rls.put("allRules", allRules.toString());
		List<UntypedBom> outParameters = null;
		if(response!=null){
			if(response.getOutParameters() != null){
				outParameters = response.getOutParameters();
				System.out.println("OutParameters：");
				int i=0;
				// Each output object is stored as its own record, and each one is given the same
				// rule text map.
				for(UntypedBom outUntypedBom : outParameters){
					System.out.println("\noutUntypedBom--"+i);
					processUntypedBom(outUntypedBom,rls); // 输出各参数的值
					i++;
				}	
			}	
		}
		return outParameters;
	}
	/**
	 * Looks the rule name up in one fixed rule base and returns the first matching rule, or null
	 * when none matches.
	 */
	private static EqrdBizRule getRule(String ruleName) {
		EqrdProxy proxy = EqrdFactory.createProxy();
		// 查询业务规则库-计费规则库
		EqrdRuleBase rb = proxy
				.getRuleBase("8a99819b44edc9340144edcaaa360001");
		Iterator iter = rb.getBizRules(ruleName, null).iterator();
		if (iter.hasNext()) {
			EqrdBizRule r = (EqrdBizRule) iter.next();
			System.out.println(r.getName());
			return r;
		}
		return null;
	}
	/**
	 * 输入参数
	 * @return List<UntypedBom>
	 */
	private static List<UntypedBom> getInParameters(Tusnp tusnp,String billingTime) {
		// Turns one contract into the single szt.Billing input object the ruleset expects, filling
		// defaults where contract fields are null.
		System.out.print("billingTime:"+billingTime+"\n");
		// Adds a midnight time part with two leading spaces, so currentBillDate is sent as date
		// plus time. Characters 0-6 do not change, so feeMonth below comes out the same as in
		// bill().
		billingTime +="  00:00:00";
		List<UntypedBom> inParameters = new ArrayList<UntypedBom>();
		// 计费对象	szt.Billing
		String objName = "szt.Billing";
		UntypedBom billingUntypedBom = new UntypedBom(objName);
		String bizId = tusnp.getUuid();
		billingUntypedBom.setProperty("bizId", bizId);
		billingUntypedBom.setProperty("customerID", tusnp.getCustomerId());
		String customerLevel = tusnp.getCustomerLevel();
		// A missing customer level is sent as "0".
		if(customerLevel==null){
			customerLevel = "0";
		}
		
		billingUntypedBom.setProperty("customerLevel", customerLevel);
		billingUntypedBom.setProperty("customerName", tusnp.getCustomerName());
		billingUntypedBom.setProperty("userID", tusnp.getUserId());
		billingUntypedBom.setProperty("userName", tusnp.getUserName());
		billingUntypedBom.setProperty("userCityCode", tusnp.getUserCityCode());
		billingUntypedBom.setProperty("billCycle", tusnp.getProductCycle());
		
		Date productStartDate = tusnp.getProductLineStartDate();
		if(productStartDate == null){
			// A missing product line start date becomes the current time of this call.
			productStartDate = new Date();
		}
		
		billingUntypedBom.setProperty("productStartDate", productStartDate);
		billingUntypedBom.setProperty("currentBillDate", billingTime);
		String productID = tusnp.getProductId();
		if(productID==null){
			// A missing product id is sent as "000001".
			productID="000001";
		}
		
		billingUntypedBom.setProperty("productID", productID);
		billingUntypedBom.setProperty("productName", tusnp.getProductName());
		String feeMonth = billingTime.substring(0, 4)+billingTime.substring(5, 7);
		billingUntypedBom.setProperty("feeMonth", feeMonth);
		
		//判断安装费是否缴纳该值从合同收费配置表中取（如果存在记录且收费状态设置为1则说明已缴费）
		boolean installFeePayed = isInstallFeePayed(bizId);
		if(installFeePayed){
			billingUntypedBom.setProperty("installFeePayed", true);
		}
		else{
			billingUntypedBom.setProperty("installFeePayed", false);
		}
			
		billingUntypedBom.setProperty("lineType", tusnp.getLineType());
		//从合同表中获取带宽信息，字段需修改
		String lineWidth = tusnp.getProductAccess();
		// The bandwidth comes from productAccess: "0" gives "2M", any other non-null value gives
		// "4M", and null gives "2M".
		if(lineWidth!=null)
			lineWidth = lineWidth.equals("0")?"2M":"4M";
		else
			lineWidth = "2M";
		billingUntypedBom.setProperty("lineWidth", lineWidth);
		String contractId = tusnp.getU_id();
		// A null contract number is sent as an empty string.
		if(contractId==null){
			contractId="";
		}
		billingUntypedBom.setProperty("contractId", contractId);
		inParameters.add(billingUntypedBom);
		return inParameters;
	}
	
	/**
	 *  处理规则执行输出参数
	 * @param reponseUntypedBom
	 */
	public void processUntypedBom(UntypedBom reponseUntypedBom,Map<String,String> rls) {
		// Copies one engine output object into a new Tewsz01 record and inserts it; a null object
		// is skipped without writing anything. The printed block only logs the values to standard
		// output and changes nothing.
		if(reponseUntypedBom!=null){
			System.out.println("【记账信息】");
			System.out.println("业务ID bizId：" + reponseUntypedBom.getProperty("bizId"));
			System.out.println("客户customerID：" + reponseUntypedBom.getProperty("customerID"));
			System.out.println("客户名称customerName：" + reponseUntypedBom.getProperty("customerName"));
			System.out.println("用户userID：" + reponseUntypedBom.getProperty("userID"));
			System.out.println("产品productID：" + reponseUntypedBom.getProperty("productID"));
			System.out.println("产品名称productName：" + reponseUntypedBom.getProperty("productName"));
			System.out.println("产品开通时间productStartDate：" + reponseUntypedBom.getProperty("productStartDate"));
			System.out.println("记账月份feeMonth：" + reponseUntypedBom.getProperty("feeMonth"));
			System.out.println("客户名称customerName：" + reponseUntypedBom.getProperty("customerName"));
			System.out.println("带宽lineWidth：" + reponseUntypedBom.getProperty("lineWidth"));
			System.out.println("线路lineType：" + reponseUntypedBom.getProperty("lineType"));
			System.out.println("年线路使用费lineUseFee：" + reponseUntypedBom.getProperty("lineUseFee"));
			System.out.println("月线路租用费lineRentFee：" + reponseUntypedBom.getProperty("lineRentFee"));
			System.out.println("安装费 installFee：" + reponseUntypedBom.getProperty("installFee"));
			System.out.println("个股期权交易开始日 ggqqjyStartDate：" + reponseUntypedBom.getProperty("ggqqjyStartDate"));
			System.out.println("是否已缴纳安装费 installFeePayed：" + reponseUntypedBom.getProperty("installFeePayed"));
			System.out.println("当前缴费月 monthSeq：" + reponseUntypedBom.getProperty("monthSeq"));
			
			System.out.println("ymFee01：" + reponseUntypedBom.getProperty("ymFee01"));
			System.out.println("ymFee02：" + reponseUntypedBom.getProperty("ymFee02"));
			System.out.println("ymFee03：" + reponseUntypedBom.getProperty("ymFee03"));
			System.out.println("ymFee04：" + reponseUntypedBom.getProperty("ymFee04"));
			System.out.println("ymFee05：" + reponseUntypedBom.getProperty("ymFee05"));
			System.out.println("ymFee06：" + reponseUntypedBom.getProperty("ymFee06"));
			System.out.println("ymFee07：" + reponseUntypedBom.getProperty("ymFee07"));
			System.out.println("ymFee08：" + reponseUntypedBom.getProperty("ymFee08"));
			System.out.println("ymFee09：" + reponseUntypedBom.getProperty("ymFee09"));
			System.out.println("ymFee10：" + reponseUntypedBom.getProperty("ymFee10"));
			System.out.println("ymFee11：" + reponseUntypedBom.getProperty("ymFee11"));
			System.out.println("ymFee12：" + reponseUntypedBom.getProperty("ymFee12"));
			
			System.out.println("基于标准收费规则计算出的费用fee1：" + reponseUntypedBom.getProperty("fee1"));
			System.out.println("基于客户维度规则计算出的费用 fee2：" + reponseUntypedBom.getProperty("fee2"));
			System.out.println("基于产品维度规则计算出的费用 fee3：" + reponseUntypedBom.getProperty("fee3"));
			System.out.println("基于个性化规则计算出的费用 fee4：" + reponseUntypedBom.getProperty("fee4"));
			System.out.println("合计费用 fee5：" + reponseUntypedBom.getProperty("fee5"));

			// accountId and the three function fields are always stored empty by this path.
			String accountId = "";
			String bizId = (String) reponseUntypedBom.getProperty("bizId");
			String customerId = (String) reponseUntypedBom.getProperty("customerID");
			String contractId = (String) reponseUntypedBom.getProperty("contractId");
			String customerName = (String) reponseUntypedBom
					.getProperty("customerName");
			String customerLevel = (String) reponseUntypedBom.getProperty("customerLevel");
			
			String userId = (String) reponseUntypedBom.getProperty("userID");
			String userName = (String) reponseUntypedBom.getProperty("userName");
			String productId = (String) reponseUntypedBom.getProperty("productID");
			
			String productName = (String) reponseUntypedBom.getProperty("productName");
			String productStartDate = (String) reponseUntypedBom.getProperty("productStartDate");
			String lineType = (String) reponseUntypedBom.getProperty("lineType");
			String lineWidth = (String) reponseUntypedBom.getProperty("lineWidth");
			String functionId = "";
			String functionName = "";
			String functionStartDate = "";
			String feeMonth = (String) reponseUntypedBom.getProperty("feeMonth");
			
			String specialBill = (String) reponseUntypedBom.getProperty("specialBill");
			String productOperators = (String) reponseUntypedBom.getProperty("productOperators");
			String productAccess = (String) reponseUntypedBom.getProperty("productAccess");
			String userCityCode = (String) reponseUntypedBom.getProperty("userCityCode");
			String billCycle = (String) reponseUntypedBom.getProperty("billCycle");
			
			//按年缴纳的费用：安装费、个股期权交易单元费、线路使用费、线路租用费
			String ggqqjyStartDate = (String) reponseUntypedBom.getProperty("ggqqjyStartDate");
			// Each fee property must be present as a Double: a null throws on unboxing and another
			// type throws on the cast, and either ends the bill() loop. BigDecimal.valueOf goes
			// through Double.toString, so a fee of 0.1 is stored as 0.1 rather than its long
			// binary expansion.
			BigDecimal installFee = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("installFee")).doubleValue());
			// The engine's flag is turned into the "1"/"0" form used by isInstallFeePayed's query:
			// only a value whose text is "true" gives "1". A missing property throws on toString.
			String installFeePayed = reponseUntypedBom.getProperty("installFeePayed").toString().equals("true")?"1":"0";
			BigDecimal yearLineUseFee = BigDecimal.valueOf(((Double)reponseUntypedBom.getProperty("yearLineUseFee")).doubleValue());
			BigDecimal lineUseFee = BigDecimal.valueOf(((Double)reponseUntypedBom.getProperty("lineUseFee")).doubleValue());
			BigDecimal lineRentFee = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("lineRentFee")).doubleValue());

			BigDecimal fee1 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("fee1")).doubleValue());
			BigDecimal fee2 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("fee2")).doubleValue());
			BigDecimal fee3 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("fee3")).doubleValue());
			BigDecimal fee4 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("fee4")).doubleValue());
			BigDecimal fee5 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("fee5")).doubleValue());

			BigDecimal ymFee1 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("ymFee01")).doubleValue());
			BigDecimal ymFee2 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("ymFee02")).doubleValue());
			BigDecimal ymFee3 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("ymFee03")).doubleValue());
			BigDecimal ymFee4 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("ymFee04")).doubleValue());
			BigDecimal ymFee5 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("ymFee05")).doubleValue());
			BigDecimal ymFee6 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("ymFee06")).doubleValue());
			BigDecimal ymFee7 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("ymFee07")).doubleValue());
			BigDecimal ymFee8 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("ymFee08")).doubleValue());
			BigDecimal ymFee9 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("ymFee09")).doubleValue());
			BigDecimal ymFee10 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("ymFee10")).doubleValue());
			BigDecimal ymFee11 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("ymFee11")).doubleValue());
			BigDecimal ymFee12 = BigDecimal.valueOf(((Double) reponseUntypedBom.getProperty("ymFee12")).doubleValue());
			
			// A fee with no matching rule group gets null rule text; allRules is always present
			// because executeRules puts it before it calls this method.
			String fee1Rules = rls.get("fee1");
			String fee2Rules = rls.get("fee2");
			String fee3Rules = rls.get("fee3");
			String fee4Rules = rls.get("fee4");
			String fee5Rules = rls.get("fee5");
			String allRules = rls.get("allRules");

			//计费标志，新记录为0
			String hasAccounted = "0";

			// A new ServiceEWSZ01 is built for each record and given a DAO from DaoAccess before
			// insert, because it is created here rather than set up by the framework.
			ServiceEWSZ01 szService = new ServiceEWSZ01();
			Tewsz01 szTewsz01 = new Tewsz01();
			szTewsz01.setAccountId(accountId);
			szTewsz01.setBizId(bizId);
			szTewsz01.setBillCycle(billCycle);
			szTewsz01.setContractId(contractId);
			szTewsz01.setCustomerId(customerId);
			szTewsz01.setCustomerLevel(customerLevel);
			szTewsz01.setCustomerName(customerName);
			szTewsz01.setUserId(userId);
			szTewsz01.setUserName(userName);
			szTewsz01.setProductId(productId);
			szTewsz01.setProductName(productName);
			szTewsz01.setProductStartDate(productStartDate);
			
			szTewsz01.setFunctionId(functionId);
			szTewsz01.setFunctionName(functionName);
			szTewsz01.setFunctionStartDate(functionStartDate);
			szTewsz01.setFee1(fee1);
			szTewsz01.setFee2(fee2);
			szTewsz01.setFee3(fee3);
			szTewsz01.setFee4(fee4);
			szTewsz01.setFee5(fee5);
			
			szTewsz01.setFee1Rules(fee1Rules);
			szTewsz01.setFee2Rules(fee2Rules);
			szTewsz01.setFee3Rules(fee3Rules);
			szTewsz01.setFee4Rules(fee4Rules);
			szTewsz01.setFee5Rules(fee5Rules);
			
			szTewsz01.setAllRules(allRules);
			szTewsz01.setFeeMonth(feeMonth);
			szTewsz01.setGgqqjyStartDate(ggqqjyStartDate);
			szTewsz01.setHasAccounted(hasAccounted);
			szTewsz01.setInstallFee(installFee);
			szTewsz01.setLineUseFee(lineUseFee);
			szTewsz01.setYearLineUseFee(yearLineUseFee);
			szTewsz01.setInstallFeePayed(installFeePayed);
			szTewsz01.setLineRentFee(lineRentFee);
			szTewsz01.setLineType(lineType);
			szTewsz01.setLineWidth(lineWidth);
			
			szTewsz01.setYmFee1(ymFee1);
			szTewsz01.setYmFee2(ymFee2);
			szTewsz01.setYmFee3(ymFee3);
			szTewsz01.setYmFee4(ymFee4);
			szTewsz01.setYmFee5(ymFee5);
			szTewsz01.setYmFee6(ymFee6);
			szTewsz01.setYmFee7(ymFee7);
			szTewsz01.setYmFee8(ymFee8);
			szTewsz01.setYmFee9(ymFee9);
			szTewsz01.setYmFee10(ymFee10);
			szTewsz01.setYmFee11(ymFee11);
			szTewsz01.setYmFee12(ymFee12);
			
			// An insert failure is printed and rethrown, so bill() reports failure for this contract;
			// the delete has already removed the old record.
			try {
				szService.setDao(DaoAccess.getDao());
				szService.insert(szTewsz01);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		return;
	}
	/**
	 * Lists contracts with the EWSZ03.query statement, with Tusnp as the row bean that shapes the
	 * result block.
	 */
	public EiInfo query(EiInfo inInfo) {
		Tusnp tusnp = new Tusnp();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EWSZ03.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tusnp);
		return super.query(inInfo,true);
	}

	public EiInfo delete(EiInfo inInfo) {
		Tusnp tusnp = new Tusnp();
		// Gives the submitted block Tusnp's metadata so the base delete can map its columns, then
		// reloads the list.
		inInfo.getBlock("result").setBlockMeta(tusnp.eiMetadata);
		super.delete(inInfo);
		return this.query(inInfo);
	}

	public EiInfo update(EiInfo inInfo) {
		Tusnp tusnp = new Tusnp();
		// Same metadata step as delete, before the base update and a reload.
		inInfo.getBlock("result").setBlockMeta(tusnp.eiMetadata);
		super.update(inInfo);
		return this.query(inInfo);
	}

	public EiInfo insert(EiInfo inInfo) {
		Tusnp tusnp = new Tusnp();
		// Same metadata step as delete, before the base insert and a reload.
		inInfo.getBlock("result").setBlockMeta(tusnp.eiMetadata);
		super.insert(inInfo);
		return this.query(inInfo);
	}
	/**
	 * True when any EWSZ01 record for the business id has installFeePayed "1"; a null or empty
	 * result means not paid.
	 */
	private static boolean isInstallFeePayed(String bizId){
		Map<String,Object> parameter = new HashMap();
		parameter.put("bizId", bizId);
		parameter.put("installFeePayed", "1");
		List<Tewsz01> list = (List<Tewsz01>) DaoAccess.query("EWSZ01.query", parameter);
		if(list!=null&&list.size()>0){
			return true;
		}
		return false;
	}
}
