/*
 * Holds the app's custom permission name strings as constants, grouped under a nested permission
 * class.
 */
package com.seldevex.runmedu;

public final class Manifest {
  public static final class permission {
    public static final String DATASERVER="com.permission.DATASERVER";
    public static final String JPUSH_MESSAGE="com.seldevex.runmedu.permission.JPUSH_MESSAGE";
    public static final String NETCHECK="com.permission.NETCHECK";
  }
}
