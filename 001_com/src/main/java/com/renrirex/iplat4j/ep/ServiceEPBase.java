/*
 * Base class for logic services that turn EiInfo requests into database reads and writes, either
 * through the injected Dao with named sql statements or, in dynamic service mode, through NamedSql
 * built from a service configuration and run on the "namedSqlDao" Spring bean. Each operation
 * (initLoad, query, delete, update, insert) is a chain of overloads. Short forms derive a default
 * sql name, fill in default block names, or unpack a method-param HashMap, and they all funnel
 * into one full overload that does the work. Query reads conditions from row 0 of a query block
 * and paging, sort and count flags from an input block, then returns a new EiInfo. Writes loop
 * over the rows of an input block, then stamp a summary message on the incoming EiInfo and return
 * it. Failures are logged and recorded as a message key and detail, then rethrown as PlatException
 * carrying that EiInfo.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.core.data.sql.MetadataDynamicServiceAccessUtils;
import com.renrirex.iplat4j.core.data.NamedCountSqlComposer;
import com.renrirex.iplat4j.core.data.NamedQuerySqlComposer;
import com.renrirex.iplat4j.core.data.NamedSqlBuilder;
import com.renrirex.iplat4j.core.data.sql.NamedSql;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.dao.DaoAware;
import com.renrirex.iplat4j.ed.fa.util.DynamicQueryAdapter;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ep.util.QueryInfo;
import com.renrirex.iplat4j.util.ExceptionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 此类是逻辑服务类的基类，其提供了大部分常用方法.
 * 
 */
public class ServiceEPBase implements DaoAware {

	/**
	 * Dao-based query, count, insert, update and delete all go through this field, as does the
	 * mark-id lookup in the dynamic query. It must be set through setDao before any of those
	 * calls.
	 */
	protected Dao dao; //持久化对象
	private static final Logger logger = Logger.getLogger(ServiceEPBase.class);

	/**
	 * DaoAware setter: the Dao passed in replaces the one used by every later non-dynamic
	 * operation on this instance.
	 */
	public void setDao(Dao in_dao) {
		dao = in_dao;
	}

	public Dao getDao() {
		return dao;
	}

    /**
     * 处理Loading事件
     * 标准方法接口，基类实现.
     */

	public EiInfo initLoad(EiInfo inInfo) {
		// Delegates with no output block name and no bean, so the full overload adds one empty row
		// to the default result block.
		return initLoad(inInfo, null, null);
	}

	public EiInfo initLoad(EiInfo inInfo, DaoEPBase daoInit) {
		return initLoad(inInfo, null, daoInit);
	}

	public EiInfo initLoad(EiInfo inInfo, String outDataBlock) {
		return initLoad(inInfo, outDataBlock, null);
	}
	
	/**
	 * Builds a fresh EiInfo instead of echoing inInfo, and sets message "ep.2001" with the login
	 * name. String.valueOf turns a null login name into the text "null". A null or empty block
	 * name falls back to EiConstant.resultBlock. With a bean, the bean is added as the block's
	 * single row, and its eiMetadata becomes the block meta when that is non-null. Without a bean,
	 * one empty row is added so the block still has a row.
	 */
	public EiInfo initLoad(EiInfo inInfo, String outDataBlock, DaoEPBase daoInit) {
		EiInfo outInfo = new EiInfo();
		outInfo.setMsgByKey("ep.2001",new String[]{String.valueOf(UserSession.getLoginName())});
		if (outDataBlock == null || outDataBlock.equals("")) {
			outDataBlock = EiConstant.resultBlock;
		}
		if (daoInit != null) {
			 outInfo.addBlock(outDataBlock).addRow(daoInit);
			 if(daoInit.eiMetadata != null) {
					outInfo.getBlock(outDataBlock).setBlockMeta(daoInit.eiMetadata);
			 }
		} else {
			outInfo.addBlock(outDataBlock).addRow();
		}
		return outInfo;
	}
	
	/**
	 * When useMethodParam is false this is plain initLoad. Otherwise the options come from the
	 * method-param HashMap carried inside inInfo.
	 */
	public EiInfo initLoad(EiInfo inInfo, boolean useMethodParam) {
		if(!useMethodParam) {
			return initLoad(inInfo);
		}
		HashMap paramMap = inInfo.getMethodParamObj();
		return initLoad(inInfo, paramMap);
	}
	
	/**
	 * A null map falls back to the no-option form. The values are read under the
	 * MethodParamConstants keys. If a cast fails, the exception is logged and the values not yet
	 * read stay null, so the call still proceeds with defaults for them.
	 */
	public EiInfo initLoad(EiInfo inInfo, HashMap paramMap) {
		if(paramMap == null) {
			return initLoad(inInfo);
		}
		String outDataBlock = null;
		DaoEPBase bean = null;
		
		try {
			outDataBlock = (String) paramMap.get(MethodParamConstants.outDataBlock);
			bean = (DaoEPBase) paramMap.get(MethodParamConstants.daoEPBaseBean);
		} catch(Exception ex) {
			logger.error("获取参数错误--" + ex);
		}
		
		return initLoad(inInfo, outDataBlock, bean);
	}

   /**
    * 通用查询标准接口, 具体逻辑在query方法实现，标准方法接口，基类实现.
    */
	public EiInfo query(EiInfo inInfo) {
		// 得到查询语句的名称
		String sqlName = inInfo.getString(EiConstant.sqlName);
		// With no sqlName in inInfo, the name comes from the service name: for example a service
		// name of "AB12" gives "tab12.query". An empty service name is only logged as an error; it
		// does not stop the call.
		String tempName = "";

		// 判断此查询查询语句的名称是否为空, 如果为空说明传入的eiInfo中没有给定sqlName, 根据缺省规则去sql语句
		// 逻辑服务名:t表名.query
		if (sqlName == null || sqlName.equals("")) {
			tempName = inInfo.getString(EiConstant.serviceName);
			if (tempName == null || tempName.equals("")) {
				logger.error("异常，传入的eiinfo中无service名称!");
			}
			sqlName = "t" + tempName.toLowerCase() + ".query";
			if (logger.isDebugEnabled()) {
				logger.debug("未传入sqlName, 采用默认规则得到sqlName：" + sqlName);
			}
		}

		return query(inInfo, sqlName);
	}

    /**
     * 通用查询标准接口, 具体逻辑在query方法实现，标准方法接口，基类实现.
     */
	public EiInfo query(EiInfo inInfo,String sqlName) {
		// Uses every default: no bean, no property copy, no meta, default block names, and a count
		// sql name derived from sqlName.
		return query(inInfo, sqlName,null,false,null,null,null,null);
	}

	/**
     * 通用查询标准接口, 具体逻辑在query方法实现，标准方法接口，基类实现.
	 * sqlName：查询语句的名称
	 * bean：需要查询对象的DaoEPBase bean
	 */
	public EiInfo query(EiInfo inInfo,String sqlName,DaoEPBase bean){
	  // The bean only supplies result metadata here, because copyProperty is false and its
	  // properties are not filled from the conditions.
	  return query(inInfo, sqlName,bean,false, null,null,null,null);
	}
	
	/**
	 * sqlName：查询语句的名称
	 * bean：需要查询对象的DaoEPBase bean
	 * copyProperty:是否将属性拷贝到bean对象中
	 */
	public EiInfo query(EiInfo inInfo,String sqlName,DaoEPBase bean,boolean copyProperty) {
		// When copyProperty is true, the condition row is copied into the bean and the bean,
		// rather than the map, is passed to the dao.
		return query(inInfo, sqlName,bean,copyProperty, null,null,null,null);
	}
	
