/*
 * Fans one sync EiInfo out to the projects listed in its "projects" field, asynchronously and one
 * remote call per project. It skips the current project and reports status 0 once every call has
 * been started.
 */
package com.renrirex.iplat4j.security.sync;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManagerEx;
import com.renrirex.iplat4j.es.util.UserProjects;

import java.util.List;

public class SyncInvokeByRest implements SyncInvoke {

	@Override
	public EiInfo invoke(EiInfo eiInfo) {
		UserProjects projects = new UserProjects((String) eiInfo.get(SyncConstants.projects));
		List list = projects.getProjects();
		for (Object obj : list) {
			// Non-string entries and the local project name are skipped, so a project never sends
			// the message to itself.
			if (obj instanceof String && !FrameworkInfo.getProjectEname().equals(obj)) {
				// The same EiInfo is reused, so this target value is overwritten on each pass of
				// the loop.
				eiInfo.set("soaRemoteTarget", obj);
				SoaManagerEx.invokeRemoteAsync(eiInfo);
			}
		}
		eiInfo.setStatus(0);
		return eiInfo;
	}

}
