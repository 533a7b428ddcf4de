/*
 * Maps EiInfo request blocks onto database work. Query, insert, update and delete each come as
 * overloads that fill in defaults and funnel into one full-argument method. That method reads
 * parameters and paging from named blocks and runs either a named statement through the injected
 * Dao or, in the dynamic-service variants, SQL built from a service's metadata configuration and
 * run through the namedSqlDao bean. Queries write results and status messages to a new EiInfo,
 * while writes put them back on the input EiInfo; failures are logged, given an ep.* message and
 * rethrown as PlatException carrying that EiInfo. The dao field is the shared state: setDao
 * supplies it, or invoke registers and assigns a child of the dao bean when none is set, and the
 * named-SQL paths and the history-mark lookup need it set first.
 */
package com.renrirex.iplat4j.core.service.impl;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.data.ibatis.dao.DaoAware;
import com.renrirex.iplat4j.core.data.sql.DynamicQueryAdapter;
import com.renrirex.iplat4j.core.data.sql.MetadataDynamicServiceAccessUtils;
import com.renrirex.iplat4j.core.data.sql.NamedCountSqlComposer;
import com.renrirex.iplat4j.core.data.sql.NamedQuerySqlComposer;
import com.renrirex.iplat4j.core.data.sql.NamedSql;
import com.renrirex.iplat4j.core.data.sql.NamedSqlBuilder;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.service.IServiceBase;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.service.soa.rpc.IServiceJson;
import com.renrirex.iplat4j.core.service.util.MethodParamConstants;
import com.renrirex.iplat4j.core.service.util.QueryInfo;
import com.renrirex.iplat4j.core.util.ExceptionUtil;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 动态服务base类，在此类中直接调用dao来实现操作
 */
public class ServiceBase implements DaoAware, IServiceJson, IServiceBase {
    /**
     * One static logger shared by every instance; most failures below are logged here before being
     * turned into messages or exceptions.
     */
    private final static Logger logger = LoggerFactory.getLogger(ServiceBase.class); 

    /**
     * Label handed to platlog by the log and logError overloads whose callers supply no label of
     * their own.
     */
    private final static String LOG_LABEL = "用户自定义日志类型";

    /**
     * 缺省的动态服务处理dao接口实现类配置名
     */
    private final static String NAMED_SQL_DAO = "namedSqlDao";
    /**
     * Data access object used by every named-SQL path, by the count helpers and by the
     * history-mark lookup. setDao fills it, and invoke fills it when it is still null.
     */
    protected Dao dao;

    public Dao getDao() {
        return dao;
    }

    /**
     * Receives the Dao through the DaoAware contract. invoke also calls it after registering a Dao
     * bean on demand.
     */
    @Override
    public void setDao(Dao inDao) {
        this.dao = inDao;
    }

    /**
     * Shortcut with no output block name and no bean, so the result block gets one empty row.
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        return this.initLoad(inInfo, null, null);
    }

    @Override
    public EiInfo initLoad(EiInfo inInfo, DaoEPBase daoInit) {
        return this.initLoad(inInfo, null, daoInit);
    }

    @Override
    public EiInfo initLoad(EiInfo inInfo, String outDataBlock) {
        return this.initLoad(inInfo, outDataBlock, null);
    }

    /**
     * Builds a fresh EiInfo rather than changing inInfo. The message ep.2001 carries the login
     * name; String.valueOf turns a missing login into the text "null". The output block receives
     * exactly one row: the bean's values when a bean is given, otherwise an empty row.
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo, String outDataBlock, DaoEPBase daoInit) {
        EiInfo outInfo = new EiInfo();
        outInfo.setMsgByKey("ep.2001", new String[] { String.valueOf(UserSession.getLoginName()) });
        // A null or empty block name falls back to EiConstant.resultBlock, so callers may pass ""
        // to mean the default.
        if (outDataBlock == null || "".equals(outDataBlock)) {
            outDataBlock = EiConstant.resultBlock;
        }
        if (daoInit != null) {
            // The bean becomes the block's single row. Its eiMetadata is attached only when
            // present, so a bean without metadata leaves the block meta untouched.
            outInfo.addBlock(outDataBlock).addRow(daoInit);
            if (daoInit.eiMetadata != null)
                outInfo.getBlock(outDataBlock).setBlockMeta(daoInit.eiMetadata);
        } else {
            outInfo.addBlock(outDataBlock).addRow();
        }
        return outInfo;
    }

    /**
     * When the flag is false the method-parameter map is ignored. When true, the options come from
     * inInfo.getMethodParamObj(), which may be null and then falls back to the plain overload.
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo, boolean useMethodParam) {
        if (!useMethodParam) {
            return this.initLoad(inInfo);
        }
        HashMap paramMap = inInfo.getMethodParamObj();
        return this.initLoad(inInfo, paramMap);
    }

    /**
     * A null map means no options and defers to the plain initLoad. A value of the wrong type
     * makes its cast throw; the error is only logged, and the call goes on with whatever was read
     * before the failure. For example, a good outDataBlock followed by a non-bean under
     * daoEPBaseBean leaves the bean null.
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo, HashMap paramMap) {
        if (paramMap == null) {
            return this.initLoad(inInfo);
        }
        String outDataBlock = null;
        DaoEPBase bean = null;
        try {
            outDataBlock = (String) paramMap.get(MethodParamConstants.outDataBlock);
            bean = (DaoEPBase) paramMap.get(MethodParamConstants.daoEPBaseBean);
        } catch (Exception ex) {
            logger.error("获取参数错误--" + ex);
        }
        return this.initLoad(inInfo, outDataBlock, bean);
    }

    /**
     * Uses the sqlName carried in inInfo. Without one, the name is derived from the service name,
     * lower-cased, prefixed with "t" and suffixed with ".query".
     */
    @Override
    public EiInfo query(EiInfo inInfo) {
        String sqlName = inInfo.getString(EiConstant.sqlName);
        String tempName = "";
        if (sqlName == null || "".equals(sqlName)) {
            tempName = inInfo.getString(EiConstant.serviceName);
            if (tempName == null || "".equals(tempName)) {
                logger.error("异常，传入的eiinfo中无service名称!");
            }
            // Example: serviceName "EDFA10" gives "tedfa10.query". The same rule appears in
            // delete, update and insert with their own suffixes.
            sqlName = "t" + (tempName.toLowerCase()) + ".query";
            if (logger.isDebugEnabled())
                logger.debug("未传入sqlName, 采用默认规则得到sqlName：" + sqlName);
        }
        return this.query(inInfo, sqlName);
    }

    /**
     * Convenience overloads below pass null for every option they lack and false for copyProperty,
     * so all of them land in the nine-argument query.
     */
    @Override
    public EiInfo query(EiInfo inInfo, String sqlName) {
        return this.query(inInfo, sqlName, null, false, null, null, null, null);
    }

    @Override
    public EiInfo query(EiInfo inInfo, String sqlName, DaoEPBase bean) {
        return this.query(inInfo, sqlName, bean, false, null, null, null, null);
    }

    @Override
    public EiInfo query(EiInfo inInfo, String sqlName, DaoEPBase bean, boolean copyProperty) {
        return this.query(inInfo, sqlName, bean, copyProperty, null, null, null, null);
    }

    @Override
    public EiInfo query(EiInfo inInfo, String sqlName, EiBlockMeta eiBlockMeta) {
        return this.query(inInfo, sqlName, null, false, eiBlockMeta, null, null, null);
    }

    /**
     * countSqlName stays null here, so when counting is requested the count statement is derived
     * from sqlName by getCountSql.
     */
    @Override
    public EiInfo query(EiInfo inInfo, String sqlName, DaoEPBase bean, boolean copyProperty, EiBlockMeta eiBlockMeta,
            String queryBlock, String inDataBlock, String outDataBlock) {
        return this.query(inInfo, sqlName, bean, copyProperty, eiBlockMeta, queryBlock, inDataBlock, outDataBlock, null);
    }

