package com.qualeria.culturalChangNing.base;

import java.io.Serializable;

/**
 * JavaBean基类
 */

public class BaseBean <T> implements Serializable {
}
