// Stand-in for PictureSelector 2.x's LocalMedia (com.luck.picture.lib): one picked file and its compressed copy.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path, compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() { return path; }
    public String getCompressPath() { return compressPath; }
    public boolean isCompressed() { return compressPath != null; }
}
