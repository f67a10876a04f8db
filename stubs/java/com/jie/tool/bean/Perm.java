// Stand-in for the base library's permission request item (group + reason shown to the user).
package com.jie.tool.bean;

public class Perm {
    private final PermType type;
    private final String reason;

    public Perm(PermType type, String reason) {
        this.type = type;
        this.reason = reason;
    }

    public PermType getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }
}
