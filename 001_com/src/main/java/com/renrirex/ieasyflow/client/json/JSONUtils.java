/*
 * Converts forms, form data, tasks, transitions and history records to and from JSON with one
 * Jackson ObjectMapper, which is built on first use and kept in a static field. The writers for
 * forms, tasks and history lists pass their JSON through posthandleForCovertToJson. The matching
 * readers undo that with prehandleForCovertToBean before parsing, so a string from one side must
 * be read by its partner. Form data is written and read as plain JSON without that encoding.
 */
package com.renrirex.ieasyflow.client.json;

import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.internal.form.Form;
import com.renrirex.ieasyflow.internal.form.FormData;
import com.renrirex.ieasyflow.internal.form.FormProperty;
import com.renrirex.ieasyflow.internal.form.FormType;
import com.renrirex.ieasyflow.internal.form.SubFormData;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSONUtils {
	
	/**
	 * Shared mapper that stays null until readValue or toJSon first needs it; both methods check
	 * and fill it the same way.
	 */
	static ObjectMapper objectMapper =null;

	
    public static <T> T readValue(String content, Class<T> valueType) {
    	if(objectMapper==null){  			
    		objectMapper = JSONUtils.getObjectMapper();             
        }
        try {
            // Parse or mapping errors are printed and then rethrown as EasyflowException carrying
            // only the original message, so the cause chain is not kept.
            return objectMapper.readValue(content, valueType);
        } catch (Exception e) {
            e.printStackTrace();
            throw new EasyflowException(e.getMessage());
        }   
    }
    
    public static String toJSon(Object object){
    	if(objectMapper==null){  			
    		objectMapper = JSONUtils.getObjectMapper();             
        }
        try {
            return objectMapper.writeValueAsString(object);
        } catch (Exception e) {
        	// Unlike readValue, this does not print the stack trace before wrapping the error.
        	throw new EasyflowException(e.getMessage());
        }      
    }
    
    public static Map<String,Object> convertJSONToMap(String content){
    	// Reading with the raw Map class lets Jackson use its default types, so nested objects
    	// become maps and arrays become lists.
    	return readValue(content, Map.class);
    }
    
    public static String convertMapToJSON(Map<String,?> variableMap){
    	return toJSon(variableMap);
    }
    
    public static String convertListToJSON(List variableList) {
    	return toJSon(variableList);
	}
    
    public static List convertJSONToList(String content) {
    	return readValue(content, List.class);
	}
    
    public static String  convertFormDataToJsonStr(FormData fd) {
    	return toJSon(fd);
	}
    
    public static String convertFormToJsonStr(Form fd) {
    	return posthandleForCovertToJson(toJSon(fd));
	}
    
	public static Form convertJsonStrToForm(String content) {
		// This expects the '#'-encoded form made by convertFormToJsonStr, where a literal '#' inside
		// any value is carried as the JSON escape \u0023.
		return readValue(prehandleForCovertToBean(content), Form.class);
	}
	
    public static FormData convertJsonStrToFormData(String content) {
    	return readValue(content, FormData.class);
	}  
    
    public static String convertHistoryTasksToJsonStr(List<HistoryTask> hisTasks){
    	return posthandleForCovertToJson(toJSon(hisTasks));
    }
    
    public static String convertTransitionToJsonStr(List<Transition> transitions){    	
    	return posthandleForCovertToJson(toJSon(transitions));
    }
    
    public static String convertHistoryActivityInstanceToJsonStr(List<HistoryActivityInstance> actInstances){
    	return posthandleForCovertToJson(toJSon(actInstances));
    }
    
    public static String convertHistoryProcessInstanceToJsonStr(List<HistoryProcessInstance> hisprocessInses){
    	return posthandleForCovertToJson(toJSon(hisprocessInses));
    }
    
    public static List<HistoryTask> convertJsonStrToHistoryTasks(String content) {
    	// The encoded text is decoded, parsed as an array and wrapped by Arrays.asList, so the
    	// returned list is fixed-size and add or remove on it throws
    	// UnsupportedOperationException.
    	HistoryTask[] hisTasks = readValue(prehandleForCovertToBean(content), HistoryTask[].class);
		return Arrays.asList(hisTasks);
	}
    
    public static List<Task> convertJsonStrToTasks(String content) {
    	Task[] tasks = readValue(prehandleForCovertToBean(content), Task[].class);
		return Arrays.asList(tasks);
	}
    
    public static String convertTasksToJsonStr(List<Task> tasks) {
    	return posthandleForCovertToJson(toJSon(tasks));
	}
    
    //要考虑content为null的情况
    private static String prehandleForCovertToBean(String content){
    	if(content!=null)
    	 content = content.replace("#", "\"");
    	return content;
    }
    
    /**
     * Encodes every double quote as '#', for example {"k":"v"} becomes {#k#:#v#}. Any '#' already
     * in the data is first written as the JSON escape \u0023 so it parses back as '#'.
     */
    private static String posthandleForCovertToJson(String content){
    	if(content!=null)
    	 content = content.replace("#", "\\u0023").replace("\"", "#");
    	return content;
    }

	public static ObjectMapper getObjectMapper() {
    	// Builds a new mapper on each call; the registrations make these classes known to Jackson
    	// for polymorphic type handling.
    	ObjectMapper mapper = new ObjectMapper();
    	mapper.registerSubtypes(FormData.class);
    	mapper.registerSubtypes(Form.class);
    	mapper.registerSubtypes(FormProperty.class);
    	mapper.registerSubtypes(FormType.class);   	
    	mapper.registerSubtypes(SubFormData.class);
    	mapper.registerSubtypes(List.class);
    	mapper.registerSubtypes(HistoryTask.class);
    	mapper.registerSubtypes(Task.class);
		return mapper;
		
	}
	
	/**
	 * Demo round trip: it builds sample form data, writes it with the unencoded FormData writer,
	 * reads it back with the matching reader and prints both.
	 */
	public static void  main(String[] args) {
		String formKey = "EDFF11";
		FormData fd = constructFormData(formKey);
		String js  = convertFormDataToJsonStr(fd);
		System.out.println("js:"+js);		
		FormData ofd = convertJsonStrToFormData(js);
		System.out.println("ofd:"+ofd);
	}

	/**
	 * Builds sample data with a main form and a subform, main field values, and one subform data
	 * row keyed to the subform.
	 */
	public static FormData constructFormData(String formKey) {
		List<FormProperty> formProperties = new ArrayList<FormProperty>();
		FormProperty fp1 = new FormProperty();
		fp1.setKey("days");
		fp1.setName("days");
		fp1.setValue("6");
		
		FormProperty fp2 = new FormProperty();
		fp2.setKey("id");
		fp2.setName("id");
		fp2.setValue("178699");
		
		formProperties.add(fp1);
		formProperties.add(fp2);
		Form form = new Form();
		form.setFormKey(formKey);
		form.setFormProperties(formProperties);
		
		Form sf = new Form();
		sf.setFormKey("subform");
		// The same formProperties list instance is set on both forms, so a change made through one
		// form is seen through the other.
		sf.setFormProperties(formProperties);		
		form.getSubFormList().add(sf);
		Map<String, Object> mfds = new HashMap<String, Object>();
		mfds.put("days", "6");
		
		List<Map<String, Object>> dataList = new ArrayList<Map<String,Object>>();
		Map<String, Object>  data = new HashMap<String, Object>();
		data.put("id", "178689");
		dataList.add(data);
		SubFormData sfd = new SubFormData();
		sfd.setFormKey("subform");
		sfd.setDataList(dataList);		
		List<SubFormData> subFormDatas = new ArrayList<SubFormData>();
		subFormDatas.add(sfd);	
		
		FormData mfd = new FormData(formKey);
		mfd.setForm(form);
		mfd.setMainFieldDatas(mfds);
		mfd.setSubFormDatas(subFormDatas);
		System.out.println(mfd);
		mfd.toEiInfo();
		return mfd;
	}
}