    /**
     * Full named-SQL query. It defaults the three block names, lets dynamicQuery rewrite the query
     * block, then takes parameters from row 0 of the query block and paging, sorting and the count
     * flag from the data block. It runs dao.query and assembles a new EiInfo with the query block,
     * attributes, condition and order blocks, and an output block holding the rows.
     */
    @Override
    public EiInfo query(EiInfo inInfo, String sqlName, DaoEPBase bean, boolean copyProperty, EiBlockMeta eiBlockMeta,
            String queryBlock, String inDataBlock, String outDataBlock, String countSqlName) {
        if (queryBlock == null || "".equals(queryBlock)) {
            queryBlock = EiConstant.queryBlock;
        }
        if (inDataBlock == null || "".equals(inDataBlock)) {
            inDataBlock = EiConstant.resultBlock;
        }
        if (outDataBlock == null || "".equals(outDataBlock)) {
            outDataBlock = EiConstant.resultBlock;
        }

        // Must run before the parameters are read. It writes dyQueryFlag and dyQueryString into
        // row 0 of the query block and orderBy into the data block, and both are picked up by the
        // reads that follow.
        dynamicQuery(inInfo, queryBlock, inDataBlock);

        EiInfo outInfo = new EiInfo();
        List rows = null;

        try {
            // block中的条件参数
            Map param = null;
            // Reading row 0 can fail when the query block exists but has no rows. The error is
            // logged and the parameters fall back to an empty map instead of aborting the query.
            try {
                EiBlock eiBlock = inInfo.getBlock(queryBlock);
                if (eiBlock != null) {
                    param = eiBlock.getRow(0);
                }
            } catch (Exception ex) {
                logger.error(ex);
            }
            // This map is the parameter object handed to the SQL statement. The orderBy key is
            // added to it further down.
            if (param == null)
                param = new HashMap(); // 此参数为sqlmap中的parameterClass
            // 分页及排序参数
            int offset = EiConstant.defaultOffset; // 查询起始行
            int limit = EiConstant.defaultLimit; // 查询的条数，缺省每次取DEFAULT_LIMIT条记录
            int count = 0; // 总数
            String orderBy = null; // 排序字段
            // Counting defaults to EiConstant.needCountSqlFlag. A non-blank isCountFlag in the
            // data block overrides it; blank values leave the default in place.
            String isCount = EiConstant.needCountSqlFlag;
            try {
                EiBlock eiBlock = inInfo.getBlock(inDataBlock);
                if (eiBlock != null) {
                    String showCount = eiBlock.getString(EiConstant.isCountFlag);
                    if (StringUtils.isNotBlank(showCount))
                        isCount = showCount;

                    // offset, limit and orderBy come only from the data block. Without that block
                    // the EiConstant defaults stay in force. Any exception in this try is logged
                    // and leaves the values already set unchanged.
                    offset = eiBlock.getInt(EiConstant.offsetStr);
                    limit = eiBlock.getInt(EiConstant.limitStr);
                    orderBy = eiBlock.getString(EiConstant.orderByStr);
                }

                // Counting happens only for the exact string "true". An explicit countSqlName uses
                // count(). Otherwise getCountSql derives a name, for example "tedfa10.query"
                // becomes "tedfa10.count", and countWithAuto falls back to the Dao's own count of
                // the query when that statement fails.
                if (isCount != null && "true".equals(isCount)) {
                    if ((countSqlName != null)) {
                        count = this.count(countSqlName, param);
                    } else {
                        String countSql = getCountSql(sqlName);
                        count = this.countWithAuto(countSql, param, sqlName);
                    }

                }
                // A limit of 0 is taken as not supplied and replaced by the default page size. An
                // exception earlier in this try skips this reset.
                if (limit == 0) {
                    limit = EiConstant.defaultLimit;
                }
            } catch (Exception ex) {
                logger.error(ex);
            }

            // Example: orderBy "userName desc" is stored in the parameters as "user_name desc",
            // ready for the statement's sort clause.
            if (orderBy != null) {
                // 将java驼峰字段名转化为对应的数据库字段名（小写下划线）
                param.put("orderBy", java2sqlName(orderBy));
            }
            if (logger.isInfoEnabled()) {
                logger.info("查询参数" + "sqlName" + sqlName + "分页起" + offset + "分页条数" + limit);
            }
            // With copyProperty and a bean, the parameters are first copied into the bean and the
            // typed bean is what the statement receives. Otherwise the raw map is passed. Either
            // way offset and limit are handed to the Dao.
            if (copyProperty && bean != null) {
                bean.fromMap(param);
                rows = dao.query(sqlName, bean, offset, limit);
            } else {
            	rows = dao.query(sqlName, param, offset, limit);
            }
            // A status of 0 in inInfo produces a row-count message: ep.1001 for no rows, ep.2000
            // with the count. Any other status copies the input's message, key, detail and status,
            // so an earlier non-zero outcome is not overwritten.
            int status = inInfo.getStatus();
            if (status == 0) {
                int num = 0;
                if (rows != null) {
                    num = rows.size();
                }
                if (num == 0) {
                    outInfo.setMsgByKey("ep.1001", null);
                } else {
                    outInfo.setMsgByKey("ep.2000",
                            new String[] { String.valueOf(num) });
                }
            } else {
                outInfo.setMsg(inInfo.getMsg());
                outInfo.setMsgKey(inInfo.getMsgKey());
                outInfo.setDetailMsg(inInfo.getDetailMsg());
                outInfo.setStatus(inInfo.getStatus());
            }
            // The query block, which may now hold the dynamic query strings, is returned so the
            // caller sees the conditions actually used.
            outInfo.setBlock(inInfo.getBlock(queryBlock));

            outInfo.setAttr(inInfo.getAttr()); // 传入的一些参数

            // Runs after the query block is set so the separate condition and order blocks, when
            // present, are added alongside it.
            copyConditionAndOrderInfo(inInfo, outInfo);

            // The output block starts with the input data block's attributes. A failure while
            // copying is logged at info level only and does not stop the query result.
            EiBlock outBlock = outInfo.addBlock(outDataBlock);
            // 拷贝inDataBlock的属性
            try {
                if (inInfo.getBlock(inDataBlock) != null) {
                    outBlock.setAttr(inInfo.getBlock(inDataBlock).getAttr());
                }
            } catch (Exception ex) {
                if (logger.isInfoEnabled()) {
                    logger.info("复制数据块" + inDataBlock + "至" + outDataBlock + "的属性时出错!" + ex);
                }
            }

            // 处理eiBlockMeta
            if (eiBlockMeta != null) {
                outBlock.setBlockMeta(eiBlockMeta);
            } else if (bean != null) {
                outBlock.setBlockMeta(bean.eiMetadata);
            }

            // These values are set after the attribute copy, so they replace any copied count,
            // offset or limit. Count stays 0 when counting was not requested.
            outBlock.setRows(rows);
            outBlock.set(EiConstant.countStr, count);
            outBlock.set(EiConstant.offsetStr, offset);
            outBlock.set(EiConstant.limitStr, limit);
        } catch (Exception e) {
            handleQueryException(bean, eiBlockMeta, outDataBlock, outInfo, e);
        }
        return outInfo;
    }

