// Stand-in for PictureSelector 2.x's PictureConfig (com.luck.picture.lib): its constants.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int TYPE_IMAGE = 1, SINGLE = 1, MULTIPLE = 2, CHOOSE_REQUEST = 188;
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media", EXTRA_SELECT_LIST = "selectList";
}
