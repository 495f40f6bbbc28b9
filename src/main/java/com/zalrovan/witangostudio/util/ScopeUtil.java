/*
 * Converts scopes to and from names: getScopeString gives the enum constant's name, and parseScope
 * matches names ignoring case, so "cookie" gives Cookie.
 */
package com.zalrovan.witangostudio.util;

public class ScopeUtil {
		
    public static String getScopeString(ZalrovanScope scope){
       return scope.toString();
    }
    
    public enum ZalrovanScope {Default, Request, User, Cookie, Application, Domain, System, Method, Instance};
    
    public static ZalrovanScope parseScope(String s){
    	for(ZalrovanScope scope: ZalrovanScope.values())
    		if(scope.toString().equalsIgnoreCase(s))
    			return scope;
    	// unmatched names fall back to Request
    	return ZalrovanScope.Request;
    }
    	
}
