/*
 * Loads a registry of participant types from a classpath XML file, keyed by their Label, each with
 * an AssignmentHandler instantiated by class name, and serves it through static methods. The
 * static initializer fills the map once at class load. refresh() only nulls the map, and the next
 * call to getParticipantExtendService, getParticipantTypes or getParticipantExtendSetXml builds a
 * new map and reruns initial(). getParticipants() does not reload, so it returns null between a
 * refresh and the next reloading call.
 */
package com.renrirex.ieasyflow.engine.task;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ParticipantExtendSet {

	/**
	 * Keyed by each element's Label text; shared static state that initial() fills.
	 */
	private static Map<String,ParticipantExtend> participantMap = new HashMap<String,ParticipantExtend>();
	
	private static String participantExtendSetXml;
	
	/**
	 * A RuntimeException thrown here surfaces as ExceptionInInitializerError on first use of the
	 * class.
	 */
	static
	{
		initial();
	}
	
	/**
	 * 根据配置文件来为参与者动态的设置属于他的AssignmentHandler
	 * @param label
	 * @return
	 */
	public static AssignmentHandler getParticipantExtendService(String label) {
		if(participantMap==null){
			participantMap = new HashMap<String,ParticipantExtend>();
			initial();
		}
		
		// A label with no entry makes get return null, so the chained call throws
		// NullPointerException.
		return participantMap.get(label).getAssignmentService();
	}
	
	public static void refresh(){
		// Only drops the map; the reload happens lazily in the getters that check for null.
		participantMap = null;
	}
	
	/**
	 * Returns the live map directly and skips the reload check.
	 */
	public static Map<String,ParticipantExtend> getParticipants(){
		return participantMap;
	}
	
	public static List<String>  getParticipantTypes(){
		if(participantMap==null){
			participantMap = new HashMap<String,ParticipantExtend>();
			initial();
		}
		List<String> pts = new ArrayList<String>();
        // Reloads the map first if refresh() dropped it.
        Set<String> kss = participantMap.keySet();
        for (String ks : kss) {
        	pts.add(ks);
        }
		return pts;
	}
	
	/**
	 * 根据配置文件动态的设置Participant的xml文件
	 * @return
	 */
	public static String getParticipantExtendSetXml(){
		if(participantMap==null){
			participantMap = new HashMap<String,ParticipantExtend>();
			initial();
		}
		return participantExtendSetXml;
	}
	
	
	@SuppressWarnings("unchecked")
	private static void initial()
	{
		try{
			/**读取配置文件**/
			
			String propertiesFile = "participantXmlLocation";
			// The literal contains no "properties", so indexOf gives -1 and the name becomes
			// participantXmlLocation.properties.
			if(propertiesFile.indexOf("properties")<=0)
				propertiesFile = propertiesFile+".properties";

			InputStream inStream = Thread.currentThread()
					.getContextClassLoader().getResourceAsStream(propertiesFile);
			
			Properties p = new Properties();
			
			p.load(inStream);
			
			Map<Object,Object> map = new HashMap<Object,Object>();
			
			Enumeration enu = p.keys();
	
			while(enu.hasMoreElements()){		
			
			Object obj = enu.nextElement();
			
			Object objv = p.get(obj);
			
			map.put(obj, objv);
			
			}	
			    
			// The locate entry holds the classpath resource name of the XML; without it, get
			// returns null and toString throws NullPointerException.
			String fileName = map.get("locate").toString();
			
			InputStream in=Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName);
			
			SAXReader saxReader = new SAXReader();
			Document document = saxReader.read(in);
			List<?> participantElementList = document.getRootElement().elements("ParticipantExtend");
			
			// Keeps the whole document as a string for getParticipantExtendSetXml.
			participantExtendSetXml = document.asXML();
			
			if(participantElementList!=null)
			{
				for(int i=0;i<participantElementList.size();i++)
				{
					Element participantElement = (Element)participantElementList.get(i);
					String label = participantElement.elementText("Label");
					String name = participantElement.elementText("Name");
					String description = participantElement.elementText("Description");
					String backgroundService = participantElement.elementText("BackgroundService");
					String visible = participantElement.elementText("Visible");
					Element foregroundServiceElement = participantElement.element("ForegroundService");
					String constructParamerer = "";
					String className = "";
					
					// ForegroundService and its children are optional; when they are absent, the
					// parameter XML and class name stay empty strings.
					if(foregroundServiceElement!=null){
						Element constructParamererElement = participantElement.element("ForegroundService").element("constructParamerer");
						if(constructParamererElement!=null){
							constructParamerer = constructParamererElement.asXML();
						}
						
						Element classNameElement = participantElement.element("ForegroundService").element("ClassName");
						if(classNameElement!=null){
							className = classNameElement.getText();
						}
					}
					ParticipantExtend participantExtend = new ParticipantExtend();
					participantExtend.setLabel(label);
					participantExtend.setName(name);
					participantExtend.setDescription(description);
					// Boolean(String) yields true only for "true" ignoring case; a missing Visible
					// element gives null and so false.
					participantExtend.setVisible(new Boolean(visible));
					participantExtend.setConstructParamerer(constructParamerer);
					participantExtend.setForegroundService(className);
					if (backgroundService == null || backgroundService.trim().length() == 0) {
						throw new RuntimeException("backgroundService is null");
					}
					// The named class must be an AssignmentHandler with an accessible no-argument
					// constructor; reflection errors are wrapped as RuntimeException below.
					AssignmentHandler assignmentHandler=(AssignmentHandler)Class.forName(backgroundService).newInstance();
		            participantExtend.setAssignmentService(assignmentHandler);
					// A repeated Label replaces the earlier entry.
					participantMap.put(label, participantExtend);
				}
			}
			
		}catch(DocumentException de)
		{
			throw new RuntimeException(de);
		}catch (ClassNotFoundException e){
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
