/*
 * Two manual checks of workflow services: main ends the countersigning for one fixed process
 * instance through WorkflowManager, and testCopyFile copies two attachments for workflow and
 * prints the new document id and the attached file count.
 */
package com.renrirex.ieasyflow.test;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.eu.af.config.FileUpLoadManager;
import com.renrirex.iplat4j.eu.af.domain.EUAF02;
import com.renrirex.iplat4j.eu.af.domain.EUAF03;
import com.renrirex.iplat4j.eu.af.domain.EUAF06;

import java.util.List;

public class TestCounter {

	public static void main(String[] args) {
		Long processInstanceId = new Long("1111655230730541125");
		WorkflowManager.endCountersignature(processInstanceId);
	}
	public void testCopyFile() {
		String fileIds = "2502,2503";
		// The upload manager is fetched from the Spring context, so that context must already be
		// running.
		FileUpLoadManager fileUpLoadManager = (FileUpLoadManager) SpringApplicationContext.getBean("fileUpLoadManager");

		EUAF06 euaf06 = fileUpLoadManager.copyAttachments(fileIds, "workflow");

		EUAF02 euaf02 = euaf06.getEuaf02();
		Long id = euaf02.getId();
		System.out.println("docId:" + id);

		List<EUAF03> euaf03List = euaf06.getEuaf03List();
		System.out.println("euaf03List.size() = " + euaf03List.size());
	}
}
