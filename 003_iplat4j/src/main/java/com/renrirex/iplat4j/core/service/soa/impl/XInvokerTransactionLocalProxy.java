/*
 * Wraps another XInvoker so that each service call runs inside a Spring-managed local transaction,
 * unless the request's iplat_transactionType is 4. invoke calls beginTx, which may switch the
 * thread's data source to the one bound to the request, pick a transaction manager bean and open a
 * transaction. invoke then calls the target and records in the shared Status whether to roll back.
 * endTx then commits or rolls back and restores the original data source. Each step is traced
 * through PlatEye entities carrying propagation, isolation and data source fields, and endTx
 * depends on the Status that beginTx returned.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.renrirex.iplat4j.core.data.datasource.DataSourceSelector;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.service.soa.XInvoker;
import com.renrirex.iplat4j.core.service.soa.util.SoaUtils;
import com.renrirex.iplat4j.core.util.ExceptionUtil;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.transaction.IllegalTransactionStateException;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.UnexpectedRollbackException;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * 提供服务调用的本地事务支持
 *
 */
public class XInvokerTransactionLocalProxy implements XInvoker {
    private static final Logger logger = LogManager.getLogger(XInvokerTransactionLocalProxy.class);
    /**
     * Property key read by beginTx for a default timeout in seconds when the request carries no
     * positive transactionTimeout.
     */
    protected static final String KEY_TRANSACTION_TIMEOUT = "iplat.core.transaction.timeout";

    /**
     * Short keys under which propagation, isolation, data source names, timeout and the switch
     * flag are attached to trace entities.
     */
    protected static final String LOG_KEY_PROPAGATION_BEHAVIOR = "x_t_pb";
    protected static final String LOG_KEY_ISOLATION_LEVEL = "x_t_il";
    protected static final String LOG_KEY_ORIGIN_DATASOURCE = "x_t_ods";
    protected static final String LOG_KEY_CURRENT_DATASOURCE = "x_t_cds";
    protected static final String LOG_KEY_TRANSACTION_TIMEOUT = "x_t_to";
    protected static final String LOG_KEY_DATASOURCE_SWITCHED = "x_t_ds";
    /**
     * Delegate that does the real work; it must be set before invoke, which dereferences it on
     * both paths.
     */
    private XInvoker targetXInvoker;

    /**
     * 设置目标调用对象
     *
     * @param targetXInvoker
     */
    public void setTargetXInvoker(XInvoker targetXInvoker) {
        this.targetXInvoker = targetXInvoker;
    }

