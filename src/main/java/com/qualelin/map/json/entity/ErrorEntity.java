package com.qualelin.map.json.entity;

/**
 * A reply that stands for an error; RouteSearchManager reports it through onError.
 */
public class ErrorEntity extends BaseJsonEntity {
}
