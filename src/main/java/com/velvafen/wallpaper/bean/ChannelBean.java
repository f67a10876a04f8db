package com.velvafen.wallpaper.bean;

/**
 * One cell of the subscription grid: a header (no name) or a channel. spanSize is the number of
 * grid columns it takes, layoutId the layout it is drawn with.
 */
public class ChannelBean {

    private String name;
    private int spanSize;
    private int layoutId;

    /**
     * A header.
     */
    public ChannelBean(int spanSize, int layoutId) {
        // Headers carry a null name; getName returns null for every cell built with this
        // constructor.
        this(null, spanSize, layoutId);
    }

    /**
     * A channel.
     */
    public ChannelBean(String name, int spanSize, int layoutId) {
        this.name = name;
        this.spanSize = spanSize;
        this.layoutId = layoutId;
    }

    public String getName() {
        return name;
    }

    /**
     * Number of grid columns this cell occupies.
     */
    public int getSpanSize() {
        return spanSize;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
