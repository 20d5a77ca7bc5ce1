/*
 * Stand-in for the AdMob SDK's AdRequest, which no registry here serves. There is no ad network,
 * so the only answer to a request is NO_FILL.
 */
package com.google.ads;

public class AdRequest
{
	public enum ErrorCode
	{
		NO_FILL
	}
}
