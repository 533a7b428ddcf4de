/*
 * Wraps one SSH connection, made with the ch.ethz.ssh2 library, for uploading content by SCP and
 * running commands on the remote host. Callers set hostname, username and password, call init to
 * open the connection, then call an upload or command method, which logs in on that shared
 * connection if needed; close releases it. doAuth is the login step for the uploads and
 * execCommandWithoutClose: it tries a key file first and falls back to the password, while
 * execShell and execCommand log in with the password directly. Command output is read from stdout
 * and then stderr as text, and IO or interrupt failures in the command methods are rethrown as
 * PlatException.
 */
package com.renrirex.iplat4j.ed.util;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.SCPClient;
import ch.ethz.ssh2.Session;
import ch.ethz.ssh2.StreamGobbler;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * 注意：核心java包 是ch.ethz.ssh2; doScpTo用于将本地内容上传到SSH服务器，execCommand等用于在服务器上执行命令
 */
public class SshClient {

	private String hostname = " ";// 主机IP地址
	private String username = " ";
	private String password = " "; // 登陆服务器的用户名和密码
	/**
	 * Shared by every operation and null until init runs, so init must be called before close or
	 * any upload or command method, all of which use it directly.
	 */
	private Connection conn = null;
	/**
	 * Milliseconds passed to waitForCondition while waiting for a command to finish.
	 */
	private static final int TIME_OUT = 10000;
	/**
	 * Extra wait in milliseconds on the session's monitor before the exit status is read.
	 */
	private static final int ExitCode_Time_OUT = 1000;// 当达到超时时间时离开

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	// 初始化
	public void init() {
		conn = new Connection(hostname);// 实例化Connection对象
		try {
			// A connect failure is only printed, so conn stays assigned and the error shows up in
			// the next call that uses it.
			conn.connect();// 创建与服务器的连接并连接
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		conn.close();
	}

	// 先尝试密钥文件认证，失败时改用密码认证；已认证时直接返回true
	private boolean doAuth(String pemFilePath) {
		// Logs in only when the connection is not yet authenticated; an already authenticated
		// connection falls through to true, so several uploads on one connection share one login.
		if (conn != null && !conn.isAuthenticationComplete()) {
			boolean isAuth = false;
			if (pemFilePath != null) {
				File pemFile = new File(pemFilePath);
				if (pemFile.exists() && pemFile.isFile()) {
					try {
						// The password is also used as the passphrase of the key file.
						isAuth = conn.authenticateWithPublicKey(username, pemFile, password);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Reached when no usable key file was given or key login failed or threw; an
			// IOException from password login yields false.
			if (!isAuth) {
				try {
					return conn.authenticateWithPassword(username, password);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return false;
			}
		}
		return true;

	}

	/**
	 * 使用scp将字节内容上传到服务器，des是服务器上的目录
	 *
	 * @param src
	 *            byte[] 源
	 * @param des
	 *            目标路径
	 * @param filePath
	 *            密钥文件路径
	 * @param fileName
	 *            服务器文件名
	 * @return Status
	 */
	public boolean doScpTo(byte[] src, String des, String filePath, String fileName) {
		try {
			// Null content and a failed login are both raised as IOException so the single catch
			// turns them into a false result instead of an exception.
			if (src == null) {
				throw new IOException("input content is null");
			}
			if (!doAuth(filePath)) {
				throw new IOException("Authentication failed. Please check hostname, username and password or key file");
			}
			SCPClient scpClient = conn.createSCPClient();
			// Writes the bytes as fileName inside the remote directory des.
			scpClient.put(src, fileName, des);

			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * 使用scp将本地文件上传到服务器，des是服务器上的目录，src是本地文件的全路径
	 * 
	 * @param src
	 *            源
	 * @param des
	 *            目标
	 * @param filePath
	 *            密钥文件路径
	 * @return Status
	 */
	public boolean doScpTo(String src, String des, String filePath) {
		try {
			File srcFile = new File(src);
			// Checked locally before logging in, so a missing file fails without contacting the
			// server.
			if (!srcFile.exists()) {
				throw new IOException("no such file " + src);
			}

			if (!doAuth(filePath)) {
				throw new IOException("Authentication failed. Please check hostname, username and password.");
			}
			SCPClient scpClient = conn.createSCPClient();
			scpClient.put(src, des);

			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Runs a fixed script (cd /, ls, exit) in an interactive shell and prints its stdout and
	 * stderr to the console.
	 */
	public void execShell() {
		StringBuilder arr = new StringBuilder();
		try {
			// Password login only, with no key file step as in doAuth.
			boolean isAuthenticated = conn.authenticateWithPassword(username, password);

			if (isAuthenticated == false)
				throw new IOException("Authentication failed. Please check hostname, username and password.");

			Session sess = conn.openSession();// 使用session执行命令
			System.out.println("start exec command.......");

			sess.requestPTY("bash");
			sess.startShell();

			// Wrap up STDOUT and STDERR in stream readers
			InputStream stdout = new StreamGobbler(sess.getStdout());
			InputStream stderr = new StreamGobbler(sess.getStderr());

			BufferedReader stdoutReader = new BufferedReader(new InputStreamReader(stdout));
			BufferedReader stderrReader = new BufferedReader(new InputStreamReader(stderr));

			// Commands go to the shell's stdin; closing the writer ends the input, and the
			// trailing exit lets the shell end so the wait below can return.
			PrintWriter out = new PrintWriter(sess.getStdin());

			out.println("cd /");
			out.println("ls");
			out.println("exit");
			out.close();

			// Blocks up to 30000 ms; the StreamGobblers keep buffering output meanwhile so the
			// remote side is not held up by unread data.
			sess.waitForCondition(50, 30000);

			System.out.println("Here is the output from stdout:");
			// Stdout is drained to its end before stderr is read.
			while (true) {
				String line = stdoutReader.readLine();
				if (line == null)
					break;
				System.out.println(line);
				arr.append(line);
			}

			System.out.println("Here is the output from stderr:");
			while (true) {
				String line = stderrReader.readLine();
				if (line == null)
					break;
				System.out.println(line);
				arr.append(line);
			}
			System.out.println("ExitCode: " + sess.getExitStatus());

		} catch (IOException e) {
			e.printStackTrace(System.err);
			// error的异常统一转化为一个平台自定义的异常抛出去
			throw new PlatException(I18nMessages.getText("label.SSHIOException", "执行命令失败！"), e);
		}
	}

	/**
	 * Runs one command with password login and returns the stdout lines and then the stderr lines,
	 * each ending in a newline; both the session and the shared connection are closed afterwards,
	 * so init is needed again before further use.
	 */
	public String execCommand(String shellCommand) {
		BufferedReader br;
		BufferedReader er;

		String line = null;
		StringBuilder arr = new StringBuilder();
		try {
			boolean isAuthenticated = conn.authenticateWithPassword(username, password);

			if (isAuthenticated == false)
				throw new IOException("Authentication failed.");

			Session sess = conn.openSession();// 使用session执行命令

			sess.execCommand(shellCommand);
			System.out.println("Here is some information about the remote host:");

			InputStream stdout = new StreamGobbler(sess.getStdout());
			InputStream stderr = new StreamGobbler(sess.getStderr());

			// Waits up to TIME_OUT ms, then up to ExitCode_Time_OUT ms more on the session
			// monitor, to give the exit status time to arrive.
			sess.waitForCondition(50, TIME_OUT);

			synchronized (sess) {
				sess.wait(ExitCode_Time_OUT);
			}
			Integer ret = sess.getExitStatus();
			// With an exit status the command is treated as finished, so readLine can run to the
			// end; for example "a" on stdout and "b" on stderr give "a\nb\n".
			if (ret != null) {// 当返回值存在时
				br = new BufferedReader(new InputStreamReader(stdout));
				er = new BufferedReader(new InputStreamReader(stderr));

				while ((line = br.readLine()) != null) {
					arr.append(line).append("\n");
				}
				while ((line = er.readLine()) != null) {
					arr.append(line).append("\n");
				}
			} else {
				// 为空 其他读取方式
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				// Without an exit status the command may still be running, so only bytes already
				// buffered are taken instead of blocking in readLine.
				readAvailable(stdout, buffer);
				readAvailable(stderr, buffer);

				arr.append(buffer.toString());
			}
			System.out.println("ExitCode: " + sess.getExitStatus());
			sess.close();
			conn.close();
		} catch (IOException e) {
			e.printStackTrace(System.err);
			// error的异常统一转化为一个平台自定义的异常抛出去
			throw new PlatException(I18nMessages.getText("label.SSHIOException", "执行命令失败！"), e);
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new PlatException(I18nMessages.getText("lable.SSHInterruptException", "执行命令中断！"), e);
		}
		return arr.toString();
	}

	/**
	 * Like execCommand, but it logs in through doAuth with an optional key file and leaves the
	 * connection open; the result is the exit status, a colon, then the output, for example
	 * "0:a\n" for exit 0 and stdout "a".
	 */
	public String execCommandWithoutClose(String shellCommand, String permFilePath) {
		String result = "1";
		BufferedReader br;
		BufferedReader er;

		String line = null;
		StringBuilder arr = new StringBuilder();
		try {
			if (!doAuth(permFilePath)) {
				throw new IOException("Authentication failed.");
			}

			Session sess = conn.openSession();// 使用session执行命令

			sess.execCommand(shellCommand);
			System.out.println("Here is some information about the remote host:");

			InputStream stdout = new StreamGobbler(sess.getStdout());
			InputStream stderr = new StreamGobbler(sess.getStderr());

			sess.waitForCondition(50, TIME_OUT);

			synchronized (sess) {
				sess.wait(ExitCode_Time_OUT);
			}
			Integer ret = sess.getExitStatus();
			if (ret != null) {// 当返回值存在时
				br = new BufferedReader(new InputStreamReader(stdout));
				er = new BufferedReader(new InputStreamReader(stderr));

				while ((line = br.readLine()) != null) {
					arr.append(line).append("\n");
				}
				while ((line = er.readLine()) != null) {
					arr.append(line).append("\n");
				}
			} else {
				// 为空 其他读取方式
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				readAvailable(stdout, buffer);
				readAvailable(stderr, buffer);

				arr.append(buffer.toString());
			}
			// A missing exit status becomes the text "null", since StringBuilder writes a null
			// Integer that way.
			result = new StringBuilder().append(sess.getExitStatus()).toString();
			System.out.println("ExitCode: " + result);
			// Only the session is closed; conn stays open and authenticated for the next call.
			sess.close();
		} catch (IOException e) {
			e.printStackTrace(System.err);
			// error的异常统一转化为一个平台自定义的异常抛出去
			throw new PlatException(I18nMessages.getText("label.SSHIOException", "执行命令失败！"), e);
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new PlatException(I18nMessages.getText("lable.SSHInterruptException", "执行命令中断！"), e);
		}
		return result + ":" + arr.toString();
	}

	/**
	 * 没有返回值时, 读出流中已到达的内容
	 */
	private static void readAvailable(InputStream in, ByteArrayOutputStream buffer) throws IOException {
		// available() sizes the array to what is buffered right now, so the text returned can be
		// shorter than the full output.
		byte[] bytes = new byte[in.available()];
		int count = in.read(bytes, 0, bytes.length);
		buffer.write(bytes, 0, count);
	}

}
