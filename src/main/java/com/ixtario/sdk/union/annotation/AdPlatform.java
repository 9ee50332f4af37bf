package com.ixtario.sdk.union.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Platform codes are not contiguous: Ixtario is 28, while the three other networks use 19 to 21.
 */
@Documented
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AdPlatform {
    /**
     * 自己的广告网信
     */
    int Ixtario = 28;
    /**
     * 广点通
     */
    int GDT = 19;
    /**
     * 穿山甲
     */
    int Pangolin = 20;
    /**
     * 百度
     */
    int Baidu = 21;
}
