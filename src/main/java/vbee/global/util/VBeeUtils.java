/*
 * Hands out log4j loggers by name through one static method.
 */
package vbee.global.util;

import org.apache.log4j.Logger;

public class VBeeUtils {
	public static Logger getLogger(String name) {
		return Logger.getLogger(name);
	}
}