	/*
	 * sqlName：查询语句的名称
	 * eiBlockMeta: 返回值数据块元数据
	 */
	public EiInfo query(EiInfo inInfo,String sqlName,EiBlockMeta eiBlockMeta) {
		// The given meta takes priority over any bean metadata for the result block.
		return query(inInfo, sqlName,null,false,eiBlockMeta,null,null,null);
	}

	/**
	 * sqlName：查询语句的名称
	 * bean：需要查询对象的DaoEPBase bean
	 * eiBlockMeta: 返回值数据块元数据
	 * queryBlock：查询条件数据块名称
	 * inDataBlock：输入条件数据块名称
	 * outDataBlock：结果集数据块名称	 
	 */
	public EiInfo query(EiInfo inInfo,String sqlName,DaoEPBase bean, boolean copyProperty,EiBlockMeta eiBlockMeta,
			String queryBlock,String inDataBlock,String outDataBlock) {
		// A null countSqlName makes the full overload derive the count sql from sqlName and allow
		// the automatic count fallback.
		return query(inInfo, sqlName, bean, copyProperty,eiBlockMeta,queryBlock,inDataBlock,outDataBlock,null);
	}
	
	/**
	 * 通用查询标准接口, 具体逻辑在query方法实现，标准方法接口，基类实现.
     * inInfo:查询参数
	 * sqlName：查询语句的名称
	 * bean：需要查询对象的DaoEPBase bean
	 * eiBlockMeta: 返回值数据块元数据
	 * queryBlock：查询条件数据块名称
	 * inDataBlock：输入条件数据块名称
	 * outDataBlock：结果集数据块名称	 
		 
	 */
	public EiInfo query(EiInfo inInfo,String sqlName, DaoEPBase bean, boolean copyProperty,EiBlockMeta eiBlockMeta,
			String queryBlock,String inDataBlock,String outDataBlock,String countSqlName) {
		// 数据块的缺省值
		if (queryBlock == null || queryBlock.equals("")){
			// Null or empty block names fall back to EiConstant defaults. inDataBlock and
			// outDataBlock both default to the result block, so by default the paging attributes
			// are read from the same block name the rows are written to.
			queryBlock = EiConstant.queryBlock;
		}
		if (inDataBlock == null || inDataBlock.equals("")) {
			inDataBlock = EiConstant.resultBlock;
		}
		if (outDataBlock == null || outDataBlock.equals("")) {
			outDataBlock = EiConstant.resultBlock;
		}

        //如动态查询参数
		dynamicQuery(inInfo,queryBlock,inDataBlock);
		// The dynamicQuery call above must come before the parameter reads below. It writes
		// dyQueryString into row 0 of the query block and orderBy into the input block, and both
		// are read next.
		EiInfo outInfo = new EiInfo();
		List rows = null;
		// Only row 0 of the query block becomes the sql parameter map; any further rows are
		// ignored. A missing block or a read error leaves an empty map, so the statement runs with
		// no conditions.
		try { // 得到查询的参数， 即查询条件数据块(储存查询条件的数据块)的第一行数据
			Map param = null;
			try {
				EiBlock eiBlock = inInfo.getBlock(queryBlock);
				if (eiBlock != null) {
					param = eiBlock.getRow(0);
				}
			} catch (Exception ex) {
				logger.error(ex);
			}
			if (param == null) {
				param = new HashMap();
			}

			// 得到输入数据块， 即储存系统变量的数据块
			// 如果inDataBlock 的iscount 为true 那么count的参数仍然是sqlParm
			// offset和limit也由此数据块定义
			int offset = EiConstant.defaultOffset;
			int limit = EiConstant.defaultLimit;

			String orderBy = null;
			try {
				EiBlock eiBlock = inInfo.getBlock(inDataBlock);
				if (eiBlock != null) {
//				    set iscount属性设为true, 则进行count, 将结果count属性设为count
					String isCount = eiBlock.getString(EiConstant.isCountFlag);
					// Counting only happens when the isCount flag is exactly the text "true". An
					// explicit count sql uses count(). Otherwise getCountSql turns, for example,
					// "tab12.query" into "tab12.count", and countWithAuto falls back to counting
					// the query sql itself. The count is stored as a string on the input block.
					if (isCount != null && isCount.equals("true")) {
					    
					    int count;
						if (countSqlName != null) {
							count = this.count(countSqlName, param);
						} else {
							countSqlName = getCountSql(sqlName);
							count = this.countWithAuto(countSqlName, param, sqlName);
						}
						eiBlock.set(EiConstant.countStr, String.valueOf(count));
					}
					offset = eiBlock.getInt(EiConstant.offsetStr);
					limit = eiBlock.getInt(EiConstant.limitStr);
					// A limit of 0, which includes an absent limit if getInt yields 0 for it, is
					// treated as unset and replaced by the default.
					if (limit == 0){
						limit = EiConstant.defaultLimit;
					}
					orderBy = eiBlock.getString(EiConstant.orderByStr);
				}
			} catch (Exception ex) {
				logger.error(ex);
			}
			if (orderBy != null) {
                // The sort text is converted to column style before being placed under "orderBy":
                // "createDate desc" becomes "create_date desc".
                param.put("orderBy", java2sqlName(orderBy));
            }
			/**
			 * 判断bean是否赋值，如果is，则将参数拷贝到Bean中，然后根据bean中的参数值来进行查询
			 * */
			if(copyProperty && bean != null){
				bean.fromMap(param);
				rows = dao.query(sqlName, bean, offset, limit);
			} else{
				rows = dao.query(sqlName, param, offset, limit);
			}

			// 处理查询的返回信息
			int status = inInfo.getStatus();
			if (status == 0) {
				int num = 0;
				if (rows != null) {
					num = rows.size();
				}
				if (num == 0) {
					outInfo.setMsgByKey("ep.1001", null);
				} else {
					outInfo.setMsgByKey("ep.2000",new String[]{String.valueOf(num)});
				}
			}
			// 发生异常时的返回信息
			else {
				outInfo.setMsg(inInfo.getMsg());
				outInfo.setMsgKey(inInfo.getMsgKey());
				outInfo.setDetailMsg(inInfo.getDetailMsg());
				outInfo.setStatus(inInfo.getStatus());
			}

			// 将queryBlock和属性拷贝到返回信息中
			outInfo.setBlock(inInfo.getBlock(queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			
			// 拷贝查询条件块&排序块
			this.copyConditionAndOrderInfo(inInfo, outInfo);
			
			// 处理结果块
			EiBlock outBlock = outInfo.addBlock(outDataBlock);
			
			// 复制输入数据块的属性到输出数据块
			try {
				// The input block's attributes, including the count set above, are copied onto the
				// result block. A failure here, such as an absent input block, is only logged at
				// info level.
				outBlock.setAttr(inInfo.getBlock(inDataBlock).getAttr());
			} catch (Exception ex) {
				if(logger.isInfoEnabled()){
					logger.info("复制数据块" + inDataBlock + "至" + outDataBlock + "的属性时出错!" + ex);
				}
			}
			
            // 如果传入查询结果块的MetaData则处理为此MetaData,否则根据Bean生成
			if(eiBlockMeta != null) {
				outBlock.setBlockMeta(eiBlockMeta);
			} else if (bean != null) {
				outBlock.setBlockMeta(bean.eiMetadata);
			}
			outBlock.setRows(rows);
		} catch (Exception e) {
		    // handleQueryException always throws, so this method returns normally only when the
		    // whole try block succeeded.
		    handleQueryException(bean, eiBlockMeta, outDataBlock, outInfo, e);
		}
		return outInfo;
	}
	
	/**
	 * Here serviceName names a dynamic service configuration, not an sql statement. With the flag
	 * false, the call goes to the Dao-based query with copyProperty false and a derived count sql.
	 * The dynamic path does not run dynamicQuery, and the bean is used only for metadata.
	 */
	public EiInfo query(EiInfo inInfo, String serviceName, DaoEPBase bean, 
			EiBlockMeta eiBlockMeta, String queryBlock, String inDataBlock,
			String outDataBlock, boolean useDynamicService) {
		if(!useDynamicService) {
			return query(inInfo, serviceName, bean, false, eiBlockMeta, queryBlock, inDataBlock, outDataBlock);
		}
		// 数据块的缺省值
		if (queryBlock == null || queryBlock.equals("")){
			queryBlock = EiConstant.queryBlock;
		}
		if (inDataBlock == null || inDataBlock.equals("")) {
			inDataBlock = EiConstant.resultBlock;
		}
		if (outDataBlock == null || outDataBlock.equals("")) {
			outDataBlock = EiConstant.resultBlock;
		}

		EiInfo outInfo = new EiInfo();
		
		try {
			// The configuration is loaded inside the try block, so an unknown service ends in
			// handleQueryException like any other query failure.
			EiInfo serviceConfig = MetadataDynamicServiceAccessUtils.getServiceConfig(serviceName);
			
			int offset = EiConstant.defaultOffset;
			int limit = EiConstant.defaultLimit;
			
			EiBlock eiBlock = inInfo.getBlock(inDataBlock);
			NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
			
			Map queryData = null;
			EiBlock inquBlock = inInfo.getBlock(queryBlock);
			// As in the Dao path, only row 0 of the query block supplies values, and an empty or
			// absent block gives an empty map.
			if(inquBlock != null && inquBlock.getRowCount() > 0) {
				queryData = inquBlock.getRow(0);
			} else {
				queryData = new HashMap();
			}
			
			NamedSql namedSql = null;
			if(eiBlock != null) {
//				set iscount属性设为true, 则进行count, 将结果count属性设为count
				String isCount = eiBlock.getString(EiConstant.isCountFlag);
				// The count statement is composed from the same configuration and values, then run
				// through queryForInt. Unlike the Dao path, there is no fallback and no swallowed
				// error, so a failure here aborts the whole query.
				if (isCount != null && isCount.equals("true")) {
					NamedSql countSql = NamedCountSqlComposer.getComposer().getNamedSql(serviceConfig, queryData);

					int count = sqlDao.queryForInt(countSql.getSql(), 
							countSql.getValues(), 
							countSql.getTypes());
					eiBlock.set(EiConstant.countStr, String.valueOf(count));
				}
				offset = eiBlock.getInt(EiConstant.offsetStr);
				limit = eiBlock.getInt(EiConstant.limitStr);
				if (limit == 0){
					limit = EiConstant.defaultLimit;
				}
				
				// A non-empty orderBy builds the statement through NamedQuerySqlComposer with the
				// column-style sort. Otherwise namedSql stays null and the plain builder below is
				// used, which also covers an absent input block.
				String orderBy = eiBlock.getString(EiConstant.orderByStr);
				if(StringUtils.isNotEmpty(orderBy)) {
					namedSql = NamedQuerySqlComposer.getComposer().getNamedSql(serviceConfig, queryData, java2sqlName(orderBy));
				}
			}
			
			if(namedSql == null) {
				namedSql = NamedSqlBuilder.buildNamedSql(serviceConfig, queryData);
			}
			
			// The offset and limit go to queryForList together with the composed sql, values and
			// types.
			List result = sqlDao.queryForList(namedSql.getSql(), 
					namedSql.getValues(),
					namedSql.getTypes(),
					false, offset, limit);
			
			// 处理查询的返回信息
			int status = inInfo.getStatus();
			if (status == 0) {
				int num = 0;
				if (result != null) {
					num = result.size();
				}
				if (num == 0) {
					outInfo.setMsgByKey("ep.1001", null);
				} else {
					outInfo.setMsgByKey("ep.2000",new String[]{String.valueOf(num)});
				}
			}
			// 发生异常时的返回信息
			else {
				outInfo.setMsg(inInfo.getMsg());
				outInfo.setMsgKey(inInfo.getMsgKey());
				outInfo.setDetailMsg(inInfo.getDetailMsg());
				outInfo.setStatus(inInfo.getStatus());
			}

			// 将queryBlock和属性拷贝到返回信息中
			outInfo.setBlock(inInfo.getBlock(queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			
			// 拷贝查询条件块&排序块
			this.copyConditionAndOrderInfo(inInfo, outInfo);
			
			// 处理结果块
			EiBlock outBlock = outInfo.addBlock(outDataBlock);
			
			// 复制输入数据块的属性到输出数据块
			try {
				outBlock.setAttr(inInfo.getBlock(inDataBlock).getAttr());
			} catch (Exception ex) {
				if(logger.isInfoEnabled()){
					logger.info("复制数据块" + inDataBlock + "至" + outDataBlock + "的属性时出错!" + ex);
				}
			}
			
            // 如果传入查询结果块的MetaData则处理为此MetaData,否则根据Bean生成
			if(eiBlockMeta != null) {
				outBlock.setBlockMeta(eiBlockMeta);
			} else if (bean != null) {
				outBlock.setBlockMeta(bean.eiMetadata);
			}
			outBlock.setRows(result);
		} catch (Exception e) {
		    handleQueryException(bean, eiBlockMeta, outDataBlock, outInfo, e);
		}
		return outInfo;
	}
	
	/**
	 * 拷贝查询条件块&排序块
	 * @param source
	 * @param target
	 */
	private void copyConditionAndOrderInfo(EiInfo source, EiInfo target) {
		// Each of the two blocks is copied only when the source has it, so a missing block leaves
		// the target untouched rather than adding an empty one.
		EiBlock queryConditionBlock = source.getBlock(EiConstant.queryConditionBlock);
		EiBlock queryOrderBlock = source.getBlock(EiConstant.queryOrderBlock);
		if(queryConditionBlock != null) {
			target.setBlock(queryConditionBlock);
		}
		if(queryOrderBlock != null) {
			target.setBlock(queryOrderBlock);
		}
	}
	
	/**
	 * The error message is "ep.0001" filled with the root cause message, and the detail holds the
	 * exception text. A result block carrying the chosen metadata is still added, so the EiInfo
	 * inside the thrown PlatException keeps its column layout. The method never returns normally.
	 */
	private void handleQueryException(DaoEPBase bean, EiBlockMeta eiBlockMeta,
			String outDataBlock, EiInfo outInfo, Exception e) {
		logger.error(e);
		// 异常处理
        outInfo.setMsgByKey("ep.0001",new String[]{ExceptionUtil.getRootCauseMessage(e)});
        outInfo.setDetailMsg(e.toString());
           
        // 如果传入查询结果块的MetaData则处理为此MetaData,否则根据Bean生成
		EiBlockMeta meta = eiBlockMeta;
		if (meta == null && bean != null) {
			meta = bean.eiMetadata;
		}
		if(meta != null) {
		    outInfo.addBlock(outDataBlock).setBlockMeta(meta);
		}
		
		throw new PlatException("E_Plat_QueryError", e, outInfo);
	}
	
	/**
	 * Runs only when inInfo has a non-empty dyQueryFlag attribute. The flag is written back into
	 * row 0 of the query block. checkIsHistoryMarkQuery runs before the adapter reads
	 * dyQueryString and dyOrderString, because it may replace both with a saved query. The order
	 * string and the query string are set in separate steps, but they share one try block.
	 */
	private void dynamicQuery(EiInfo inInfo,String queryBlock,String inDataBlock) {
		String dyQueryFlag = inInfo.getString("dyQueryFlag");
		if(!StringUtils.isEmpty(dyQueryFlag)) {
			//重置动态查询的查询条件块的动态查询标识位
			inInfo.setCell(queryBlock, 0, "dyQueryFlag", dyQueryFlag);
			
			DynamicQueryAdapter adapter = new DynamicQueryAdapter();
			String dyPersonQuery = inInfo.getString("dyPersonQuery");
			this.checkIsHistoryMarkQuery(inInfo);
			//查询条件
			adapter.setQueryString(inInfo.getString("dyQueryString"));
			//排序条件
			adapter.setOrderString(inInfo.getString("dyOrderString"));
			//定制查询块
			try {
				// 未指定order by时设为null,防止报错
				inInfo.getBlock(inDataBlock).set("orderBy", adapter.getDynamicOrder()==null?null:adapter.getDynamicOrder().trim());
				// If the input block is absent, setting orderBy above throws and the catch skips
				// this step as well, so no dyQueryString is written. When there is no dynamic
				// order, orderBy is set to null, which clears any earlier sort.
				String dyQueryString = adapter.getDynamicSQL();
				if(dyQueryString != null) {
					dyQueryString = dyQueryString.trim();
					if(!StringUtils.isEmpty(dyPersonQuery)) {
						dyPersonQuery = dyPersonQuery.trim();
						// A built condition longer than one character is wrapped in parentheses
						// and the personal condition is appended. For example, "a = 1" with "AND b
						// = 2" gives "(a = 1) AND b = 2". A shorter condition is replaced by the
						// personal condition with its leading AND or OR removed.
						if(dyQueryString.length()>1) {
							//如果存在多条件,则需要根据 AND,OR 来将外层括号扩号
							dyQueryString = "(" + dyQueryString + ") " + dyPersonQuery;
						} else {
							//如果存在单一条件,则转变后使用
							dyQueryString = transPersonQuery(dyPersonQuery);
						}
					} 
					// Stored in row 0 of the query block, which query then reads as its parameter
					// map, so the dynamic condition reaches the named sql as the dyQueryString
					// parameter.
					inInfo.setCell(queryBlock, 0, "dyQueryString", dyQueryString);
				}
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}
	
	/**
	 * Strips a leading "AND" and then a leading "OR", ignoring case, but keeps the following
	 * whitespace. For example, "and b = 2" becomes " b = 2".
	 */
	private String transPersonQuery(String dyPersonQuery) {
		if(dyPersonQuery.toUpperCase().startsWith("AND")) {
			dyPersonQuery = dyPersonQuery.substring(3);
		}
		if(dyPersonQuery.toUpperCase().startsWith("OR")) {
			dyPersonQuery = dyPersonQuery.substring(2);
		}
		return dyPersonQuery;
	}
	
	/**
	 * Runs only when dyMQueryFlag and dyMarkId are both non-empty. The first record returned by
	 * "EDFA83.query" for that markId supplies queryString and orderString, which overwrite the dy
	 * attributes in inInfo. With no records, inInfo is left unchanged.
	 */
	private void checkIsHistoryMarkQuery(EiInfo inInfo) {
		String dyMQueryFlag = inInfo.getString("dyMQueryFlag");
		if(StringUtils.isEmpty(dyMQueryFlag)) {
			return;
		}
		
		String dyMarkId = inInfo.getString("dyMarkId");
		
		Map queryMap = new HashMap();
		queryMap.put("markId", dyMarkId);
		if(dyMarkId != null && !"".equals(dyMarkId)) {
			List records = dao.query("EDFA83.query", queryMap);
			if(records.size() > 0) {
				Map record = (Map)records.get(0);
				inInfo.set("dyQueryString", record.get("queryString"));
				inInfo.set("dyOrderString", record.get("orderString"));
			}
		}
	}

	/**
	 * A null map falls back to the default-rule query. Each key is read in turn. A failed cast
	 * logs the error and leaves the remaining values at null or false, and the full query then
	 * applies its usual defaults to them.
	 */
	public EiInfo query(EiInfo inInfo, HashMap paramMap) {
		if(paramMap == null) {
			return query(inInfo);
		}
		
		String sqlName = null;
		String queryBlock = null;
		String inDataBlock = null;
		String outDataBlock = null;
		String countSqlName = null;
		boolean copyProperty = false;
		DaoEPBase bean = null;
		EiBlockMeta eiBlockMeta = null;
		try {
			sqlName = (String) paramMap.get(MethodParamConstants.sqlName);
			queryBlock = (String) paramMap.get(MethodParamConstants.queryBlock);
			inDataBlock = (String) paramMap.get(MethodParamConstants.inDataBlock);
			outDataBlock = (String) paramMap.get(MethodParamConstants.outDataBlock);
			countSqlName = (String) paramMap.get(MethodParamConstants.countSqlName);
			Boolean copyPropertyObj = (Boolean) paramMap.get(MethodParamConstants.copyProperty);
			if(copyPropertyObj != null) {
				copyProperty = copyPropertyObj;
			}
			bean = (DaoEPBase) paramMap.get(MethodParamConstants.daoEPBaseBean);
			eiBlockMeta = (EiBlockMeta)paramMap.get(MethodParamConstants.eiBlockMeta);

		} catch(Exception ex) {
			logger.error("获取参数错误--" + ex);
		}
		
		return query(inInfo, sqlName, bean, copyProperty, eiBlockMeta, queryBlock, inDataBlock, outDataBlock,countSqlName);
	}
	
	/**
	 * When the flag is false, this is plain query(inInfo). Otherwise the options come from the
	 * method-param HashMap in inInfo.
	 */
	public EiInfo query(EiInfo inInfo, boolean useMethodParam) {
		if(!useMethodParam) {
			return query(inInfo);
		}
		HashMap paramMap = inInfo.getMethodParamObj();
		return query(inInfo, paramMap);
	}

	/**
	 * 标准方法接口，基类实现. 取得符合条件的结果数目
	 * @param sqlName count的sql语句
	 * @param param 对应的参数
	 * @return 满足条件的记录数目，取得失败时返回0
	 */
	public int count(String sqlName, Object param) {

		if (logger.isDebugEnabled()) {
			logger.debug("使用sql: " + sqlName + "进行count");
		}

		// The first element of the result must be an Integer holding the count. An empty result, a
		// value of another type, or any dao error all end in the catch, so a returned 0 can mean
		// either no records or a failed count.
		int count = 0;
		try {
			// 取得满足条件的结果列表
			List rows = dao.query(sqlName, param);
			// 得到sql中的count列数，即为查询到的记录数目
			count = ((Integer) rows.get(0)).intValue();
		} catch (Exception ex) {
			// 如果发生错误，则记录，并返回缺省值0
			logger.error("count error: " + sqlName);
			logger.error("Exception: " + ex);
			count = 0;
			if(logger.isInfoEnabled()){
			    logger.info("count时出错，默认返回0");
			}
		}
		return count;
	}
	
    /**
     * 标准方法接口，基类实现. 取得符合条件的结果数目
     * @param sqlName count的sql语句
     * @param param 对应的参数
     * @param querySqlName 查询的sql语句，用以对总数据库进行count
     * @return 满足条件的记录数目，取得失败时返回0
     */
	public int countWithAuto(String sqlName, Object param,String querySqlName) {

		if (logger.isDebugEnabled()) {
			logger.debug("使用sql: " + sqlName + "进行count");
		}

		// Tries the dedicated count statement first. If that fails, dao.count is run against the
		// query statement: for example, a failing "tab12.count" is followed by counting
		// "tab12.query". Only if both fail is 0 returned.
		int count = 0;
		try {
			// 取得满足条件的结果列表
			List rows = dao.query(sqlName, param);
			// 得到sql中的count列数，即为查询到的记录数目
			count = ((Integer) rows.get(0)).intValue();
		} catch (Exception ex) {
			// 如果发生错误，则记录，并返回缺省值0
			logger.error("count error: " + sqlName);
			logger.error("Exception: " + ex);
			if(logger.isInfoEnabled()){
              logger.info("无法使用传入的sql语句进行count，尝试进行autocount.查询语句：" + querySqlName);
			}
			try{	
			count = dao.count(querySqlName, param);
			}catch(Exception e){
				logger.error("autocount error: " + querySqlName);
				logger.error("Exception: " + e);
				// 如果发生错误，则记录，并返回缺省值0
				count = 0;
				if(logger.isInfoEnabled()){
		              logger.info("autocount时出错，默认返回0");
				}
			}
		}
		return count;
	}

	/**
     * 通用删除标准接口, 具体逻辑在delete方法实现，标准方法接口，基类实现.
     * 
     */
	public EiInfo delete(EiInfo inInfo) {
		// 得到删除语句的名称
		String sqlName = inInfo.getString(EiConstant.sqlName);
		// Same default-name rule as query, but with the ".delete" suffix: service "AB12" gives
		// "tab12.delete".
		String tempName = "";

		// 判断此删除语句的名称是否为空, 如果为空说明传入的eiInfo中没有给定sqlName, 根据缺省规则去sql语句
		// 逻辑服务名:t表名.delete
		if (sqlName == null || sqlName.equals("")) {
			tempName = inInfo.getString(EiConstant.serviceName);
			if (tempName == null || tempName.equals("")) {
				logger.error("异常，传入的eiinfo中无service名称!");
			}
			sqlName = "t" + tempName.toLowerCase() + ".delete";
			if (logger.isDebugEnabled()) {
				logger.debug("未传入sqlName, 采用默认规则得到sqlName：" + sqlName);
			}
		}

		return delete(inInfo, sqlName);
	}

	/**
     * 通用删除标准接口, 具体逻辑在delete方法实现，标准方法接口，基类实现.
     */
	public EiInfo delete(EiInfo inInfo, String sqlName) {
		// Passes no bean and no property copy, so each row map goes straight to the dao.
		return delete(inInfo, sqlName, null,false, null);
	}
	
    /**
     * 通用删除标准接口, 具体逻辑在delete方法实现，标准方法接口，基类实现.
     */
	public EiInfo delete(EiInfo inInfo, String sqlName,String inDataBlock) {
		// Same as the two-argument form, but the rows come from the named block instead of the
		// result block.
		return delete(inInfo, sqlName, null,false, inDataBlock);
	}

	/**
     * 通用删除标准接口, 具体逻辑在delete方法实现，标准方法接口，基类实现.
	 * sqlName：删除语句的名称
	 * bean：需要删除对象的DaoEPBase bean
	 * copyProperty:是否将属性拷贝到bean对象中	
	 * inDataBlock：包含删除数据的数据块名称
	 */
	public EiInfo delete(EiInfo inInfo, String sqlName,DaoEPBase bean, boolean copyProperty, String inDataBlock) {
		// 数据块的缺省值
		if (inDataBlock == null || inDataBlock.equals("")) {
			inDataBlock = EiConstant.resultBlock;
		}

		// Rows are deleted one dao call at a time, in block order. i counts the rows completed,
		// and on success it appears in "ep.1000" together with the localized label. An absent
		// input block throws at getRowCount and is reported as a failure with i at 0. The same
		// bean is refilled by fromMap for every row.
		int i = 0;
		try {
			for (i = 0; i < inInfo.getBlock(inDataBlock).getRowCount(); i++) {
				// 根据参数bean以及copyProperty判断如何删除
				if (copyProperty && bean != null) {
					// 将EiBlock中的数据拷贝到传入的bean中并进行删除
					bean.fromMap(inInfo.getBlock(inDataBlock).getRow(i));
					dao.delete(sqlName, bean);
				} else {
					dao.delete(sqlName, inInfo.getBlock(inDataBlock).getRow(i));
				}
			}
			// 如果删除没有发生异常，则说明一切正常，给出相应的信息提示
			inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),I18nMessages.getText("label.delete", "删除")});
		} catch (Exception ex) {
			// 发生异常捕获，给出错误提示
			handleDeleteException(inInfo, i, ex);
		}

		return inInfo;
	}
	
	/**
     * 通用删除标准接口, 具体逻辑在delete方法实现，标准方法接口，基类实现.
	 * serviceName：动态服务的名称
	 * inDataBlock：包含删除数据的数据块名称
	 */
	public EiInfo delete(EiInfo inInfo, String serviceName, String inDataBlock, boolean useDynamicService) {
		// With the flag false, serviceName is treated as an sql name for the Dao-based delete.
		// Otherwise each row gets its own NamedSql built from the service configuration and that
		// row, executed on namedSqlDao. Rows before a failure have already been executed.
		if(!useDynamicService) {
			return delete(inInfo, serviceName, inDataBlock);
		}
		if (inDataBlock == null || inDataBlock.equals("")) {
			inDataBlock = EiConstant.resultBlock;
		}

		int i = 0;
		
		try {
			EiInfo serviceConfig = MetadataDynamicServiceAccessUtils.getServiceConfig(serviceName);
			
			List<Map> inDataRows = inInfo.getBlock(inDataBlock).getRows();
        	NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
        	
        	for (i = 0; i < inDataRows.size(); i++) {
        		Map inDataRow = inDataRows.get(i);
        		
        		NamedSql namedSql = NamedSqlBuilder.buildNamedSql(serviceConfig, inDataRow);
        		sqlDao.execute(namedSql.getSql(), namedSql.getValues(), namedSql.getTypes());
            }
			// 如果删除没有发生异常，则说明一切正常，给出相应的信息提示
			inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),I18nMessages.getText("label.delete", "删除")});
		} catch (Exception ex) {
			// 发生异常捕获，给出错误提示
			handleDeleteException(inInfo, i, ex);
		}

		return inInfo;
	}
	
