package com.ralnolix.cn.logic.response.ms_reserve.search;

import com.ralnolix.cn.logic.response.Page;

/**
 * One page of search results.
 */
public class HouseSearchPage extends Page<HouseSearchData> {
}
