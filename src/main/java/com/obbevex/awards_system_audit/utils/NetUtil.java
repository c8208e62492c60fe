/*
 * Exposes the device's IPv4 address as a constant, found once when the class is loaded.
 */
package com.obbevex.awards_system_audit.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络信息
 */
public class NetUtil {
    /**
     * 本机IPv4地址(第一个非回环地址，取不到时为空字符串)，作为设备信息 HostIP 上报
     */
    public static final String HOST_IP = findHostIp();

    private static String findHostIp() {
        try {
            // Walks interfaces in the order the system lists them and returns the first
            // non-loopback IPv4 address. The value is not refreshed if the network changes later.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the walk is logged and falls through to the empty string.
            LogUtil.e("NetUtil", "获取IP地址失败：" + e.getMessage());
        }
        return "";
    }
}