	/**
	 * Reports i + 1 as the failing row's 1-based position: a failure on the third row, where i is
	 * 2, reports 3. The EiInfo is passed inside the thrown PlatException, so the method never
	 * returns normally.
	 */
	private void handleDeleteException(EiInfo inInfo, int i, Exception ex) {
		logger.error(ex);
		inInfo.setMsgByKey("ep.0002", new String[]{String.valueOf(i+1),I18nMessages.getText("label.delete", "删除"),
		        ExceptionUtil.getRootCauseMessage(ex)});
		inInfo.setDetailMsg(ex.toString());
		throw new PlatException("E_Plat_DeleteError", ex, inInfo);
	}

	/**
	 * When the flag is false this is delete(inInfo); otherwise the options come from the
	 * method-param HashMap.
	 */
	public EiInfo delete(EiInfo inInfo, boolean useMethodParam) {
		if(!useMethodParam) {
			return delete(inInfo);
		}
		HashMap paramMap = inInfo.getMethodParamObj();
		return delete(inInfo, paramMap);
	}

	/**
	 * Reads the sql name, block name, copy flag and bean. A failed cast stops reading at that key,
	 * and the full delete then applies its defaults.
	 */
	public EiInfo delete(EiInfo inInfo, HashMap paramMap) {
		if(paramMap == null) {
			return delete(inInfo);
		}
		String sqlName = null;
		String inDataBlock = null;
		boolean copyProperty = false;
		DaoEPBase bean = null;
		
		try {
			sqlName = (String) paramMap.get(MethodParamConstants.sqlName);
			inDataBlock = (String) paramMap.get(MethodParamConstants.inDataBlock);
			Boolean copyPropertyObj = (Boolean) paramMap.get(MethodParamConstants.copyProperty);
			if(copyPropertyObj != null) {
				copyProperty = copyPropertyObj;
			}
			bean = (DaoEPBase) paramMap.get(MethodParamConstants.daoEPBaseBean);
		} catch(Exception ex) {
			logger.error("获取参数错误--" + ex);
		}
		
		return delete(inInfo, sqlName, bean, copyProperty, inDataBlock);
	}

