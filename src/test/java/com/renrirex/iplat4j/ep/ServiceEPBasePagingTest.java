package com.renrirex.iplat4j.ep;

import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.dao.Dao;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The paging rule of the screen services: offset, limit and showCount come from the attributes of
 * the inbound "result" block, the page of rows and (with showCount) the total go back in it.
 */
public class ServiceEPBasePagingTest {

	/** seven rows in memory, paged the way the sqlmap statements page them */
	private final List<Map> table = new ArrayList<Map>();

	private final List<String> calls = new ArrayList<String>();

	/**
	 * Each call adds seven more rows R0 to R6, so it is called once per test instance.
	 */
	private Dao memoryDao() {
		for (int i = 0; i < 7; i++) {
			table.add(Collections.singletonMap("id", "R" + i));
		}
		return (Dao) Proxy.newProxyInstance(Dao.class.getClassLoader(), new Class[] { Dao.class }, (proxy, method, args) -> {
			// Each call is logged as "method statement", plus "offset/limit" for the four-argument
			// paged query.
			calls.add(method.getName() + " " + args[0] + (args.length == 4 ? " " + args[2] + "/" + args[3] : ""));
			if (args.length == 4) {
				int offset = (Integer) args[2];
				// Offset 4 with limit 2 gives R4 and R5. The end is capped at the table size, but
				// an offset past 7 would make subList throw.
				return table.subList(offset, Math.min(table.size(), offset + (Integer) args[3]));
			}
			// Any other call is the count, which returns a one-element list holding 7.
			return Collections.singletonList(table.size());
		});
	}

	private EiInfo request(String showCount) {
		EiInfo inInfo = new EiInfo();
		inInfo.addBlock(EiConstant.queryBlock).addRow(new HashMap());
		EiBlock result = inInfo.addBlock(EiConstant.resultBlock);
		result.set(EiConstant.offsetStr, "4");
		result.set(EiConstant.limitStr, "2");
		result.set(EiConstant.isCountFlag, showCount);
		return inInfo;
	}

	@Test
	public void pageAndCountTravelInTheResultBlock() {
		ServiceEPBase service = new ServiceEPBase();
		service.setDao(memoryDao());

		EiInfo out = service.query(request("true"), "EPT01.query");
		EiBlock block = out.getBlock(EiConstant.resultBlock);
		assertEquals(2, block.getRowCount());
		assertEquals("R4", block.getRow(0).get("id"));
		assertEquals("7", block.getString(EiConstant.countStr));
		// The count runs first under EPT01.count, then the page with offset 4 and limit 2.
		assertEquals("[query EPT01.count, query EPT01.query 4/2]", calls.toString());

		// QueryMap reads the same attributes and writes the page back; no count is asked for here
		QueryMap queryMap = QueryMap.getQueryMap(request("false"));
		assertEquals(4, queryMap.getOffset());
		assertEquals(2, queryMap.getLimit());
		queryMap.setCount(7);
		EiInfo outInfo = new EiInfo();
		queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
		assertEquals("false", outInfo.getBlock(EiConstant.resultBlock).getString(EiConstant.isCountFlag));
		// With showCount false, the count set on the QueryMap is not written back to the block.
		assertEquals(null, outInfo.getBlock(EiConstant.resultBlock).get(EiConstant.countStr));
	}
}