    /**
     * 本地事务代理调用
     *
     * @see XInvoker#invoke(EiInfo)
     */
    public EiInfo invoke(EiInfo eiInfo) {
        // Replaced by the target's result on both paths, and that result may be null.
        EiInfo info = new EiInfo();
        // beginTx reads this same value again and removes the key before the target runs.
        int transactionType = eiInfo.getInt("iplat_transactionType");
        // 类型4表示无事务调用
        if (transactionType == 4) {
            // Removes the marker so the target does not receive the no-transaction type.
            SoaUtils.removeAttrKey(eiInfo, "iplat_transactionType");
            XEyeEntity xEyeEntity = new XEyeEntity("0703");
            xEyeEntity.setInvokeInfo("本次服务调用为无事务调用类型");
            info = targetXInvoker.invoke(eiInfo);
            // A negative status only marks the trace as failed here, because there is no
            // transaction to roll back.
            if (info != null && info.getStatus() < 0) {
                xEyeEntity.setErrorMsg(info.getMsg());
                xEyeEntity.setStatus("-1");
            }
            PlatEye.linkTrace(xEyeEntity);
        } else {
            // beginTx throws PlatException when no transaction can be obtained; this happens
            // before the try, so neither the target nor endTx runs.
            Status status = beginTx(eiInfo);
            try {
                try {
                    info = targetXInvoker.invoke(eiInfo);
                    // 如果事件或微服务的返回状态 < 0 则设置事务回滚！！！
                    if (info != null && info.getStatus() < 0) {
                        // Internal marker exception, caught just below, that turns a negative
                        // returned status into needRollback without propagating; the caller still
                        // receives the failed EiInfo.
                        throw new InvokeFailException();
                    }
                } catch (InvokeFailException e) {
                    // 返回eiinfo状态不正确，设置回滚
                    if (status != null) {
                        logger.info("返回eiinfo状态不正确，设置回滚！！当前traceId是" + PlatEye.getTraceId());
                        status.needRollback = true;

                    }
                } catch (Throwable e) {
                    // 发生错误，设置回滚
                    if (status != null) {
                        // Any other failure also flags rollback and is rethrown after the finally
                        // ends the transaction; it is wrapped in PlatException unless it already
                        // is one.
                        logger.info("发生错误" + e.getMessage() + "，设置回滚！！当前traceId是" + PlatEye.getTraceId());
                        status.needRollback = true;
                    }
                    if (e instanceof PlatException) {
                        throw (PlatException) e;
                    }
                    throw new PlatException("E_Soa_CommonError,cause:" + e.getCause(),
                            new String[]{e.getMessage()}, e);
                }
            } finally {
                // 执行事务管理！
                try {
                    // Runs on every path out of the try, including a rethrow, so commit or
                    // rollback is attempted and the data source restored.
                    endTx(status);
                } catch (Throwable e) {
                    // Commit or rollback errors are not rethrown; they go into the returned EiInfo
                    // with status -1. If the try block already threw, that exception still
                    // propagates.
                    if (info == null) {
                        info = new EiInfo();
                    }
                    // Spring raises these when a participant marked the shared transaction
                    // rollback-only, so the message points at nested calls returning a bad status.
                    if (e instanceof IllegalTransactionStateException || e instanceof UnexpectedRollbackException) {
                        info.setMsg("该服务嵌套调用的事件、微服务或者本地调用的返回状态不正确，事务已被设置回滚！" +
                                "请检查是否正确返回EiInfo的状态及信息！" + e.getMessage());
                    } else {
                        info.setMsg("事务结束发生错误，错误信息：" + e.getMessage());
                    }
                    info.setStatus(-1);
                }
            }
        }
        return info;
    }