	/**
     * 通用更新标准接口, 具体逻辑在update方法实现，标准方法接口，基类实现.
     */
	public EiInfo update(EiInfo inInfo) {
		// 得到更新语句的名称
		String sqlName = inInfo.getString(EiConstant.sqlName);
		// Same default-name rule with the ".update" suffix.
		String tempName = "";

		// 判断此更新语句的名称是否为空, 如果为空说明传入的eiInfo中没有给定sqlName, 根据缺省规则去sql语句
		// 逻辑服务名:t表名.update
		if (sqlName == null || sqlName.equals("")) {
			tempName = inInfo.getString(EiConstant.serviceName);
			if (tempName == null || tempName.equals("")) {
				logger.error("异常，传入的eiinfo中无service名称!");
			}
			sqlName = "t" + tempName.toLowerCase() + ".update";
			if (logger.isDebugEnabled()) {
				logger.debug("未传入sqlName, 采用默认规则得到sqlName：" + sqlName);
			}
		}

		return update(inInfo, sqlName);
	}
	
	/**
     * 通用更新标准接口, 具体逻辑在update方法实现，标准方法接口，基类实现.
     */
	public EiInfo update(EiInfo inInfo, String sqlName) {
		return update(inInfo, sqlName, null,false, null);
	}

	/**
     * 通用更新标准接口, 具体逻辑在update方法实现，标准方法接口，基类实现.
     */
	public EiInfo update(EiInfo inInfo, String sqlName, String inDataBlock) {
		return update(inInfo, sqlName, null,false, inDataBlock);
	}

