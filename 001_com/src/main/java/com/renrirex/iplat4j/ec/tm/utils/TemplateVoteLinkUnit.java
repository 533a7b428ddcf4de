/*
 * Builds an HTML fragment for a questionnaire voting block from the settings stored on an ECTM04
 * record. createUnit branches on the node type. Type "1" lists active questionnaires as rows with
 * vote and result controls, plus a script whose functions open popup windows. Type "0" embeds one
 * questionnaire page in an iframe. getQuestionnaireList fills a caller-supplied list through the
 * "dao" bean and can drop expired entries through voteFilter and isVoteValid. formatDateStr and
 * escapeScriptAttribute prepare the values that replace the placeholders.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import com.renrirex.iplat4j.common.ec.domain.Tecqm01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ec.tm.TemplateUnit;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class TemplateVoteLinkUnit implements TemplateUnit{
    private static final String VOTE_DISPLAYMODE_SINGLE = "0";
    private static final String VOTE_DISPLAYMODE_MULTIPLE = "1";
    
	/**
	 * The opening markup of the default style; each "<!--NAME-->" marker is a placeholder that
	 * createUnit replaces with a size or colour.
	 */
	private static final String DEFAULT_STYLE_STR1 = "<div style='width:<!--WIDTH-->px;height:<!--HEIGHT-->px;border:1px solid <!--BORDERCOLOR-->;text-align:center;border-radius:0px;'><div id='voteTitle' style='font-weight: bold;color:white;width:<!--WIDTH2-->px;height:20px;background:<!--TITLECOLOR-->;padding:3px;margin:2px;text-align:left;'>问卷调查</div><div id='voteFrame' style='width:<!--WIDTH2-->px;height:<!--HEIGHT2-->px;padding:2px;margin:2px;border:1px solid <!--BORDERCOLOR-->;border-radius:0px;overflow:hidden;'><table style='font-size:9pt;width:<!--WIDTH2-->px;border-spacing:0px 0px;'>";
	/**
	 * One table row per questionnaire; both QID markers must be filled so the onclick calls reach
	 * the functions defined in DEFAULT_SCRIPT.
	 */
	private static final String DEFAULT_STYLE_STR2 = "<tr><td style='border-bottom:thin dotted silver;'><li><a style='color:#373737;text-decoration:none;' href='#' onclick='javascript:viewResult(\"<!--QID-->\")' title='查看结果'><!--VOTETITLE--></a></li></td><td style='border-bottom:thin dotted silver;text-align:right;'><button type='button' onclick='javascript:submitVote(\"<!--QID-->\")' style='margin:0px 2px;'>投票</button></td></tr>";
	private static final String DEFAULT_STYLE_STR3 = "</table></div></div>";
	/**
	 * Defines submitVote and viewResult, which the row markup calls; CONTEXTPATH is substituted
	 * before the script is appended.
	 */
	private static final String DEFAULT_SCRIPT = "<script type='text/javascript'>function submitVote(qid){var param='&isView=false&inqu_status-0-questionnaireId='+qid; window.open( '<!--CONTEXTPATH-->/DispatchAction.do?efFormEname=ECQM01'+param,'问卷调查','top=0,left=0,menubar=no,width=800,height=600,scrollbars=yes,resizable=yes');}  function viewResult(qid){var param='&chartType=Bar2D&data=1&showValues=1&bgcolor=&plotcolor=&inqu_status-0-questionnaireId='+qid; window.open( '<!--CONTEXTPATH-->/DispatchAction.do?efFormEname=ECQM03'+param,'问卷调查结果','top=0,left=0,menubar=no,width=640,height=480,scrollbars=yes,resizable=yes');}</script>";
 
	/**
	 * Inserted into user templates at their VOTEBUTTON and VIEWBUTTON markers before QID
	 * substitution, so the QID markers inside these buttons are filled too.
	 */
	private static final String USERSTYLE_VOTEBUTTON = "<button type='button' onclick='javascript:submitVote(\"<!--QID-->\")' style='margin:0px 2px;'>投票</button>";
	private static final String USERSTYLE_VIEWBUTTON = "<button type='button' onclick='javascript:viewResult(\"<!--QID-->\")' style='margin:0px 2px;'>查看</button>";
	
	@Override
	public String createUnit(ECTM04 ectm04,String nodeId,String nodeType) {
		String style = ectm04.getStyleFromTag();//输出模板
		String sourceMode = ectm04.getNodeType();//显示模式 手动/自动
		String defaultStyle = ectm04.getTitlelinkstyle();//为true时使用默认样式
		String width = ectm04.getImgWidth();//指定区域宽度
		String height = ectm04.getImgHeight();//指定区域高度
		String rowNum = ectm04.getLimit();//最大显示条数
		String dateFormat = ectm04.getTitleLinkMoreImg();//日期格式；若不转换为空
		String qId = ectm04.getNodeId();//问卷ID
		String filter = ectm04.getArtCount();//需进行个时间控制的刷选。
		String defaultColor = ectm04.getArticleLikeStatus();//定义：标题色，边框色
		
		String defaultBorderColor = "#D0E5F5";
		String defaultTitleColor = "#A9C3FA";
		String path = "";
		// Falls back to the configured serviceUrl when the session has no context path.
		if(UserSession.getContextPath()==null){
		    path = FrameworkInfo.getText("serviceUrl");
        } else{
		    path = UserSession.getContextPath();
        }
		String contextPath = "http://"+path;
		
		StringBuffer sb = new StringBuffer();
		int _width = 0;int _height = 0;
		// A blank size defaults to "270", and a non-numeric size makes parseInt throw. With
		// 270x270, WIDTH2 becomes 260 and HEIGHT2 becomes 233.
		if(StringUtils.isBlank(width)) {
			width = "270";
			_width =Integer.parseInt(width);
		} else {
			_width =Integer.parseInt(width);
		}
		
		if(StringUtils.isBlank(height)) {
			height = "270";
			_height =Integer.parseInt(height);
		} else {
			_height =Integer.parseInt(height);
		}
		
		// The first comma-separated entry overrides the title colour and the second the border
		// colour. Blank or "default" entries keep the built-in colour, and later entries are
		// ignored. For example, "default,#000" changes only the border.
		if("true".equals(defaultStyle) && StringUtils.isNotBlank(defaultColor)) {
			String[] colors =defaultColor.split(",");
			for(int i=0;i<colors.length&&i<=1;i++) {
				if(i == 0 && StringUtils.isNotBlank(colors[i]) && !colors[i].equals("default")) {
					defaultTitleColor = colors[i];
				}
				if(i == 1 && StringUtils.isNotBlank(colors[i]) && !colors[i].equals("default")) {
					defaultBorderColor = colors[i];
				}
			}
		}
		
		List<Tecqm01> list = new ArrayList<Tecqm01>();
		//问卷手动选择;
		if("1".equals(sourceMode)) {
			if("true".equals(defaultStyle)) {
				String tmpStr = DEFAULT_STYLE_STR1;
				tmpStr = tmpStr.replace("<!--WIDTH-->",width);
				tmpStr = tmpStr.replace("<!--HEIGHT-->",height);
				tmpStr = tmpStr.replaceAll("<!--WIDTH2-->",String.valueOf(_width-10));
				tmpStr = tmpStr.replace("<!--HEIGHT2-->",String.valueOf(_height-37));
				tmpStr = tmpStr.replaceAll("<!--BORDERCOLOR-->", defaultBorderColor);
				tmpStr = tmpStr.replaceAll("<!--TITLECOLOR-->", defaultTitleColor);
				sb.append(tmpStr);
			}
			
			// With no questionnaires and the default style, the table is closed with a message and
			// the method returns early. With a user style, it continues and emits no rows but
			// still appends the script.
			if(getQuestionnaireList(list, null,filter,VOTE_DISPLAYMODE_MULTIPLE) == 0 && "true".equals(defaultStyle)) {
				sb.append("<tr><td>暂无有效问卷信息!</td></tr>");
				sb.append(DEFAULT_STYLE_STR3);
				return sb.toString();
			}
			int rowCount = list.size();//行数
			// The limit applies only when it does not exceed the list size. With 5 items, a limit
			// of 3 gives 3 rows and a limit of 8 gives 5; a negative limit gives none.
			if(StringUtils.isNotBlank(rowNum)) {
				int tmpCount = Integer.parseInt(rowNum);
				if(tmpCount <= list.size()) {
					rowCount = tmpCount;
				}
			}
			
			for(int i=0;i<rowCount;i++) {
				String tmpStyle = "";
				Tecqm01 ecqm01 = list.get(i);		
				if("true".equals(defaultStyle)) {
					tmpStyle = DEFAULT_STYLE_STR2; //默认模板样式
				} else {
					tmpStyle = style;
					tmpStyle = tmpStyle.replaceAll("<!--VOTEBUTTON-->", USERSTYLE_VOTEBUTTON);
					tmpStyle = tmpStyle.replaceAll("<!--VIEWBUTTON-->", USERSTYLE_VIEWBUTTON);
				}
				
				// The name is HTML-escaped for text content, while the id goes through the
				// stricter attribute escaping because it sits inside a JavaScript string within an
				// attribute.
				tmpStyle = tmpStyle.replace("<!--VOTETITLE-->", StringEscapeUtils.escapeHtml(ecqm01.getQuestionnaireName()));
				tmpStyle = tmpStyle.replace("<!--QID-->", escapeScriptAttribute(ecqm01.getQuestionnaireId()));
				tmpStyle = tmpStyle.replace("<!--STARTTIME-->", formatDateStr(dateFormat,ecqm01.getStartTime()));
				tmpStyle = tmpStyle.replace("<!--ENDTIME-->", formatDateStr(dateFormat,ecqm01.getEndTime()));
				sb.append(tmpStyle);
			}
			if(StringUtils.isBlank(contextPath)) {contextPath = "";}
			String script = DEFAULT_SCRIPT;
			// The script is appended inside the default-style frame, because DEFAULT_STYLE_STR3 is
			// only appended afterwards.
			script = script.replaceAll("<!--CONTEXTPATH-->", contextPath);
			sb.append(script);

			if("true".equals(defaultStyle)) {
				sb.append(DEFAULT_STYLE_STR3);
				// Under MSIE, this resizes the frame to height-28 and width-6, and the title to
				// width-6; at 270 this gives 242 by 264.
				sb.append("<script>function ieStyleFix(){"+
						"if(navigator.userAgent.indexOf('MSIE')>0){" +
						"if(document.getElementById('voteFrame')) {"+
						"document.getElementById('voteFrame').style.height="+String.valueOf(_height-28) +";"+
						"document.getElementById('voteFrame').style.width="+String.valueOf(_width-6)+
						"; }"+
						" if(document.getElementById('voteTitle')){"+
						"document.getElementById('voteTitle').style.width="+String.valueOf(_width-6)+";"+
						"}}} ieStyleFix();</script>");
			}
			
		// 问卷跟随文章
		}else if(VOTE_DISPLAYMODE_SINGLE.equals(sourceMode) && getQuestionnaireList(list, qId,filter,VOTE_DISPLAYMODE_SINGLE) != 0) {
			// Reached only for node type "0" when a questionnaire with the record's id is active
			// and, if filtering is on, not expired; otherwise the method returns an empty string.
			String tmpStyle = "";
			//默认的自定义模板
			tmpStyle = "<div style='width:<!--WIDTH-->px;height:<!--HEIGHT-->;border: 1px solid <!--BORDERCOLOR-->;text-align:center;border-radius:0px;'><div id='voteTitle' style='font-weight:bold;color:white;width:<!--WIDTH2-->px;height:20px;background:<!--TITLECOLOR-->;padding:3px;font-size:15px;margin:2px;text-align:left;'>在线投票</div><iframe id='voteFrame' name='voteFrame' marginwidth='0' marginheight='0' src='<!--URL-->'  width='<!--WIDTH2-->' scrolling='auto' frameBorder='0' height='<!--HEIGHT2-->' style='border: 1px solid <!--BORDERCOLOR-->;border-radius:0px;padding:2px;'></iframe></div>";
			if(StringUtils.isBlank(contextPath)) {contextPath = "";}
			// The iframe loads the ECQM0101 page for the record's questionnaire id, which is
			// appended to the URL as given.
			String url = contextPath+"/DispatchAction.do?efFormEname=ECQM0101&inqu_status-0-questionnaireId="+qId;
			tmpStyle = tmpStyle.replace("<!--URL-->",url);
			tmpStyle = tmpStyle.replace("<!--WIDTH-->",width);
			tmpStyle = tmpStyle.replace("<!--HEIGHT-->",height);
			tmpStyle = tmpStyle.replaceAll("<!--WIDTH2-->",String.valueOf(_width-10));
			tmpStyle = tmpStyle.replace("<!--HEIGHT2-->",String.valueOf(_height-37));
			tmpStyle = tmpStyle.replaceAll("<!--BORDERCOLOR-->", defaultBorderColor);
			tmpStyle = tmpStyle.replaceAll("<!--TITLECOLOR-->", defaultTitleColor);
			sb.append(tmpStyle);
			//修正IE下的尺寸
			sb.append("<script>function ieStyleFix(){"+
					"if(navigator.userAgent.indexOf('MSIE')>0){" +
					"if(document.getElementById('voteFrame')) {"+
					"document.getElementById('voteFrame').height="+String.valueOf(_height-32) +";"+
					"document.getElementById('voteFrame').width="+String.valueOf(_width-8)+
					"; } if(document.getElementById('voteTitle')) {" +
					"document.getElementById('voteTitle').style.width="+String.valueOf(_width-6)+";"+
					"}}} ieStyleFix();</script>");
		}
		return sb.toString();
	}

	/**
	 * Appends matches to the caller's list and returns its size after any filtering. Every query
	 * restricts questionnaireState to "1". Type "0" adds results only when qId is non-null, type
	 * "1" adds all active questionnaires, and any other type adds nothing.
	 */
	private int getQuestionnaireList(List<Tecqm01> list,String qId,String isFilter,String type) {
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		Map map = new HashMap();
		map.put("questionnaireState", "1");
		
		if("0".equals(type) && qId!=null) {
			map.put("questionnaireId", qId);
			list.addAll((List<Tecqm01>) dao.query("ECQM01.query",map));
		}
		if("1".equals(type)) {
			list.addAll((List<Tecqm01>) dao.query("ECQM01.query",map));
		}
		
		// Expired entries are removed only when the filter flag is exactly "true".
		if(StringUtils.isNotBlank(isFilter) && "true".equals(isFilter)) {
			voteFilter(list);
		}
		return list.size();
	}
	
	private static String escapeScriptAttribute(String value) {
		// JavaScript escaping runs first so that the HTML escaping of its backslashes and quotes
		// is decoded by the browser before the script runs. escapeHtml leaves the single quote
		// untouched, so it becomes &#39; here; otherwise it could close the single-quoted style
		// attributes.
		String escaped = StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeJavaScript(value));
		return escaped == null ? null : escaped.replace("'", "&#39;");
	}

	/**
	 * The date string is parsed as yyyyMMdd and re-rendered in the given pattern. A blank pattern
	 * returns the input unchanged.
	 */
	private String formatDateStr(String dateFormat,String dateStr) {
		Date date = null;
		if(!StringUtils.isBlank(dateStr) && !StringUtils.isBlank(dateFormat)) {
			date = DateUtils.toDate(dateStr, "yyyyMMdd");
		}
		return StringUtils.isBlank(dateFormat)?dateStr:DateUtils.toDateStr(date, dateFormat);
	}
	/**
	 * 过期投票 时间过期
	 * */
	private void voteFilter(List<Tecqm01> list) {
		// Walking from the end keeps the indices of entries not yet visited stable when an entry
		// is removed.
		for(int i =list.size()-1;i>=0;i--) {
			Tecqm01 ecqm01 = list.get(i);
			if(!isVoteValid(ecqm01)) {
				list.remove(i);
			}
		}
	}
	
	/**
	 * A null entry counts as invalid.
	 */
	private boolean isVoteValid(Tecqm01 ecqm01) {
		if(ecqm01==null) {return false;}
		String endTime = ecqm01.getEndTime();
		// Today and the end date are both parsed at day precision, so a questionnaire stays valid
		// through its end date and is dropped only from the next day on.
		Date nowDate = DateUtils.toDate(DateUtils.curDateStr8(),"yyyyMMdd");
		if(nowDate.after(DateUtils.toDate(endTime, "yyyyMMdd"))) {
			return false;
		}
		return true;
	}
}