    /**
     * Completes the transaction in status: it rolls back when needRollback is set and commits
     * otherwise, each inside a PlatEye trace. When canTx is false only the data source restore
     * runs. Transaction manager exceptions propagate to invoke after the trace is closed.
     */
    protected void endTx(Status status) {
        String logStr;
        String errorMessage = null;
        try {
        if (status.canTx) {
            if (status.needRollback) {
                logStr = "**SoaManage Rollback Transaction!";
                logger.info(logStr);
                XEyeEntity xEyeEntity = new XEyeEntity("0702");
                StringBuilder stringBuilder = new StringBuilder()
                    .append("开始回滚事务,")
                    .append("PropagationBehavior[")
                    .append(String.valueOf(status.def.getPropagationBehavior()))
                    .append("]")
                    .append("IsolationLevel[")
                    .append(String.valueOf(status.def.getIsolationLevel()))
                    .append("]");
                xEyeEntity.setInvokeInfo(stringBuilder.toString());
                xEyeEntity.set(LOG_KEY_PROPAGATION_BEHAVIOR, status.def.getPropagationBehavior());
                xEyeEntity.set(LOG_KEY_ISOLATION_LEVEL, status.def.getIsolationLevel());
                PlatEye.startTrace(xEyeEntity);
                try {
                    logger.info("正在回滚！！当前traceId是" + PlatEye.getTraceId());
                    // A failure here is recorded in the finally below and rethrown.
                    status.txManager.rollback(status.tx);
                } catch (RuntimeException re) {
                    errorMessage = ExceptionUtil.getRootCauseMessage(re);
                    throw re;
                } finally {
                    // errorMessage is set only in the catch above, so null means the rollback
                    // returned normally.
                    if (null == errorMessage) {
                        xEyeEntity.setInvokeInfo(xEyeEntity.getInvokeInfo() + "rollback success!");
                        PlatEye.endTrace(xEyeEntity);
                    } else {
                        xEyeEntity.setInvokeInfo(xEyeEntity.getInvokeInfo() + "rollback error!" + errorMessage);
                        xEyeEntity.setErrorMsg(errorMessage);
                        xEyeEntity.setStatus("-1");
                        PlatEye.endTrace(xEyeEntity);
                    }
                }
            } else {
                logStr = "**SoaManage Commit Transaction!";
                logger.info(logStr);
                XEyeEntity xEyeEntity = new XEyeEntity("0701");
                StringBuilder stringBuilder = new StringBuilder()
                    .append("开始提交事务,")
                    .append("PropagationBehavior[")
                    .append(String.valueOf(status.def.getPropagationBehavior()))
                    .append("]")
                    .append("IsolationLevel[")
                    .append(String.valueOf(status.def.getIsolationLevel()))
                    .append("]");
                // Unlike the rollback trace, the commit trace also records both data source names
                // and whether a switch happened.
                xEyeEntity.set(LOG_KEY_PROPAGATION_BEHAVIOR, status.def.getPropagationBehavior());
                xEyeEntity.set(LOG_KEY_ISOLATION_LEVEL, status.def.getIsolationLevel());
                xEyeEntity.set(LOG_KEY_ORIGIN_DATASOURCE, status.originalDataSourceName);
                xEyeEntity.set(LOG_KEY_CURRENT_DATASOURCE, status.currentDataSourceName);
                xEyeEntity.set(LOG_KEY_DATASOURCE_SWITCHED, status.dataSourceSwitched ? "1" : "0");
                xEyeEntity.setInvokeInfo(stringBuilder.toString());
                PlatEye.startTrace(xEyeEntity);
                try {
                    logger.info("正在提交！！当前traceId是" + PlatEye.getTraceId());
                    status.txManager.commit(status.tx);
                    xEyeEntity.setInvokeInfo(xEyeEntity.getInvokeInfo() + "commit success!");
                } catch (UnexpectedRollbackException | IllegalTransactionStateException e) {
                    xEyeEntity.setInvokeInfo(xEyeEntity.getInvokeInfo() + "commit error!Try rollback!");
                    xEyeEntity.setErrorMsg(ExceptionUtil.getRootCauseMessage(e));
                    xEyeEntity.setStatus("-1");
                    logStr = "**Transaction Manager Commit failed!Try to rollback!!!!";
                    logger.error(logStr, e);
                    status.txManager.rollback(status.tx);
                    throw e;
                } catch (RuntimeException re) {
                    errorMessage = ExceptionUtil.getRootCauseMessage(re);
                    xEyeEntity.setErrorMsg(errorMessage);
                    xEyeEntity.setStatus("-1");
                    throw re;
                } catch (Throwable th) {
                    logger.error("[" + th.getCause() + "][" + th.getMessage() + "]:" + th.getStackTrace());
                    throw th;
                } finally {
                    // Closes the commit trace on success and on each failure path.
                    PlatEye.endTrace(xEyeEntity);
                }
            }
        }
        } finally {
        // Runs after commit or rollback so the transaction finishes on the data source it started
        // on. It also runs if commit or rollback throws.
        if (status.dataSourceSwitched) {// 切换回原数据源
            logger.info("[DataSource] switch back to <" + status.originalDataSourceName + ">.");
            DataSourceSelector.select(status.originalDataSourceName);
        }
        }
    }

