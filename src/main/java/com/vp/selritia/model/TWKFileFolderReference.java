/*
 * Empty common supertype that lets file and folder references share one array type.
 */
package com.vp.selritia.model;

public class TWKFileFolderReference extends TWKReference {

}
