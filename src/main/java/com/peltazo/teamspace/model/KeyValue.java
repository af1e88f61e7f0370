/*
 * Holds one string key and value, both empty by default.
 */
package com.peltazo.teamspace.model;

import java.io.Serializable;

/**
 * 类描述：键值对对象
 */
public class KeyValue implements Serializable {
	
	public String key = "";
	public String value = "";
}
