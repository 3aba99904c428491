/*
 * Declares an empty public class with no fields, methods or explicit supertype.
 */
package com.fenletra.rocomall.entity.cent;

public class CentApprove {
	
}
