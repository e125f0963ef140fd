package com.fendedex.model;

/**
 * decrypt must reverse encrypt for the same key, or throw ValidationException.
 */
interface PreferenceCipher {

    public String encrypt(String original, String key);

    public String decrypt(String encrypted, String key) throws ValidationException;
}
