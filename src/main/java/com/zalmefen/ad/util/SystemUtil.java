/*
 * Declares a public class in the util package that has no members.
 */
package com.zalmefen.ad.util;

public class SystemUtil {
}
