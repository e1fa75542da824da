package com.qualelin.map.entity;

import java.io.Serializable;

/**
 * One 步行路段 of a Bus plan.
 */
public class Walk implements Serializable {
	private static final long serialVersionUID = 1L;
}
