package com.renrirex.ieasyflow.internal;

/**
 * Flow constants defined.
 * 
 */
public class InternalConstants {
	/**
	 * when process's next is this type,it will jumped throw this transition immediately
	 */
	public final static String InstantaneousTransition = "InstantaneousTransition:";
	/**
	 * return
	 */
	public final static String ActionReturn = "Return";
	/**
	 * undo
	 */
	public final static String ActionUndo = "Undo";
	/**
	 * process jumped
	 */
	public final static String ActionJump = "Jump";
	
	/**
	 * operator name as a variable
	 */
	public final static String UsernameAsVariable = "UsernameAsVariable:";
	/**
	 * Prefix text marking a variable that carries the comment, in the same form as
	 * UsernameAsVariable.
	 */
	public final static String CommentAsVariable = "CommentAsVariable:";
	public final static String TaskIdAsVariable = "TaskIdAsVariable:";
	
	/**
	 * real user name
	 */
	public final static String RealUserNameAsVariable="RealUserNameAsVariable";
	
}
