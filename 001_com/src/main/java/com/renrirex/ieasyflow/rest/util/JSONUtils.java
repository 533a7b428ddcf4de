/*
 * Converts between JSON text and engine objects such as forms, form data, tasks, history tasks,
 * attachment responses, maps and lists, through one shared Jackson ObjectMapper. readValue and
 * toJSon do the Jackson work and wrap any failure in an EasyflowException; the typed converters
 * are thin wrappers around them. Form, task and history-task conversions also pass through a pair
 * of text transforms that swap double quotes for '#'. Text written by a '#'-transforming writer
 * must therefore be read back by the matching reader, such as convertFormToJsonStr with
 * convertJsonStrToForm.
 */
package com.renrirex.ieasyflow.rest.util;

import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.internal.form.Form;
import com.renrirex.ieasyflow.internal.form.FormData;
import com.renrirex.ieasyflow.internal.form.FormProperty;
import com.renrirex.ieasyflow.internal.form.FormType;
import com.renrirex.ieasyflow.internal.form.SubFormData;
import com.renrirex.ieasyflow.rest.service.api.attachment.AttachmentResponse;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON对象转换工具类
 *
 */
public class JSONUtils {
	/**
	 * Built by getObjectMapper on the first readValue or toJSon call and reused by every later
	 * call.
	 */
	static ObjectMapper objectMapper;

	/**
	 * 将Json字符串转换为指定类型的对象
	 *
	 * @param <T>
	 * @param content
	 * @param valueType
	 * @return
	 */
	public static <T>  T readValue(String content,Class<T> valueType) {
		if(objectMapper == null){
			objectMapper = getObjectMapper();
		}
		try {
			return objectMapper.readValue(content, valueType);
		} catch (Exception e) {
			e.printStackTrace();
			throw new EasyflowException(e.getMessage());
		}
	}

	/**
	 * 将对象转换为Json字符串，以双引号表示。
	 *
	 * @param object
	 * @return
	 */
	public static String toJSon(Object object) {
		if(objectMapper == null){
			objectMapper = getObjectMapper();
		}
		try {
			return objectMapper.writeValueAsString(object);

		} catch (Exception e) {
			// Unlike readValue, this path prints no stack trace before rethrowing.
			throw new EasyflowException(e.getMessage());
		}
	}

	/**
	 * 将字符串转换为Map对象
	 *
	 * @param content
	 * @return
	 */
	public static Map<String, Object> convertJSONToMap(String content) {
		// With the raw Map.class target, Jackson picks the value types itself, so nested objects
		// come back as maps and arrays as lists.
		return readValue(content,Map.class);
	}
	
	/**
	 * 将Map对象转换为字符串
	 *
	 * @param variableMap
	 * @return
	 */
	public static String convertMapToJSON(Map<String, ?> variableMap) {
		return toJSon(variableMap);
	}

	/**
	 * 将List对象转换为字符串
	 *
	 * @param variableList
	 * @return
	 */
	public static String convertListToJSON(List variableList) {
		return toJSon(variableList);
	}

	/**
	 * 将字符串转换为List对象
	 *
	 * @param content
	 * @return
	 */
	public static List convertJSONToList(String content) {
		return readValue(content,List.class);
		
	}

	/**
	 * 将FormData对象转换为Json字符串
	 *
	 * @param fd
	 * @return
	 */
	public static String convertFormDataToJsonStr(FormData fd) {
		// No '#' transform here, matching convertJsonStrToFormData, so form data keeps ordinary
		// double quotes.
		return toJSon(fd);
	}

	/**
	 * 将Form对象转换为Json字符串
	 *
	 * @param fd
	 * @return
	 */
	public static String convertFormToJsonStr(Form fd) {
		// The result uses '#' in place of double quotes; read it back with convertJsonStrToForm,
		// which restores them.
		return posthandleForCovertToJson(toJSon(fd));
	}

	/**
	 * 将字符串转化为Form对象
	 *
	 * @param content
	 * @return
	 */
	public static Form convertJsonStrToForm(String content) {
		return readValue(prehandleForCovertToBean(content),Form.class);
	}

	/**
	 * 将字符串转为FormData对象
	 *
	 * @param content
	 * @return
	 */
	public static FormData convertJsonStrToFormData(String content) {
		return readValue(content,FormData.class);
	}

