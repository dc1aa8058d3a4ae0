package com.meltezo.edu.utils;

public class StrUtils {
    public static String o2s(Object object) {
        return object == null ? "" : object.toString();
    }
}
