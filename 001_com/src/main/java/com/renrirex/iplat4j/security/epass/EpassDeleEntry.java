/*
 * Imports every file listed by the base synchronizer from its directory, using the import handler
 * of the imex type given at construction. Before the loop it makes sure an ePass token is
 * available, creating one for "admin" when the session has none. The login that was current before
 * is restored afterwards, even if the import fails. Each file is read as UTF-8 text; a file that
 * fails is logged and skipped, and the loop continues.
 */
package com.renrirex.iplat4j.security.epass;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.handler.ExecutionTask;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.base.store.Source;
import com.renrirex.iplat4j.base.store.StreamType;
import com.renrirex.iplat4j.base.store.StreamTypeGlobal;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.IpAuthenticationToken;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.ehr.EhrDataSynchronizer;
import com.renrirex.iplat4j.security.imex.DataImexGlobal;
import com.renrirex.iplat4j.security.imex.ImexType;
import com.renrirex.iplat4j.security.util.EpassTokenGetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.acegisecurity.Authentication;
import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.context.SecurityContextHolder;

/**
 * 进行EHR数据同步
 */
public class EpassDeleEntry extends EhrDataSynchronizer {
	private static Logger ourLogger = LoggerFactory.getLogger(EpassOrgSynchronizer.class);

	/**
	 * Key looked up in DataImexGlobal to choose the row layout and the import handler.
	 */
	private String imexType;
	
	public EpassDeleEntry(String type) {
		this.imexType = type;
	}
	
	/**
	 * 扫描文件目录中所有文件， 并进行同步
	 */
	public void synchronize() {
		// The current login is saved before createToken may replace it, and the finally block puts
		// it back.
		Authentication previous = SecurityContextHolder.getContext().getAuthentication();
		createToken();
		try {
		ImexType imex = DataImexGlobal.getImexType(imexType);
		StreamType streamType = StreamTypeGlobal.getStreamType("TXT");
		ObjectHandler handler = imex.getImportHandler();
		ExecutionTask project = new ExecutionTask();
		project.setHandler(handler);
		
		FileInputStream is = null;
		String _fileName = "";
		// The file names and the directory come from the base class; the names are resolved
		// relative to that directory.
		for(int i = 0; i < myFiles.size(); i++) {
			try {
				_fileName = (String) myFiles.get(i);
				File _file = new File(myDirectory, _fileName);
				is = new FileInputStream(_file);
				ItemConverter converter = getConverter(imex.getRowMeta());
				Source src = streamType.createSource(is, converter, "UTF-8");
				project.execute(src);
			} catch (Exception e) {
				// The error is logged and the loop moves on, so one bad file does not stop the
				// rest.
				ourLogger.error("同步组织信息报错" + _fileName, e);
			}
			finally {
				// Close failures are ignored, so that closing cannot hide the import result.
				if(is != null) try { is.close(); } catch(IOException e) {}
			}
		}
		} finally {
			SecurityContextHolder.getContext().setAuthentication(previous);
		}
	}

	/**
	 * 在ed线程中读取不到securitycontext，直接读取得取不到token，只能创建
	 */
	private void createToken() {
		// An existing session token is kept, and the context is then left as it is.
		String token = EpassTokenGetter.getSessionToken();
        if(token == null){
        	SecurityBridge bridge = SecurityBridgeFactory.getBridge();
        	// The login has an empty principal and credentials; its only content is the authority
        	// holding a token issued for "admin".
        	IpAuthenticationToken ipToken = new IpAuthenticationToken("","", null);
			token = bridge.getToken("admin",null);
			GrantedAuthority authority = new GrantedEpassAuthority("ROLE_EPASS", token);
			ipToken.addAuthorities(new GrantedAuthority[]{authority});
			// The import code run in this thread then finds an authenticated context carrying this
			// token.
			SecurityContextHolder.getContext().setAuthentication(ipToken);//防止在ed线程中读取不到
        }
	}
}
