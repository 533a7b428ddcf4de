/*
 * Renders trace records as JSON with Jackson, creating a new ObjectMapper on each call. The entity
 * overload serializes the entity's toMap() view, so both overloads give the same shape for the
 * same data.
 */
package com.renrirex.iplat4j.core.log.xeye;

import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XEyeJsonFormatter implements XEyeFormatter{
	private static final Logger logger = LogManager.getLogger(XEyeJsonFormatter.class);
	@Override
	public String format(XEyeEntity xEyeEntity) {
		ObjectMapper mapper = new ObjectMapper();
		String json = null;
		try{
			json = mapper.writeValueAsString(xEyeEntity.toMap());
		}catch(IOException e){
			logger.error("["+e.getCause()+"]["+e.getMessage()+"]:"
										+e.getStackTrace());
		}finally{
			// Returns null when writeValueAsString throws an IOException, after that error has
			// been logged above.
			return json;
		}
	}
	@Override
	public String format(Map map) {
		ObjectMapper mapper = new ObjectMapper();
		String json = null;
		try{
			json = mapper.writeValueAsString(map);
		}catch(IOException e){
			logger.error("["+e.getCause()+"]["+e.getMessage()+"]:"
										+e.getStackTrace());
		}finally{
			return json;
		}
	}

}
