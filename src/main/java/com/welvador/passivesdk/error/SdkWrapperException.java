/*
 * Checked exception wrapping a cause, whose toString becomes its message.
 */
package com.welvador.passivesdk.error;

public class SdkWrapperException extends Exception {
	public SdkWrapperException(Throwable th) {
		super(th);
	}
}
