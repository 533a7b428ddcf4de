package com.renrirex.iplat4j.eu.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 执行Jar包
 *
 */
public class ServiceEU89 extends ServiceEPBase {
	/**
	 * JAVA_HOME from the environment wins over java.home. Each space becomes " " so the path stays
	 * one shell word, e.g. C:\Program Files turns into C:\Program" "Files.
	 */
	private static final String JAVA_HOME = (System.getenv("JAVA_HOME") != null ? System.getenv("JAVA_HOME") : System.getProperty("java.home")).replaceAll(" ","\" \"");

    private static final String JAVA_BIN = JAVA_HOME + System.getProperty("file.separator") + "bin";

    /**
     * 360000 ms is six minutes.
     */
    private static final long MAX_PROCESS_RUNNING_TIME = 360000;
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = super.initLoad(inInfo);
		String path = FrameworkInfo.libPath;
		outInfo.set("inqu_status-0-path", path);
		return outInfo;
	}
	
	 /**
     * StartProcess
     * start process from command line command, with given environment envp and in
     * directory dir.
     *
     * @param   command   Command to start
     * @param   dir       Directory to start command in
     * @param   envp      environment to start process in
     * @return  String    Output associated with process, if the process
     *      ends before the timeout period has elapsed.
     */
    protected String startProcess(String command, String dir, String[] envp)
      throws IOException {
    	// Runs the command through the OS shell in dir. It polls every 50 ms, reading stderr and
    	// then stdout as GBK, one HTML-escaped character at a time, until the process exits or
    	// times out. An IOException from exec is appended to the result as "Error: ..." text
    	// rather than thrown.
    	String[] COMMAND_INTERPRETER = getCommandInterpeter();
        StringBuffer ret = new StringBuffer();
        String[] comm = new String[3];
        comm[0] = COMMAND_INTERPRETER[0];
        comm[1] = COMMAND_INTERPRETER[1];
        comm[2] = command;

        long start = System.currentTimeMillis();
        try {
            Process ls_proc = Runtime.getRuntime().exec(comm, envp, new File(dir));
            BufferedInputStream ls_in = new BufferedInputStream(ls_proc.getInputStream());
            BufferedInputStream ls_err = new BufferedInputStream(ls_proc.getErrorStream());
            //字符流
            BufferedReader inBr = new BufferedReader(new InputStreamReader(ls_in,"GBK"));
            BufferedReader errBr = new BufferedReader(new InputStreamReader(ls_err,"GBK"));
            boolean end = false;
            while(!end) {
                int c = 0;
                while(errBr.ready()) {
                    ret.append(conv2Html(errBr.read()));
                }
                c = 0;
                while (inBr.ready()) {
                    ret.append(conv2Html(inBr.read()));
                }
                try {
                    // exitValue throws IllegalThreadStateException while the process runs, so
                    // reaching the next line means it has exited. Output still buffered is drained
                    // before the loop ends.
                    ls_proc.exitValue();
                    // the process has terminated
                    while(errBr.ready()) {
                    	ret.append(conv2Html(errBr.read()));
                    }
                    while (inBr.ready()) {
                    	ret.append(conv2Html(inBr.read()));
                    }
                    end = true;
                } catch (IllegalThreadStateException e) {
                    // The process is running, ignore
                }
                // The timeout is checked after each drain. Output produced after destroy is not
                // read.
                if( (System.currentTimeMillis() - start) > MAX_PROCESS_RUNNING_TIME) {
                    // The process has now run for too long, so destroy it
                    ls_proc.destroy();
                    end = true;
                    ret.append("!!!! Process has timed out, destroyed !!!!!");
                }

                try {
                    // Wait a bit to give some more output a chance to appear
                    Thread.sleep(50);
                } catch (InterruptedException ignore) {}
            } //while !end
        } catch (IOException e) {
            ret.append("Error: " + e);
        }

        return ret.toString();
    }
    /**
     * Convert a character to its html-escaped equivalent
     *
     * @param   i       character to convert
     * @return  String  escaped text
     */
    static String conv2Html(int i) {
        // Only &, <, > and the double quote are escaped; every other character passes through
        // unchanged.
        if (i == '&') {
            return "&amp;";
        } else if (i == '<') {
            return "&lt;";
        } else if (i == '>') {
            return "&gt;";
        } else if (i == '\"') {
            return "&quot;";
        } else {
            return "" +(char)i;
        }
    }
	/**
	 * 执行jar包
	 */
	public EiInfo startScan(EiInfo info) throws IOException{
		
		String jarPath=info.getString("path");
		String ret="";
		
		String orignPath = System.getenv("PATH");
		System.out.println("origin path value is :" + orignPath);
		// A non-null envp gives the child only these variables, so PATH is the whole environment.
		// JAVA_BIN is appended so the bare "java" in the command resolves.
		String[] envp = new String[] {"PATH="+ orignPath + System.getProperty("path.separator") + JAVA_BIN};
		System.out.println("new Path value is :" + envp[0]);
	   // With an empty path nothing runs and the message is an empty string.
	   if(StringUtils.hasContent(jarPath)){
			// jarPath is the working directory, so the relative arguments resolve from there.
			ret = startProcess("java -Xmx512m -jar tattletale.jar .// ..//../jarreport",jarPath,envp);
		}
		info.setMsg(ret);
		return info;

	}
	
	/**
	 * The OS name comes from the EPMX01 service. Names starting with "Win" or "win" use cmd /C;
	 * all others use /bin/sh -c.
	 */
	protected String[] getCommandInterpeter() {
		String[] COMMAND_INTERPRETER = new String[2];
		EiInfo info = new EiInfo();
		info.set(EiConstant.serviceName, "EPMX01");
		info.set(EiConstant.methodName, "getOperateSystemInfo");
		EiInfo out = SoaManager.invoke(info);
		String osName = out.getString("name");//获取操作系统名称

		// choose the shell by operating system
		if (osName.startsWith("Win") || osName.startsWith("win")) {
				COMMAND_INTERPRETER[0] = "cmd";
				COMMAND_INTERPRETER[1] = "/C";
		} else {
			COMMAND_INTERPRETER[0] = "/bin/sh";
			COMMAND_INTERPRETER[1] = "-c";
		}
		return COMMAND_INTERPRETER;
	}
	
	
}
