/*
 * Runs one shell command on a remote host over SSH and returns what it printed as a single grid
 * row. query reads host, user and password from row 0 of the connect block and the command from
 * row 0 of inqu_status. It configures an SshClient with those values, initialises it, executes the
 * command, then fills the result block with one row and a one-column metadata.
 */
package com.renrirex.iplat4j.eu.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.util.SshClient;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEU16 extends ServiceEPBase {
		
	private static Log logger = LogFactory.getLog(ServiceEU16.class);
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		SshClient client=new SshClient();
		String hostName=inInfo.getString("connect-0-hostname");
		String userName=inInfo.getString("connect-0-username");
		String passWord=inInfo.getString("connect-0-password");
		client.setHostname(hostName);
		client.setUsername(userName);
		client.setPassword(passWord);
		// Called after the three setters, so the client is initialised with the host and
		// credentials just read.
		client.init();
		String command=inInfo.getString("inqu_status-0-command");
		String output=client.execCommand(command);
		
		List<Map<String,String>> outlist=new ArrayList<Map<String,String>>();  
		Map<String,String> data=new HashMap<String, String>();
		// A prompt-like header line, then the output. For example, user admin, host h1 and command
		// ls give "[admin@h1]ls", a newline, then whatever the command printed.
		data.put("output", String.format("[%1$s@%2$s]%3$s\n%4$s", userName,hostName,command,output));    
	    outlist.add(data);  
		
		inInfo.getBlock("result").setRows(outlist);
		// The block gets one character column named output, matching the only key put in the row
		// map.
		inInfo.getBlock("result").addBlockMeta(getMetaData());
		inInfo.setMsg("执行命令成功！");
		return inInfo;
	}

	private EiBlockMeta getMetaData(){
		EiBlockMeta eiMetadata = new EiBlockMeta();		
		
		EiColumn eiColumn = new EiColumn("output");
		eiColumn.setType("C");		
		eiMetadata.addMeta(eiColumn);

		return eiMetadata;
	}
	
	/**
	 * Describes three character columns, hostname, username and password, the same fields query
	 * reads from the connect block.
	 */
	private EiBlockMeta getConnectMetaData(){
		EiBlockMeta eiMetadata = new EiBlockMeta();		
		
		EiColumn eiColumn = new EiColumn("hostname");
		eiColumn.setType("C");		
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("username");
		eiColumn.setType("C");		
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("password");
		eiColumn.setType("C");		
		eiMetadata.addMeta(eiColumn);
		
		return eiMetadata;
	}
}