    /**
     * Dynamic-service query. With the flag false, serviceName is used as the statement name of the
     * named-SQL query with copyProperty false. With the flag true, the SQL is composed from the
     * service's metadata configuration and run through the namedSqlDao bean instead of the Dao
     * field.
     */
    @Override
    public EiInfo query(EiInfo inInfo, String serviceName, DaoEPBase bean, EiBlockMeta eiBlockMeta,
                        String queryBlock,
                        String inDataBlock, String outDataBlock, boolean useDynamicService) {
        if (!useDynamicService) {
            return this.query(inInfo, serviceName, bean, false, eiBlockMeta, queryBlock, inDataBlock, outDataBlock);
        }

        if (queryBlock == null || "".equals(queryBlock)) {
            queryBlock = EiConstant.queryBlock;
        }
        if (inDataBlock == null || "".equals(inDataBlock)) {
            inDataBlock = EiConstant.resultBlock;
        }
        if (outDataBlock == null || "".equals(outDataBlock)) {
            outDataBlock = EiConstant.resultBlock;
        }

        // The result goes into a new EiInfo, as in the named path; inInfo only receives the count
        // value written below.
        EiInfo outInfo = new EiInfo();
        try {
            // 获取动态服务配置
            EiInfo serviceConfig = MetadataDynamicServiceAccessUtils.getServiceConfig(serviceName);

            // 定义做分页限制
            int offset = EiConstant.defaultOffset; // 查询起始行
            // These defaults remain in force when the data block is absent, because paging is read
            // only inside the data block check.
            int limit = EiConstant.defaultLimit; // 查询的条数，缺省每次取DEFAULT_LIMIT条记录

            // 获取传入数据数据块
            EiBlock eiBlock = inInfo.getBlock(inDataBlock);

            // 获取动态SQL执行接口实现
            NamedSqlDao sqlDao = (NamedSqlDao) PlatApplicationContext.getBean(NAMED_SQL_DAO);

            // 取出查询条件
            Map queryData = null;
            // Unlike the named path, the row count is checked first, so an empty query block
            // yields an empty map without an exception.
            EiBlock inquBlock = inInfo.getBlock(queryBlock);
            if (inquBlock != null && inquBlock.getRowCount() > 0) {
                queryData = inquBlock.getRow(0);
            } else {
                queryData = new HashMap();
            }

            // 动态SQL定义
            NamedSql namedSql = null;

            // 条件参数定义的数据块存在，提取相关约定属性
            if (null != eiBlock) {
                // 获取count属性，判断是否需要count查询
                String isCount = eiBlock.getString(EiConstant.isCountFlag);
                // 是的话进行count查询
                if (isCount != null && "true".equals(isCount)) {
                    // 构建count查询使用的sql
                    NamedSql countSql = NamedCountSqlComposer
                            .getComposer().getNamedSql(serviceConfig, queryData);
                    // 查询count数
                    int count = sqlDao.queryForInt(countSql.getSql(),
                            countSql.getValues(), countSql.getTypes());
                    // The count is written as a string onto the input data block. Its attributes
                    // are copied to the output block later, which is how the count reaches the
                    // caller here.
                    eiBlock.set(EiConstant.countStr, String.valueOf(count));
                }

                // 获取动态查询分页参数
                offset = eiBlock.getInt(EiConstant.offsetStr);
                // Paging is read from the data block; a limit of 0 becomes the default page size,
                // as in the named path.
                limit = eiBlock.getInt(EiConstant.limitStr);
                if (0 == limit) {
                    limit = EiConstant.defaultLimit;
                }

                // 根据动态排序字段，构建查询
                String orderBy = eiBlock.getString(EiConstant.orderByStr);
                // A non-empty orderBy is converted to underscore names and sent to the query
                // composer. Otherwise namedSql stays null and the plain builder below is used.
                if (StringUtils.isNotEmpty(orderBy)) {
                    namedSql = NamedQuerySqlComposer
                            .getComposer().getNamedSql(serviceConfig, queryData,
                                    java2sqlName(orderBy));
                }
            }

            // Fallback when there was no data block or no sort order: the SQL is built from the
            // configuration and query data alone.
            if (null == namedSql) {
                namedSql = NamedSqlBuilder.buildNamedSql(
                        serviceConfig, queryData);
            }

            // 进行查询
            List result = sqlDao.queryForList(namedSql.getSql(),
                    namedSql.getValues(), namedSql.getTypes(), false, offset,
                    limit);

            // Same message rule as the named path: a row-count message on status 0, otherwise the
            // input's message and status are carried over.
            int status = inInfo.getStatus();
            if (status == 0) {
                int num = 0;
                if (null != result) {
                    num = result.size();
                }
                if (0 == num) {
                    outInfo.setMsgByKey("ep.1001", null);
                } else {
                    outInfo.setMsgByKey("ep.2000",
                            new String[]{String.valueOf(num)});
                }
            } else {
                outInfo.setMsg(inInfo.getMsg());
                outInfo.setMsgKey(inInfo.getMsgKey());
                outInfo.setDetailMsg(inInfo.getDetailMsg());
                outInfo.setStatus(inInfo.getStatus());
            }

            // The returned query block and the condition and order blocks are copied in the same
            // order as in the named-SQL query.
            outInfo.setBlock(inInfo.getBlock(queryBlock));
            outInfo.setAttr(inInfo.getAttr()); // 传入的一些参数
            copyConditionAndOrderInfo(inInfo, outInfo);
            EiBlock outBlock = outInfo.addBlock(outDataBlock);
            // 拷贝inDataBlock的属性
            try {
                // No null check on the data block here. A missing block raises an exception that
                // is caught and logged at info level, leaving the output block without attributes.
                outBlock.setAttr(inInfo.getBlock(inDataBlock).getAttr());
            } catch (Exception ex) {
                if (logger.isInfoEnabled()) {
                    logger.info("复制数据块" + inDataBlock + "至" + outDataBlock + "的属性时出错!" + ex);
                }
            }

            // 处理eiBlockMeta
            if (eiBlockMeta != null) {
                // Same metadata precedence: explicit meta, then the bean's metadata.
                outBlock.setBlockMeta(eiBlockMeta);
            } else if (bean != null) {
                outBlock.setBlockMeta(bean.eiMetadata);
            }

            // Only the rows are set explicitly. Count, offset and limit reach the caller only
            // through the attributes copied from the input data block.
            outBlock.setRows(result);
        } catch (Exception e) {
            handleQueryException(bean, eiBlockMeta, outDataBlock, outInfo, e);
        }
        return outInfo;
    }


    /**
     * 处理查询条件和排序信息
     *
     * @param source 源EiInfo
     * @param target 目标EiInfo
     */
    private void copyConditionAndOrderInfo(EiInfo source, EiInfo target) {
        // Copies each of the query condition and query order blocks only when the source has it.
        // An absent block leaves any same-named block in the target as it was.
        EiBlock queryConditionBlock = source.getBlock(EiConstant.queryConditionBlock);
        EiBlock queryOrderBlock = source.getBlock(EiConstant.queryOrderBlock);
        if (queryConditionBlock != null) {
            target.setBlock(queryConditionBlock);
        }
        if (queryOrderBlock != null) {
            target.setBlock(queryOrderBlock);
        }
    }

    /**
     * 统一异常处理
     *
     * @param bean         实体Bean
     * @param eiBlockMeta  块元数据
     * @param outDataBlock 输出数据块
     * @param outInfo      输出EiInfo
     * @param e            异常
     */
    private void handleQueryException(DaoEPBase bean, EiBlockMeta eiBlockMeta, String outDataBlock, EiInfo outInfo, Exception e) {
        // Logs the failure and sets message ep.0001 with the root cause and the exception text as
        // detail. When metadata is known from the argument or the bean, it adds the output block
        // with that metadata so the error result still describes the expected columns.
        logger.error(e);
        outInfo.setMsgByKey("ep.0001",
                new String[] { ExceptionUtil.getRootCauseMessage(e) });
        outInfo.setDetailMsg(e.toString());
        EiBlockMeta meta = eiBlockMeta;
        if (meta == null && bean != null) {
            meta = bean.eiMetadata;
        }
        if (null != meta) {
            outInfo.addBlock(outDataBlock).setBlockMeta(meta);
        }
        // Thrown unconditionally with outInfo attached, so callers get the prepared message
        // through the exception rather than a return value.
        throw new PlatException("E_Plat_QueryError", e, outInfo);
    }

