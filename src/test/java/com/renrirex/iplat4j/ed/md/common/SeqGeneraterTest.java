/*
 * Runs SeqGenerater over SeqBiz, with the DAO replaced by a proxy that keeps counter rows in a
 * list. Each getNextValue call reaches that proxy only through the three statement ids it serves.
 * Any other call throws, so an unexpected statement fails the test. The rows list is the state
 * shared by every call in one test.
 */
package com.renrirex.iplat4j.ed.md.common;

import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.common.ed.domain.Tedmdm1;
import com.renrirex.iplat4j.dao.Dao;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The sequence counters behind ED ids and numbers (TEDMDM1): each counter is keyed by name and
 * append types, starts at 1 and then goes up by one.
 */
public class SeqGeneraterTest {

	/** counters in memory, read and written the way the EDMDM1 statements do */
	private final List<Tedmdm1> rows = new ArrayList<Tedmdm1>();

	/**
	 * A stored value is trimmed before it is compared, so a blank-padded column still matches.
	 */
	private boolean matches(Tedmdm1 row, Map key) {
		String[][] cols = { { "seqName", row.getSeqName() }, { "seqAppendType1", row.getSeqAppendType1() },
				{ "seqAppendType2", row.getSeqAppendType2() }, { "seqAppendType3", row.getSeqAppendType3() } };
		for (String[] col : cols) {
			String value = (String) key.get(col[0]);
			// empty append types are left out of the condition
			if (value != null && value.length() > 0 && !value.equals(col[1].trim())) {
				return false;
			}
		}
		return true;
	}

	private Dao memoryDao() {
		return (Dao) Proxy.newProxyInstance(Dao.class.getClassLoader(), new Class[] { Dao.class }, (proxy, method, args) -> {
			String name = method.getName();
			if ("query".equals(name) && "EDMDM1.querySeq".equals(args[0])) {
				List<Tedmdm1> found = new ArrayList<Tedmdm1>();
				for (Tedmdm1 row : rows) {
					if (matches(row, (Map) args[1])) {
						found.add(row);
					}
				}
				return found;
			}
			if ("update".equals(name) && "EDMDM1.update".equals(args[0])) {
				for (Tedmdm1 row : rows) {
					if (matches(row, (Map) args[1])) {
						// Bumps every row the key matches, and the method returns 1 even when none
						// matched.
						row.setSeqValue(row.getSeqValue() + 1);
					}
				}
				return 1;
			}
			if ("insert".equals(name) && "tedmdm1.insert".equals(args[0])) {
				rows.add((Tedmdm1) args[1]);
				return null;
			}
			throw new UnsupportedOperationException(method.toString());
		});
	}

	@Test
	public void counterStartsAtOneAndCountsPerAppendType() throws Exception {
		SeqBiz seqBiz = new SeqBiz();
		seqBiz.setDao(memoryDao());
		SeqGenerater generater = new SeqGenerater();
		generater.setSeqBiz(seqBiz);

		assertEquals(1, generater.getNextValue("APPLY_NO", "20240101", "", ""));
		assertEquals(2, generater.getNextValue("APPLY_NO", "20240101", "", ""));
		assertEquals(3, generater.getNextValue("APPLY_NO", "20240101", "", ""));
		// A new date is a separate key, so its counter begins at 1 while 20240101 keeps its own
		// count.
		assertEquals(1, generater.getNextValue("APPLY_NO", "20240102", "", ""));
		assertEquals(1, generater.getNextValue("TEDDE08"));
		// Counters with other keys left this one alone, so it goes on from 3 to 4.
		assertEquals(4, generater.getNextValue("APPLY_NO", "20240101", "", ""));
	}
}
