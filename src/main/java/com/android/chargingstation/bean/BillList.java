/*
 * Empty class with no fields or methods.
 */
package com.android.chargingstation.bean;

public class BillList {
}
