package com.obsato.entity;

/**
 * Reply of XBService.getDomain; nothing of it is read.
 */
public class DomainData {
}