    /**
     * Builds the Status used by endTx. It selects the request's data source if that differs from
     * the current one, removes the transaction type marker, chooses a transaction manager and
     * opens a transaction with READ_COMMITTED isolation and a resolved timeout. Any
     * RuntimeException undoes the data source switch before being rethrown.
     */
    protected Status beginTx(EiInfo eiInfo) {
        Status status = new Status();
        // 检查事务数据源，如果和当前数据源不同，则做数据源切换！
        String dataSourceName = DataSourceSelector.getDataSourceByEiinfo(eiInfo);
        String currentDataSourceName = DataSourceSelector.getCurrentDataSourceName();
        // Passed to DefaultTransactionDefinition as the Spring propagation constant, where 0 is
        // REQUIRED and 3 is REQUIRES_NEW.
        int txType = eiInfo.getInt("iplat_transactionType");

        // 检测通过定制服务绑定的数据源，需切换数据源的情况
        if (dataSourceName != null && !dataSourceName.equals(currentDataSourceName)) {
            logger.info("[DataSource] switch <" + currentDataSourceName + "> to <" + dataSourceName + ">.");
            DataSourceSelector.select(dataSourceName);
            status.dataSourceSwitched = true;
            status.currentDataSourceName = dataSourceName;
            status.originalDataSourceName = currentDataSourceName;
            // 事务类型小于REQUIRES_NEW时改为REQUIRES_NEW
            if (txType < 3) {
                // A switched data source forces a new transaction instead of joining one; for
                // example, type 0 becomes 3, while 3 and above are kept.
                txType = 3;
            }
        } else {
            status.dataSourceSwitched = false;
        }
        try {
        // 检查事务类型是否非法，如果非法则无事务执行，事务类型放在attr的隐藏参数中,事务属性不需要传递，移除
        Map attr = eiInfo.getAttr();
        if (attr != null) {
            attr.remove("iplat_transactionType");
        }
        // Negative types skip the transaction: with canTx false, endTx only restores the data
        // source.
        if (txType < 0) {// 此时标识事务调用，执行方式无需事务处理
            status.canTx = false;
            return status;
        }
        String logStr = "**Transaction Manager Call by TxType[" + txType + "]";
        logger.info(logStr);
        // 取事务管理器
        String txName = dataSourceName == null ? null : dataSourceName + "transactionManager";
        if (txName == null || !PlatApplicationContext.containsBean(txName)) {
            txName = eiInfo.getString("txName");
            if (txName == null) {
                txName = "transactionManager";
            }
        }
        PlatformTransactionManager txMgr = null;
        // If no bean has the chosen name, txMgr stays null and the else branch below throws.
        if (PlatApplicationContext.containsBean(txName)) {
            txMgr = (PlatformTransactionManager) PlatApplicationContext.getBean(txName);
        }
        status.txManager = txMgr;
        // 指定事务属性
        status.def = new DefaultTransactionDefinition(txType);
        status.def.setIsolationLevel(TransactionDefinition.ISOLATION_READ_COMMITTED);// 读已提交
        status.canTx = true;
        status.serviceId = eiInfo.getString(EiConstant.serviceId);
        status.serviceName = eiInfo.getString(EiConstant.serviceName);
        status.methodName = eiInfo.getString(EiConstant.methodName);
        // 优先从调用方传递的EiInfo中使用事务超时秒数
        int transTimeoutInSecond = eiInfo.getInt("transactionTimeout");
        if (transTimeoutInSecond <= 0) {
            try {
                // 如果配置文件中配置了事务超时秒数则使用该时间，否则默认设置事务超时时间无限大
                transTimeoutInSecond = Integer.parseInt(PlatApplicationContext.getProperty(KEY_TRANSACTION_TIMEOUT));
                if (transTimeoutInSecond <= 0) {
                    transTimeoutInSecond = -1;
                }
            } catch (Exception e) {
                transTimeoutInSecond = -1;
            }
        }
        status.def.setTimeout(transTimeoutInSecond);
        // 事务开始
        if (txMgr != null) {
            XEyeEntity xEyeEntity = new XEyeEntity("0700");
            StringBuilder stringBuilder = new StringBuilder()
                    .append("开始获取事务,")
                    .append("PropagationBehavior[")
                    .append(String.valueOf(status.def.getPropagationBehavior()))
                    .append("]")
                    .append("IsolationLevel[")
                    .append(String.valueOf(status.def.getIsolationLevel()))
                    .append("]")
                    .append("]");
            xEyeEntity.setInvokeInfo(stringBuilder.toString());
            xEyeEntity.set(LOG_KEY_PROPAGATION_BEHAVIOR, status.def.getPropagationBehavior());
            xEyeEntity.set(LOG_KEY_ISOLATION_LEVEL, status.def.getIsolationLevel());
            xEyeEntity.set(LOG_KEY_ORIGIN_DATASOURCE, status.originalDataSourceName);
            xEyeEntity.set(LOG_KEY_CURRENT_DATASOURCE, status.currentDataSourceName);
            xEyeEntity.set(LOG_KEY_DATASOURCE_SWITCHED, status.dataSourceSwitched ? "1" : "0");
            xEyeEntity.set(LOG_KEY_TRANSACTION_TIMEOUT, String.valueOf(status.def.getTimeout()));
            PlatEye.startTrace(xEyeEntity);
            try {
                // On failure canTx is cleared, the trace is closed as failed, and the finally
                // throws PlatException, which the outer catch handles by restoring the data
                // source.
                status.tx = txMgr.getTransaction(status.def);
                logStr = "**Transaction Manager Get New Transaction Success! TraceId is " +
                        PlatEye.getTraceId();
                logger.info(logStr);
            } catch (Exception e) {
                status.canTx = false;
                xEyeEntity.setErrorMsg(ExceptionUtil.getRootCauseMessage(e));
                xEyeEntity.setStatus("-1");
                logStr = "**Transaction Manager Get New Transaction Fail! TraceId is " +
                        PlatEye.getTraceId();
                logger.error(logStr, e);
            } finally {
                if (status.canTx) {
                    xEyeEntity.setInvokeInfo(xEyeEntity.getInvokeInfo() + "事务获取成功");
                    PlatEye.endTrace(xEyeEntity);
                } else {
                    xEyeEntity.setInvokeInfo(xEyeEntity.getInvokeInfo() + "事务获取失败");
                    xEyeEntity.setStatus("-1");
                    PlatEye.endTrace(xEyeEntity);
                    throw new PlatException("无法获取新事务！");
                }
            }
        } else {
            logStr = "**Transaction Manager Get New Transaction Fail!,txMGr is null!!! TraceId is "
                    + PlatEye.getTraceId();
            logger.error(logStr);
            status.canTx = false;
            throw new PlatException("无法获取新事务！");
        }
        } catch (RuntimeException e) {
            // Needed because invoke never calls endTx when beginTx throws, so this is the only
            // place the earlier switch is undone.
            if (status.dataSourceSwitched) {// 切换回原数据源
                DataSourceSelector.select(status.originalDataSourceName);
            }
            throw e;
        }

        return status;
    }

    /**
     * 事务状态信息
     */
    protected static class Status {
        /**
         * Per-call state passed from beginTx to endTx, with needRollback set by invoke in between;
         * def holds the propagation type, isolation and timeout used to open tx.
         */
        public DefaultTransactionDefinition def;
        public TransactionStatus tx;
        /**
         * When false, endTx skips both commit and rollback.
         */
        public boolean canTx;
        public PlatformTransactionManager txManager;
        public String currentDataSourceName;
        public String originalDataSourceName;
        /**
         * When true, endTx and the failure path of beginTx reselect originalDataSourceName.
         */
        public boolean dataSourceSwitched = false;
        /**
         * Set by invoke when the target throws or returns a negative status.
         */
        public boolean needRollback = false;
        public String serviceId;
        public String serviceName;
        public String methodName;
    }

    /**
     * Thrown and caught inside invoke only, to route a negative returned status into the rollback
     * flag.
     */
    protected static class InvokeFailException extends RuntimeException {
        public InvokeFailException() {
            super();
        }
    }
}
