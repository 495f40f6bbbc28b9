/*
 * Parses an int from text, giving 0 for null, malformed or out-of-range input.
 */
package com.zalrovan.witangostudio.util;

public class IntegerUtils {
    public static int parseIntSafe(String s){
        int value = 0;
        try{
            value = Integer.parseInt(s);
        }catch(NumberFormatException e){ }
        return value;
    }
}
