/*
 * Hands out numeric keys for one key name from a block reserved in the database. Each refill runs
 * the increment statement on the counter row, reads back the new maximum and pool size, and serves
 * keys from max - poolSize + 1 up to max in memory. Keys are served under the object's lock.
 */
package com.renrirex.ieasyflow.util;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.iplat4j.common.ew.domain.Tewut00;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
class KeyInfo {

  private long keyMax;
  private long keyMin;
  private long nextKey;
  private long poolSize;
  private String keyName;

  public KeyInfo(String keyName) {
    this.keyName = keyName;
    retrieveFromDB();
  }

  public synchronized long getNextKey() {
    // Once nextKey passes keyMax, the block is used up and a new one is reserved before any key is
    // returned.
    if (nextKey > keyMax) {
      this.retrieveFromDB();
    }
    return nextKey++;

  }

  private void retrieveFromDB() {
    Map parameter = new HashMap();
    parameter.put("fKeyName", keyName);

    DaoAccess.update("tewut00.increment", parameter);
    List list = DaoAccess.query("tewut00.query", parameter);
    // If the query returns no row for this key name, list.get(0) throws and no key is produced.
    Tewut00 queryItem = (Tewut00) list.get(0);
    keyMax = queryItem.getFKeyValue();
    poolSize = queryItem.getFPoolSize();


    // If the new maximum still lies below keys already served, a second increment is made so the
    // next block starts past them; at construction nextKey is 0, so this step is skipped.
    if (keyMax < nextKey) {
      DaoAccess.update("tewut00.increment", parameter);
      List list1 = DaoAccess.query("tewut00.query", parameter);
      Tewut00 queryItem1 = (Tewut00) list1.get(0);
      keyMax = queryItem1.getFKeyValue();
      poolSize = queryItem1.getFPoolSize();
    }

    // For example, keyMax 200 with pool size 100 gives keyMin 101, so keys 101 to 200 are served
    // before the next refill.
    keyMin = keyMax - poolSize + 1;
    nextKey = keyMin;

  }

}
