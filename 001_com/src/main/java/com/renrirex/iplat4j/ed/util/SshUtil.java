/*
 * Runs one command on a remote host through a new SshClient set up on each call.
 */
package com.renrirex.iplat4j.ed.util;

public class SshUtil {

    public static String ExecCommand(String hostName,String userName,String passWord,String Command)
    {
        SshClient c1 = new SshClient();

        c1.setHostname(hostName);
        c1.setPassword(passWord);
        c1.setUsername(userName);
        // Called only after host, password and user name are set.
        c1.init();

        return c1.execCommand(Command);

    }
}
