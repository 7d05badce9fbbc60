/*
 * Enumerates crash kinds: Java-level, native, and ANR (application not responding) reports.
 */
package com.raldarel.aggregate.api.impl.crash;

public enum CrashType {
    JAVA,
    NATIVE,
    ANR
}
