/*
 * Builds the column layout of an organisation block: a new EiBlockMeta with twelve named columns
 * added in a fixed order, from "ParentName" and "Name" through the "Ext" columns to "Desc".
 */
package com.renrirex.iplat4j.service.message.impl.sync;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;

public class OrgBlockMetaUtil {

	public static EiBlockMeta orgBlockMeta() {
		// A new meta object is built on each call, so one caller's changes do not reach another's
		// block.
		EiBlockMeta blockMeta = new EiBlockMeta();
		// The column names match the keys SyncOrgMessageHandler reads from each row, except
		// Category and ext3_equal.
		EiColumn column = new EiColumn("ParentName");
		blockMeta.addMeta(column);
		column = new EiColumn("Name");
		blockMeta.addMeta(column);

		column = new EiColumn("Category");
		blockMeta.addMeta(column);
		column = new EiColumn("Index");
		blockMeta.addMeta(column);
		column = new EiColumn("Attribute");
		blockMeta.addMeta(column);
		column = new EiColumn("Property");
		blockMeta.addMeta(column);
		column = new EiColumn("DisplayName");
		blockMeta.addMeta(column);
		column = new EiColumn("Ext1");
		blockMeta.addMeta(column);
		column = new EiColumn("Ext2");
		blockMeta.addMeta(column);
		column = new EiColumn("ext3_equal");
		blockMeta.addMeta(column);
		column = new EiColumn("Ext3");
		blockMeta.addMeta(column);
		column = new EiColumn("Desc");
		blockMeta.addMeta(column);

		return blockMeta;

	}
}
