/*
 * Declares no members; its behavior is exactly what ServiceEE10 defines or inherits.
 */
package com.renrirex.iplat4j.ee.service;

public class ServiceEE1002  extends ServiceEE10 {



}
