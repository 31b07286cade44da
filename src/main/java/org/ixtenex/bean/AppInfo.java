package org.ixtenex.bean;

import org.ixtenex.config.Constants.AppKind;
import org.ixtenex.config.Constants.TabType;

/**
 * A catalogue entry (a game or a web app), or a bare url entry of kind OTHER.
 */
public class AppInfo extends BaseItem {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public String title;
    public String url;
    public String descUrl;
    public String giftUrl;
    public String iconUrl;
    public String summary;
    public String cpId;
    /** 1 for a game, 0 for any other entry. */
    public int isGame;
    /** 0 landscape, 1 portrait, anything else follows the sensor. */
    public int screen;
    /** Page to open: 0 url, 1 descUrl, 2 giftUrl. */
    public int sortOrder;
    public int users;
    public AppKind kind = AppKind.OTHER;
    /** Image kind of the icon in lists. */
    public TabType iconType = TabType.ICON;
    /** Image kind of the icon in the open menu. */
    public TabType imageKey = TabType.ICON;
    private String typeName;

    public AppInfo() {
    }

    public AppInfo(String iconUrl, String url) {
        this.iconUrl = iconUrl;
        this.url = url;
    }

    /**
     * One row of the apps table, column by column. type (the kind table's id) and rank serve the
     * catalogue's queries only; kind is an AppKind label, iconType and imageKey are TabType
     * positions.
     */
    public AppInfo(int id, String name, String title, String url, String descUrl, String giftUrl,
            int type, String iconUrl, int isGame, int screen, int rank, String summary, String cpId,
            String kind, String typeName, int users, int sortOrder, int iconType, int imageKey) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.url = url;
        this.descUrl = descUrl;
        this.giftUrl = giftUrl;
        this.iconUrl = iconUrl;
        this.isGame = isGame;
        this.screen = screen;
        this.summary = summary;
        this.cpId = cpId;
        this.typeName = typeName;
        this.users = users;
        this.sortOrder = sortOrder;
        this.kind = isGame == 1 ? AppKind.GAME : AppKind.APP;
        for (AppKind k : AppKind.values()) {
            if (k.getLabel().equals(kind)) {
                this.kind = k;
            }
        }
        for (TabType t : TabType.values()) {
            if (t.getPosition() == iconType) {
                this.iconType = t;
            }
            if (t.getPosition() == imageKey) {
                this.imageKey = t;
            }
        }
    }

    /** Name of the entry's category, shown beside it in lists. */
    public String getTypeName() {
        return typeName;
    }
}