    /**
     * 构建动态查询sql
     *
     * @param inInfo
     * @param queryBlock
     * @param inDataBlock
     */
    private void dynamicQuery(EiInfo inInfo, String queryBlock,
            String inDataBlock) {
        // Does nothing unless inInfo carries a non-empty dyQueryFlag. In that case it copies the
        // flag into row 0 of the query block and builds the dynamic condition and sort strings
        // through DynamicQueryAdapter.
        String dyQueryFlag = inInfo.getString("dyQueryFlag");// 拼接动态查询sql标记
        if (!StringUtils.isEmpty(dyQueryFlag)) {// 进行动态查询sql拼接
            inInfo
                    .setCell(queryBlock, 0, "dyQueryFlag", dyQueryFlag);

            DynamicQueryAdapter adapter = new DynamicQueryAdapter();// 动态查询实体转换适配器
            String dyPersonQuery = inInfo.getString("dyPersonQuery");// 个人定制sql
            // Must come before the adapter reads dyQueryString and dyOrderString, because a
            // history-mark record replaces those two values in inInfo.
            checkIsHistoryMarkQuery(inInfo);// 检查是否是历史标记查询
            adapter.setQueryString(inInfo
                    .getString("dyQueryString"));// 设置动态查询sql
            adapter.setOrderString(inInfo
                    .getString("dyOrderString"));// 设置处理排序的动态sql

            try {
                // The adapter's order string is trimmed and stored as orderBy on the data block,
                // or null when there is none. A missing data block throws here, which also skips
                // writing dyQueryString, since both steps share this try.
                inInfo.getBlock(inDataBlock).set(
                        "orderBy",
                        adapter.getDynamicOrder() == null ? null : adapter
                                .getDynamicOrder().trim());// 添加动态排序
                String dyQueryString = adapter.getDynamicSQL();// 获取动态查询sql
                // A null dynamic SQL leaves the query block without dyQueryString, and the
                // personal query is then not applied either.
                if (dyQueryString != null) {// 判断有没有查询条件
                    dyQueryString = dyQueryString.trim();
                    if (!StringUtils.isEmpty(dyPersonQuery)) {// 进行个人定制sql拼接
                        dyPersonQuery = dyPersonQuery.trim();
                        // Example: condition "a = 1" and personal query "AND b = 2" give "(a = 1)
                        // AND b = 2". A condition of one character or fewer is replaced by the
                        // personal query alone, with its leading connector removed.
                        if (dyQueryString.length() > 1) {
                            dyQueryString = "(" + dyQueryString + ") "+ dyPersonQuery;
                        } else {
                            dyQueryString = transPersonQuery(dyPersonQuery);
                        }
                    }
                    // Written into row 0 of the query block, which the caller then reads as the
                    // statement parameters.
                    inInfo.setCell(queryBlock, 0, "dyQueryString", dyQueryString);
                }
            } catch (Exception e) {
                logger.error(e);
            }
        }
    }

    /**
     * 通用处理： 若个人定制条件语句是以and(查询条件不为空) 或 or(查询条件为空)
     * 去掉开头的and或OR，就变成(查询条件) and 个人定制条件 OR 个人定制条件
     *
     * @param dyPersonQuery
     * @return
     */
    private String transPersonQuery(String dyPersonQuery) {
        // Strips a leading AND and then a leading OR, comparing in upper case. Example: "and
        // status = 1" becomes " status = 1", so the personal condition can stand alone when the
        // main condition is empty.
        if (dyPersonQuery.toUpperCase().startsWith("AND")) {
            dyPersonQuery = dyPersonQuery.substring("AND".length());
        }
        if (dyPersonQuery.toUpperCase().startsWith("OR")) {
            dyPersonQuery = dyPersonQuery.substring("OR".length());
        }
        return dyPersonQuery;
    }

    /**
     * 检查是否是历史标记查询
     *
     * @param inInfo
     */
    private void checkIsHistoryMarkQuery(EiInfo inInfo) {
        // Acts only when both dyMQueryFlag and dyMarkId are non-empty. It then looks up the mark
        // through the Dao with the EDFA83.query statement and a markId parameter.
        String dyMQueryFlag = inInfo.getString("dyMQueryFlag");
        // 是否是历史标记查询
        if (StringUtils.isEmpty(dyMQueryFlag)) {
            return;
        }
        // 获取历史标记ID值
        String dyMarkId = inInfo.getString("dyMarkId");
        // 历史标记条件
        Map queryMap = new HashMap();
        queryMap.put("markId", dyMarkId);
        if (dyMarkId == null || "".equals(dyMarkId)) {
            return;
        }
        // Needs the dao field to be set, since this goes through the injected Dao rather than the
        // namedSqlDao bean.
        List records = dao.query("EDFA83.query", queryMap);
        if (records.isEmpty()) {
            return;
        }
        // Only the first matching record is used. Its queryString and orderString overwrite the
        // values in inInfo, even when they are null.
        Map record = (Map) records.get(0);
        // 使用queryString、orderString覆盖原动态查询串和动态排序串
        inInfo.set("dyQueryString", record.get("queryString"));
        inInfo.set("dyOrderString", record.get("orderString"));
    }

    /**
     * Reads every query option from the map, with copyProperty defaulting to false when absent. As
     * in the other map readers, a wrongly typed value is logged and the values read before it are
     * kept.
     */
    @Override
    public EiInfo query(EiInfo inInfo, HashMap paramMap) {
        if (paramMap == null) {
            return query(inInfo);
        }
        String sqlName = null;
        DaoEPBase bean = null;
        boolean copyProperty = false;
        EiBlockMeta eiBlockMeta = null;
        String queryBlock = null;
        String inDataBlock = null;
        String outDataBlock = null;
        String countSqlName = null;

        try {
            sqlName = (String) paramMap.get(MethodParamConstants.sqlName);
            queryBlock = (String) paramMap.get(MethodParamConstants.queryBlock);
            inDataBlock = (String) paramMap
                    .get(MethodParamConstants.inDataBlock);
            outDataBlock = (String) paramMap
                    .get(MethodParamConstants.outDataBlock);
            countSqlName = (String) paramMap
                    .get(MethodParamConstants.countSqlName);
            Boolean copyPropertyObj = (Boolean) paramMap
                    .get(MethodParamConstants.copyProperty);
            if (copyPropertyObj != null) {
                copyProperty = copyPropertyObj.booleanValue();
            }
            bean = (DaoEPBase) paramMap.get(MethodParamConstants.daoEPBaseBean);
            eiBlockMeta = (EiBlockMeta) paramMap
                    .get(MethodParamConstants.eiBlockMeta);
        } catch (Exception ex) {
            logger.error("获取参数错误--" + ex);
        }
        return query(inInfo, sqlName, bean, copyProperty, eiBlockMeta,
                queryBlock, inDataBlock, outDataBlock, countSqlName);
    }

    /**
     * Flag false: the plain query that derives sqlName. Flag true: the options come from the
     * EiInfo's method-parameter map.
     */
    @Override
    public EiInfo query(EiInfo inInfo, boolean useMethodParam) {
        if (!useMethodParam) {
            return this.query(inInfo);
        }
        HashMap paramMap = inInfo.getMethodParamObj();
        return this.query(inInfo, paramMap);
    }

    /**
     * Runs the count statement and takes the first element of the result as an Integer. Example: a
     * result of [42] returns 42. An empty result, a non-Integer value or a statement error all end
     * in the catch and return 0.
     */
    @Override
    public int count(String sqlName, Object param) {
        if (logger.isDebugEnabled()) {
            logger.debug("使用sql: " + sqlName + "进行count");
        }
        int count = 0;
        try {
            List rows = dao.query(sqlName, param);
            count = (Integer) rows.get(0);
        } catch (Exception ex) {
            logger.error("count error: " + sqlName);
            logger.error("Exception: " + ex);
            count = 0;
            if (logger.isInfoEnabled()) {
                logger.info("count时出错，默认返回0");
            }
        }

        return count;
    }

