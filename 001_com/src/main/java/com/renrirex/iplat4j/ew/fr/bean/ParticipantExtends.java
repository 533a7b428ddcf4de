package com.renrirex.iplat4j.ew.fr.bean;

import java.util.List;

/**
 * Wrapper around the list of ParticipantExtend entries.
 */
public class ParticipantExtends {

	/**
	 * This field shares the class's name. Inside the class, that name refers to the list, not the
	 * type.
	 */
	private List<ParticipantExtend> ParticipantExtends;

	/**
	 * get the ParticipantExtends.
	 * 
	 * @return the ParticipantExtends
	 */
	public List<ParticipantExtend> getParticipantExtends() {
		return ParticipantExtends;
	}

	/**
	 * set the ParticipantExtends.
	 * 
	 * @param participantExtends
	 *            the ParticipantExtends to set
	 */
	public void setParticipantExtends(List<ParticipantExtend> participantExtends) {
		ParticipantExtends = participantExtends;
	}
}
