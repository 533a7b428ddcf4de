/*
 * Declares one comparison step that turns two metadata views, a TransferSQL and two usernames into
 * a RuleResultSet.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;

public interface RuleFormat {
	public RuleResultSet runRule(DBMetadataView leftView, DBMetadataView rightView, TransferSQL transferSQL,String leftUsername,String rightUsername);

}
