/*
 * Holds one message event as a plain mutable bean: sender, one recipient or a list of them,
 * subject, content, a deadline, three boolean flags, send and alert patterns, two remind times
 * with start flags, and a tag. Every getter returns its field as stored and every setter replaces
 * it with no checks, so nulls pass through. Fields start with defaults: strings empty, flags
 * false, remind times zero and start flags 1, while the recipient list and the deadline start
 * null.
 */
package com.renrirex.iplat4j.msg;

import java.util.Date;

public class MsgEvent
{
  /**
   * Starts null, unlike the single recipient field, so callers must check it before iterating; the
   * setter keeps the caller's array itself, so later edits to that array show here.
   */
  private String[] toUserIDList = null;
  private String content = "";
  private String subject = "";

  private String modelID = "";
  private String fromUserID = "";
  private String toUserID = "";
  private String eventID = "";

  /**
   * Null until set; the setter keeps the caller's Date object, so changing that object afterwards
   * changes this event's deadline.
   */
  private Date deadline = null;

  private boolean realtimeFlag = false;
  private boolean recordFlag = false;
  private boolean alertFlag = false;

  private String sendPattern = "";
  private String alertPattern = "";

  private long remindTime1 = 0L;
  private long remindTime2 = 0L;

  /**
   * Both start flags default to 1, while the remind times beside them default to 0.
   */
  private int startFlag1 = 1;
  private int startFlag2 = 1;

  private String remTag = "";

  public void setToUserIDList(String[] toUserIDList)
  {
    this.toUserIDList = toUserIDList;
  }

  public String[] getToUserIDList()
  {
    return this.toUserIDList;
  }

  public void setToUserID(String toUserID)
  {
    this.toUserID = toUserID;
  }

  public String getToUserID()
  {
    return this.toUserID;
  }

  public void setContent(String content)
  {
    this.content = content;
  }

  public String getContent()
  {
    return this.content;
  }

  public void setSubject(String subject)
  {
    this.subject = subject;
  }

  public String getSubject()
  {
    return this.subject;
  }

  public void setModelID(String modelID)
  {
    this.modelID = modelID;
  }

  public String getModelID()
  {
    return this.modelID;
  }

  public void setFromUserID(String fromUserID)
  {
    this.fromUserID = fromUserID;
  }

  public String getFromUserID()
  {
    return this.fromUserID;
  }

  public void setDeadline(Date deadline)
  {
    this.deadline = deadline;
  }

  public Date getDeadline()
  {
    return this.deadline;
  }

  public void setRealtimeFlag(boolean realtimeFlag)
  {
    this.realtimeFlag = realtimeFlag;
  }

  public boolean getRealtimeFlag()
  {
    return this.realtimeFlag;
  }

  public void setRecordFlag(boolean recordFlag)
  {
    this.recordFlag = recordFlag;
  }

  public boolean getRecordFlag()
  {
    return this.recordFlag;
  }

  public void setAlertFlag(boolean alertFlag)
  {
    this.alertFlag = alertFlag;
  }

  public boolean getAlertFlag()
  {
    return this.alertFlag;
  }

  public void setEventID(String eventID)
  {
    this.eventID = eventID;
  }

  public String getEventID()
  {
    return this.eventID;
  }

  public void setSendPattern(String sendPattern)
  {
    this.sendPattern = sendPattern;
  }

  public String getSendPattern()
  {
    return this.sendPattern;
  }

  public void setAlertPattern(String alertPattern)
  {
    this.alertPattern = alertPattern;
  }

  public String getAlertPattern()
  {
    return this.alertPattern;
  }

  public void setRemindTime1(long remindTime1)
  {
    this.remindTime1 = remindTime1;
  }

  public long getRemindTime1()
  {
    return this.remindTime1;
  }

  public void setRemindTime2(long remindTime2)
  {
    this.remindTime2 = remindTime2;
  }

  public long getRemindTime2()
  {
    return this.remindTime2;
  }

  public void setStartFlag1(int startFlag1)
  {
    this.startFlag1 = startFlag1;
  }

  public int getStartFlag1()
  {
    return this.startFlag1;
  }

  public void setStartFlag2(int startFlag2)
  {
    this.startFlag2 = startFlag2;
  }

  public int getStartFlag2()
  {
    return this.startFlag2;
  }

  public void setRemTag(String remTag)
  {
    this.remTag = remTag;
  }

  public String getRemTag()
  {
    return this.remTag;
  }
}
