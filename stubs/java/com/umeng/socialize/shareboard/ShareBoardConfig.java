// Stand-in for the Umeng share SDK (com.umeng.socialize): how the share board is shown.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_NONE = 0;
    public int position = SHAREBOARD_POSITION_BOTTOM, itemShape = BG_SHAPE_NONE;
    public boolean cancelButton;

    public void setShareboardPostion(int position) { this.position = position; }

    public void setMenuItemBackgroundShape(int shape) { itemShape = shape; }

    public void setCancelButtonVisibility(boolean visible) { cancelButton = visible; }
}
