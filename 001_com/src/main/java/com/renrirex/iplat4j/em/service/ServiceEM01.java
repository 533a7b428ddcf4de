/*
 * Sends a mobile text message by passing the caller's EiInfo to SmsSendManager, then turns its
 * "result" string into a status and a localized message on the returned EiInfo. initLoad hands its
 * input back unchanged.
 */
package com.renrirex.iplat4j.em.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.sms.SmsSendManager;

/**
 * 短信服务
 * 
 * 在EiInfo中提交发送短信的参数，如短信内容，接收方等参数，
 * 调用接口中和短信发送相关的方法，将返回调用结果。
 *
 */
public class ServiceEM01 extends ServiceEPBase {
	private static Logger logger = LoggerFactory.getLogger(ServiceEM01.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}

	/**
	 * 发送短信
	 *
	 * @param inInfo EiInfo 需要发送的内容
	 * @return EiInfo 发送结果
	 */
	public EiInfo sendMobileSMS(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String message = null; // 经过国际化的信息
		int status = 0;
		try {
			outInfo = SmsSendManager.sendMobile(inInfo);
			String sendResult = outInfo.getString("result");
			// "success" gives status 0 and "failure" gives -1; any other result leaves status 0
			// and the message null.
			if (sendResult.equals("success")) {
				status = 0;
				message = I18nMessages.getText(
						"label.EMSendMessageSuccess", "发送短信成功！");
			} else if (sendResult.equals("failure")) {
				status = -1;
				message = I18nMessages.getText("label.EMSendMessageFail", "发送短信失败!");
			}
		} catch (Exception e) {
			// When an exception is thrown, outInfo is still the empty EiInfo created above, so the
			// caller gets only status -1 and the failure text with the exception message appended.
			logger.warn(e);
			message = I18nMessages.getText("label.EMSendMessageFail", "发送短信失败!")
					+ e.getMessage();
			status = -1;
		}
		outInfo.setStatus(status);
		outInfo.setMsg(message);
		return outInfo;
	}
}
