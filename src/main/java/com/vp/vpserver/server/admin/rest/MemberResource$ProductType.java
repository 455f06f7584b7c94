package com.vp.vpserver.server.admin.rest;

/**
 * Product types for member resources; the constant names are used as they stand.
 */
enum MemberResource$ProductType {
    Online, Forms, Tabular, Infoart, Explainer, Vp
}
