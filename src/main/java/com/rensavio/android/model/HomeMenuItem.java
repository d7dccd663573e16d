package com.rensavio.android.model;

/**
 * A menu entry: name, icon and the screen it opens (null for none).
 */
public class HomeMenuItem {

    private String menuName;
    private int icon;
    private Class<?> clazz;

    public HomeMenuItem(String menuName, int icon, Class<?> clazz) {
        this.menuName = menuName;
        this.icon = icon;
        this.clazz = clazz;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getIcon() {
        return icon;
    }

    public Class<?> getClazz() {
        return clazz;
    }
}
