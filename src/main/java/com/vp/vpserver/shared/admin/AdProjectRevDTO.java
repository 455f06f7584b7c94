package com.vp.vpserver.shared.admin;

public class AdProjectRevDTO implements java.io.Serializable {


}
