/*
 * Checked exception with an optional message, passed to the Exception superclass.
 */
package com.prisaria.util;

public class SerialException extends Exception {

	public SerialException() {
		super();

	}

	public SerialException(String message) {
		super(message);

	}

}