    /**
     * Two-stage count. It first tries the given count statement, for example "tedfa10.count". If
     * that fails, dao.count is asked to count the query statement, for example "tedfa10.query". If
     * both fail, it returns 0, so counting never aborts the query.
     */
    @Override
    public int countWithAuto(String sqlName, Object param, String querySqlName) {
        if (logger.isDebugEnabled()) {
            logger.debug("使用sql: " + sqlName + "进行count");
        }
        int count = 0;
        try {
            List rows = dao.query(sqlName, param);
            count = (Integer) rows.get(0);
        } catch (Exception ex) {
            logger.error("count error: " + sqlName);
            logger.error("Exception: " + ex);
            if (logger.isInfoEnabled()) {
                logger.info("无法使用传入的sql语句进行count，尝试进行autocount." + "查询语句："
                        + querySqlName);
            }
            try {
                count = dao.count(querySqlName, param);
            } catch (Exception e) {
                logger.error("autocount error: " + querySqlName);
                logger.error("Exception: " + e);
                count = 0;
                if (logger.isInfoEnabled()) {
                    logger.info("autocount时出错，默认返回0");
                }
            }

        }

        return count;
    }

    /**
     * Derives "t" plus the lower-cased service name plus ".delete" when no sqlName is supplied,
     * for example "tedfa10.delete".
     */
    @Override
    public EiInfo delete(EiInfo inInfo) {
        String sqlName = inInfo.getString(EiConstant.sqlName);
        String tempName = "";
        if (sqlName == null || "".equals(sqlName)) {
            tempName = inInfo.getString(EiConstant.serviceName);
            if (tempName == null || "".equals(tempName)) {
                logger.error("异常，传入的eiinfo中无service名称!");
            }
            sqlName = "t" + (tempName.toLowerCase()) + ".delete";
            if (logger.isDebugEnabled())
                logger.debug("未传入sqlName, 采用默认规则得到sqlName：" + sqlName);
        }
        return this.delete(inInfo, sqlName);
    }

    @Override
    public EiInfo delete(EiInfo inInfo, String sqlName) {
        return this.delete(inInfo, sqlName, null, false, null);
    }

    @Override
    public EiInfo delete(EiInfo inInfo, String sqlName, String inDataBlock) {
        return this.delete(inInfo, sqlName, null, false, inDataBlock);
    }

    /**
     * Runs the delete statement once per row of the data block, either through the bean when
     * copyProperty is set or with the row map itself. The bean instance is reused, refilled from
     * each row in turn.
     */
    @Override
    public EiInfo delete(EiInfo inInfo, String sqlName, DaoEPBase bean,
            boolean copyProperty, String inDataBlock) {
        if (inDataBlock == null || "".equals(inDataBlock)) {
            inDataBlock = EiConstant.resultBlock;
        }
        int i = 0;
        try {
            // i is declared outside the loop so the exception handler knows which row failed. A
            // missing data block fails on the first getRowCount call with i still 0.
            for (i = 0; i < inInfo.getBlock(inDataBlock).getRowCount(); i++) {
                if (copyProperty && bean != null) {
                    bean.fromMap(inInfo.getBlock(inDataBlock).getRow(i));
                    dao.delete(sqlName, bean);
                } else {
                    dao.delete(sqlName, inInfo.getBlock(inDataBlock).getRow(i));
                }
            }
            // After the loop, i equals the number of rows, so ep.1000 reports for example "3"
            // deletions for a three-row block. The message is written onto inInfo, which is
            // returned.
            inInfo.setMsgByKey("ep.1000", new String[] {
                    String.valueOf(i),
                    I18nMessages.getText("label.delete", "删除") });
        } catch (Exception ex) {
            handleDeleteException(inInfo, i, ex);
        }
        return inInfo;
    }

    /**
     * With the flag false, serviceName serves as the statement name. With the flag true, each row
     * is turned into SQL by NamedSqlBuilder using the service configuration and executed through
     * the namedSqlDao bean.
     */
    @Override
    public EiInfo delete(EiInfo inInfo, String serviceName, String inDataBlock,
                         boolean useDynamicService) {
        if (!useDynamicService) {
            return this.delete(inInfo, serviceName, inDataBlock);
        }

        if (inDataBlock == null || "".equals(inDataBlock)) {
            inDataBlock = EiConstant.resultBlock;
        }

        int i = 0;
        try {
            // 获取动态服务配置
            EiInfo serviceConfig = MetadataDynamicServiceAccessUtils
                    .getServiceConfig(serviceName);

            // The rows are fetched once. A missing data block throws here and is reported as a
            // failure at row 1.
            List<Map> inDataRows = inInfo.getBlock(inDataBlock).getRows();
            // 获取执行命名SQL的接口实现
            NamedSqlDao sqlDao = (NamedSqlDao) PlatApplicationContext.getBean(NAMED_SQL_DAO);

            for (i = 0; i < inDataRows.size(); i++) {
                Map inDataRow = inDataRows.get(i);
                NamedSql namedSql = NamedSqlBuilder.buildNamedSql(
                        serviceConfig, inDataRow);
                sqlDao.execute(namedSql.getSql(), namedSql.getValues(),
                        namedSql.getTypes());
            }

            inInfo.setMsgByKey("ep.1000",
                    new String[]{
                            String.valueOf(i),
                            I18nMessages.getText("label.delete",
                                    "删除")});
        } catch (Exception ex) {
            handleDeleteException(inInfo, i, ex);
        }
        return inInfo;
    }

    /**
     * Reports the failing row as 1-based: i = 2 (the third row) appears as "3" in ep.0002,
     * together with the localized action label and the root cause. The message goes onto inInfo,
     * which travels inside the thrown PlatException.
     */
    private void handleDeleteException(EiInfo inInfo, int i, Exception ex) {
        logger.error(ex);
        inInfo.setMsgByKey("ep.0002", new String[] {
                String.valueOf(i + 1),
                I18nMessages.getText("label.delete", "删除"),
                ExceptionUtil.getRootCauseMessage(ex) });
        inInfo.setDetailMsg(ex.toString());
        throw new PlatException("E_Plat_DeleteError", ex,
                inInfo);
    }

    /**
     * Chooses between the plain delete and the method-parameter map, exactly as the query variant
     * does.
     */
    @Override
    public EiInfo delete(EiInfo inInfo, boolean useMethodParam) {
        if (!useMethodParam) {
            return this.delete(inInfo);
        }
        HashMap paramMap = inInfo.getMethodParamObj();
        return this.delete(inInfo, paramMap);
    }

    /**
     * Reads sqlName, inDataBlock, copyProperty and the bean from the map. A null map falls back to
     * the sqlName-deriving delete.
     */
    @Override
    public EiInfo delete(EiInfo inInfo, HashMap paramMap) {
        if (paramMap == null) {
            return delete(inInfo);
        }
        String sqlName = null;
        DaoEPBase bean = null;
        boolean copyProperty = false;
        String inDataBlock = null;

        try {
            sqlName = (String) paramMap.get(MethodParamConstants.sqlName);
            inDataBlock = (String) paramMap
                    .get(MethodParamConstants.inDataBlock);
            Boolean copyPropertyObj = (Boolean) paramMap
                    .get(MethodParamConstants.copyProperty);
            if (copyPropertyObj != null) {
                copyProperty = copyPropertyObj.booleanValue();
            }
            bean = (DaoEPBase) paramMap.get(MethodParamConstants.daoEPBaseBean);
        } catch (Exception ex) {
            logger.error("获取参数错误--" + ex);
        }
        return delete(inInfo, sqlName, bean, copyProperty, inDataBlock);
    }

    /**
     * Same naming rule with ".update", for example "tedfa10.update".
     */
    @Override
    public EiInfo update(EiInfo inInfo) {
        String sqlName = inInfo.getString(EiConstant.sqlName);
        String tempName = "";
        if (sqlName == null || "".equals(sqlName)) {
            tempName = inInfo.getString(EiConstant.serviceName);
            if (tempName == null || "".equals(tempName)) {
                logger.error("异常，传入的eiinfo中无service名称!");
            }
            sqlName = "t" + (tempName.toLowerCase()) + ".update";
            if (logger.isDebugEnabled())
                logger.debug("未传入sqlName, 采用默认规则得到sqlName：" + sqlName);
        }
        return this.update(inInfo, sqlName);
    }

    @Override
    public EiInfo update(EiInfo inInfo, String sqlName) {
        return this.update(inInfo, sqlName, null, false, null);
    }

    @Override
    public EiInfo update(EiInfo inInfo, String sqlName, String inDataBlock) {
        return this.update(inInfo, sqlName, null, false, inDataBlock);
    }

