// Stand-in for the networking library's request priority (kept on the request, not otherwise used).
package com.androidnetworking.common;

public enum Priority {
    /**
     * Only MEDIUM here; the library also has LOW, HIGH and IMMEDIATE.
     */
    MEDIUM
}
