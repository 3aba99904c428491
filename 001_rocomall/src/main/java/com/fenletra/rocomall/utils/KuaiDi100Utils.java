/*
 * Queries a courier-tracking HTTP service whose base address is read once from a classpath
 * properties file. It sends the company code and the tracking number as query parameters and
 * returns the raw UTF-8 response body.
 */
package com.fenletra.rocomall.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * 快递查询接口的客户端，接口地址为rocomall.properties中的kuaidi.url
 */
public class KuaiDi100Utils {

    private static final String URL_KEY = "kuaidi.url";

    private static final int TIMEOUT_MILLIS = 5000;

    /**
     * Base address cached after the first load under the class lock. While the key is absent it
     * stays null, and the file is read again on the next call.
     */
    private static String apiUrl;

    /**
     * 按快递公司编码与快递单号查询物流记录，返回接口应答的JSON文本
     */
    public static String search(String com, String orderNo) {
        try {
            // Both parameters are URL-encoded as UTF-8 before they are joined, and a null value
            // throws from URLEncoder.
            URL url = new URL(getApiUrl() + "?type=" + URLEncoder.encode(com, "UTF-8")
                    + "&postid=" + URLEncoder.encode(orderNo, "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connecting and reading each time out after 5000 ms, so a slow service fails the call
            // instead of holding the thread.
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            // An HTTP error status makes getInputStream throw, and that surfaces as
            // IllegalStateException with the company and number.
            try (InputStream in = conn.getInputStream()) {
                return IOUtils.toString(in, StandardCharsets.UTF_8);
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            throw new IllegalStateException("快递查询失败: " + com + " " + orderNo, e);
        }
    }

    private static synchronized String getApiUrl() throws IOException {
        if (apiUrl == null) {
            Properties props = new Properties();
            try (InputStream in = KuaiDi100Utils.class.getResourceAsStream("/rocomall.properties")) {
                props.load(in);
            }
            apiUrl = props.getProperty(URL_KEY);
        }
        return apiUrl;
    }
}
