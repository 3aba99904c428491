/*
 * Two constants whose lowercase names, male and female, are exactly what name() and valueOf use.
 */
package com.fenletra.rocomall.enumconst;

/**
 * 性别
 */
public enum Gender {
    male, female
}
