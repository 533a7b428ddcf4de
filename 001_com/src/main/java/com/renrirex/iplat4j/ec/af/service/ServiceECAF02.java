/*
 * Handles comments on an article: query loads the article title and its comments into inInfo,
 * relComment checks a verification code and inserts a new unaudited comment before re-running
 * query, and delete removes one comment by id. Comment ids are left-padded with zeros to 16
 * characters on both insert and delete so the two match. Two settings read through FrameworkInfo
 * change behaviour: eccomment.needAudit decides which audit states query returns, and
 * eccomment.needCheckCode decides whether the code must match the session's authCode.
 */
package com.renrirex.iplat4j.ec.af.service;

import com.renrirex.iplat4j.common.ec.domain.Tecaf01;
import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ec.af.domain.ECAF01;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ServiceECAF02 extends ServiceEPBase {
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		ECAF01 bean = new ECAF01();
		EiInfo outInfo = super.initLoad(inInfo, bean);

		return outInfo;
	}

	// 查询评论
	@Override
	public EiInfo query(EiInfo inInfo) {
		String articleId = inInfo.getString("articleId");
		String articleTitle = "";

		HashMap map = new HashMap();
		Tecam01 ecam01 = new Tecam01();
		map.put("articleId", articleId);
		List articleList = dao.query("tecam01.query", map);
		// A missing article leaves articleTitle empty rather than failing.
		if (articleList.size() > 0) {
			ecam01 = (Tecam01) articleList.get(0);
			articleTitle = ecam01.getArticleTitle();
		}
		inInfo.set("articleTitle", articleTitle);

		String userId = PlatUtils.getUserId();
		// The current user's id is passed as recCreator only for a signed-in, non-anonymous user.
		if (userId != null && !userId.equals(EiConstant.anonymous)) {
			map.put("recCreator", userId);
		}

		String needAudit = FrameworkInfo.getText("eccomment.needAudit");
		// 不需要审核时查询所有审核状态的评论，否则只查询审核通过的评论
		if ("0".equals(needAudit)) {
			// isPassAudit is a pre-quoted, comma-separated list of the status codes declared at
			// the bottom of the class: 2 passed, 0 not audited, 1 not passed.
			map.put("isPassAudit", "'2','0','1'");
		} else {
			map.put("isPassAudit", "'2'");
		}
		
		List commentList = dao.query("ECAF01.queryComments", map);
		inInfo.set("commentList", commentList);
		if (commentList.size() > 0) {
			inInfo.setMsgKey("ep.2000");
			inInfo.setMsg("共有" + commentList.size() + "条评论");
		} else {
			inInfo.setMsgKey("ep.1001");
			inInfo.setMsg("暂无评论");
		}
		return inInfo;
	}

	// 发表评论
	@SuppressWarnings("static-access")
	public EiInfo relComment(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String authCode = (String) UserSession.getInSessionProperty(
				"authCode");
		String code = inInfo.getString("code");
		String needCheckCode = FrameworkInfo.getText("eccomment.needCheckCode");
		// The code check is skipped when needCheckCode is "0"; otherwise the submitted code must
		// equal the authCode stored in the session.
		if ("0".equals(needCheckCode) || code.equals(authCode)) {
			String articleId = inInfo.getString("articleId"); // 被评论的原文id
			String comment = inInfo.getString("comment"); // 评论内容
			String userId = PlatUtils.getUserId(); // 评论人id
			String commentId = ECUtil.generateId("TECAF01"); // 评论的id
			if (commentId == null) {
				outInfo.setMsg("生成id时出错，不能正常发表评论！");
				outInfo.setStatus(-1);
				return outInfo;
			}
			// Pads the generated id to 16 characters, e.g. "123" becomes "0000000000000123";
			// delete pads the same way.
			commentId = StringUtils.leftPad(commentId, 16, "0");
			if (userId == null) {
				userId = ANONY_NAME;
			}
			String isPassAudit = ServiceECAF02.NO_AUDIT; // 新发表的评论为未审核状态
			String recCreateTime = DateUtils.curDateTimeStr14();
			// Concatenating with "" turns a null address into the text "null".
			String recCreatorIp = UserSession.getIpaddress() + "";
			Tecaf01 bean = new Tecaf01();
			bean.setArticleId(articleId);
			bean.setCommentContent(comment);
			bean.setCommentId(commentId);
			bean.setIsPassAudit(isPassAudit);
			bean.setRecCreateTime(recCreateTime);
			bean.setRecCreator(userId);
			bean.setRecCreatorIp(recCreatorIp);
			try {
				dao.insert("tecaf01.insert", bean);
				// After a successful insert, the comment list is re-queried and its message is
				// replaced with the success text.
				outInfo = query(inInfo);
				outInfo.setMsg("评论成功!");
			} catch (Exception e) {
				outInfo.setStatus(-1);
				outInfo.setMsg("评论出现异常!");
				e.printStackTrace();
			}
		} else {
			outInfo.setStatus(-1);
			outInfo.setMsg("验证码不匹配!");
		}
		return outInfo;

	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		String commentId = inInfo.getString("commentId");

		HashMap map = new HashMap();
		// The padding matches the 16-character ids written by relComment; inInfo is returned
		// unchanged.
		commentId = StringUtils.leftPad(commentId, 16, "0");
		map.put("commentId", commentId);
		dao.delete("tecaf01.delete", map);
		return inInfo;
	}

	// 默认评论人及评论审核状态码
	public static final String ANONY_NAME = "匿名"; // 默认评论人
	public static final String NO_AUDIT = "0"; // 未审核
	public static final String NO_PASS = "1"; // 审核未通过
	public static final String AUDIT_PASS = "2"; // 审核通过

}
