/*
 * Declares an enum of telecom operator codes. Every constant passes 0, and the constructor stores
 * nothing.
 */
package com.ixtario.sdk.utils;

public class Utils {
   public enum TELECOM_OPERATORS {
      INVALID(0),
      OTHER(0),
      CNM(0),
      CNU(0),
      CNN(0),
      CNT(0),
      COUNT(0);

      private TELECOM_OPERATORS(int value) {
      }
   }
}
