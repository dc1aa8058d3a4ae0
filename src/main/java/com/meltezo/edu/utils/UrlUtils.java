package com.meltezo.edu.utils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    // A value runs to the next '&', '?' or "#/" route, so a colour such as "#ffffff" stays whole.
    private static final Pattern PARAM = Pattern.compile("[?&]([^=&?#]+)=(.*?)(?=&|\\?|#/|$)");

    /**
     * The query parameters of a page URL, those after a #/route included.
     */
    public static HashMap<String, String> parseUrlParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        Matcher matcher = PARAM.matcher(url);
        while (matcher.find()) {
            String value = matcher.group(2);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put(matcher.group(1), value);
        }
        return params;
    }
}
