/*
 * Callback pair that reports whether a rewarded ad view succeeded or failed.
 */
package com.tornevel;

public interface paycallback {
	
public void onsuccess();

public void onfail();
}
