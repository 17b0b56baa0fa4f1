/*
 * Enumerates the three operating systems the applications run on.
 */
package gipse.core.utils.config;

/**
 * Operating systems the applications run on.
 */
public enum OsPlateform {

    MAC_OS, LINUX, WINDOWS
}
