/*
 * Empty type with no fields or methods, carrying no data.
 */
package com.bit.communityOwner.model.bean;

public class ElevatorBean {
}
