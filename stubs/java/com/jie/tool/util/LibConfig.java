// Stand-in for the base library's holder of the remote common params.
package com.jie.tool.util;

import org.json.JSONObject;

public class LibConfig {
    private static JSONObject commonParam;

    public static void setCommonParam(JSONObject json) {
        commonParam = json;
    }
}
