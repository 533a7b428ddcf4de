/*
 * Extends Spring's placeholder configurer so that extra property files from otherLocations join
 * the normal merged properties. localOverride decides which side wins when keys clash.
 */
package com.renrirex.iplat4j.core.ioc.spring;

import java.io.IOException;
import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.EncodedResource;

public class DbPropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer  {
	
	 	private Resource[] otherLocations;


	    public void setOtherLocations(Resource[] resources) {
	        this.otherLocations = resources;
	    }


	    @Override
	    protected Properties mergeProperties() throws IOException {
	        Properties result = new Properties();

	        // When localOverride is false the extra files load first and the standard properties
	        // overwrite them. When it is true the extra files load last and win.
	        if (!localOverride) {
	            loadOtherProperties(result);
	        }

	        result.putAll(super.mergeProperties());

	        if (localOverride) {
	            loadOtherProperties(result);
	        }

	        return result;

	    }

	    protected void loadOtherProperties(Properties props) throws IOException {
	        if (otherLocations != null) {
	            for (Resource location : otherLocations) {
	                if (logger.isDebugEnabled()) {
	                    logger.debug("Loading properties file from " + location);
	                }
	                try {
	                	Properties properties = new Properties();
	                	properties.load(new EncodedResource(location).getInputStream());
						props.putAll(properties);
					}  catch (IOException e) {
						logger.error(e.getMessage(),e);
					}
	            }
	        }
	    }
}
