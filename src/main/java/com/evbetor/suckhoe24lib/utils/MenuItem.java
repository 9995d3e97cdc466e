/*
 * Holds one menu entry: a numeric id, a title and an optional payload of any type.
 */
package com.evbetor.suckhoe24lib.utils;

public class MenuItem<T> {
    private  int MenuId;
    private String MenuTitle;
    private T Data;

    public MenuItem(int menuId, String menuTitle, T data) {
        MenuId = menuId;
        MenuTitle = menuTitle;
        Data = data;
    }

    /**
     * Data stays null with this constructor.
     */
    public MenuItem(int menuId, String menuTitle) {
        MenuId = menuId;
        MenuTitle = menuTitle;
    }
    /**
     * The title starts as "" so getMenuTitle is not null before a setter runs. The id is 0 and the
     * data is null.
     */
    public MenuItem() {
        MenuTitle = "";
    }

    public int getMenuId() {
        return MenuId;
    }

    public void setMenuId(int menuId) {
        MenuId = menuId;
    }

    public String getMenuTitle() {
        return MenuTitle;
    }

    /**
     * Accepts null, unlike the "" default set by the empty constructor.
     */
    public void setMenuTitle(String menuTitle) {
        MenuTitle = menuTitle;
    }


    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
