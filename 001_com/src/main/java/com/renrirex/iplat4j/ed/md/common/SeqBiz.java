/*
 * Hands out sequence numbers kept in the Tedmdm1 table, with one counter for each sequence name
 * plus up to three append values. getNextValue and getSequenceValue go through the injected Dao
 * with named statements. getNextValueNotLinked takes its own connection from the injected
 * DataSource and does a locked read and an increment in one transaction. The matching setter must
 * be called before either path is used.
 */
package com.renrirex.iplat4j.ed.md.common;

import com.renrirex.iplat4j.common.ed.domain.Tedmdm1;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.util.DateUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SeqBiz {
	protected Log log =LogFactory.getLog(this.getClass());
	
	private Dao dao;
	
	private DataSource dataSource;
	/**
	 * @return the dao
	 */
	public Dao getDao() {
		return dao;
	}
	/**
	 * @param dao the dao to set
	 */
	public void setDao(Dao dao) {
		this.dao = dao;
	}
	/**
	 * @return the dataSource
	 */
	public DataSource getDataSource() {
		return dataSource;
	}
	/**
	 * @param dataSource the dataSource to set
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}
	/**
	 * Looks the counter up through EDMDM1.querySeq and returns its stored value plus one (41 gives
	 * 42), then passes the same map, now holding revise time and revisor, to EDMDM1.update. A null
	 * or empty result creates the counter through tedmdm1.insert and returns 1. More than one
	 * match throws a PlatException.
	 */
	public long getNextValue(String seqName,
			String seqAppendType1,
			String seqAppendType2,
			String seqAppendType3) throws PlatException 
			{
	    long ret = 0L;
	    Map map = new HashMap();
	    map.put("seqName",seqName);
	    map.put("seqAppendType1",seqAppendType1);
	    map.put("seqAppendType2",seqAppendType2);
	    map.put("seqAppendType3",seqAppendType3);

	    List list = this.dao.query("EDMDM1.querySeq", map);
	    if ((list != null) && (list.size() != 0)) {
	      if (list.size() > 1) {
	        throw new PlatException("您输入的取序列号的参数不正确，请重新输入!");
	      }
	      Tedmdm1 Tedmdm11 = (Tedmdm1)list.get(0);
	      ret = Tedmdm11.getSeqValue() + 1L;
	      map.put("recReviseTime", DateUtils.curDateTimeStr14());
	      map.put("recRevisor", "system");
	      this.dao.update("EDMDM1.update", map);
	    } else {
	      map.put("seqValue", "1");
	      map.put("recCreateTime", DateUtils.curDateTimeStr14());
	      Tedmdm1 EDMDM1 = new Tedmdm1();
	      EDMDM1.fromMap(map);
	      this.dao.insert("tedmdm1.insert", EDMDM1);
	      ret = 1L;
	    }

	    return ret;
	 }
	
	/**
	 * Reads the row with SELECT ... FOR UPDATE, so it stays locked until commit and a concurrent
	 * caller waits instead of getting the same value; the method then increments seq_value in SQL
	 * and commits. Only non-empty append values become conditions. If no row matches, nothing is
	 * created, the update changes no rows and 0 is returned.
	 */
	public long getNextValueNotLinked(String seqName, String seqAppendType1, String seqAppendType2, String seqAppendType3)
		    throws Exception
		  {
		    long ret = 0L;
		    Connection conn = null;
		    ResultSet rs = null;
		    PreparedStatement stmt = null;
		    PreparedStatement updateStmt = null;
		    try
		    {
		      // A name made only of spaces passes this check and is bound as "" after trim.
		      if (StringUtils.isEmpty(seqName)) {
		        throw new PlatException("序列号名称不能为空!");
		      }
		      StringBuffer sql = new StringBuffer("select seq_name, seq_value from " + FrameworkInfo.getPlatSchema() + ".Tedmdm1");
		      // values bound to the condition, shared by the select and the update
		      List<String> params = new ArrayList<String>();
		      // Example: name "ORD" and type1 "A" give " where seq_name = ? and seq_Append_Type1 =
		      // ?" with params ["ORD", "A"].
		      StringBuffer condition = new StringBuffer(" where seq_name = ? ");
		      params.add(seqName.trim());
		      if (StringUtils.isNotEmpty(seqAppendType1)) {
		        condition.append(" and seq_Append_Type1 = ?");
		        params.add(seqAppendType1.trim());
		      }
		      if (StringUtils.isNotEmpty(seqAppendType2)) {
		        condition.append(" and seq_Append_Type2 = ?");
		        params.add(seqAppendType2.trim());
		      }
		      if (StringUtils.isNotEmpty(seqAppendType3)) {
		        condition.append(" and seq_Append_Type3 = ?");
		        params.add(seqAppendType3.trim());
		      }

		      sql.append(condition);
		      sql.append(" for update");

		      conn = this.dataSource.getConnection();
		      // Keeps the row lock taken by the select until the commit that follows the update.
		      conn.setAutoCommit(false);
		      stmt = conn.prepareStatement(sql.toString());
		      for (int i = 0; i < params.size(); i++) {
		        stmt.setString(i + 1, params.get(i));
		      }
		      rs = stmt.executeQuery();
		      int count = 0;
		      if (rs != null) {
		        // The first row sets the result to its value plus one; a second row means the keys
		        // are not unique and aborts before the update runs.
		        while (rs.next()) {
		          ret = rs.getLong(2) + 1L;

		          count++;
		          if (count < 2) continue;
		          throw new PlatException("您输入的取序列号的参数不正确，请重新输入!");
		        }
		      }

		      sql = new StringBuffer("update " + FrameworkInfo.getPlatSchema() + ".Tedmdm1 t set t.seq_value = t.seq_value + 1");
		      sql.append(condition);
		      updateStmt = conn.prepareStatement(sql.toString());
		      for (int i = 0; i < params.size(); i++) {
		        updateStmt.setString(i + 1, params.get(i));
		      }
		      updateStmt.executeUpdate();

		      conn.commit();
		    }
		    catch (PlatException e) {
		      this.log.info("error", e);
		      throw e;
		    } catch (Exception e) {
		      // Other failures, such as an SQLException, roll the transaction back and come out
		      // wrapped in a PlatException.
		      conn.rollback();
		      if (!(e instanceof PlatException))
		        this.log.info("error", e);
		      throw new PlatException(e);
		    } finally {
		      if (rs != null) rs.close();
		      if (stmt != null) stmt.close();
		      if (updateStmt != null) updateStmt.close();
		      if (conn != null) {
		        // Auto-commit is switched back on before the connection is closed.
		        conn.setAutoCommit(true);
		        conn.close();
		      }
		    }

		    return ret;
		  }
	
	/**
	 * Returns the first element of the EDMDM1.querySequcence result as a long, or 0 for a null or
	 * empty result. Any error, including a failed cast to Long, is logged and rethrown as a
	 * PlatException.
	 */
	public long getSequenceValue(String seqName) throws Exception
    {
        long ret = 0L;
        try {
            Map map = new HashMap();
            map.put("seqName", seqName);
            List list = this.dao.query("EDMDM1.querySequcence",map);
            if ((list != null) && (list.size() > 0))
                ret = ((Long)list.get(0)).longValue();
        }
        catch (Exception e)
        {
            this.log.info("error", e);
            throw new PlatException("取得序列号出错:",e);
        }
        
        return ret;
    }
	
	}
