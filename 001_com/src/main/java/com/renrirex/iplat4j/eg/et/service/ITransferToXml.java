/*
 * Single-method contract, implemented by TransferDB and TransferTxt, mapping a request EiInfo to a
 * result EiInfo.
 */
package com.renrirex.iplat4j.eg.et.service;

import com.renrirex.iplat4j.core.ei.EiInfo;

public interface ITransferToXml {
	/**
	 * 将各自源路径下的文件转换到xml文件
	 * @param reqInfo
	 * @return
	 */
	public EiInfo transferToXml(EiInfo reqInfo);
}
