/*
 * Checks, through the Spring "dao" bean, that running EDFA01.query with no parameters and no
 * paging returns more than 1000 rows.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.spring.SpringTestCase;
import com.renrirex.iplat4j.dao.Dao;

import java.util.List;

public class ServiceEDFA01Test extends SpringTestCase
{
	public void testMaxReturnCount()
	{
		SpringApplicationContext.getApplicationContext();
		Dao dao = (Dao) super.getBean("dao");
		
		List list = dao.query("EDFA01.query", null);
		
		System.out.println("Count:" +list.size());
		
		assertTrue(list.size() > 1000);
		
	}
}
