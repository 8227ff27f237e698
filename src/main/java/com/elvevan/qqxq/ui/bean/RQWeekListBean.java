/*
 * Declares an empty class with no fields or methods, so it holds nothing.
 */
package com.elvevan.qqxq.ui.bean;

public class RQWeekListBean {
}
