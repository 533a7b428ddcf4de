package com.renrirex.iplat4j.ed.util;

import com.renrirex.iplat4j.ed.md.common.CommonSeqGenerater;

/**
 * 按序列号定义(TEDMDM2/TEDMDM3)生成序列号，共用一个CommonSeqGenerater，首次使用时初始化
 */
public class SequenceGenerator {

	private static CommonSeqGenerater generater;

	/**
	 * synchronized so only one thread runs init(); the field is assigned only after init()
	 * returns, so no caller is handed an instance whose init() has not yet returned.
	 */
	private static synchronized CommonSeqGenerater getGenerater() {
		if (generater == null) {
			CommonSeqGenerater g = new CommonSeqGenerater();
			g.init();
			generater = g;
		}
		return generater;
	}

	/**
	 * 生成序列号，不区分帐套，日期取当前时间
	 * @param seqTypeId 序列号类型
	 * @param args 依次填入可变分段的参数
	 */
	public static String getNextSequence(String seqTypeId, String[] args) {
		// Passes null for both the account set and the date.
		return getNextSequence(seqTypeId, null, null, args);
	}

	/**
	 * 生成序列号
	 * @param seqTypeId 序列号类型
	 * @param accsetNo 帐套序号
	 * @param dateStr 日期，为空时取当前时间
	 * @param args 依次填入可变分段的参数
	 */
	public static String getNextSequence(String seqTypeId, Long accsetNo, String dateStr, String[] args) {
		return getGenerater().generateSquenceId(seqTypeId, accsetNo, dateStr, args);
	}
}
