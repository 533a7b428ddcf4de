/*
 * Wraps another SoaInvoker in an optional data source switch and Spring transaction. beginTx picks
 * the data source from the EiInfo and switches to it if it differs from the current one. It then
 * reads and removes iplat_transactionType, finds a PlatformTransactionManager bean and starts a
 * transaction, recording all of this in a Status. invoke runs the target and marks that Status for
 * rollback on a negative result status or on any throwable. endTx then commits or rolls back and
 * restores the original data source. Begin, commit and rollback are each tracked as a Diagnostics
 * job.
 */
package com.renrirex.iplat4j.core.soa.impl;

import com.renrirex.iplat4j.core.datasource.DataSourceSelector;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaInvoker;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.util.ExceptionUtil;

import java.sql.Connection;
import java.util.Map;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * SOA服务执行器代理类，用于处理服务的事务执行。
 */
public class SoaInvokerTransactionProxy implements SoaInvoker {

	private SoaInvoker targetSoaInvoker;

	public void setTargetSoaInvoker(SoaInvoker targetSoaInvoker) {
		this.targetSoaInvoker = targetSoaInvoker;
	}

	public EiInfo invoke(EiInfo eiInfo) {

		// beginTx runs before the target, so the selected data source and the transaction are in
		// effect during the call.
		Status status = beginTx(eiInfo);

		EiInfo info = new EiInfo();
		try {
			info = targetSoaInvoker.invoke(eiInfo);

			// 如果Status小于0则直接认为其为失败
			if (info != null && info.getStatus() < 0) {
				throw new InvokeFailException();
			}
		} catch (InvokeFailException ex) {
			// A negative status does not reach the caller as an exception: the transaction is
			// rolled back and the failed result, already assigned to info, is still returned.
			if (status != null)
				status.needRollback = true;
		} catch (Throwable e) {
			if (status != null)
				status.needRollback = true;

			// Any other throwable also forces rollback; a PlatException is rethrown as is, and
			// anything else is wrapped as E_Soa_CommonError carrying its message.
			if (e instanceof PlatException) {
				throw (PlatException) e;
			} else {
				throw new PlatException("E_Soa_CommonError",
						new String[] { e.getMessage() }, e);
			}
		} finally {
			// Runs on every path, so commit or rollback and the switch back of the data source
			// happen even when the target throws.
			endTx(status);
		}
		return info;
	}

	private void endTx(Status status) {
		String errorMessage = null;
		try {
		// When no transaction was obtained nothing is committed or rolled back, but the outer
		// finally still restores the data source.
		if (status.canTx) {
			if (status.needRollback) {
				DiagnosticJob log = Diagnostics.start(
						DiagnosticJobType._0702_TX_ROLLBACK, status.def
								.getPropagationBehavior()
								+ "", status.def.getIsolationLevel() + "");
				try {
					status.txManager.rollback(status.tx);
				} catch (RuntimeException re) {
					// The root cause message is kept so the finally below closes the Diagnostics
					// job as an error; the exception then propagates unchanged.
					errorMessage = ExceptionUtil.getRootCauseMessage(re);
					throw re;
				} finally {
					if (errorMessage == null) {
						Diagnostics.end(log, null);
					} else {
						Diagnostics.error(log, errorMessage);
					}
				}
			} else {
				DiagnosticJob log = Diagnostics.start(
						DiagnosticJobType._0701_TX_COMMIT, status.def
								.getPropagationBehavior()
								+ "", status.def.getIsolationLevel() + "");
				try {
					status.txManager.commit(status.tx);
				} catch (RuntimeException re) {
					// Same handling as for rollback: a failed commit is logged to its Diagnostics
					// job and rethrown.
					errorMessage = ExceptionUtil.getRootCauseMessage(re);
					throw re;
				} finally {
					if (errorMessage == null) {
						Diagnostics.end(log, null);
					} else {
						Diagnostics.error(log, errorMessage);
					}
				}
			}
		}
		} finally {
		if (status.dataSourceSwitched) {
			System.out.println("[DataSource] switch back to <"
					+ status.originalDataSourceName + ">.");
			DataSourceSelector.select(status.originalDataSourceName);
		}
		}
	}

