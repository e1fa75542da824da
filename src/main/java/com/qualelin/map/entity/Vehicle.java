package com.qualelin.map.entity;

import java.io.Serializable;

/**
 * One 公交路段 of a Bus plan.
 */
public class Vehicle implements Serializable {
	private static final long serialVersionUID = 1L;
}
