/*
 * Groups every class loaded in the JVM by the path of its code source, recording the class names
 * and the distinct class-loader class names for each path. The shared static Instrumentation comes
 * from premain or, on the first getLoadedJars call without it, from ByteBuddyAgent.install, which
 * attaches to the running process and throws if attaching is not possible. Each call walks all
 * loaded classes and builds a new map.
 */
package com.renrirex.iplat4j.instrument;

import java.lang.instrument.Instrumentation;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bytebuddy.agent.ByteBuddyAgent;

/**
 * 平台class监控代理：已加载的类按来源(jar包、类目录)分组，供ED32查看。
 * 以-javaagent启动时由premain取得Instrumentation，否则第一次使用时附着到本进程。
 */
public class ClassLoaderAgent {

	private static Instrumentation instrumentation;

	public static void premain(String args, Instrumentation inst) {
		instrumentation = inst;
	}

	/**
	 * 来源位置 -> [该来源加载的类名, 加载这些类的类加载器类名]
	 */
	public static synchronized Map<String, List<String>[]> getLoadedJars() {
		// Being synchronized, two concurrent first calls cannot both try to install the agent.
		if (instrumentation == null) {
			instrumentation = ByteBuddyAgent.install();
		}
		Map<String, List<String>[]> loaded = new HashMap<String, List<String>[]>();
		for (Class clazz : instrumentation.getAllLoadedClasses()) {
			// Classes with no ProtectionDomain or code-source location, such as many JDK classes,
			// are skipped and appear in no group.
			CodeSource source = clazz.getProtectionDomain() == null ? null : clazz.getProtectionDomain().getCodeSource();
			if (source == null || source.getLocation() == null) {
				continue;
			}
			// The key is the URL's raw path, so characters such as spaces keep their URL-encoded
			// form.
			String location = source.getLocation().getPath();
			List<String>[] lists = loaded.get(location);
			if (lists == null) {
				lists = new List[] { new ArrayList<String>(), new ArrayList<String>() };
				loaded.put(location, lists);
			}
			lists[0].add(clazz.getName());
			// A null class loader means the bootstrap loader, so it is recorded under the name
			// "bootstrap".
			String loader = clazz.getClassLoader() == null ? "bootstrap" : clazz.getClassLoader().getClass().getName();
			// Loaders are kept as a distinct list, checked with contains; class names are not
			// deduplicated.
			if (!lists[1].contains(loader)) {
				lists[1].add(loader);
			}
		}
		return loaded;
	}
}
