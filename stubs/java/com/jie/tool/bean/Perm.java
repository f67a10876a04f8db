// Stand-in for the base library's permission request item (the permission group; the reason is not shown).
package com.jie.tool.bean;

public class Perm {
    private final PermType type;

    public Perm(PermType type, String reason) {
        this.type = type;
    }

    public PermType getType() {
        return type;
    }
}
