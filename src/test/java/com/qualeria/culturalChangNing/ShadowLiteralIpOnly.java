/*
 * A Robolectric shadow replaces parseNumericAddressNoThrow from SDK 29 on. Only a string shaped
 * like a dotted IPv4 or colon-bearing IPv6 literal is parsed, and any host name yields null.
 */
package com.qualeria.culturalChangNing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * As on a device, only an IP literal counts as a numeric address. Robolectric's own shadow
 * resolves host names, so the OSS SDK took "localhost" for an IP and PUT to "//key", which its
 * 2.9.5 IP branch builds without the bucket.
 */
@Implements(className = "libcore.net.InetAddressUtils", minSdk = 29, isInAndroidSdk = false)
public class ShadowLiteralIpOnly {
    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        // Accepts either digits and dots, or hex digits, colons and dots with at least one colon;
        // "localhost" matches neither and returns null without any lookup.
        if (address == null || !address.matches("[0-9.]+|[0-9A-Fa-f:.]*:[0-9A-Fa-f:.]*")) {
            return null;
        }
        try {
            // A string that fits the pattern but that getByName rejects also ends as null rather
            // than throwing.
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
