/*
 * Describes up to three SKU dimensions, each slot holding a name and its list of values; a slot
 * left unset stays null.
 */
package com.fenletra.rocomall.dto;

import java.util.List;

public class ProdSKUMeta {

    /**
     * The slots are independent, so sku2 may be set while sku1 is still null.
     */
    private MetaItem sku1;
    private MetaItem sku2;
    private MetaItem sku3;

    public MetaItem getSku1() {
        return sku1;
    }

    public void setSku1(MetaItem sku1) {
        this.sku1 = sku1;
    }

    public MetaItem getSku2() {
        return sku2;
    }

    public void setSku2(MetaItem sku2) {
        this.sku2 = sku2;
    }

    public MetaItem getSku3() {
        return sku3;
    }

    public void setSku3(MetaItem sku3) {
        this.sku3 = sku3;
    }

    /**
     * One dimension: a name paired with the list passed in, stored as that same reference, so
     * later changes to the caller's list show here too.
     */
    public static class MetaItem {
        private String name;
        private List<String> values;

        public MetaItem(String name, List<String> values) {
            this.name = name;
            this.values = values;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getValues() {
            return values;
        }

        public void setValues(List<String> values) {
            this.values = values;
        }
    }
}
