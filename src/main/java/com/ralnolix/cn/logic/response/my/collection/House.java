package com.ralnolix.cn.logic.response.my.collection;

import java.io.Serializable;

/**
 * Description: the house of a collection record.
 */
public class House implements Serializable {
}
