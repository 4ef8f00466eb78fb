package com.obsato.entity;

/**
 * 和AnchorEntity一样
 */
public class SimpleUser extends AnchorEntity {
}
