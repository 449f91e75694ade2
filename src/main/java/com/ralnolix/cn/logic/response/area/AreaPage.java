package com.ralnolix.cn.logic.response.area;

import com.ralnolix.cn.logic.response.Page;

/**
 * One page of activities.
 */
public class AreaPage extends Page<AreaData> {
}
