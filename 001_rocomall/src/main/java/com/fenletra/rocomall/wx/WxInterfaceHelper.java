/*
 * Sends a red-packet request to the WeChat merchant API. The request object is turned into UTF-8
 * XML, posted over HTTPS with a RestTemplate built from a client certificate, and the XML reply is
 * mapped back to SendRedPack.ReturnXml, with both XML strings logged.
 */
package com.fenletra.rocomall.wx;

import com.fenletra.rocomall.utils.RestTemplateUtil;
import com.fenletra.rocomall.utils.XmlUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

/**
 * 微信接口辅助类.
 */
public class WxInterfaceHelper {

    private static Logger logger = LoggerFactory.getLogger(WxInterfaceHelper.class);

    /**
     * 发送普通红包.
     *
     * @param sendRedPack 红包对象
     * @param certPass 证书密码
     * @param certFilePath 证书路径
     * @return 请求结果
     */
    public static SendRedPack.ReturnXml sendRedPack(SendRedPack sendRedPack, String certPass, String certFilePath) {
        String entityXml = XmlUtil.convertToXml(sendRedPack, "utf-8");
        logger.info("wx sendRedPack send xml {}", entityXml);
        final String url = "https://api.mch.weixin.qq.com/mmpaymkttransfers/sendredpack";
        // A new RestTemplate is built on every call from the certificate file and its password, so
        // nothing is shared between calls.
        RestTemplate restTemplate = RestTemplateUtil.getRestTemplateUtf8Https(certPass, certFilePath);
        // Exceptions from the POST are not caught here and reach the caller.
        String returnXml = restTemplate.postForObject(url, entityXml, String.class);
        logger.info("wx sendRedPack return xml {}", returnXml);
        // The reply is converted whatever its result fields say, so callers must read success from
        // the returned object.
        return XmlUtil.converyToJavaBean(returnXml, SendRedPack.ReturnXml.class);
    }
}
