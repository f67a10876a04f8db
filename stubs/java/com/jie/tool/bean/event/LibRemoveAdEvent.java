// Stand-in for the base library's "ads removed" EventBus event.
package com.jie.tool.bean.event;

public class LibRemoveAdEvent {
}
