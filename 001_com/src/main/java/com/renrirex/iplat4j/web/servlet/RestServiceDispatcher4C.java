/*
 * Servlet that takes a JSON message by POST, parses it into an EiInfo, records it as a row through
 * the EPDao service, and for synchronous messages forwards it to EPFunc and writes that service's
 * JSON reply back. doPost reads the body and looks up an existing record by the message UUID to
 * choose between insert and update. It unwraps an encrypted payload when flagged, then either
 * calls dispatcherInvoke and saves the bean again, or, for messages marked $$async$$, only stores
 * a new record. dispatcherInvoke fills the shared Temrs02 bean with state, result text,
 * timestamps, attempt count and the serialized reply, which doPost then writes as the response
 * body. An exception on this path sends doPost to its catch block, which stores an error record
 * under a fresh UUID; GET returns a static help page.
 */
package com.renrirex.iplat4j.web.servlet;

import com.renrirex.iplat4j.common.em.domain.Temrs02;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ProjectInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json4C;
import com.renrirex.iplat4j.core.ei.json.Json4C2EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.util.Crypto;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RestServiceDispatcher4C extends HttpServlet {
	/**
	 * Returned by dispatcherInvoke, and so sent in the returnCode header, when the call fails
	 * without a platform-supplied code.
	 */
	private static final String ERROR_CODE = "-1";

	// 添加日志标记
	private boolean needLog = FrameworkInfo.formLog();

	/**
	 * Used here only to look up an existing record by UUID; inserts and updates go through
	 * SoaManager in doDao.
	 */
	private Dao dao = (Dao) SpringApplicationContext.getBean("dao");

	private static Logger logger = LoggerFactory.getLogger(RestServiceDispatcher4C.class);

	/**
	 * Only null becomes the marker "NIL"; an empty string is returned unchanged. The
	 * soaRemoteTarget fallback below tests for this marker.
	 */
	private String EmptyString(String _str) {
		if (null != _str) {
			return _str;
		}
		return "NIL";
	}

	/**
	 * Writes a fixed HTML page showing the envelope doPost expects: a SysInfo header, then Tables
	 * with Columns (DataType S or F) and Rows.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String username = request.getParameter("username");
		String password = request.getParameter("password");
		response.setContentType("text/html;charset=UTF-8");

		response.getWriter().println("<html>");
		response.getWriter().println("<head>");
		response.getWriter().println("<title>RestService4C使用信息</title>");
		response.getWriter().println("</head>");
		response.getWriter().println("<body>");
		response.getWriter().println("<br>说明</br>");
		response.getWriter().println("<br>方法：doPost </br>");
		response.getWriter().println("<br>json格式示例：</br>");
		response.getWriter().println("<br>{                                                  </br>");
		response.getWriter().println("<br>      \"SysInfo\":{                                </br>");
		response.getWriter().println("<br>            \"Flag\":0,                            </br>");
		response.getWriter().println("<br>            \"Msg\":\"字符串内容\",                </br>");
		response.getWriter().println("<br>            \"SvcName\":\"字符串内容\",            </br>");
		response.getWriter().println("<br>            \"Sender\":\"字符串内容\",             </br>");
		response.getWriter().println("<br>            \"UUID\":\"字符串内容\"                </br>");
		response.getWriter().println("<br>      },                                           </br>");
		response.getWriter().println("<br>      \"Tables\":[{                                </br>");
		response.getWriter().println("<br>            \"Name\":\"字符串内容\",               </br>");
		response.getWriter().println("<br>            \"Columns\":[{                         </br>");
		response.getWriter().println("<br>                  \"Name\":\"字符串内容\",         </br>");
		response.getWriter().println("<br>                  \"DataType\":\"S\",              </br>");
		response.getWriter().println("<br>                  \"Caption\":\"字符串内容\"       </br>");
		response.getWriter().println("<br>            },                                     </br>");
		response.getWriter().println("<br>           {                                       </br>");
		response.getWriter().println("<br>                  \"Name\":\"数字内容\",           </br>");
		response.getWriter().println("<br>                  \"DataType\":\"F\",              </br>");
		response.getWriter().println("<br>                  \"Caption\":\"数字内容\"         </br>");
		response.getWriter().println("<br>            }                                      </br>");
		response.getWriter().println("<br>            ,                                      </br>");
		response.getWriter().println("<br>            \"Rows\":[[\"string1\",11 ,[\"string2\",22]]   </br>");
		response.getWriter().println("<br>      }]                                           </br>");
		response.getWriter().println("<br>}                                                  </br>");
		response.getWriter().println("</body>");
		response.getWriter().println("</html>");
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Temrs02 bean = new Temrs02();
		String ip = request.getRemoteAddr();
		String url = request.getRequestURL().toString();
		String operateRecvTime = DateUtils.curDateMselStr17();
		bean.setRestMessageRemoteIP(ip);
		bean.setRestMessageRecTime(operateRecvTime);
		// Chooses insert or update in doDao; it becomes false only when temrs02.query finds a row
		// for the UUID.
		boolean isNew = true;
		logger.info("RestServiceDiipathcer4C " + "Start!!!");
		DiagnosticJob log = null;
		String errorMessage = null;
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/json; charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
		StringBuilder sb = new StringBuilder();
		// 读JSON
		BufferedReader br = request.getReader();
		String line;
		// Lines are joined with no separator, so line breaks between JSON tokens are dropped from
		// both the parsed text and the stored body.
		while ((line = br.readLine()) != null) {
			sb.append(line);
		}
		br.close();
		String json = sb.toString();
		logger.info("RestServiceDiipathcer4C " + "JSON TO EiInfo");
		logger.info("json:" + json);
		try {
			// A parse failure jumps to the outer catch, which stores the raw body under a new
			// UUID.
			EiInfo info = Json4C2EiInfo.parse(json);
			// 查询数据库是否存在此UUID
			String uuid = info.getString("UUID");
			// UUID为空的需要生成一个存储？
			if (uuid == null || "".equals(uuid)) {
				// A generated UUID matches no stored row, so such a message is always stored as
				// new.
				uuid = UUID.randomUUID().toString();
			}

			HashMap param = new HashMap();
			param.put("restMessageId", uuid);
			List beanRet = dao.query("temrs02.query", param);
			// A found row means a resend: the bean is loaded from it so its attempt count and ext
			// fields carry on, and the saves below update that row.
			if (beanRet != null && beanRet.size() > 0) {
				isNew = false;
				bean.fromMap((Map) beanRet.get(0)); // temrs02.query gives the rows of the EMRS screens (maps)
			} else {
				isNew = true;
				bean.setRestMessageId(uuid);
				bean.setRestMessageOperateCount(0);
			}
			// 去除首尾百分号
			String body = json;
			String charset = "UTF-8";
			if (body != null) {
				// Code point 37 is '%'. One leading and one trailing '%' are stripped only when
				// both are present, e.g. "%{...}%" is stored as "{...}".
				if (body.indexOf(37) == 0 && body.lastIndexOf(37) == body.length() - 1) {
					body = body.substring(1, body.length() - 1);
				}
			}

			byte[] bodyBs;
			try {
				bodyBs = body == null ? null : body.getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				bodyBs = null;
			}
			bean.setRestMessageBody(bodyBs);
			// Placeholder that dispatcherInvoke replaces on synchronous calls; an async message
			// gets "defaultBody" written back.
			bean.setRestMessageReturnBody("defaultBody".getBytes(charset));

			String funcID = info.getString(EiConstant.funcId);
			String soaRemoteTarget = null;
			// This funcID feeds only the diagnostic job. A header "X_a_b" splits at the first
			// underscore into target "X" and funcID "a_b"; a header with no underscore becomes the
			// funcID whole.
			String serviceId = request.getHeader("serviceId");
			if (serviceId != null && serviceId.trim().length() > 0) {
				String tmp[] = serviceId.split("_", 2);
				if (tmp.length == 2) {
					soaRemoteTarget = tmp[0];
					funcID = tmp[1];
				} else {
					funcID = serviceId;
				}
			}
			// 诊断开始
			if (needLog) {
				String sourceAppCode = request.getHeader("sourceAppCode");
				String sendTime = request.getHeader("msgSendTime");
				String methodName = info.getString(EiConstant.methodName);
				log = Diagnostics.start(DiagnosticJobType._0102_REST_DISPATCH, funcID, methodName, sourceAppCode, sendTime,
						soaRemoteTarget);
			}
			String key = null;
			String encreptedKey = null;
			boolean encrepted = "1".equals(info.get("__wrapper__"));
			// When __wrapper__ is "1", __k__ holds an RSA-encrypted DES key and __eiinfo__ the
			// inner message. The inner text is DES-decrypted only if the decrypted key has
			// content, and info is replaced so later reads use the inner message.
			if (encrepted) {
				encreptedKey = (String) info.get("__k__");
				key = Crypto.decryptRSA(encreptedKey);
				String innerJson = (String) info.get("__eiinfo__");
				info = Json4C2EiInfo.parse(StringUtils.hasContent(key) ? Crypto.decryptDES(innerJson, key) : innerJson);
			}

			// Falls back to the request URL when the message names no soaRemoteTarget.
			String messageRemoteTarget = EmptyString(info.getString("soaRemoteTarget"));
			if (messageRemoteTarget.equals("NIL")) {
				messageRemoteTarget = url;
			}
			bean.setRestMessageRemoteTarget(messageRemoteTarget);
			bean.setRestMessageFuncId(EmptyString(info.getString("funcId")));
			bean.setRestMessageSourceAppCode(EmptyString(info.getString("sender")));
			// 先填充一点数据
			bean.setRestMessageOperateStart(" ");
			bean.setRestMessageOperateEnd(" ");
			bean.setRestMessageOperateResult(" ");
			// EMRS异步或者同步
			String async = info.getString("$$async$$");
			String headerCode = "0";
			// Only the exact string "true" selects the async path; an absent or other value is
			// handled synchronously.
			if (!"true".equals(async)) {
				/*
				 * 同步
				 */
				bean.setRestMessageType(0);
				// 存库
				doDao(isNew, bean);
				// 同步调用服务
				try {
					// The record was saved just before this call, so a row exists even if the call
					// fails. Exceptions that escape here are only printed, and headerCode stays
					// "0".
					headerCode = dispatcherInvoke(bean, info);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (needLog) {
						if (errorMessage == null) {
							Diagnostics.end(log, null);
						} else {
							Diagnostics.error(log, errorMessage);
						}
					}
				}
				// Always an update, because the row was written before the call whether isNew was
				// true or not.
				doDao(false, bean);
			} else {
				/*
				 * 异步
				 */
				bean.setRestMessageType(1);
				// A repeated async UUID leaves the existing row untouched, and no service is
				// invoked on this path.
				if (isNew) {
					doDao(isNew, bean);
				}
				Diagnostics.end(log, null);
			}
			// 得到返回参数
			String retBody = "";
			try {
				// For synchronous calls this is the EPFunc reply JSON set by dispatcherInvoke; for
				// async calls it is the placeholder.
				retBody = new String(bean.getRestMessageReturnBody(), charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (encrepted) {
				info = new EiInfo();
				info.set("__wrapper__", "1");
				info.set("__k__", encreptedKey);
				info.set("__eiinfo__", Crypto.encryptDES(retBody, key));
			}
			logger.info("response write:" + retBody);
			// "0" on success; otherwise ERROR_CODE or the code taken from the platform's reply.
			response.setHeader("returnCode", headerCode);
			response.setHeader("note", "testNode");
			response.getWriter().write(retBody);

		} catch (Exception ex) {
			ex.printStackTrace();
			ex.toString();
			// The error path inserts a new row under a fresh UUID even when the incoming UUID
			// already had a record, because parsing may have failed before any UUID was known.
			String uuid = UUID.randomUUID().toString();
			// 处理失败时生成新的UUID并存库
			isNew = true;
			bean.setRestMessageId(uuid);
			bean.setRestMessageOperateCount(0);

			// 去除首尾百分号
			String body = json;
			String charset = "UTF-8";
			if (body != null) {
				if (body.indexOf('%') == 0 && body.lastIndexOf('%') == body.length() - 1) {
					body = body.substring(1, body.length() - 1);
				}
			}
			byte[] bodyBs;
			try {
				bodyBs = body == null ? null : body.getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				bodyBs = null;
			}
			bean.setRestMessageBody(bodyBs);
			// Without a serviceId header the stored funcId is "error!"; the header is used whole
			// here, not split at an underscore.
			String funcID = "error!";
			String soaRemoteTarget = null;
			String serviceId = request.getHeader("serviceId");
			if (serviceId != null && serviceId.trim().length() > 0) {
				funcID = serviceId;
			}
			String sender = request.getHeader("sourceAppCode");
			bean.setRestMessageFuncId(funcID);
			bean.setRestMessageSourceAppCode(sender);
			// 先填充一点数据
			bean.setRestMessageOperateStart(" ");
			bean.setRestMessageOperateEnd(" ");
			bean.setRestMessageOperateResult(" ");
			// The returnCode header is "0" on this path as well.
			String headerCode = "0";
			// 封装一些信息
			String retBody = "{error:" + ex.getMessage() + ",returnBody:" + json + "}";
			bean.setRestMessageReturnBody(retBody.getBytes("UTF-8"));
			// 存库
			doDao(true, bean);
			try {
				retBody = new String(bean.getRestMessageReturnBody(), charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			logger.info("response write:" + retBody);
			response.setHeader("returnCode", headerCode);
			response.setHeader("note", "testNode");
			response.getWriter().write(retBody);

		}
	}

	/**
	 * Wraps the bean as the only row of the query block and calls EPDao's insertEMRS02 or
	 * updateEMRS02 via SoaManager.callNewTx. It returns the request it built, not a reply, and
	 * callers here ignore it.
	 */
	private EiInfo doDao(boolean isInsert, Temrs02 bean) {
		EiInfo beanInfo = new EiInfo();
		beanInfo.addBlock(EiConstant.queryBlock).addRow(bean);
		beanInfo.set(EiConstant.serviceName, "EPDao");
		if (isInsert) {
			logger.info("插入erms02");
			beanInfo.set(EiConstant.methodName, "insertEMRS02");
		} else {
			logger.info("更新erms02");
			beanInfo.set(EiConstant.methodName, "updateEMRS02");
		}
		SoaManager.callNewTx(beanInfo);
		logger.info("erms02操作结束");
		return beanInfo;
	}

	/**
	 * Synchronized on the servlet instance, so only one EPFunc call runs at a time across all
	 * requests to this servlet.
	 */
	public synchronized String dispatcherInvoke(Temrs02 bean, EiInfo info) {
		String operateStartTime = DateUtils.curDateMselStr17();
		bean.setRestMessageOperateStart(operateStartTime);
		// 0 marks in progress. Success sets 1; a PlatException sets -1 or the platform's numeric
		// returnCode; any other exception sets -2.
		bean.setRestMessageState(0);
		String returnCode = "0";
		EiInfo ret = new EiInfo();

		try {
			logger.info("RestServiceDispatcher4C " + "准备返回");
			// Every message is routed to EPFunc.call; the message's own methodName is used only
			// for diagnostics.
			info.set(EiConstant.serviceName, "EPFunc");
			info.set(EiConstant.methodName, "call");
			ret = SoaManager.invoke(info);
			int retStatus = ret.getStatus();
			bean.setRestMessageReturnStatus(retStatus);

			String retMsg = ret.getMsg();
			String msg = "调用结束" + "，业务执行返回消息为：" + retMsg;
			logger.info(retMsg);
			bean.setRestMessageOperateResult(msg);
			bean.setRestMessageState(1);
			// Each ext value is copied only when non-blank, so a blank value in the reply keeps
			// what a loaded record already held.
			String restMessageExt1 = ret.getString("restMessageExt1");
			if (restMessageExt1 != null && !"".equals(restMessageExt1.trim())) {
				bean.setRestMessageExt1(restMessageExt1);
			}
			String restMessageExt2 = ret.getString("restMessageExt2");
			if (restMessageExt2 != null && !"".equals(restMessageExt2.trim())) {
				bean.setRestMessageExt2(restMessageExt2);
			}
			String restMessageExt3 = ret.getString("restMessageExt3");
			if (restMessageExt3 != null && !"".equals(restMessageExt3.trim())) {
				bean.setRestMessageExt3(restMessageExt3);
			}
			String restMessageExt4 = ret.getString("restMessageExt4");
			if (restMessageExt4 != null && !"".equals(restMessageExt4.trim())) {
				bean.setRestMessageExt4(restMessageExt4);
			}
			String restMessageExt5 = ret.getString("restMessageExt5");
			if (restMessageExt5 != null && !"".equals(restMessageExt5.trim())) {
				bean.setRestMessageExt5(restMessageExt5);
			}

		} catch (PlatException ex) {
			ex.printStackTrace();
			bean.setRestMessageState(-1);
			returnCode = ERROR_CODE;
			// The exception may carry the service's EiInfo. A returnCode entry in it marks a
			// platform reply, and that code is passed back to the caller.
			if (ex.getReturnObj() != null) {
				ret = (EiInfo) ex.getReturnObj();
				returnCode = (String) ret.get("returnCode");
				String msg;
				// 是否为 平台调用
				boolean isPlatCalled = returnCode != null;
				if (isPlatCalled) {
					try {
						// A non-numeric returnCode leaves the state at -1 but is still returned as
						// the header code.
						bean.setRestMessageState(Integer.parseInt(returnCode));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
					msg = EmptyString(ret.getMsg());
					// Result text is capped at 500 chars, e.g. a 620-char message is stored as its
					// first 500.
					msg = msg.length() >= 500 ? msg.substring(0, 500) : msg;
					bean.setRestMessageOperateResult(msg);
				} else {
					returnCode = ERROR_CODE;
					msg = "平台调用失败,errorCode:" + ERROR_CODE;
					bean.setRestMessageOperateResult(msg);
				}
			} else {
				// ret is still the empty EiInfo created above, and returnCode stays ERROR_CODE.
				String msg = "调用失败，未返回eiInfo";
				bean.setRestMessageOperateResult(msg);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			bean.setRestMessageState(-2);
			String msg = "调用异常,errorCode:" + ERROR_CODE;
			bean.setRestMessageOperateResult(msg);
			returnCode = ERROR_CODE;
		}
		// 执行的次数
		finally {
			// Runs on every outcome, so each invocation adds one: a resend loaded with count 2
			// ends at 3.
			bean.setRestMessageOperateCount(bean.getRestMessageOperateCount() + 1);
			String operateEndTime = DateUtils.curDateMselStr17();
			bean.setRestMessageOperateEnd(operateEndTime);
		}

		// 转换返回参数并保存
		if (ret == null) {
			ret = new EiInfo();
			ret.setStatus(-1);
			ret.setMsg("服务调用返回null");

		}
		try {
			// The reply echoes the stored UUID and funcId, so a UUID generated in doPost is
			// reported back to the sender.
			ret.set("UUID", bean.getRestMessageId());
			ret.set(EiConstant.funcId, bean.getRestMessageFuncId());
			String _sender = info.getString("sender");
			if (_sender == null) {
				info.set("sender", ProjectInfo.projectName);
			}
			// doPost writes this serialized reply as the response and saves it in its follow-up
			// update.
			bean.setRestMessageReturnBody(EiInfo2Json4C.toJsonString(ret).getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		logger.info("RestServiceDispatcher4C " + "返回代码" + returnCode);
		return returnCode;

	}

}
