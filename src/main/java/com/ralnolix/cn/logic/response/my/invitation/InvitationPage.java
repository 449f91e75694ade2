package com.ralnolix.cn.logic.response.my.invitation;

import com.ralnolix.cn.logic.response.Page;

/**
 * One page of invited members.
 */
public class InvitationPage extends Page<InvitationData> {
}
