/*
 * Integer codes 7 through 13 for ad size layouts, usable as a runtime-retained marker on fields
 * and parameters; the codes are not grouped by kind, as one banner code follows the splash code.
 */
package com.ixtario.sdk.union.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AdSize {
    int InformationFlow_3_3_2 = 7;
    int InformationFlow_1_3_2 = 8;
    int InformationFlow_1_16_9 = 9;
    int Banner_16_9 = 10;
    int Banner_640_200 = 11;
    int Splash_640_960 = 12;
    int Banner_640_100 = 13;
}
