/*
 * Picks one DAO manager when the class loads and hands out database access through it. The static
 * block reads the "dao" class name and the "schema" value from a properties resource, then creates
 * the manager by reflection. If that fails, SimpleStandAloneDaoManager is used instead. getSqlDao
 * delegates to the chosen manager, while getPlatSqlDao skips the manager and looks up beans in the
 * Spring context.
 */
package com.renrirex.platform.core.security.base;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DaoFactory
{
	/**
	 * Read only once, by the static initializer; reassigning it later does not reload the manager.
	 */
	public static String          resource   = "/security.properties";

	private static IDaoManager	  daoManager;
	private static String		  schema;

    static
    {
        InputStream     inputStream = null;
        try
        {
            inputStream = DaoFactory.class.getResourceAsStream(resource);
            Properties  prop = new Properties();
            prop.load(inputStream);
            String      clazz = (String)prop.get("dao");
            schema = (String)prop.get("schema");
            // A missing or empty schema key falls back to "iplat"; an exception thrown before this
            // line leaves schema null.
            if(schema==null || schema.equals(""))
            {
            	schema = "iplat";
            }
            
            // Requires a public no-argument constructor on the configured class, and the cast
            // requires that class to implement IDaoManager.
            daoManager = (IDaoManager)Class.forName(clazz).newInstance();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        finally
        {
            if(inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch(IOException e)
                {
                	e.printStackTrace();
                }
            }
        }

        // Any failure above, such as a missing resource, a missing "dao" key or an unknown class,
        // leaves daoManager null and lands here.
        if(daoManager==null)
        {
        	daoManager = new SimpleStandAloneDaoManager();
        }
    }

    public static SqlMapClient getSqlDao()
    {
    	return daoManager.getSqlDao();
    }

    public static Dao getPlatSqlDao()
    {
    	// Prefers a bean named platDao and otherwise returns the general bean named dao.
    	if (SpringApplicationContext.containsBean("platDao")) {
			return (Dao) SpringApplicationContext.getBean("platDao");
		} else {
			return (Dao) SpringApplicationContext.getBean("dao");
		}
    }

    
	public static String getSchema()
	{
		return schema;
	}
}
