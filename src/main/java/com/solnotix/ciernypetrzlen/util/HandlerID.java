/*
 * Issues ascending ids from one static counter, which updateId pushes past larger ids already in
 * use.
 */
package com.solnotix.ciernypetrzlen.util;

public final class HandlerID {
	public static long freeId = 0;
	
	public static long getId() {
		return freeId++;
	}
	
	public static void updateId(long newId){
		if(newId >= freeId){
			freeId = newId + 1;
		}
	}
}
