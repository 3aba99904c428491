/*
 * Adds nothing to Approve beyond fixing its type parameter to ProdStockApply.
 */
package com.fenletra.rocomall.entity;

import com.fenletra.rocomall.entity.cent.Approve;

public class StockApprove extends Approve<ProdStockApply> {

    private static final long serialVersionUID = 5628439128422329059L;

}