	/**
	 * 转换历史任务List对象为Json字符串
	 *
	 * @param hisTasks
	 * @return
	 */
	public static String convertHistoryTasksToJsonStr(List<HistoryTask> hisTasks) {
		return posthandleForCovertToJson(toJSon(hisTasks));
	}

	/**
	 * 将字符串转换为历史任务List对象
	 *
	 * @param content
	 * @return
	 */
	public  static List<HistoryTask> convertJsonStrToHistoryTasks(String content) {
		// The content must be a JSON array. Arrays.asList returns a fixed-size list backed by the
		// array, so add and remove throw UnsupportedOperationException.
		HistoryTask[] hisTasks = readValue(prehandleForCovertToBean(content), HistoryTask[].class);
		return Arrays.asList(hisTasks);
	}

	/**
	 * 将字符串转换为任务List对象
	 * @param content
	 * @return
	 */
	public static List<Task> convertJsonStrToTasks(String content) {
		Task[] tasks = readValue(prehandleForCovertToBean(content), Task[].class);
		return Arrays.asList(tasks);
	}

	/**
	 * 将任务List对象转换为字符串
	 *
	 * @param tasks
	 * @return
	 */
	public static String convertTasksToJsonStr(List<Task> tasks) {
		return posthandleForCovertToJson(toJSon(tasks));
	}

	/**
	 * 将变量替换为json格式的转换（#替换为双引号）
	 * @param content
	 * @return
	 */
	private static String prehandleForCovertToBean(String content){
		// Null is returned unchanged. Otherwise every '#' becomes a double quote, so #a#:#b# turns
		// into "a":"b".
		if(content != null){
			content = content.replace("#", "\"");
		}
		return content;
	}

	/**
	 * 将json格式转变量的转换（双引号替换为#）
	 * @param content
	 * @return
	 */
	private static String posthandleForCovertToJson(String content){
		if(content != null){
			content = content.replace("#", "\\u0023").replace("\"", "#");
		}
		return content;
	}

	/**
	 * 转换JSON附件列表为对象
	 *
	 * @param content
	 * @return
	 */
	public static AttachmentResponse convertJsonStrToAttachmentResponse(String content) {
		return readValue(prehandleForCovertToBean(content), AttachmentResponse.class);
	}

	/**
	 * 获取ObjectMapper
	 * @return
	 */
	public static ObjectMapper getObjectMapper(){
		// Creates a new mapper on each call. registerSubtypes records these classes as named
		// subtypes, which Jackson consults only when polymorphic type information is in use.
		ObjectMapper mapper = new ObjectMapper();

		mapper.registerSubtypes(FormData.class);
		mapper.registerSubtypes(Form.class);
		mapper.registerSubtypes(FormProperty.class);
		mapper.registerSubtypes(FormType.class);

		mapper.registerSubtypes(SubFormData.class);

		mapper.registerSubtypes(List.class);
		mapper.registerSubtypes(HistoryTask.class);
		mapper.registerSubtypes(Task.class);
		mapper.registerSubtypes(AttachmentResponse.class);

		return mapper;
	}


	/**
	 * 测试FormData数据
	 * @param args
	 */
	public static void main(String[] args) {
		// Round-trips a sample FormData through convertFormDataToJsonStr and
		// convertJsonStrToFormData and prints both sides.
		String formKey = "EDFF11";
		FormData fd = constructFormData(formKey);
		String js = convertFormDataToJsonStr(fd);
		System.out.println("js:"+js);
		FormData ofd = convertJsonStrToFormData(js);
		System.out.println("ofd:"+ofd);
	}
	/**
	 * 构造测试用的FormData数据
	 *
	 * @param formKey
	 * @return
	 */
	public static FormData constructFormData(String formKey) {
		  // The main form and the 'subform' both get this same list instance, so a change made
		  // through either form shows in both.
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
	      sf.setFormProperties(formProperties);		
		  
	      form.getSubFormList().add(sf);
	  
		  // Main-field values are keyed by property key. Sub-form rows are a list of maps, tied to
		  // the sub-form by the shared formKey 'subform'.
		  Map<String,Object> mfds = new HashMap<String,Object>();
		  mfds.put("days", "6");
		  List<Map<String,Object>> dataList = new ArrayList<Map<String,Object>>();
		  Map<String,Object> data = new HashMap<String,Object>();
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
		  
		  // Prints the object before returning it; the result of toEiInfo is discarded.
		  System.out.println(mfd);
		  mfd.toEiInfo();
		return mfd;
	}
}
