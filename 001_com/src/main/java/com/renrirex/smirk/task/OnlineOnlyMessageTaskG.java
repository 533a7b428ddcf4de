/*
 * Sends a message through SmirkManager's shared global XMPP connection, but only when an HTTP
 * presence service reports the recipient as available. doTask fetches the presence URL and parses
 * the body as XML. On a positive reading it registers the caller's listener on a chat with the
 * recipient JID, fills an empty To address and sends the packet. An empty body, a parse error, or
 * a presence of type unavailable or error skips the send without throwing.
 */
package com.renrirex.smirk.task;

import com.renrirex.smirk.SmirkConfiguration;
import com.renrirex.smirk.SmirkManager;
import com.renrirex.smirk.SmirkTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OnlineOnlyMessageTaskG implements SmirkTask {

	private String name;
	private Message msgToSend;
	private MessageListener bussniessListener;
	private String presenceServiceUrl;
	public OnlineOnlyMessageTaskG(String usn,String presenceUrl, Message msgToSend,MessageListener listener){
		this.name = usn;
		this.msgToSend = msgToSend;
		this.bussniessListener = listener;
		this.presenceServiceUrl = presenceUrl;
	}
	@Override
	public String doTask() throws Exception {
		SmirkManager smirkManager = SmirkManager.getInstance();
		String jid = name+"@"+ SmirkConfiguration.getDomain();
		String result = getUrlContent(this.presenceServiceUrl);
		if(getPresence(result)){
			// Unlike SimpleMessageTaskG, this task does not reconnect; if the global connection is
			// down, the message is not sent and only a console line is printed.
			if(smirkManager.getGlobalConnection().isConnected()&&smirkManager.getGlobalConnection().isAuthenticated()){
				// The returned chat is not kept; creating it registers bussniessListener for
				// messages from jid on the global connection.
				smirkManager.getGlobalConnection().getChatManager().createChat(jid,bussniessListener);
				if(msgToSend.getTo()==null||"".equals(msgToSend.getTo())){ 
					msgToSend.setTo(jid);
				}
				smirkManager.getGlobalConnection().sendPacket(msgToSend);

			}else{
				System.out.println("XMPP connection is not connected or authenticated");
			}
		}
		return null;
	}
	
	/**
	 * Reads the whole response body as UTF-8 and joins the lines without separators. Any exception
	 * returns the text read so far, which may be empty, and getPresence treats an empty result as
	 * offline.
	 */
	private String getUrlContent(String path){
		    String detail = "";  
	        HttpURLConnection connect = null;  
	        InputStream is = null;  
	        BufferedReader br = null;  
	          
	        try{  
	            URL url = new URL(path);  
	            connect = (HttpURLConnection)url.openConnection();  
	            connect.setDoOutput(true);  
	            connect.setRequestMethod("GET");  
	            // Only reading is bounded at 10 s; no connect timeout is set here.
	            connect.setReadTimeout(10000);  
	            connect.connect();  
	              
	            //get input stream and read data  
	            is = connect.getInputStream();  
	            br = new BufferedReader(new InputStreamReader(is,"utf-8"));  
	            String strLine = null;  
	            while((strLine = br.readLine()) != null){  
	                detail += strLine;  
	            }  
	              
	            br.close();  
	            is.close();  
	            connect.disconnect();  
	              
	            return detail;  
	        }catch(Exception e){  
	            // on failure, return whatever was read so far
	        }  
	          
	        return detail;  
	    }  
	
	private boolean getPresence( String presenceXML){
        if(!"".equals(presenceXML.trim())){
    		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
    		Document document = null;
    		try {
    			// Refusing DOCTYPE declarations stops the parser from processing inline DTDs or
    			// external entities in the fetched body.
    			builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    			DocumentBuilder builder = builderFactory.newDocumentBuilder();
    			document = builder.parse(new InputSource(new StringReader(presenceXML)));
    		} catch (Exception e) {
    			e.printStackTrace();
    			return false;
    		}
    		// Only the first presence element is examined. A presence with no type attribute, or
    		// with any type other than unavailable or error, counts as online: <presence/> gives
    		// true and <presence type="unavailable"/> gives false.
    		NodeList keyList = document.getElementsByTagName("presence");	
    		
    		Node tempNode = keyList.item(0);
    		Node type = tempNode.getAttributes().getNamedItem("type");
    		
    		if(type!=null&&("unavailable".equals(type.getNodeValue())||"error".equals(type.getNodeValue()))){
    			return false;
    		}else{
    			return true;
    		}
    		
         }
    	
    	return false;
    }
}
