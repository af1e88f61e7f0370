package com.peltazo.teamspace.model;

/**
 * A row of the fans, follows, blacklist and found-users lists.
 */
public class FansBean extends UserBean {
}