    /**
     * Same row loop as delete, calling dao.update per row. The success message uses the localized
     * "update" label, and i again ends at the row count.
     */
    @Override
    public EiInfo update(EiInfo inInfo, String sqlName, DaoEPBase bean,
            boolean copyProperty, String inDataBlock) {
        if (inDataBlock == null || "".equals(inDataBlock)) {
            inDataBlock = EiConstant.resultBlock;
        }
        int i = 0;
        try {
            for (i = 0; i < inInfo.getBlock(inDataBlock).getRowCount(); i++) {
                if (copyProperty && bean != null) {
                    bean.fromMap(inInfo.getBlock(inDataBlock).getRow(i));
                    dao.update(sqlName, bean);
                } else {
                    dao.update(sqlName, inInfo.getBlock(inDataBlock).getRow(i));
                }
            }
            inInfo.setMsgByKey("ep.1000", new String[] {
                    String.valueOf(i),
                    I18nMessages.getText("label.update", "修改") });
        } catch (Exception ex) {
            handleUpdateException(inInfo, i, ex);
        }
        return inInfo;
    }

    /**
     * Dynamic-service update. Each row's SQL is built from the service configuration and executed
     * through namedSqlDao; with the flag false it defers to the named update.
     */
    @Override
    public EiInfo update(EiInfo inInfo, String serviceName, String inDataBlock,
                         boolean useDynamciService) {
        if (!useDynamciService) {
            return this.update(inInfo, serviceName, inDataBlock);
        }
        if (inDataBlock == null || "".equals(inDataBlock)) {
            inDataBlock = EiConstant.resultBlock;
        }

        int i = 0;
        try {
            // 获取动态服务配置
            EiInfo serviceConfig = MetadataDynamicServiceAccessUtils
                    .getServiceConfig(serviceName);

            List<Map> inDataRows = inInfo.getBlock(inDataBlock).getRows();
            // 获取执行命名SQL的接口实现
            NamedSqlDao sqlDao = (NamedSqlDao) PlatApplicationContext
                    .getBean(NAMED_SQL_DAO);

            for (i = 0; i < inDataRows.size(); i++) {
                Map inDataRow = inDataRows.get(i);
                NamedSql namedSql = NamedSqlBuilder.buildNamedSql(serviceConfig,
                        inDataRow);
                sqlDao.execute(namedSql.getSql(), namedSql.getValues(),
                        namedSql.getTypes());
            }

            inInfo.setMsgByKey("ep.1000",
                    new String[]{
                            String.valueOf(i),
                            I18nMessages.getText("label.update",
                                    "修改")});
        } catch (Exception ex) {
            handleUpdateException(inInfo, i, ex);
        }
        return inInfo;
    }

    /**
     * Same shape as the delete handler: 1-based failing row, "update" label and root cause in
     * ep.0002, then a PlatException carrying inInfo.
     */
    private void handleUpdateException(EiInfo inInfo, int i, Exception ex) {
        logger.error(ex);
        inInfo.setMsgByKey("ep.0002", new String[] {
                String.valueOf(i + 1),
                I18nMessages.getText("label.update", "修改"),
                ExceptionUtil.getRootCauseMessage(ex) });
        inInfo.setDetailMsg(ex.toString());
        throw new PlatException("E_Plat_UpdateError", ex,
                inInfo);
    }

    /**
     * Chooses between the plain update and the method-parameter map.
     */
    @Override
    public EiInfo update(EiInfo inInfo, boolean useMethodParam) {
        if (!useMethodParam) {
            return this.update(inInfo);
        }
        HashMap paramMap = inInfo.getMethodParamObj();
        return this.update(inInfo, paramMap);
    }

    /**
     * Map-driven update with the same keys and fallback as the delete variant.
     */
    @Override
    public EiInfo update(EiInfo inInfo, HashMap paramMap) {
        if (paramMap == null) {
            return update(inInfo);
        }
        String sqlName = null;
        DaoEPBase bean = null;
        boolean copyProperty = false;
        String inDataBlock = null;

        try {
            sqlName = (String) paramMap.get(MethodParamConstants.sqlName);
            inDataBlock = (String) paramMap
                    .get(MethodParamConstants.inDataBlock);
            Boolean copyPropertyObj = (Boolean) paramMap
                    .get(MethodParamConstants.copyProperty);
            if (copyPropertyObj != null) {
                copyProperty = copyPropertyObj.booleanValue();
            }
            bean = (DaoEPBase) paramMap.get(MethodParamConstants.daoEPBaseBean);
        } catch (Exception ex) {
            logger.error("获取参数错误--" + ex);
        }
        return update(inInfo, sqlName, bean, copyProperty, inDataBlock);
    }

    /**
     * Same naming rule with ".insert", for example "tedfa10.insert".
     */
    @Override
    public EiInfo insert(EiInfo inInfo) {
        String sqlName = inInfo.getString(EiConstant.sqlName);
        String tempName = "";
        if (sqlName == null || "".equals(sqlName)) {
            tempName = inInfo.getString(EiConstant.serviceName);
            if (tempName == null || "".equals(tempName)) {
                logger.error("异常，传入的eiinfo中无service名称!");
            }
            sqlName = "t" + (tempName.toLowerCase()) + ".insert";
            if (logger.isDebugEnabled())
                logger.debug("未传入sqlName, 采用默认规则得到sqlName：" + sqlName);
        }
        return this.insert(inInfo, sqlName);
    }

    @Override
    public EiInfo insert(EiInfo inInfo, String sqlName) {
        return this.insert(inInfo, sqlName, null, false, null);
    }

    @Override
    public EiInfo insert(EiInfo inInfo, String sqlName, String inDataBlock) {
        return insert(inInfo, sqlName, null, false, inDataBlock);
    }

    /**
     * Same row loop as delete and update, calling dao.insert per row, with the localized "insert"
     * label in the success message.
     */
    @Override
    public EiInfo insert(EiInfo inInfo, String sqlName, DaoEPBase bean,
            boolean copyProperty, String inDataBlock) {
        if (inDataBlock == null || "".equals(inDataBlock)) {
            inDataBlock = EiConstant.resultBlock;
        }
        int i = 0;
        try {
            for (i = 0; i < inInfo.getBlock(inDataBlock).getRowCount(); i++) {
                if (copyProperty && bean != null) {
                    bean.fromMap(inInfo.getBlock(inDataBlock).getRow(i));
                    dao.insert(sqlName, bean);
                } else {
                    dao.insert(sqlName, inInfo.getBlock(inDataBlock).getRow(i));
                }
            }
            inInfo.setMsgByKey("ep.1000", new String[] {
                    String.valueOf(i),
                    I18nMessages.getText("label.insert", "新增") });
        } catch (Exception ex) {
            handleInsertException(inInfo, i, ex);
        }
        return inInfo;
    }

    /**
     * Dynamic-service insert. Each row becomes built SQL executed through namedSqlDao; with the
     * flag false it defers to the named insert.
     */
    @Override
    public EiInfo insert(EiInfo inInfo, String serviceName, String inDataBlock,
                         boolean useDynamicService) {
        if (!useDynamicService) {
            return this.insert(inInfo, serviceName, inDataBlock);
        }

        if (inDataBlock == null || "".equals(inDataBlock)) {
            inDataBlock = EiConstant.resultBlock;
        }

        int i = 0;
        try {
            // 获取动态服务配置
            EiInfo serviceConfig = MetadataDynamicServiceAccessUtils
                    .getServiceConfig(serviceName);

            List<Map> inDataRows = inInfo.getBlock(inDataBlock).getRows();
            // 获取执行命名SQL的接口实现
            NamedSqlDao sqlDao = (NamedSqlDao) PlatApplicationContext
                    .getBean(NAMED_SQL_DAO);

            for (i = 0; i < inDataRows.size(); i++) {
                Map inDataRow = inDataRows.get(i);
                NamedSql namedSql = NamedSqlBuilder.buildNamedSql(
                        serviceConfig, inDataRow);
                sqlDao.execute(namedSql.getSql(), namedSql.getValues(),
                        namedSql.getTypes());
            }

            inInfo.setMsgByKey("ep.1000",
                    new String[]{
                            String.valueOf(i),
                            I18nMessages.getText("label.insert",
                                    "新增")});
        } catch (Exception ex) {
            handleInsertException(inInfo, i, ex);
        }
        return inInfo;
    }

