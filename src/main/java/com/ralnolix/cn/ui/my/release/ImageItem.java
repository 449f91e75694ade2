package com.ralnolix.cn.ui.my.release;

import java.io.Serializable;

/**
 * Serializable record of one image's id, paths and selection flag.
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected=false;
}
