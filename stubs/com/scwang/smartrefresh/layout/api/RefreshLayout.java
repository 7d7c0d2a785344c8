// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api.RefreshLayout):
// the type handed to the refresh / load-more listeners. Callers use it only as a parameter type.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
