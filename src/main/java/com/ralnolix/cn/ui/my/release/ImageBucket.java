package com.ralnolix.cn.ui.my.release;

import java.util.List;

/**
 * Groups image items under a bucket name with a count.
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
    public ImageBucket(){

    }
}
