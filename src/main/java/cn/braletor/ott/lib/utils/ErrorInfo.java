/*
 * Plain holder of two error code strings, read and written directly with no checks.
 */
package cn.braletor.ott.lib.utils;

/**
 * An error to show: its main code (what failed) and sub code (how).
 */
public class ErrorInfo {

    public String mainCode;
    public String subCode;
}
