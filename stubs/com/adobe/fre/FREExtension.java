package com.adobe.fre;

/** Stand-in for AIR's FREExtension: the class AIR instantiates as the extension's initializer. */
public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
