/*
 * Round-trips one EiInfo through the generic "json" parser and through the EiInfo2Json/Json2EiInfo
 * pair, checking that attributes, status, message, block rows, column meta and a cell without
 * column meta all survive. sample builds the fixture and assertSample checks any decoded copy, so
 * a change to one must be mirrored in the other. The last two tests build their own EiInfo: one
 * writes and reads the C client's form with a hidden column, and one has autoFillMetaHead build
 * meta for a block that has rows but none.
 */
package com.renrirex.iplat4j.core.ei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.json.EiInfo2Json;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json4C;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;
import com.renrirex.iplat4j.core.ei.json.Json4C2EiInfo;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParser;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory;

import org.junit.Test;

public class EiInfoJsonTest {

	private static EiInfo sample() {
		EiInfo info = new EiInfo();
		info.set(EiConstant.serviceName, "EDFA00");
		// assertSample reads this top-level attribute back as the result block's limit, so the
		// "result" prefix of the key has to match the block name added below.
		info.set("result-limit", 20);
		info.setStatus(EiConstant.STATUS_SUCCESS);
		info.setMsg("ok");
		EiBlock block = info.addBlock(EiConstant.resultBlock);
		EiColumn name = new EiColumn("name");
		name.setDescName("名称");
		name.setPrimaryKey(true);
		block.addMeta(name);
		block.addMeta(new EiColumn("count"));
		block.setCell(0, "name", "a");
		block.setCell(0, "count", 1);
		block.setCell(1, "name", "b");
		// Row 1 sets no count but sets remark, a column with no meta, so the decoders are tested
		// on a missing cell and on a cell whose column is not declared.
		block.setCell(1, "remark", "no column meta");
		return info;
	}

	private static void assertSample(EiInfo back) {
		assertEquals("EDFA00", back.getString(EiConstant.serviceName));
		assertEquals(EiConstant.STATUS_SUCCESS, back.getStatus());
		assertEquals("ok", back.getMsg());
		EiBlock block = back.getBlock(EiConstant.resultBlock);
		// Expects the 20 from the top-level "result-limit" attribute that sample set, now read
		// through the block.
		assertEquals(20, block.getInt(EiConstant.limitStr));
		assertEquals(2, block.getRowCount());
		assertEquals("a", back.getCellStr(EiConstant.resultBlock, 0, "name"));
		// The same cell as row 0's count, read through the flattened key of block name, row index
		// and column name; it must give back the integer 1 set in sample.
		assertEquals(1, back.getInt("result-0-count"));
		// Row 1 never set count, and the missing cell must come back as an empty string, not null.
		assertEquals("", back.getCellStr(EiConstant.resultBlock, 1, "count"));
		assertEquals("no column meta", block.getCellStr(1, "remark"));
		// Only the column meta carries the description and primary-key flag, so these checks fail
		// if a writer drops the meta and a reader rebuilds it from the rows.
		assertEquals("名称", block.getBlockMeta().getMeta("name").getDescName());
		assertTrue(block.getBlockMeta().getMeta("name").isPrimaryKey());
	}

	@Test
	public void jsonParserRoundTrip() {
		EiInfoParser parser = EiInfoParserFactory.getParser("json");
		assertSample(parser.parse(parser.toString(sample())));
	}

	/** EiInfo2Json writes the 1.0 form without a version; Json2EiInfo must not read it as 2.0 */
	@Test
	public void versionOneFormRoundTrip() {
		EiInfo back = Json2EiInfo.parse(EiInfo2Json.toJsonString(sample()));
		assertSample(back);
		// A 1.0-form read must leave no top-level "blocks" attribute on the decoded EiInfo.
		assertNull(back.get("blocks"));
	}

	/** the C client's form (RestServiceDispatcher4C): the rows leave out a hidden column as the Columns do */
	@Test
	public void clientFormSkipsHiddenColumnInRows() {
		EiInfo info = new EiInfo();
		EiBlock block = info.addBlock(EiConstant.resultBlock);
		EiColumn key = new EiColumn("key");
		// A hidden column is left out of the C form's rows; reading "name" back at row 0 checks
		// that the remaining values stay lined up with their columns.
		key.setType("hidden");
		block.addMeta(key);
		block.addMeta(new EiColumn("name"));
		block.setCell(0, "key", "k");
		block.setCell(0, "name", "a");
		assertEquals("a", Json4C2EiInfo.parse(EiInfo2Json4C.toJsonString(info)).getCellStr(EiConstant.resultBlock, 0, "name"));
	}

	/** a block with rows and no column meta gets the meta that autoFillMetaHead builds from its first row */
	@Test
	public void metaIsFilledForABlockWithoutOne() {
		EiInfo info = new EiInfo();
		EiBlock block = info.addBlock(EiConstant.resultBlock);
		// Clearing the meta gives autoFillMetaHead a block that has rows but no column meta, the
		// case in which it builds the meta from the first row.
		block.setBlockMeta(null);
		block.setCell(0, "name", "a");
		EiInfoUtils.autoFillMetaHead(info);
		assertEquals("name", block.getBlockMeta().getMeta("name").getName());
	}
}
