// Stand-in for the Umeng share SDK (com.umeng.socialize): the platforms the app offers on its share boards.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), QQ("QQ");

    private final String showWord;

    SHARE_MEDIA(String showWord) { this.showWord = showWord; }

    public String toSnsPlatformWord() { return showWord; }
}
