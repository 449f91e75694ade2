package com.ralnolix.cn.logic.response.ms_reserve;

import com.ralnolix.cn.logic.response.Page;

/**
 * One page of collected houses.
 */
public class HousePage extends Page<HouseData> {
}
