/*
 * Holds the upload endpoint that uploadPhoto reads as its target URL.
 */
package com.unity3d.helper;

public class Config {
    public static String imageUrl = "";
}
