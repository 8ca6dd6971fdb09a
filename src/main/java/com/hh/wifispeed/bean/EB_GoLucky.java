/*
 * Empty class; an instance conveys nothing beyond its type.
 */
package com.hh.wifispeed.bean;

public class EB_GoLucky {
}