	/**
     * 通用更新标准接口, 具体逻辑在update方法实现，标准方法接口，基类实现.
	 * sqlName：更新语句的名称
	 * bean：需要更新对象的DaoEPBase bean
	 * copyProperty:是否将属性拷贝到bean对象中	
	 * inDataBlock：包含更新数据的数据块名称
	 */
	public EiInfo update(EiInfo inInfo, String sqlName,DaoEPBase bean, boolean copyProperty,
			String inDataBlock) {
		// 数据块的缺省值
		if (inDataBlock == null || inDataBlock.equals("")) {
			inDataBlock = EiConstant.resultBlock;
		}
		int i = 0;
		try {
			// Same row loop, counter and bean reuse as delete, with dao.update. The success
			// message uses the "label.update" text.
			for (i = 0; i < inInfo.getBlock(inDataBlock).getRowCount(); i++) {
				// 根据参数bean以及copyProperty判断如何更新
				if (copyProperty && bean != null) {
					// 将EiBlock中的数据拷贝到传入的bean中并进行更新，实现更新内容的DaoEPBase的属性获取的灵活性
					bean.fromMap(inInfo.getBlock(inDataBlock).getRow(i));
					dao.update(sqlName, bean);
				} else {
					dao.update(sqlName, inInfo.getBlock(inDataBlock).getRow(i));
				}
			}
			// 如果更新没有发生异常，则说明一切正常，给出相应的信息提示
			inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),I18nMessages.getText("label.update", "修改")});
		} catch (Exception ex) {
			// 发生异常捕获，给出错误提示
			handleUpdateException(inInfo, i, ex);
		}
		return inInfo;
	}
	
	/**
     * 通用更新标准接口, 具体逻辑在update方法实现，标准方法接口，基类实现.
	 * serviceName：动态服务的名称
	 * inDataBlock：包含更新数据的数据块名称
	 */
	public EiInfo update(EiInfo inInfo, String serviceName, String inDataBlock, boolean useDynamciService) {
		// Dynamic counterpart of update. Each row is turned into a NamedSql from the configuration
		// and executed separately.
		if(!useDynamciService) {
			return update(inInfo, serviceName, inDataBlock);
		}
		if (inDataBlock == null || inDataBlock.equals("")) {
			inDataBlock = EiConstant.resultBlock;
		}
		int i = 0;
		try {
			EiInfo serviceConfig = MetadataDynamicServiceAccessUtils.getServiceConfig(serviceName);
			
			List<Map> inDataRows = inInfo.getBlock(inDataBlock).getRows();
        	NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
        	
        	for (i = 0; i < inDataRows.size(); i++) {
        		Map inDataRow = inDataRows.get(i);
        		NamedSql namedSql = NamedSqlBuilder.buildNamedSql(serviceConfig, inDataRow);
        		sqlDao.execute(namedSql.getSql(), namedSql.getValues(), namedSql.getTypes());
            }
			// 如果更新没有发生异常，则说明一切正常，给出相应的信息提示
			inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i), I18nMessages.getText("label.update", "修改")});
		} catch (Exception ex) {
			// 发生异常捕获，给出错误提示
			handleUpdateException(inInfo, i, ex);
		}
		return inInfo;
	}
	
	/**
	 * Same reporting as delete failures, but with the update label and the "E_Plat_UpdateError"
	 * code.
	 */
	private void handleUpdateException(EiInfo inInfo, int i, Exception ex) {
		logger.error(ex);
		inInfo.setMsgByKey("ep.0002", new String[]{String.valueOf(i + 1), I18nMessages.getText("label.update", "修改"),
		        ExceptionUtil.getRootCauseMessage(ex)});
		inInfo.setDetailMsg(ex.toString());
		throw new PlatException("E_Plat_UpdateError", ex, inInfo);
	}

	public EiInfo update(EiInfo inInfo, boolean useMethodParam) {
		if(!useMethodParam) {
			return update(inInfo);
		}
		HashMap paramMap = inInfo.getMethodParamObj();
		return update(inInfo, paramMap);
	}

	/**
	 * Null map falls back to the default-rule update, and cast failures are handled as in the
	 * other map-based overloads.
	 */
	public EiInfo update(EiInfo inInfo, HashMap paramMap) {
		if(paramMap == null) {
			return update(inInfo);
		}
		String sqlName = null;
		String inDataBlock = null;
		boolean copyProperty = false;
		DaoEPBase bean = null;
		
		try {
			sqlName = (String) paramMap.get(MethodParamConstants.sqlName);
			inDataBlock = (String) paramMap.get(MethodParamConstants.inDataBlock);
			Boolean copyPropertyObj = (Boolean) paramMap.get(MethodParamConstants.copyProperty);
			if(copyPropertyObj != null) {
				copyProperty = copyPropertyObj;
			}
			bean = (DaoEPBase) paramMap.get(MethodParamConstants.daoEPBaseBean);
		} catch(Exception ex) {
			logger.error("获取参数错误--" + ex);
		}
		
		return update(inInfo, sqlName, bean, copyProperty, inDataBlock);
	}

	/**
     * 通用插入标准接口, 具体逻辑在insert方法实现，标准方法接口，基类实现.
     */
	public EiInfo insert(EiInfo inInfo) {
		// 得到插入语句的名称
		String sqlName = inInfo.getString(EiConstant.sqlName);
		// Same default-name rule with the ".insert" suffix.
		String tempName = "";

		// 判断此插入语句的名称是否为空, 如果为空说明传入的eiInfo中没有给定sqlName, 根据缺省规则去sql语句
		// 逻辑服务名:t表名.insert
		if (sqlName == null || sqlName.equals("")) {
			tempName = inInfo.getString(EiConstant.serviceName);
			if (tempName == null || tempName.equals("")) {
				logger.error("异常，传入的eiinfo中无service名称!");
			}
			sqlName = "t" + tempName.toLowerCase() + ".insert";
			if (logger.isDebugEnabled()) {
				logger.debug("未传入sqlName, 采用默认规则得到sqlName：" + sqlName);
			}
		}

		return insert(inInfo, sqlName);
	}

	/**
     * 通用插入标准接口, 具体逻辑在insert方法实现，标准方法接口，基类实现.
     */
	public EiInfo insert(EiInfo inInfo, String sqlName) {
		return insert(inInfo, sqlName,null,false, null);
	}
	
    /**
    * 通用插入标准接口, 具体逻辑在insert方法实现，标准方法接口，基类实现.
    * sqlName：插入语句的名称
    * inDataBlock：包含插入数据的数据块名称
    */
	public EiInfo insert(EiInfo inInfo, String sqlName,String inDataBlock) {
		return insert(inInfo, sqlName, null,false,inDataBlock);
	}

	/**
     * 通用插入标准接口, 具体逻辑在insert方法实现，标准方法接口，基类实现.
	 * sqlName：插入语句的名称
	 * bean：需要插入对象的DaoEPBase bean
	 * copyProperty:是否将属性拷贝到bean对象中	
	 * inDataBlock：包含插入数据的数据块名称
	 */
	public EiInfo insert(EiInfo inInfo, String sqlName,DaoEPBase bean,
			boolean copyProperty,String inDataBlock) {
		// 数据块的缺省值
		if (inDataBlock == null || inDataBlock.equals("")) {
			inDataBlock = EiConstant.resultBlock;
		}

		int i = 0;
		try {
			// Same row loop and counter as delete and update, calling dao.insert. An empty block
			// inserts nothing and still reports "ep.1000" with 0.
			for (i = 0; i < inInfo.getBlock(inDataBlock).getRowCount(); i++) {
				// 根据参数bean以及copyProperty判断如何插入
				if (copyProperty && bean != null) {
					// 将EiBlock中的数据拷贝到传入的bean中并进行插入
					bean.fromMap(inInfo.getBlock(inDataBlock).getRow(i));
					dao.insert(sqlName, bean);
				} else {
					dao.insert(sqlName, inInfo.getBlock(inDataBlock).getRow(i));
				}
			}
			// 如果插入没有发生异常，则说明一切正常，给出相应的信息提示
			inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i), I18nMessages.getText("label.insert", "新增")});
		} catch (Exception ex) {
			// 发生异常捕获，给出错误提示
			handleInsertException(inInfo, i, ex);

		}

		return inInfo;
	}
	
	/**
	 * With the flag false, serviceName acts as an sql name for the Dao-based insert. Otherwise
	 * each row is executed as its own NamedSql built from the configuration.
	 */
	public EiInfo insert(EiInfo inInfo, String serviceName, String inDataBlock, boolean useDynamicService) {
		if(!useDynamicService) {
			return insert(inInfo, serviceName, inDataBlock);
		}
		if (inDataBlock == null || inDataBlock.equals("")) {
			inDataBlock = EiConstant.resultBlock;
		}

		int i = 0;
		try {
			EiInfo serviceConfig = MetadataDynamicServiceAccessUtils.getServiceConfig(serviceName);
			
			List<Map> inDataRows = inInfo.getBlock(inDataBlock).getRows();
        	NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
        	
        	for (i = 0; i < inDataRows.size(); i++) {
        		Map inDataRow = inDataRows.get(i);
        		
        		NamedSql namedSql = NamedSqlBuilder.buildNamedSql(serviceConfig, inDataRow);
        		sqlDao.execute(namedSql.getSql(), namedSql.getValues(), namedSql.getTypes());
            }
			// 如果插入没有发生异常，则说明一切正常，给出相应的信息提示
			inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),I18nMessages.getText("label.insert", "新增")});
		} catch (Exception ex) {
			// 发生异常捕获，给出错误提示
			handleInsertException(inInfo, i, ex);

		}

		return inInfo;
	}
	
	/**
	 * Same reporting as the other write failures, with the insert label and the
	 * "E_Plat_InsertError" code.
	 */
	private void handleInsertException(EiInfo inInfo, int i, Exception ex) {
		logger.error(ex);
		inInfo.setMsgByKey("ep.0002", new String[]{String.valueOf(i + 1), I18nMessages.getText("label.insert", "新增"),
		        ExceptionUtil.getRootCauseMessage(ex)});
		inInfo.setDetailMsg(ex.toString());
		throw new PlatException("E_Plat_InsertError", ex, inInfo);
	}

	public EiInfo insert(EiInfo inInfo, boolean useMethodParam) {
		if(!useMethodParam) {
			return insert(inInfo);
		}
		HashMap paramMap = inInfo.getMethodParamObj();
		return insert(inInfo, paramMap);
	}

	/**
	 * Null map falls back to the default-rule insert. The options are read under the same keys as
	 * update and delete.
	 */
	public EiInfo insert(EiInfo inInfo, HashMap paramMap) {
		if(paramMap == null) {
			return insert(inInfo);
		}
		String sqlName = null;
		String inDataBlock = null;
		boolean copyProperty = false;
		DaoEPBase bean = null;
		
		try {
			sqlName = (String) paramMap.get(MethodParamConstants.sqlName);
			inDataBlock = (String) paramMap.get(MethodParamConstants.inDataBlock);
			Boolean copyPropertyObj = (Boolean) paramMap.get(MethodParamConstants.copyProperty);
			if(copyPropertyObj != null) {
				copyProperty = copyPropertyObj;
			}
			bean = (DaoEPBase) paramMap.get(MethodParamConstants.daoEPBaseBean);
		} catch(Exception ex) {
			logger.error("获取参数错误--" + ex);
		}
		
		return insert(inInfo, sqlName, bean, copyProperty, inDataBlock);
	}

	/**
	 * 将变量名由驼峰样式命名转换为sql风格。 例如intentionOpportunityId转为intention_opportunity_id
	 */
	public String java2sqlName(String s) {
		// Every character from A to Z is prefixed with '_' and the result is lower-cased. So a
		// leading capital also gets an underscore ("Name" becomes "_name"), and characters outside
		// A–Z pass through unchanged. The buffer is sized at twice the input length, the worst
		// case when every character is upper case.
		if (s == null) {
			return null;
		} else {
			final StringBuffer sqlBuffer = new StringBuffer(s.length() * 2);
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) >= 'A' && s.charAt(i) <= 'Z') {
					sqlBuffer.append('_');
				}
				sqlBuffer.append(s.charAt(i));
			}
			return sqlBuffer.toString().toLowerCase();
		}
	}
	
	/**
     * 根据传入的EiInfo对象获得QueryInfo，可以在这个类中对queryinfo中的具体查询条件以及排序的信息进行修改或者补充
     */
	public QueryInfo getQueryInfo(EiInfo inInfo){
		// Same extraction of parameters, offset, limit and sort as the Dao-based query, but with
		// no dynamic query handling and no count. The converted orderBy goes into the parameter
		// map.
		return getQueryInfo(inInfo,null,null);
	}
	
	/**
	 * 根据传入的EiInfo对象获得QueryInfo，可以在这个类中对queryinfo中的具体查询条件以及排序的信息进行修改或者补充
	 * queryBlock：查询条件数据块名称
	 * inDataBlock：输入条件数据块名称	
	 */
	public QueryInfo getQueryInfo(EiInfo inInfo,String queryBlock,String inDataBlock){
		// 数据块的缺省值
		if (queryBlock == null || queryBlock.equals("")){
			queryBlock = EiConstant.queryBlock;
		}
		if (inDataBlock == null || inDataBlock.equals("")) {
			inDataBlock = EiConstant.resultBlock;
		}
	
	    Map param = null;
	    try {
	       EiBlock eiBlock = inInfo.getBlock(queryBlock);
		   if (eiBlock != null) {
				param = eiBlock.getRow(0);
			}
		  } catch (Exception ex) {
			logger.error(ex);
		  }
		  if (param == null) {
			param = new HashMap();
		  }
	
			// 得到输入数据块， 即储存系统变量的数据块
			// offset和limit也由此数据块定义
	         int offset = EiConstant.defaultOffset;
			int limit = EiConstant.defaultLimit;;   

			String orderBy = null;
			try {
				EiBlock eiBlock = inInfo.getBlock(inDataBlock);
				if (eiBlock != null) {
					offset = eiBlock.getInt(EiConstant.offsetStr);
					limit = eiBlock.getInt(EiConstant.limitStr);
					if (limit == 0){
						limit = EiConstant.defaultLimit;
					}
					orderBy = eiBlock.getString(EiConstant.orderByStr);
				}
			} catch (Exception ex) {
				logger.error(ex);
			}
			if (orderBy != null) {
            param.put("orderBy", java2sqlName(orderBy));
            }
	    QueryInfo queryInfo = new QueryInfo();
		queryInfo.setLimit(limit);
		queryInfo.setOffset(offset);
		queryInfo.setParam(param);
        return queryInfo;
	}

	/**
	 * 若eiInfo中isCount标志为true，那么进行count操作，并且将count标志保存在行集查询功能传入数据块中
	 * @param inInfo
	 * @param sqlName 查询count的sql语句
	 * @param param 对应的参数
	 */
	public void count(EiInfo inInfo, String sqlName, Object param) {
		count(inInfo, null, sqlName, param);
	}
	
	/**
     * 若eiInfo中isCount标志为true，那么进行count操作，并且将count标志保存在行集查询功能传入数据块中
     * @param inInfo
     * @param inDataBlock 行集查询功能传入数据块名称
     * @param sqlName 查询count的sql语句
     * @param param 对应的参数
     */
	public void count(EiInfo inInfo, String inDataBlock, String sqlName, Object param) {
	    // A null sql name only logs at info level and returns. A count is taken only when the
	    // input block's isCount flag is exactly "true". It uses count(), so there is no automatic
	    // fallback, and errors leave the block unchanged.
	    if(sqlName == null) {
	        if(logger.isInfoEnabled()) {
	            logger.info("传入的count sql为空!");
	        }
	        return;
	    }
	    
	   //为空时使用默认的数据块名
	    if (inDataBlock == null || inDataBlock.equals("")) {
            inDataBlock = EiConstant.resultBlock;
        }
        
        try {
            EiBlock eiBlock = inInfo.getBlock(inDataBlock);
            if (eiBlock != null) {
                String isCount = eiBlock.getString(EiConstant.isCountFlag);
                if (isCount != null && isCount.equals("true")) {
                    int count = this.count(sqlName, param);
                    eiBlock.set(EiConstant.countStr, String.valueOf(count));
                }
            }
        } catch (Exception ex) {
            logger.error(ex);
        }
	}	

	/**
	 * Only the part after the last dot is changed, and every "query" in it becomes "count":
	 * "tab12.queryList" gives "tab12.countList". A name with no dot gives the whole name followed
	 * by a dot. Empty or null input returns null.
	 */
	private String getCountSql(String sqlName) {
		if(StringUtils.isEmpty(sqlName)) {
			return null;
		}
		
		String sqlPrefix = StringUtils.substringBeforeLast(sqlName, ".");
		String sqlSuffix = StringUtils.substringAfterLast(sqlName, ".");
		String countSuffix = StringUtils.replace(sqlSuffix, "query", "count");
		return sqlPrefix + "." + countSuffix;
	}
	
	 /**
     * 查询用户在某功能下的配置信息否则返回默认的头数据信息
     * @param formEname 功能表单名称EName
     * @param funcId 功能编号
     * @param meta 表单默认头数据信息
     * @return
     */
	public EiBlockMeta getUserDefineMetas(String formEname, String funcId, EiBlockMeta meta) {
		// The login name is turned into a string with String.valueOf, so a null login becomes the
		// text "null" rather than triggering the null check in the overload.
		String userId = String.valueOf(UserSession.getLoginName()); 
		return this.getUserDefineMetas(formEname, funcId, userId, meta);
	}
	
    /**
     * 查询用户在某功能下的配置信息否则返回默认的头数据信息
     * @param formEname 功能表单名称EName
     * @param funcId 功能编号
     * @param userId 用户登录名
     * @param meta 表单默认头数据信息
     * @return
     */
	public EiBlockMeta getUserDefineMetas(String formEname, String funcId, String userId, EiBlockMeta meta){
		// If any of the three identifiers is null, the default meta is returned unchanged without
		// calling any service.
		if (formEname==null) return meta;
		if (funcId==null) return meta;
		if (userId==null) return meta;
		
		// Calls service "EDFA51", method "getDefine", through SoaManager.callNewTx. It passes the
		// form and function ids in upper case, the user id as given, and the default meta. The
		// result is whatever EiBlockMeta the service stores under the edfa51EiBlockMetaOut method
		// parameter.
		EiInfo metaInfo = new EiInfo();
		metaInfo.set(EiConstant.serviceName,"EDFA51");
		metaInfo.set(EiConstant.methodName,"getDefine");
		metaInfo.setMethodParam(MethodParamConstants.edfa51FormEname, formEname.toUpperCase());
		metaInfo.setMethodParam(MethodParamConstants.edfa51FuncId, funcId.toUpperCase());
		metaInfo.setMethodParam(MethodParamConstants.edfa51UserId, userId);
		metaInfo.setMethodParam(MethodParamConstants.edfa51EiBlockMetaIn, meta);
		EiInfo outMetaInfo = SoaManager.callNewTx(metaInfo);
		return (EiBlockMeta) outMetaInfo.getMethodParam(MethodParamConstants.edfa51EiBlockMetaOut);
	}
	
	
}
