/*
 * Builds absolute links by prefixing a fixed host to a path.
 */
package com.fenletra.rocomall.pay;

public class PayCommonConfig {

    public static final String urlProfix = "http://mall.example";
    public static String getFullUrl(String  url){
        return  urlProfix+url;
    }
}
