/*
 * Stand-in for Classmexer (com.javamex.classmexer), a memory-measuring Java agent that no registry
 * serves. Holds the JVM's Instrumentation when the program is started with this class as its agent
 * (a jar whose manifest names it as Premain-Class, given with -javaagent); else it stays null.
 */
package com.javamex.classmexer;

import java.lang.instrument.Instrumentation;

public class Agent {

	public static Instrumentation instrumentation;

	public static void premain(String args, Instrumentation inst) {
		instrumentation = inst;
	}
}
