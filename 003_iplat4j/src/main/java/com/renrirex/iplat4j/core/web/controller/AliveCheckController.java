/*
 * Answers any request to /alive with the text "true", for liveness probes.
 */
package com.renrirex.iplat4j.core.web.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AliveCheckController {
	
    @RequestMapping("/alive")
    public String check(){
    	return "true";
    }
}
