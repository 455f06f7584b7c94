/*
 * Names each operation a client can ask for; a TWKSelritiaRequest carries one of these beside its
 * data.
 */
package com.vp.selritia.model;

/**
 * The kinds of request a SelriTia client sends.
 */
public enum TWKSelritiaRequestType {
	/**
	 * Java serialization writes enum constants by name. Renaming one breaks clients that send the
	 * old name, while reordering or appending constants does not.
	 */
	UpdateDeviceToken, Init, Refresh, ListSharedDiagrams, OpenDiagram, OpenOldRevisionDiagram, PostTopic, OpenTopic,
	ShowTopics, UploadFile, PostReply, FollowTopic, ListNotifications, FetchNotifications, OpenNotification, Search,
	FetchSearchResults, SelectDiagramElement, OpenDiagramElementDetail, OpenDiagramDetail, CloseDiagram,
	CloseNotifications, ShowNotificationDetail, ValidateSession, HideSharedDiagrams, Offline, TestConnection, ListUsers,
	InviteUsers, FollowDiagram, ListDiagramShares, CheckFeature, GetProjectMembers, UnshareDiagram, MarkNotificationRead,
	GetDiagramShareCode, ListProjectViewers, DisableDiagramShareLink, ListSearchHistories, UpdateShareLayerOption,
	RegenerateDiagram, KeepAlive
}
