/*
 * Reports the running Java version as a process exit code, so a calling script can branch on it.
 */
package com.lanvebex.catweb.base.util;

public class JavaVersionChecking
{
	public static void main(String args[])
	{
		String version = System.getProperty("java.version");
		System.out.println("\njava version : " + "<" + version + ">\n");
		// Tests are substring matches tried in order, e.g. "1.3.1" exits 13; a version matching
		// none exits 0.
		if (version.indexOf("1.1.6") > -1) {
			System.exit(116);
		} else if (version.indexOf("1.1.8") > -1 || version.indexOf("01.18") > -1) {
			System.exit(118);
		} else if (version.indexOf("1.2.") > -1) {
			System.exit(12);
		} else if (version.indexOf("1.3.") > -1) {
			System.exit(13);
		} else if (version.indexOf("1.4.") > -1) {
			System.exit(14);
		} else {
			System.out.println("java version is not in [ 1.1.6 to 1.4.x ]");
			System.exit(0);
		}
	}
}