	private Status beginTx(EiInfo eiInfo) {
		Status status = new Status();
		String dataSourceName = DataSourceSelector.getDataSourceByEiinfo(eiInfo);
		String currentDataSourceName = DataSourceSelector.getCurrentDataSourceName();

		// A data source named by the EiInfo that differs from the current one is selected for this
		// call, and the old name is kept in Status for endTx; a null name leaves the current data
		// source in place.
		if (dataSourceName != null && !dataSourceName.equals(currentDataSourceName)) {
			System.out.println("[DataSource] switch <" + currentDataSourceName + "> to <" + dataSourceName + ">.");
			DataSourceSelector.select(dataSourceName);

			status.dataSourceSwitched = true;
			status.originalDataSourceName = currentDataSourceName;

			// After a switch, PROPAGATION_REQUIRED is set unless the caller already gave a type,
			// so the switched call runs in a transaction whenever a manager is found.
			if(eiInfo.getAttr() == null
					|| !eiInfo.getAttr().containsKey("iplat_transactionType"))
				eiInfo.set("iplat_transactionType", TransactionDefinition.PROPAGATION_REQUIRED);
		}

		// 判断是否能进行事务处理，本方法仅能处理那些设定了事务属性到EIINFO中的服务。
		Integer txType = (Integer) eiInfo.get("iplat_transactionType");
		// The attribute is removed once read, so it is not passed on to the target invoker.
		Map attr = eiInfo.getAttr();
		if (attr != null) {
			attr.remove("iplat_transactionType");
		}

		
		// Without a transaction type the call runs with no transaction; canTx false makes endTx
		// skip commit and rollback.
		if (txType == null) {
			status.canTx = false;
			return status;
		}

		// 判断使用哪个事务处理器。有可能在EIINFO中有设定的。
		// 1.检查有无datasource名字加transactionManager的Bean
		// 2.检查EIINFO中的txName，或名字为transactionManager的Bean.
		String txName = (dataSourceName == null ? null
				: (dataSourceName + "transactionManager"));
		// Manager lookup order: first a bean named dataSourceName + "transactionManager" (data
		// source "ds1" gives "ds1transactionManager"), then the EiInfo's txName, then the bean
		// "transactionManager".
		if (txName == null || !SpringApplicationContext.containsBean(txName)) {
			txName = eiInfo.getString("txName");
			if (txName == null) {
				txName = "transactionManager";
			}
		}

		PlatformTransactionManager txMgr = null;
		// If the chosen name has no bean, txMgr stays null and the call proceeds without a
		// transaction.
		if (SpringApplicationContext.containsBean(txName)) {
			txMgr = (PlatformTransactionManager) SpringApplicationContext
					.getBean(txName);
		}

		// 设置事务配置
		status.txManager = txMgr;
		status.def = new DefaultTransactionDefinition(txType);
		// Propagation comes from txType, while isolation is fixed at READ_COMMITTED.
		status.def.setIsolationLevel(Connection.TRANSACTION_READ_COMMITTED);
		status.canTx = true;

		// 取得事务
		if (txMgr != null) {
			DiagnosticJob log = Diagnostics.start(
					DiagnosticJobType._0700_TX_BEGIN, status.def
							.getPropagationBehavior()
							+ "", status.def.getIsolationLevel() + "",
					dataSourceName, txName);
			try {
				status.tx = txMgr.getTransaction(status.def);
			} catch (Exception e) {
				// A failure to get the transaction is swallowed: the call still runs without one
				// and the Diagnostics job is closed as an error.
				status.canTx = false;
			} finally {
				if (status.canTx) {
					Diagnostics.end(log, null);
				} else {
					Diagnostics.error(log, "Get New Transaction Fail!");
				}
			}
		} else {
			status.canTx = false;
		}
		return status;
	}

	/**
	 * Per-call state handed from beginTx to endTx; invoke sets needRollback between them.
	 */
	private static class Status {
		public DefaultTransactionDefinition def;

		public TransactionStatus tx;

		public boolean canTx;

		public PlatformTransactionManager txManager;

		public String originalDataSourceName;

		public boolean dataSourceSwitched = false;

		public boolean needRollback = false;
	}

	/**
	 * Thrown inside invoke only to route a negative result status into the rollback branch.
	 */
	private static class InvokeFailException extends RuntimeException {
	}
}
