package com.renrirex.ieasyflow.pvm.util;

import com.renrirex.ieasyflow.engine.task.ParticipantExtendSet;

/**
 * Access to the participant extension XML loaded by ParticipantExtendSet.
 */
public class ParticipantXmlParser {

	/**
	 * The text comes from ParticipantExtendSet as it is.
	 */
	public static String getParticipantExtendSetXml() {
		return ParticipantExtendSet.getParticipantExtendSetXml();
	}
}
