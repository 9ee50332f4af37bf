package com.ixtario.sdk.utils;

/**
 * Every constant passes 0 and the constructor discards it, so constants differ only by name and
 * ordinal.
 */
public enum Utils$TELECOM_OPERATORS {
   INVALID(0),
   OTHER(0),
   CNM(0),
   CNU(0),
   CNN(0),
   CNT(0),
   COUNT(0);

   private Utils$TELECOM_OPERATORS(int value) {
   }
}
