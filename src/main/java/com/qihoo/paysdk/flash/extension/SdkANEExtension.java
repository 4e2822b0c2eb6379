package com.qihoo.paysdk.flash.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension's initializer, named in the extension descriptor: AIR creates it and asks it for
 * the context whose functions ActionScript calls.
 */
public class SdkANEExtension implements FREExtension {

	/**
	 * Nothing is set up here or released in dispose().
	 */
	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		// Every context type gets the same kind of context; contextType is not read.
		return new SdkANEContext();
	}

	@Override
	public void dispose() {
	}

}
