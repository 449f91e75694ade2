package com.ralnolix.cn.logic.response;

/**
 * Base of the house, search, coupon, collection and occupant replies; it has the same code and
 * message as ExcuteResult, so their failures are shown the same way.
 */
public class ApiResponse extends ExcuteResult {
}
