package com.galdetec.entity;

/**
 * One entry of the menu list the server sends at login; its id picks a tile on the main screen.
 */
public class Menu extends BaseEntity {

    private int id;
    private String alias;
    private String permissionName;
    private int isMenu;
    private int isUse;
    private int sort;
    private String icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public void setIsMenu(int isMenu) {
        this.isMenu = isMenu;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
