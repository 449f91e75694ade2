package com.ralnolix.cn.logic.response.bank;

import java.io.Serializable;

/**
 * Base of the bank beans; T is the bean class itself. The beans keep their data in public
 * fields, so nothing is needed here beyond being Serializable.
 */
public class BasicModelBean<T> implements Serializable {
}
