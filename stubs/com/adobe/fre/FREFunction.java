package com.adobe.fre;

/** Stand-in for AIR's FREFunction (AIR is the host program and is not rebuilt). */
public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
