// Stand-in for the base library's callback run once the remote params are in.
package com.jie.tool.Interface;

public interface ParamInitListener {
    void init();
}
