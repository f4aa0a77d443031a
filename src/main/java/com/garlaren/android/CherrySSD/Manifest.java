/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.garlaren.android.CherrySSD;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.garlaren.android.CherrySSD.permission.C2D_MESSAGE";
  }
}
