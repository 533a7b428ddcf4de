/*
 * Prepares the initial load: adds one empty result row and replaces the URL-encoded org value in
 * inqu_status row 0 with its UTF-8 decoded form.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ServiceESUT22 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		inInfo.addBlock(EiConstant.resultBlock).addRow();
		String orglabel = inInfo.getString("inqu_status-0-org");
		// Skipped when org has no content; if UTF-8 decoding fails, the trace is printed and the
		// undecoded text is stored unchanged.
		if(StringUtils.hasContent(orglabel)){
			try {
				orglabel = URLDecoder.decode(orglabel,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			inInfo.setCell("inqu_status", 0, "org", orglabel);
		}
		return inInfo;
	}
}
