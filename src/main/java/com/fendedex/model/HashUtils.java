package com.fendedex.model;

import java.security.MessageDigest;

class HashUtils {

    static String md5(byte[] data) {
        char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(data);
            byte[] digest = instance.digest();

            char[] hexChars = new char[32];
            int index = 0;
            for (int i = 0; i < 16; i++) {
                byte b = digest[i];
                hexChars[index++] = HEX_CHARS[b >>> 4 & 0xf];
                hexChars[index++] = HEX_CHARS[b & 0xf];
            }
            return new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
