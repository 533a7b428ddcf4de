/*
 * Describes the organization-deletion import type: one column holding an organization label,
 * passed to OrganizationDeleHandler, with no export source.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.handler.OrganizationDeleHandler;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class Imex4DeleOrganization extends ImexTypeBase {
	
	private String[] headers = {"机构标签"};

	public String getDesc() {
		return "机构";
	}

	public ExportNodeSource getNodeSource() {
		return null;
	}

	public String[] getHeader() {
		return this.headers;
	}

	public ObjectHandler getImportHandler() {
		return new OrganizationDeleHandler();
	}

	public BidiMap getRowMeta() {
		BidiMap bidiMap = new DualHashBidiMap();
        // The single key sits in column 0, under the only header.
        bidiMap.put("orgLabel", new Integer(0));
        return bidiMap;
	}
}
