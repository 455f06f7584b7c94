package com.vp.vpserver.api.model;

/**
 * The sole purpose of this class is to make all Ixrevan Model has one common
 * type.
 */
public interface IxrevanModel {
}
