package com.vellelia.cms2.basetools.util;

import com.google.common.base.Throwables;

public class Misc {
	/**
	 * Throws IllegalArgumentException with the message when the failing condition holds.
	 */
	public static void $assert(boolean failing, String message){
		if(failing){
			throw new IllegalArgumentException(message);
		}
	}
	
	/**
	 * Rethrows a RuntimeException or Error as it is, and anything else wrapped in a RuntimeException.
	 */
	public static void throwRuntime(Throwable e){
		Throwables.throwIfUnchecked(e);
		throw new RuntimeException(e);
	}
}