    /**
     * Reports the 1-based failing row with the "insert" label, then throws PlatException carrying
     * inInfo.
     */
    private void handleInsertException(EiInfo inInfo, int i, Exception ex) {
        logger.error(ex);
        inInfo.setMsgByKey("ep.0002", new String[] {
                String.valueOf(i + 1),
                I18nMessages.getText("label.insert", "新增"),
                ExceptionUtil.getRootCauseMessage(ex) });
        inInfo.setDetailMsg(ex.toString());
        throw new PlatException("E_Plat_InsertError", ex,
                inInfo);
    }

    /**
     * Chooses between the plain insert and the method-parameter map.
     */
    @Override
    public EiInfo insert(EiInfo inInfo, boolean useMethodParam) {
        if (!useMethodParam) {
            return this.insert(inInfo);
        }
        HashMap paramMap = inInfo.getMethodParamObj();
        return this.insert(inInfo, paramMap);
    }

    /**
     * Map-driven insert with the same keys and fallback as the delete and update variants.
     */
    @Override
    public EiInfo insert(EiInfo inInfo, HashMap paramMap) {
        if (paramMap == null) {
            return insert(inInfo);
        }
        String sqlName = null;
        DaoEPBase bean = null;
        boolean copyProperty = false;
        String inDataBlock = null;

        try {
            sqlName = (String) paramMap.get(MethodParamConstants.sqlName);
            inDataBlock = (String) paramMap
                    .get(MethodParamConstants.inDataBlock);
            Boolean copyPropertyObj = (Boolean) paramMap
                    .get(MethodParamConstants.copyProperty);
            if (copyPropertyObj != null) {
                copyProperty = copyPropertyObj.booleanValue();
            }
            bean = (DaoEPBase) paramMap.get(MethodParamConstants.daoEPBaseBean);
        } catch (Exception ex) {
            logger.error("获取参数错误--" + ex);
        }
        return this.insert(inInfo, sqlName, bean, copyProperty, inDataBlock);
    }

