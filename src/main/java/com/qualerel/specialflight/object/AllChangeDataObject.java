/*
 * Serializable type with no fields; instances carry no data.
 */
package com.qualerel.specialflight.object;

import java.io.Serializable;

public class AllChangeDataObject implements Serializable {
	private static final long serialVersionUID = 1L;
}
