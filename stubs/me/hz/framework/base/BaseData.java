// Stand-in for the me.hz.framework library: the type of the app-wide data the application hands out.
package me.hz.framework.base;

public interface BaseData {
}
