/*
 * Declares a class that has no fields or methods of its own.
 */
package com.fenletra.rocomall.entity.thirdPay;

public class AlipyParm {
}
