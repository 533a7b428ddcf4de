package com.renrirex.ieasyflow.engine.job;

/**
 * represents a work that has to be executed asynchronously
 * 
 *
 */
public interface Message extends Job {

}
