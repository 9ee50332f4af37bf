package com.tordalio.live.model;

/**
 * Reply of getgoldchangelist and getexchangelist.
 */
public class IncomeDetailList extends PageList<IncomeDetail> {
}
