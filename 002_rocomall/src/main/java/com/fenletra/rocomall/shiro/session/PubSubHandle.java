/*
 * Listens on Redis pub/sub channels and routes each message to the handler registered for that
 * channel name. The channel-to-handler map must be set before subscribe is called, since its keys
 * become the subscribed channel list. Subscribing runs on its own thread because a Jedis subscribe
 * call blocks while the subscription is active.
 */
package com.fenletra.rocomall.shiro.session;

import com.google.common.collect.Lists;
import com.fenletra.rocomall.redis.JedisTemplate;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import redis.clients.jedis.JedisPubSub;

public class PubSubHandle extends JedisPubSub {
    /**
     * 日志记录
     */
    protected static Logger logger = LoggerFactory.getLogger(PubSubHandle.class);
    /**
     * 消息频道以及处理方法
     */
    private Map<String, PubSubService> channelHandles;
    @Autowired
    private JedisTemplate jedisTemplate;

    /**
     * 订阅消息
     */
    public void subscribe() {
        // The thread ends when the subscription ends or fails; a failure is only logged, and no
        // retry follows.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> channelList = Lists.newArrayList();
                channelList.addAll(channelHandles.keySet());
                try {
                    jedisTemplate.subscribe(PubSubHandle.this, channelList.toArray(new String[0]));
                } catch (Exception e) {
                    logger.warn("Redis消息订阅失败", e);
                }
            }
        }).start();
    }


    @Override
    public void onMessage(String channel, String message) {
        try {
            logger.info("从消息通道{}得到消息:{} : ", channel, message);
            // Each handler whose key equals the channel is invoked; a handler exception is logged
            // and swallowed, so it never propagates out of the listener callback.
            for (String key : channelHandles.keySet()) {
                if (channel.equals(key)) {
                    channelHandles.get(key).handle(channel, message);
                }
            }
        } catch (Exception e) {
            logger.warn("处理来自通道 {} 的消息 {} 出现异常", channel, message, e);
        }
    }

    /**
     * Pattern subscriptions are never made by subscribe, so the pattern callbacks do nothing.
     */
    @Override
    public void onPMessage(String pattern, String channel, String message) {
    }

    @Override
    public void onSubscribe(String channel, int subscribedChannels) {
        logger.info("初始化订阅Redis消息通道 : {} = {}", channel, subscribedChannels);
    }

    @Override
    public void onUnsubscribe(String channel, int subscribedChannels) {
        logger.info("取消订阅Redis消息通道 : {} = {}", channel, subscribedChannels);
    }

    @Override
    public void onPUnsubscribe(String pattern, int subscribedChannels) {

    }

    @Override
    public void onPSubscribe(String pattern, int subscribedChannels) {

    }

    public void setChannelHandles(Map<String, PubSubService> channelHandles) {
        this.channelHandles = channelHandles;
    }
}
