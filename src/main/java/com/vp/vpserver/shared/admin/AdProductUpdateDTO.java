/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.vp.vpserver.shared.admin;

public class AdProductUpdateDTO implements java.io.Serializable {


}
