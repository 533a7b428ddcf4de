/*
 * Wraps SeqBiz, supplying empty append values for the shorter overloads, and can turn a number
 * into a fixed-width string between a prefix and a suffix. The getNextValue family uses SeqBiz's
 * Dao path, getNextValueNotLinked its JDBC transaction path and getSequenceValue its plain read.
 * seqBiz must be injected before any call.
 */
package com.renrirex.iplat4j.ed.md.common;

import com.renrirex.iplat4j.util.StringUtils;

/**
 * 序列号生成类
 */
public class SeqGenerater
{
  private SeqBiz seqBiz;

  public SeqBiz getSeqBiz()
  {
    return this.seqBiz;
  }

  public void setSeqBiz(SeqBiz seqBiz) {
    this.seqBiz = seqBiz;
  }

  public long getNextValue(String seqName, String seqAppendType1, String seqAppendType2, String seqAppendType3)
    throws Exception
  {
    return this.seqBiz.getNextValue(seqName, seqAppendType1, seqAppendType2, seqAppendType3);
  }

  public long getNextValue(String seqName) throws Exception
  {
    // The empty append values are put into the query map as ""; on the NotLinked path they add no
    // condition at all.
    return this.seqBiz.getNextValue(seqName, "", "", "");
  }

  /**
   * Width formatting is left to StringUtils.toString with the given length. When the number has
   * more digits than length, the body stays empty: value 123 with length 2 returns just
   * preAppender + lastAppender. A null prefix or suffix is joined as the text "null".
   */
  public String getNextValue(String seqName, String seqAppendType1, String seqAppendType2, String seqAppendType3, int length, String preAppender, String lastAppender)
    throws Exception
  {
    String ret = "";
    long seqValue = this.seqBiz.getNextValue(seqName, seqAppendType1, seqAppendType2, seqAppendType3);

    if (String.valueOf(seqValue).length() <= length)
    {
      ret = StringUtils.toString(new Long(seqValue), length, 0, 4);
    }

    ret = preAppender + ret + lastAppender;
    return ret;
  }

  public String getNextValue(String seqName, int length, String preAppender, String lastAppender) throws Exception
  {
    return getNextValue(seqName, "", "", "", length, preAppender, lastAppender);
  }

  public String getNextValue(String seqName, int length) throws Exception {
    return getNextValue(seqName, "", "", "", length, "", "");
  }

  public String getNextValue(String seqName, String seqAppendType1, String seqAppendType2, String seqAppendType3, int length) throws Exception
  {
    return getNextValue(seqName, seqAppendType1, seqAppendType2, seqAppendType3, length, "", "");
  }

  public long getNextValueNotLinked(String seqName) throws Exception
  {
    return this.seqBiz.getNextValueNotLinked(seqName, "", "", "");
  }

  public long getNextValueNotLinked(String seqName, String seqAppendType1, String seqAppendType2, String seqAppendType3) throws Exception
  {
    return this.seqBiz.getNextValueNotLinked(seqName, seqAppendType1, seqAppendType2, seqAppendType3);
  }

  /**
   * Follows the same formatting rules as the getNextValue string variant, with the number taken
   * from the locked-row path.
   */
  public String getNextValueNotLinked(String seqName, String seqAppendType1, String seqAppendType2, String seqAppendType3, int length, String preAppender, String lastAppender) throws Exception
  {
    String ret = "";

    long seqValue = this.seqBiz.getNextValueNotLinked(seqName, seqAppendType1, seqAppendType2, seqAppendType3);

    if (String.valueOf(seqValue).length() <= length)
      ret = StringUtils.toString(new Long(seqValue), length, 0, 4);
    ret = preAppender + ret + lastAppender;
    return ret;
  }

  public String getNextValueNotLinked(String seqName, int length, String preAppender, String lastAppender) throws Exception
  {
    return getNextValueNotLinked(seqName, "", "", "", length, preAppender, lastAppender);
  }

  public String getNextValueNotLinked(String seqName, int length) throws Exception
  {
    return getNextValueNotLinked(seqName, "", "", "", length, "", "");
  }

  public String getNextValueNotLinked(String seqName, String seqAppendType1, String seqAppendType2, String seqAppendType3, int length) throws Exception
  {
    return getNextValueNotLinked(seqName, seqAppendType1, seqAppendType2, seqAppendType3, length, "", "");
  }

  public long getSequenceValue(String seqName)throws Exception
  {
    return this.seqBiz.getSequenceValue(seqName);
  }

  /**
   * Unlike the other two string builders, this one keeps a number longer than length in full:
   * value 123 with length 2 gives preAppender + "123" + lastAppeder.
   */
  public String getSequenceValue(String seqName, int length, String preAppender, String lastAppeder) throws Exception {
    String ret = "";

    long seqValue = getSequenceValue(seqName);

    if (String.valueOf(seqValue).length() <= length) {
      ret = StringUtils.toString(new Long(seqValue), length, 0, 4);
    }
    else {
      ret = String.valueOf(seqValue);
    }

    ret = preAppender + ret + lastAppeder;
    return ret; }

  public String getSequenceValue(String seqName, int length) throws Exception {
    return getSequenceValue(seqName, length, "", "");
  }
}