    /**
     * Puts an underscore before each ASCII capital and lower-cases the whole result. Example:
     * "userName desc" gives "user_name desc", and a leading capital as in "UserName" gives
     * "_user_name". The buffer holds twice the input length, enough for an underscore before every
     * character.
     */
    public String java2sqlName(String s) {
        // 将java中的驼峰字段写法转换为数据库中的小写下划线写法
        if (s == null)
            return null;
        StringBuffer sqlBuffer = new StringBuffer(s.length() * 2);

        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) >= 'A' && s.charAt(i) <= 'Z') {
                sqlBuffer.append('_');
            }
            sqlBuffer.append(s.charAt(i));
        }
        return sqlBuffer.toString().toLowerCase();
    }

    /**
     * Uses the default query and result block names.
     */
    @Override
    public QueryInfo getQueryInfo(EiInfo inInfo) {
        return getQueryInfo(inInfo, null, null);
    }

    /**
     * Extracts the same parameters, paging and converted orderBy as the named-SQL query. It does
     * not run dynamicQuery, counting or any statement; the caller receives them in a QueryInfo to
     * run the query itself.
     */
    @Override
    public QueryInfo getQueryInfo(EiInfo inInfo, String queryBlock,
            String inDataBlock) {
        if (queryBlock == null || "".equals(queryBlock)) {
            queryBlock = EiConstant.queryBlock;
        }
        if (inDataBlock == null || "".equals(inDataBlock)) {
            inDataBlock = EiConstant.resultBlock;
        }
        // block中的条件参数
        Map param = null;
        try {
            EiBlock eiBlock = inInfo.getBlock(queryBlock);
            if (eiBlock != null) {
                param = eiBlock.getRow(0);
            }
        } catch (Exception ex) {
            logger.error(ex);
        }
        if (param == null)
            param = new HashMap(); // 此参数为sqlmap中的parameterClass
        // 分页及排序参数
        int offset = EiConstant.defaultOffset; // 查询起始行
        int limit = EiConstant.defaultLimit; // 查询的条数，缺省每次取DEFAULT_LIMIT条记录
        String orderBy = null; // 排序字段
        try {
            EiBlock eiBlock = inInfo.getBlock(inDataBlock);
            if (eiBlock != null) {
                offset = eiBlock.getInt(EiConstant.offsetStr);
                limit = eiBlock.getInt(EiConstant.limitStr);
                // Here the zero-limit reset happens before orderBy is read, inside the data block
                // check.
                if (limit == 0) {
                    limit = EiConstant.defaultLimit;
                }
                orderBy = eiBlock.getString(EiConstant.orderByStr);
            }
        } catch (Exception ex) {
            logger.error(ex);
        }
        if (orderBy != null) {
            // 将java驼峰字段名转化为对应的数据库字段名（小写下划线）
            param.put("orderBy", java2sqlName(orderBy));
        }

        QueryInfo queryInfo = new QueryInfo();
        queryInfo.setLimit(limit);
        queryInfo.setOffset(offset);
        queryInfo.setParam(param);

        return queryInfo;
    }

    @Override
    public void count(EiInfo inInfo, String sqlName, Object param) {
        this.count(inInfo, null, sqlName, param);
    }

    /**
     * Does nothing for a null sqlName. The count runs only when the data block exists and its
     * isCountFlag is exactly "true". The result is stored as a string on that block of inInfo, and
     * errors are only logged.
     */
    @Override
    public void count(EiInfo inInfo, String inDataBlock, String sqlName,
            Object param) {
        if (sqlName == null) {
            if (logger.isInfoEnabled()) {
                logger.info("传入的count sql为空!");
            }
            return;
        }
        if (inDataBlock == null || "".equals(inDataBlock)) {
            inDataBlock = EiConstant.resultBlock;
        }

        try {
            EiBlock eiBlock = inInfo.getBlock(inDataBlock);
            if (eiBlock != null) {
                String isCount = eiBlock.getString(EiConstant.isCountFlag);
                // 是的话采用count查询
                if (isCount != null && "true".equals(isCount)) {
                    int count = this.count(sqlName, param);
                    eiBlock.set(EiConstant.countStr, String.valueOf(count));
                }
            }
        } catch (Exception ex) {
            logger.error(ex);
        }
    }

    /**
     * Keeps the part before the last dot and replaces every "query" in the part after it with
     * "count". Examples: "tedfa10.query" gives "tedfa10.count" and "ns.queryList" gives
     * "ns.countList". A name without a dot, such as "abc", gives "abc." because commons-lang then
     * returns the whole string before and "" after.
     */
    private String getCountSql(String sqlName) {
        if (StringUtils.isEmpty(sqlName)) {
            return null;
        }
        String sqlPrefix = StringUtils.substringBeforeLast(sqlName, ".");
        String sqlSuffix = StringUtils.substringAfterLast(sqlName, ".");

        String countSuffix = StringUtils.replace(sqlSuffix, "query", "count");
        return sqlPrefix + "." + countSuffix;

    }

    /**
     * 用户自定义页面属性查询
     *
     * @param formEname
     * @param eventId
     * @param meta
     * @return EiBlockMeta
     */
    @Override
    public EiBlockMeta getUserDefineMetas(String formEname, String eventId, EiBlockMeta meta) {
        // The login name passes through String.valueOf, so a missing login arrives as the text
        // "null" and passes the null checks of the overload it calls.
        String userId = String.valueOf(UserSession.getLoginName());
        return getUserDefineMetas(formEname, eventId, userId, meta);
    }

    /**
     * 用户自定义页面属性查询
     *
     * @param formEname
     * @param eventId
     * @param userId
     * @param meta
     * @return EiBlockMeta
     */
    @Override
    public EiBlockMeta getUserDefineMetas(String formEname, String eventId, String userId, EiBlockMeta meta) {
        // A null form name, event id or user id returns the given meta unchanged. Otherwise the
        // EDFA51 service's getDefine method is called in a new transaction, with the form name and
        // event id upper-cased, and the meta returned in its output parameter is passed back.
        if (formEname == null) return meta;
        if (eventId == null) return meta;
        if (userId == null) return meta;
        EiInfo metaInfo = new EiInfo();
        metaInfo.set(EiConstant.serviceName, "EDFA51");
        metaInfo.set(EiConstant.methodName, "getDefine");
        metaInfo.setMethodParam(MethodParamConstants.edfa51FormEname, formEname.toUpperCase());
        metaInfo.setMethodParam(MethodParamConstants.edfa51FuncId, eventId.toUpperCase());
        metaInfo.setMethodParam(MethodParamConstants.edfa51UserId, userId);
        metaInfo.setMethodParam(MethodParamConstants.edfa51EiBlockMetaIn, meta);
        EiInfo outMetaInfo = XLocalManager.callNewTx(metaInfo);
        return (EiBlockMeta) outMetaInfo.getMethodParam(MethodParamConstants.edfa51EiBlockMetaOut);
    }

    /**
     * Requires a service name and throws E_Soa_ServiceNameNotfound without one. A missing method
     * name becomes "execute" in the log lines. The request is then run through
     * XLocalManager.callNewTx, and the start and end are logged with a time-of-day stamp.
     */
    @Override
    public EiInfo invoke(EiInfo inInfo) {
        // serviceName和methodName
        String serviceName = inInfo.getString(EiConstant.serviceName);
        String methodName = inInfo.getString(EiConstant.methodName);
        String logStr = "****SoaDubboInvoker Invoke [" + serviceName + "."
                + methodName + "][" + (new SimpleDateFormat("HHmmssSSS"))
                .format(new Date()) + "] start...";
        logger.info(logStr);

        //检查是否传入服务名
        if (StringUtils.isEmpty(serviceName)) {
            throw new PlatException("E_Soa_ServiceNameNotfound");
        }

        String serviceFullName = "Service" + serviceName;
        if (StringUtils.isEmpty(methodName)) {
            methodName = "execute";
        }

        Class appServiceClass = null;
        Object appServiceInstance = null;
        try {
            ConfigurableApplicationContext applicationContext = (ConfigurableApplicationContext) PlatApplicationContext
                    .getApplicationContext();

            long bf = System.currentTimeMillis();
            DefaultListableBeanFactory beanFactory = (DefaultListableBeanFactory) applicationContext
                    .getBeanFactory();

            // 未注入dao时，注册以dao为父定义的子bean并设置
            if (dao == null) {
                // When no Dao is set, it registers a child definition of the "dao" bean with
                // autoLimit and autoCount enabled and assigns the resulting bean. Example: service
                // "EDFA10" registers the id "EDFA10Dao". This registration is the work measured by
                // the bf and period timing.
                String id = serviceName + "Dao";
                BeanDefinitionBuilder builder = BeanDefinitionBuilder
                        .childBeanDefinition("dao");
                builder.addPropertyValue("autoLimit", "true");
                builder.addPropertyValue("autoCount", "true");
                beanFactory.registerBeanDefinition(id,
                        builder.getBeanDefinition());
                setDao((Dao) beanFactory.getBean(id));
            }

            // The logged cost covers only the Dao setup above, not the service call that follows.
            long period = System.currentTimeMillis() - bf;
            logStr = "----init Add Service[" + serviceName + "." + methodName + "] cost [" + period + "]";
            logger.info(logStr);

            // 调用服务
            EiInfo outInfo = XLocalManager.callNewTx(inInfo);

            logStr = "****SoaDubboInvoker [" + serviceName + "." + methodName + "]["
                    + (new SimpleDateFormat("HHmmssSSS")).format(new Date())
                    + "] end!";
            logger.info(logStr);
            return outInfo;

        } catch (Exception e) {
            logStr = "****XRouter[" + serviceName + "." + methodName + "]["
                    + (new SimpleDateFormat("yyyyMMddHHmmssSSS")).format(new Date())
                    + "] error!";
            logger.error(logStr, e);
            // A PlatException wrapped as the cause is rethrown as is, keeping its own message and
            // EiInfo. Any other failure is logged, gets ep.0011 with the service name and root
            // cause plus the cause's text as detail, and is rethrown as a new PlatException
            // carrying inInfo.
            if (e.getCause() != null && e.getCause() instanceof PlatException) {
                throw (PlatException) e.getCause();
            }
            Object[] args = new String[]{(String) inInfo.get(EiConstant.serviceName)
                    , ExceptionUtil.getRootCauseMessage(e)};
            inInfo.setMsgByKey("ep.0011", args);
            if (e.getCause() != null) {
                inInfo.setDetailMsg(e.getCause().toString());
            } else {
                inInfo.setDetailMsg(e.toString());
            }
            throw new PlatException("ep.0011"
                    , args
                    , e
                    , inInfo);
        }
    }

    /**
     * Parses the JSON text into an EiInfo, runs the object invoke and serialises the result back
     * with the same "json" parser. Exceptions from invoke propagate unchanged.
     */
    @Override
    public String invoke(String eiInfoJsonStr) {
        EiInfo inInfo = EiInfoParserFactory.getParser("json").parse(eiInfoJsonStr);
        EiInfo outInfo = invoke(inInfo);
        return EiInfoParserFactory.getParser("json").transform(outInfo).toString();
    }


    /**
     * The log overloads pass status "0" and no parameters, with startTime null where none is
     * given; the logError overloads below pass status "-1" with the error text.
     */
    public void log(String invokeInfo) {
        this.platlog(LOG_LABEL, invokeInfo, "", "0", "", null);
    }

    public void log(String invokeInfo, Date startTime) {
        this.platlog(LOG_LABEL, invokeInfo, "", "0", "", startTime);
    }

    public void log(String logLabel, String invokeInfo) {
        this.platlog(logLabel, invokeInfo, "", "0", "", null);
    }

    public void log(String logLabel, String invokeInfo, Date startTime) {
        this.platlog(logLabel, invokeInfo, "", "0", "", startTime);
    }

    public void logError(String invokeInfo,String errorMsg) {
        this.platlog(LOG_LABEL, invokeInfo, "", "-1", errorMsg, null);
    }

    public void logError(String invokeInfo,String errorMsg, Date startTime) {
        this.platlog(LOG_LABEL, invokeInfo, "", "-1", errorMsg, startTime);
    }

    public void logError(String logLabel, String invokeInfo, String errorMsg) {
        this.platlog(logLabel, invokeInfo, "", "-1", errorMsg, null);
    }

    public void logError(String logLabel, String invokeInfo, String errorMsg, Date startTime) {
        this.platlog(logLabel, invokeInfo, "", "-1", errorMsg, startTime);
    }

    /**
     * Passes a prepared trace entity straight to PlatEye.linkTrace.
     */
    public void log(XEyeEntity xEyeEntity) {
        PlatEye.linkTrace(xEyeEntity);
    }

    /**
     * Wraps the parameter string in a map under the key "u_p" and logs it under the fixed type
     * code "0999".
     */
    public void platlog(String logName, String invokeInfo, String params,
                        String status, String errorMsg, Date startTime) {
        //0999为用户自定义扩展日志
        //用户参数字符串转换为Map
        HashMap<String, String> userParamMap = new HashMap<String, String>();
        userParamMap.put("u_p", params);
        PlatEye.log("0999", invokeInfo, userParamMap, status, errorMsg, startTime);
    }

    /**
     * Same as the string variant, but the caller's map is handed to PlatEye.log as it is, without
     * the "u_p" wrapping.
     */
    public void platlog(String logName, String invokeInfo,
                        Map<String, String> paramsMap, String status, String errorMsg,
                        Date startTime) {
        //0999为用户自定义扩展日志
        PlatEye.log("0999", invokeInfo, paramsMap, status, errorMsg, startTime);
    }

}
