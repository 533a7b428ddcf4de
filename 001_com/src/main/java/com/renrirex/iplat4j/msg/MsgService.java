/*
 * Sends a MsgEvent and returns a String whose meaning rests with each implementation.
 */
package com.renrirex.iplat4j.msg;

public abstract interface MsgService
{
  public abstract String sendMsg(MsgEvent paramMsgEvent);
}
