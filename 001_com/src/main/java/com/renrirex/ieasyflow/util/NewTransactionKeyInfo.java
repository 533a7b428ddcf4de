/*
 * Hands out numeric keys for one key name from a block reserved in the database, as KeyInfo does.
 * The difference is that refills after construction run in a separate Spring transaction. The
 * counter update is therefore committed or rolled back on its own, apart from whatever transaction
 * the caller holds.
 */
package com.renrirex.ieasyflow.util;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.iplat4j.common.ew.domain.Tewut00;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@SuppressWarnings("all")
public class NewTransactionKeyInfo {

    private long keyMax;
    private long keyMin;
    private long nextKey;
    private long poolSize;
    private String keyName;

    public NewTransactionKeyInfo(String keyName) {
        this.keyName = keyName;
        // The first block is reserved directly, inside the caller's transaction if there is one;
        // only later refills use a separate transaction.
        retrieveFromDB();
    }

    /**
     * Synchronized, so concurrent callers on the same key name never receive the same value; a
     * refill happens only after keyMax has been handed out.
     */
    public synchronized long getNextKey() {
        if (nextKey > keyMax) {
            retrieveFromDBUsingNewTransaction(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        }
        return nextKey++;
    }

    /**
     * Runs retrieveFromDB inside a transaction of the given propagation type, with read-committed
     * isolation; REQUIRES_NEW suspends the caller's transaction while the counter row is
     * incremented and read.
     */
    private void retrieveFromDBUsingNewTransaction(int txType) {
        PlatformTransactionManager txMgr = null;
        String txName = "transactionManager"; //default transaction manager bean name
        // Without a bean of this name, or if starting the transaction fails, canTx is false and
        // the refill runs with no transaction of its own.
        if (SpringApplicationContext.containsBean(txName)) {
            txMgr = (PlatformTransactionManager) SpringApplicationContext.getBean(txName);
        }
        DefaultTransactionDefinition def = new DefaultTransactionDefinition(txType);
        def.setIsolationLevel(TransactionDefinition.ISOLATION_READ_COMMITTED);
        TransactionStatus status = null;
        boolean canTx = true;
        if (txMgr != null) {
            try {
                status = txMgr.getTransaction(def);
            } catch (Exception e) {
                canTx = false;
            }
        } else {
            canTx = false;
        }

        try {
            retrieveFromDB();
        } catch (Exception e) {
            // On failure the new transaction is rolled back first, so the counter increment is
            // undone before the error reaches the caller.
            if (canTx) {
                txMgr.rollback(status);
            }
            // Errors reach the caller as EasyflowException; any other exception is wrapped using
            // only its message.
            if (e instanceof EasyflowException) {
                throw (EasyflowException) e;
            } else {
                throw new EasyflowException(e.getMessage());
            }
        }

        // The commit is done only after the block has been read successfully, so the reserved
        // range is visible to other readers once this returns.
        if (canTx) {
            txMgr.commit(status);
        }
    }


    private void retrieveFromDB() {
        Map parameter = new HashMap();
        parameter.put("fKeyName", keyName);

        DaoAccess.update("tewut00.increment", parameter);
        List list = DaoAccess.query("tewut00.query", parameter);
        Tewut00 queryItem = (Tewut00) list.get(0);
        keyMax = queryItem.getFKeyValue();
        poolSize = queryItem.getFPoolSize();


        // If the new maximum still lies below keys already served, one further increment moves the
        // block past them.
        if (keyMax < nextKey) {
            DaoAccess.update("tewut00.increment", parameter);
            List list1 = DaoAccess.query("tewut00.query", parameter);
            Tewut00 queryItem1 = (Tewut00) list1.get(0);
            keyMax = queryItem1.getFKeyValue();
            poolSize = queryItem1.getFPoolSize();
        }

        // For example, keyMax 5000 with pool size 50 gives keys 4951 to 5000 before the next
        // refill.
        keyMin = keyMax - poolSize + 1;
        nextKey = keyMin;

    }

}
