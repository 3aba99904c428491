/*
 * Holds string constants, described as Velocity template variable names. Only VAVIABLE_OPEN_ID
 * lacks the Deprecated mark; the other seven still compile but warn wherever they are used. The
 * private constructor keeps this final class from being instantiated.
 */
package com.fenletra.rocomall;

/**
 * velocity template variable name
 */
public final class VelocityVariableNames {

    public final static String VAVIABLE_OPEN_ID = "openId";

    @Deprecated
    public final static String VAVIABLE_ORDER = "order";

    @Deprecated
    public final static String VAVIABLE_ORDER_NO = "orderNo";

    @Deprecated
    public final static String VAVIABLE_ORDER_DETAIL_URL = "viewOrderDetailUrl";

    @Deprecated
    public final static String VAVIABLE_ADDR_INFO = "addrInfo";

    @Deprecated
    public final static String VAVIABLE_LOGISTIC_NO = "transportNo";

    @Deprecated
    public final static String VAVIABLE_LOGISTIC_COMPANY = "logistiCompany";

    @Deprecated
    public final static String VAVIABLE_LOGISTIC_INFO = "logisticInfo";

    private VelocityVariableNames() {
    }

}
