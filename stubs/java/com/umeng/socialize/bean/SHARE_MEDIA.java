// Stand-in for the Umeng share SDK (com.umeng.socialize): the platforms the app offers on its share boards.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), QQ("QQ"),
    // Platforms the app's share listeners name; none of them is offered on a board here.
    MORE("更多"), SMS("短信"), EMAIL("邮件"), FLICKR("Flickr"), FOURSQUARE("Foursquare"), TUMBLR("Tumblr"),
    POCKET("Pocket"), PINTEREST("Pinterest"), INSTAGRAM("Instagram"), GOOGLEPLUS("Google+"), YNOTE("有道云笔记"),
    EVERNOTE("印象笔记");

    private final String showWord;

    SHARE_MEDIA(String showWord) { this.showWord = showWord; }

    public String toSnsPlatformWord() { return showWord; }
}
