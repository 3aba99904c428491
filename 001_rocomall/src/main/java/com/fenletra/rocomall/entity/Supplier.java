/*
 * Supplier entity with no fields of its own beyond what IdEntity provides.
 */
package com.fenletra.rocomall.entity;

/**
 * 供应商
 */
public class Supplier extends IdEntity {

    private static final long serialVersionUID = 1L;
}
