package com.peltazo.teamspace.photoshow;

/**
 * 标记接口
 */
public interface PhotoMarker {

}
