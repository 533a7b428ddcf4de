/*
 * Writes one code item of set iplat.cluster through EDCM01 and reads it back through EP12's
 * cluster list, where the item's ename shows as a node's ip and its cname as the node name. The
 * order is insert, read, update, read, then force a check, and that order is what shows the cache
 * still holding the older name.
 */
package com.renrirex.iplat4j.cache;

import static com.renrirex.iplat4j.ServiceCalls.call;
import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.ed.util.CacheManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * the code set cache of the started program keeps what it read until its next check, which reads again the
 * code sets changed since the last one (the cluster nodes of EP12 come from code set iplat.cluster).
 */
public class CodesetCacheTest {

	@BeforeClass
	public static void startContext() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
	}

	/**
	 * Every call targets the same item, tsc1 of iplat.cluster, and only the cname differs;
	 * nodeName finds the item by the ename set here.
	 */
	private static EiInfo item(String name) {
		EiInfo info = new EiInfo();
		info.setCell(EiConstant.resultBlock, 0, "codesetCode", "iplat.cluster");
		info.setCell(EiConstant.resultBlock, 0, "itemCode", "tsc1");
		info.setCell(EiConstant.resultBlock, 0, "itemCname", name);
		info.setCell(EiConstant.resultBlock, 0, "itemEname", "http://tsc1");
		info.setCell(EiConstant.resultBlock, 0, "projectName", "iplat4j");
		return info;
	}

	private static String nodeName() {
		EiBlock nodes = call("EP12", "getClustMember", new EiInfo()).getBlock("node_result");
		for (int i = 0; i < nodes.getRowCount(); i++) {
			if ("http://tsc1".equals(nodes.getCellStr(i, "ip"))) {
				return nodes.getCellStr(i, "node");
			}
		}
		// Null when no node carries that ip, which makes the caller's assertEquals fail.
		return null;
	}

	@Test
	public void changedCodeItemIsReadAgainAtTheNextCheck() {
		call("EDCM01", "delete", item("old"));
		call("EDCM01", "insert", item("first"));
		assertEquals("first", nodeName());
		call("EDCM01", "update", item("second"));
		assertEquals("first", nodeName());

		((RefreshableCache) CacheManager.getCache("iplat.codeset")).setRefreshCheckInterval(0);
		assertEquals("second", nodeName());
		call("EDCM01", "delete", item("second"));
	}
}
