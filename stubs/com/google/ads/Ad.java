/*
 * Stand-in for the AdMob SDK's Ad, which no registry here serves: only the type that the app's
 * listener receives.
 */
package com.google.ads;

public interface Ad
{
}
